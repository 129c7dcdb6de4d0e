package fr.pelnenia.civavisu.us.common.rapport.node;

/**
 * {@link IListNodeManager} represents a collection of {@link IListNodeElement} that allows to get prompted of every change.
 * @param <T> the type of {@link IListNodeElement} present in the {@link IListNodeManager}.
 */
public interface IListNodeManager<T extends IListNodeElement> {
	
	/**
	 * Register a new listener to listen the events of a specific {@link IListNodeElement}.
	 * @param index the index of the node in the {@link IListNodeManager}.
	 * @param listener the listener to add.
	 */
	void listenTo(int index, IListElementNodeListener listener);
	
	/**
	 * Unregister an existing listener of an {@link IListNodeElement}.
	 * @param index the index of the node in the {@link IListNodeManager}.
	 * @param listener the listener to remove.
	 */
	void stopListening(int index, IListElementNodeListener listener);

	/** Number of nodes in the list. */
	int getNbNodes();
}
