package fr.pelnenia.xtools.dn;

/**
 * internal use only
 */
public interface IWithSettableOwnershipNode
{
	/** set the owner closeable node */
	void setOwnerCloseableNode(IDataNode ownerCloseableNode);
}
