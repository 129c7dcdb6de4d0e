/*
 * Exposes the window [fromIndex, toIndex) of a reference list as a writable list node, shifting
 * every read, write and transaction index by fromIndex onto the reference list. Its size comes
 * from the nested SizeNode, recomputed from the two bound nodes and the reference list's size
 * node. The node registers the reference list as a dependency so that changes there reach it.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class SubListNode<T> extends AListNode<T> {

	// NODES
	private final IListNode<T> refListNode;
	private final IRONode<Integer> fromIndexNode;
	private final IRONode<Integer> toIndexNode;
	
	public SubListNode(IListNode<T> refListNode,IRONode<Integer> fromIndexNode,IRONode<Integer> toIndexNode){
		
		// The size node must be built inside the super call, before any field is set, so it takes
		// the bound nodes and the reference size node straight from the arguments.
		super(new SizeNode(fromIndexNode, toIndexNode, refListNode.getSizeNode()));
		this.refListNode = refListNode;
		this.fromIndexNode = fromIndexNode;
		this.toIndexNode = toIndexNode;
		
		this.addDependency(refListNode);

	}
	
	// CLASS
	private static class SizeNode extends AComputeNode<Integer>{

		private final IRONode<Integer> fromIndexNode;
		private final IRONode<Integer> toIndexNode;
		private final IRONode<Integer> refSizeNode;
		
		public SizeNode(IRONode<Integer> fromIndexNode,IRONode<Integer> toIndexNode,IRONode<Integer> refSizeNode){
			super(Integer.class,fromIndexNode, toIndexNode, refSizeNode);
			this.fromIndexNode = fromIndexNode;
			this.toIndexNode = toIndexNode;
			this.refSizeNode = refSizeNode;
		}
		
		@Override
		protected Integer computePropertyValue() {
			
			// bornes ramenées dans [0, taille de la liste de référence]
			int refSize = refSizeNode.getValue();
			int fromIndex = MathUtil.clamp(fromIndexNode.getValue(),0,refSize);
			int toIndex = MathUtil.clamp(toIndexNode.getValue(),0,refSize);
			
			// With refSize 5, fromIndex 2 and toIndex 8, the bounds clamp to 2 and 5, giving a
			// size of 3.
			return toIndex-fromIndex;
		}
		
	}
	
	@Override
	public void setValueAt(int index, T value) {
		Integer fromIndex = fromIndexNode.getValue();
		Integer toIndex = toIndexNode.getValue();
		if((index>=0) && (index< (toIndex-fromIndex))){
			// With fromIndex 2, writing index 1 targets reference slot 3; an index outside the
			// window is ignored without error.
			refListNode.setValueAt(fromIndex+index,value);
		}
	}

	@Override
	protected T computeValueAt(int index) {
		Integer fromIndex = fromIndexNode.getValue();
		Integer toIndex = toIndexNode.getValue();
		if((index>=0) && (index< (toIndex-fromIndex))){
			// An index outside the window yields null rather than an exception.
			return refListNode.getValueAt(fromIndex+index);
		}
		return null;
	}

	@Override
	public void openTransactionAt(int index) {
		Integer fromIndex = fromIndexNode.getValue();
		// The shift matches reads and writes, so opening index 0 targets reference slot fromIndex.
		refListNode.openTransactionAt(index+fromIndex);
	}

	@Override
	public void closeTransactionAt(int index) {
		Integer fromIndex = fromIndexNode.getValue();
		refListNode.closeTransactionAt(index+fromIndex);	
	}

}
