/*
 * Read-only counterpart of the sub-list node: shows the slice [fromIndex, toIndex) of a reference
 * read-only list, mapping each index to fromIndex plus that index. Its size comes from the nested
 * SizeNode, built from the clamped bounds and the reference size, and the node depends on the
 * reference list so that updates there reach it.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class SubListRONode<T> extends AListRONode<T> {

	// NODES
	private final IListRONode<T> refListNode;
	private final IRONode<Integer> fromIndexNode;
	private final IRONode<Integer> toIndexNode;
	
	public SubListRONode(IListRONode<T> refListNode,IRONode<Integer> fromIndexNode,IRONode<Integer> toIndexNode){
		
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
			
			// With refSize 4, fromIndex -1 and toIndex 3, the bounds clamp to 0 and 3, giving size
			// 3.
			return toIndex-fromIndex;
		}
		
	}
	
	@Override
	protected T computeValueAt(int index) {
		Integer fromIndex = fromIndexNode.getValue();
		Integer toIndex = toIndexNode.getValue();
		if((index>=0) && (index< (toIndex-fromIndex))){
			// With fromIndex 2, index 0 reads reference slot 2; indexes outside the window return
			// null.
			return refListNode.getValueAt(fromIndex+index);
		}
		return null;
	}


}
