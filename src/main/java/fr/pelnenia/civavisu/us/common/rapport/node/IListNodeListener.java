package fr.pelnenia.civavisu.us.common.rapport.node;

/**
 * {@link IListNodeListener} listen to the different events of the associated {@link IListNodeManager}.
 */
public interface IListNodeListener extends IListElementNodeListener {
	
	/**
	 * Event launched when an element is added to the {@link IListNodeManager}.
	 */
	void elementAdded();
	
	/**
	 * Event launched when an element is removed from the {@link IListNodeManager}.
	 */
	void elementRemoved();
}
