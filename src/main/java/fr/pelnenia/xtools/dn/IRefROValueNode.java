/*
 * Read-only value node whose value comes from a replaceable reference node.
 */
package fr.pelnenia.xtools.dn;

/**
 * internal use only
 */
public interface IRefROValueNode<V> extends IROValueNode<V>, IWithSettableOwnershipNode
{
	void setReferenceNode(IROValueNode<V> referenceNode);
}
