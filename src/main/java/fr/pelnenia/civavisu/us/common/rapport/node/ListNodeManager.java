package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link IListNodeManager} implementation which manages a {@link List} of {@link IListNodeElement}. 
 * @param <T> the generic type of the manager {@link IListNodeElement}. 
 */
public class ListNodeManager<T extends IListNodeElement> implements IListNodeManager<T> {
	private final List<T> elementsNode = new ArrayList<>();
	/**
	 * Keys are element nodes, so lookups depend on their equals and hashCode.
	 */
	private final Map<T, List<IListElementNodeListener>> listenersMap = new HashMap<>();
	private final List<IListNodeListener> allElementsListener = new ArrayList<>();
	private final ADataNodeListener nodeListener = new GlobalNodeListener();
	/**
	 * Set only by releaseAll; nothing else reads it.
	 */
	private boolean closed;
	
	/**
	 * Add a listener to the manager to listen to the different events of its {@link IListNodeElement}.
	 * @param listener the listener to add to the manager.
	 */
	public void addListNodeListener(IListNodeListener listener) {
		// Null and duplicate listeners are ignored.
		if(listener != null && !allElementsListener.contains(listener)) {
			allElementsListener.add(listener);
		}
	}
	
	/**
	 * Add a new {@link IListNodeElement} to the manager.
	 * @param node the node to add to the manager.
	 */
	public void addNode(T node) {
		if(node == null) {
			throw new IllegalArgumentException("The node to be added must be non null");
		}
		// Adding a node already present does nothing and sends no event.
		if(!elementsNode.contains(node)) {
			elementsNode.add(node);
			// The node is watched before listeners are notified, so its content changes reach
			// dataChanged.
			nodeListener.listenTo(node);
			for(IListNodeListener listener : allElementsListener) {
				listener.elementAdded();
			}
		}
	}
	
	/**
	 * @return the number of {@link IListNodeElement} registered in the manager. 
	 */
	public int getNbNodes() {
		return elementsNode.size();
	}
	
	/**
	 * Get the {@link IListNodeElement} associated with the given index.
	 * @param index the index of the node to get.
	 * @return the {@link IListNodeElement}.
	 */
	public T getNodeAt(int index) {
		// Only the upper bound is checked; a negative index makes the list throw.
		if(elementsNode.size() <= index) {
			throw new IndexOutOfBoundsException("No element node at index : " + index); 
		}
		return elementsNode.get(index);
	}
	
	/**
	 * Remove the node associated to the given index and notify the listeners.
	 * @param index the index of the {@link IListNodeElement} to close.
	 */
	public void remove(int index) {
		if(elementsNode.size() <= index) {
			throw new IndexOutOfBoundsException("No element node at index : " + index); 
		}
		T node = elementsNode.get(index);
		// Per-element listeners are told closed before the list-wide elementRemoved event.
		remove(node);
		for(IListNodeListener listener : allElementsListener) {
			listener.elementRemoved();
		}
	}

	/**
	 * Remove the node associated to the given indices and notify the listeners.
	 * @param indices the indices of the nodes to close.
	 */
	public void remove(int... indices) {
		if(indices == null || indices.length == 0) {
			return;
		}
		// All indices are resolved first, because removing one by one would shift later indices.
		// For example, indices 0 and 1 on three nodes remove the first two.
		List<T> nodeToRemove = new ArrayList<>();
		for(int index : indices) {
			// One bad index throws before any node is removed.
			if(elementsNode.size() <= index) {
				throw new IndexOutOfBoundsException("No element node at index : " + index); 
			}
			nodeToRemove.add(elementsNode.get(index));
		}
		for(T node : nodeToRemove) {
			remove(node);
		}
		// A single elementRemoved event is sent, however many nodes were removed.
		for(IListNodeListener listener : allElementsListener) {
			listener.elementRemoved();
		}
	}
	
	/**
	 * Remove the given node and notify the associated listeners.
	 * @param node the {@link IListNodeElement} to close.
	 */
	public void remove(T node) {
		List<IListElementNodeListener> listeners = listenersMap.get(node);
		if(listeners != null) {
			// Element listeners get closed before the node is released.
			for(IListElementNodeListener listener : listeners) {
				(listener).closed();
			}
			listenersMap.remove(node);
		}
		nodeListener.stopListening(node);
		// The node is released before it leaves the list.
		node.release();
		elementsNode.remove(node);
	}
	
	@Override
	public void listenTo(int index, IListElementNodeListener listener) {
		if(elementsNode.size() <= index) {
			throw new IndexOutOfBoundsException("No element node at index : " + index); 
		}
		T node = elementsNode.get(index);
		List<IListElementNodeListener> listeners = listenersMap.get(node);
		// The first listener on a node creates its list and starts watching the node.
		if(listeners == null) {
			listeners = new ArrayList<>();
			nodeListener.listenTo(node);
			listenersMap.put(node, listeners);
		}
		// The same listener can be added twice and is then called twice.
		listeners.add(listener);
	}

	@Override
	public void stopListening(int index, IListElementNodeListener listener) {
		if(elementsNode.size() <= index) {
			throw new IndexOutOfBoundsException("No element node at index : " + index); 
		}
		T node = elementsNode.get(index);
		List<IListElementNodeListener> listeners = listenersMap.get(node);
		// Both an unknown node and an unknown listener throw instead of being ignored.
		if(listeners == null) {
			throw new IllegalArgumentException("No listeners are registered for node at index " + index);
		}
		if(!listeners.contains(listener)) {
			throw new IllegalArgumentException("This listener is not registered as being listening node at index " + index);
		}
		listeners.remove(listener);
		// An empty list is dropped so that a later listenTo starts again.
		if(listeners.isEmpty()) {
			listenersMap.remove(node);
		}
	}

	/**
	 * @return if the manager was released.
	 */
	public boolean isClosed() {
		return closed;
	}

	/**
	 * Closes and releases every {@link IListNodeElement} and their associated listeners. 
	 */
	public void releaseAll() {
		// Always removes the first node, because each remove shortens the list.
		while(elementsNode.size() > 0) {
			remove(elementsNode.get(0));
		}
		elementsNode.clear();
		allElementsListener.clear();
		listenersMap.clear();
		// Listeners are cleared, so nothing is told when the manager closes beyond the element
		// closed events.
		closed = true;
	}
	
	private class GlobalNodeListener extends ADataNodeListener
	{
		private Object source;
		@Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) 
		{
			// Only content changes are handled; the source is kept for postProcessTransaction.
			if (evt.getPropertyName().equals("DataNodeContent"))
			{
				source = evt.getSource();
				super.handlePropertyChangeEvent(evt);
			}
		}
		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			super.postProcessTransaction();
			// List-wide listeners are notified before the listeners of the changed node.
			for(IListNodeListener listener : allElementsListener) {
				listener.dataChanged();
			}
			// The source comes from the last content event, so with several in one transaction
			// only the last node's listeners are notified.
			List<IListElementNodeListener> listeners = listenersMap.get(source);
			if(listeners != null) {
				for(IListElementNodeListener listener : listeners) {
					listener.dataChanged();
				}
			}
		}
	}
}
