package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.xtools.dn.IDataNode;

/**
 * {@link IListNodeElement} represent an element of a {@link IListNodeManager} allowing to indicate that the element is now useless.
 */
public interface IListNodeElement extends IDataNode{
	
	/**
	 * Release the node. It will no longer be used and every related data should be disabled.
	 */
	void release();
}
