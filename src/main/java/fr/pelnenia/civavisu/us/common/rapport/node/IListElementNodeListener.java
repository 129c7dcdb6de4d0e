package fr.pelnenia.civavisu.us.common.rapport.node;

/**
 * {@link IListElementNodeListener} allows to listen to the different changes of a {@link IListNodeElement}.
 */
public interface IListElementNodeListener {
	
	/**
	 * Event launched when the data of the element has changed.
	 */
	void dataChanged();
	
	/**
	 * Event launched when the data of the element is about to be closed.
	 */
	void closed();
}
