package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Liste de node composée d'un seul élément
 */
public class SingletonListNode<T> extends AListNode<T>{

	// NODES
	private final INode<T> srcNode;
	
	/**
	 * Constructeur
	 * 
	 * @param srcNode
	 *            node associé à l'unique élément de la liste
	 */
	public SingletonListNode(INode<T> srcNode) {
		// The size is a fixed external node holding 1, so the list always reports exactly one
		// element.
		super(NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
		this.srcNode = srcNode;
		// Registering the source as a dependency lets changes of the wrapped node propagate to
		// this list.
		this.addDependency(srcNode);
	}

	/**
	 * Constructeur
	 * @param srcNode node associé à l'unique élément de la liste
	 * @param activity activité
	 */
	public SingletonListNode(INode<T> srcNode, IActivity activity) {
		super(NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)), activity);
		this.srcNode = srcNode;
		this.addDependency(srcNode);
	}

	@Override
	public void setValueAt(int index, T value) {
		// Writes to any index other than 0 are silently ignored.
		if(index==0){srcNode.setValue(value);}
	}

	@Override
	protected T computeValueAt(int index) {
		// Any index other than 0 reads as null instead of failing.
		if(index==0){return srcNode.getValue();}
		return null;
	}

}
