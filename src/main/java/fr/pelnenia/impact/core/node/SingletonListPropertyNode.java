package fr.pelnenia.impact.core.node;

/**
 * Liste de node composée d'un seul élément obtenu à partir d'un APropertyNode
 */
public class SingletonListPropertyNode<T> extends AListNode<T> implements IListPropertyNode<T>{

	// NODES
	private final APropertyNode<T> srcNode;
	
	/**
	 * Constructeur
	 * 
	 * @param srcNode
	 *            APropertyNode associé à l'unique élément de la liste
	 */
	public SingletonListPropertyNode(APropertyNode<T> srcNode) {
		// Size is fixed at 1; the property node is registered as a dependency so its changes
		// propagate.
		super(NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
		this.srcNode = srcNode;
		this.addDependency(srcNode);
	}

	// IListPropertyNode
	// ---------------------------------------------------------------
	@Override
	public <E, N extends APropertyNode<E>> N getNodeAt(final Class<E> cl,final int index) {
		// Only index 0 maps to the source property node.
		if (index==0) {
			return (N) srcNode;
		}
		// Index non géré : on renvoie un node sans parent ni clé
		return NodeFactory.getInstance().createPropertyNode(null, null,cl);
	}
	// ---------------------------------------------------------------
	
	@Override
	public void setValueAt(int index, T value) {
		// Writes outside index 0 are dropped without error.
		if(index==0){srcNode.setValue(value);}
	}

	@Override
	protected T computeValueAt(int index) {
		if(index==0){return srcNode.getValue();}
		return null;
	}

	/**
	 * The index is ignored: a transaction on any index opens one on the single source node.
	 */
	@Override
	public void openTransactionAt(int index) {
		srcNode.openTransaction();
	}

	@Override
	public void closeTransactionAt(int index) {
		srcNode.closeTransaction();
	}

}
