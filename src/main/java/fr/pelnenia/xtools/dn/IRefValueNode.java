package fr.pelnenia.xtools.dn;

/**
 * internal use only
 */
public interface IRefValueNode<V> extends IValueNode<V>, IWithSettableOwnershipNode
{
	/** change the reference node */
	void setReferenceNode(IValueNode<V> referenceNode);
}
