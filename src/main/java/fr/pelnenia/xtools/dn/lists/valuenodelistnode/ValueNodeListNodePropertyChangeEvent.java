package fr.pelnenia.xtools.dn.lists.valuenodelistnode;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.valuenodelistnode.change.ValueNodeListNodeChange;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Wrapper for a {@link ValueNodeListNodeChange} corresponding to a snapshot of a value node list node at time t.
 * <p> For this event, <code>getSource()</code> returns the {@link IValueNodeListNode}
 * that has changed.
 * 
 * @param <N> type elements in this list
 */
@SuppressWarnings("serial")
public final class ValueNodeListNodePropertyChangeEvent<N extends IROValueNode<? extends V>, V>
		extends PropertyChangeEvent {
	
	/**
	 * @see {@link IROValueNodeListNode#CONTENT_PROPERTY_CHANGE}
	 */
	public static final String CONTENT_PROPERTY_CHANGE = IROValueNodeListNode.CONTENT_PROPERTY_CHANGE;
	
	/**
	 * {@link ValueNodeListNodeChange} of this event.
	 */
	private final ValueNodeListNodeChange<N, V> valueNodeListNodeChange;
	
	/**
	 * Create a PropertyChangeEvent corresponding to the given {@link ValueNodeListNodeChange}.
	 * 
	 * @param listNodeSource ValueNodeListNode whose value has changed at time t.
	 * @param valueNodeListNodeChange current modifications of this node. 
	 */
	public ValueNodeListNodePropertyChangeEvent(
			IValueNodeListNode<N, V> listNodeSource,
			ValueNodeListNodeChange<N, V> valueNodeListNodeChange) {
		// Old and new values are set to null because these values are
		// given by valueNodeListNodeChange.
		super(listNodeSource, CONTENT_PROPERTY_CHANGE, null, null);
		// The superclass constructor has already run by this point, but a null change is still
		// rejected before the event can be used.
		if (valueNodeListNodeChange == null)
			throw new IllegalArgumentException("valueNodeListNodeChange can't be null.");
		this.valueNodeListNodeChange = valueNodeListNodeChange;
	}

	/**
	 * @return list of insertions between this node list version and the current
	 *         version.
	 */
	public List<IInterval> getInsertions() {
		// Returns whatever the change object holds; the list is not copied here.
		return valueNodeListNodeChange.getInsertions();
	}

	/**
	 * @return list of deletions for current node list.
	 */
	public List<IntervalWithElements<N>> getDeletions() {
		return valueNodeListNodeChange.getDeletions();
	}

	/**
	 * @return list of replacements for current node list.
	 */
	public List<IntervalWithElements<N>> getReplacements() {
		return valueNodeListNodeChange.getReplacements();
	}
	
	/**
	 * @return list of value sub-modifications for current node list.
	 */
	public List<IntervalWithElements<V>> getSubNodeChanges() {
		return valueNodeListNodeChange.getSubNodeChanges();
	}
	
	/**
	 * @return all the insertions performed before getting the final state of the changes
	 *         which corresponds to this
	 *         {@link ValueNodeListNodePropertyChangeEvent#valueNodeListNodeChange}.
	 */
	public List<IInterval> getAllInsertions() {
		// Unlike getInsertions, this also includes intermediate insertions that were cancelled out
		// before the final state was reached.
		return valueNodeListNodeChange.getAllInsertions();
	}

	/**
	 * @return all the deletions performed before getting the final state of the changes which
	 *         corresponds to this
	 *         {@link ValueNodeListNodePropertyChangeEvent#valueNodeListNodeChange}.
	 */
	public List<IntervalWithElements<N>> getAllDeletions() {
		return valueNodeListNodeChange.getAllDeletions();
	}	
	
	/**
	 * @return whether or not the {@link ValueNodeListNodeChange} contains changes.
	 */
	public boolean containsChanges() {
		// Lets listeners skip an event for a transaction whose changes cancelled each other out.
		return valueNodeListNodeChange.containsChanges();
	}
}
