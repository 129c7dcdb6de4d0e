package fr.pelnenia.xtools.dn.lists.listnode.event;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.xtools.dn.lists.listnode.IROListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.change.ListNodeChange;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * An event that holds information about a change in a list node's state.
 * 
 *
 * @param <E> The type of the list node's elements.
 */
public final class ListNodePropertyChangeEvent<E> extends PropertyChangeEvent
{
	/**
	 * The name of the property whose change is notified by <code>ListNodePropertyChangeEvent</code>s.
	 */
	public static final String CONTENT_PROPERTY_CHANGE = "DataNodeContent";
	
	/**
	 * The list node whose content has changed and that emitted the event.
	 */
	private final IROListNode<E> sourceListNode;
	
	/**
	 * The object that describes the list node's change.
	 */
	private final ListNodeChange<E> listNodeChange;
	
	/**
	 * Builds a list node property change event.
	 *
	 * @param sourceListNode The list node that emitted the event.
	 * @param listNodeChange The object that describes the list node's change.
	 * @throws IllegalArgumentException If <code>sourceListNode</code> is <code>null</code>.
	 * @throws IllegalArgumentException If <code>listNodeChange</code> is <code>null</code>.
	 */
	public ListNodePropertyChangeEvent (IROListNode<E> sourceListNode, ListNodeChange<E> listNodeChange)
	{
		// The old and new values are null because the change is described by listNodeChange, not
		// by two values.
		super (sourceListNode, CONTENT_PROPERTY_CHANGE, null, null);
		// The checks run after super because the super call must come first, so a null source
		// reaches PropertyChangeEvent before this check.
		if (sourceListNode == null)
			throw new IllegalArgumentException ("sourceListNode can't be null.");
		if (listNodeChange == null)
			throw new IllegalArgumentException ("listNodeChange can't be null.");
		this.sourceListNode = sourceListNode;
		this.listNodeChange = listNodeChange;
	}
	
	public IROListNode<E> getSourceListNode ()
	{
		return this.sourceListNode;
	}
	
	/**
	 * Each returned interval is read against the list node's content after the change, so its
	 * elements must be fetched from the source node.
	 */
	public List<IInterval> getInsertions ()
	{
		return this.listNodeChange.getInsertions ();
	}

	/**
	 * Each deletion carries its removed elements, because they are no longer in the list node.
	 */
	public List<IntervalWithElements<E>> getDeletions ()
	{
		return this.listNodeChange.getDeletions ();
	}
	
	public List<IntervalWithElements<E>> getReplacements ()
	{
		return this.listNodeChange.getReplacements ();
	}
	
	/**
	 * The "all" lists are handed to deletion/insertion-only processors, such as the watcher that
	 * starts and stops listening to elements.
	 */
	public List<IInterval> getAllInsertions ()
	{
		return this.listNodeChange.getAllInsertions ();
	}
	
	public List<IntervalWithElements<E>> getAllDeletions ()
	{
		return this.listNodeChange.getAllDeletions ();
	}
	
	/**
	 * A receiver can test this to skip an event whose change is empty.
	 */
	public boolean containsChanges ()
	{
		return this.listNodeChange.containsChanges ();
	}
}
