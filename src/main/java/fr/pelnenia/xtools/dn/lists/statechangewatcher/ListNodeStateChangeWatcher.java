/*
 * Turns a list node's changes and its elements' state changes into one state change event per
 * transaction. The constructor listens to the list node, registers an inner listener on the
 * element watcher and has it watch each current element; an element state change is marked by
 * index in a StateChangeBuilder. A list change event is only stored when it arrives;
 * postProcessTransaction then stops watching deleted elements, starts watching inserted ones,
 * records deletions, insertions and replacements in the builder, fires the event and starts a
 * fresh builder sized to the list. Closed events reach the base handling only when they come from
 * the owner node.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher;

import fr.pelnenia.util.collections.WeakIdentityOrderedSet;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.Interval;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.lists.listnode.IROListNode;
import fr.pelnenia.xtools.dn.lists.listnode.change.IntervalWithElements;
import fr.pelnenia.xtools.dn.lists.listnode.event.ListNodePropertyChangeEvent;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.change.IStateChangeListener;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.change.StateChange;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.change.StateChangeBuilder;
import fr.pelnenia.xtools.dn.lists.statechangewatcher.event.StateChangeEvent;

import java.beans.PropertyChangeEvent;

/**
 * 
 * The list node state change watcher is a state change container mainly watching list node and elements' state
 * changes.
 * 
 *
 * @param <E> the type of the list node elements to watch. It is also the type of the elements to be
 * watched by the element state change watcher.
 */
public final class ListNodeStateChangeWatcher<E> extends ADataNode implements IWithSettableOwnershipNode
{
	private final IROListNode<E> listNode;
	
	private final IStateChangeWatcher<E> stateChangeWatcher;
	
	private final StateChangeListNodeListener listNodeListener;
	
	/**
	 * Not final: replaced after each fired event by a new builder sized to the current list, so
	 * each event covers only what happened since the previous one.
	 */
	private StateChangeBuilder<E> stateChangeBuilder;
	
	private final WeakIdentityOrderedSet<IStateChangeListener<E>> stateChangeListeners;
	
	/**
	 * Latest list change event received since the last post-processing, or null when none is
	 * pending; a later event replaces an earlier one.
	 */
	private ListNodePropertyChangeEvent<E> listNodePropertyChangeEvent;
	
	private IDataNode ownerCloseableNode;
	
	public ListNodeStateChangeWatcher (IROListNode<E> listNode, IStateChangeWatcher<E> stateChangeWatcher)
	{
		if (listNode == null)
			throw new IllegalArgumentException ("listNode can't be null.");
		
		if (stateChangeWatcher == null)
			throw new IllegalArgumentException ("stateChangeWatcher can't be null.");
		
		this.stateChangeListeners = new WeakIdentityOrderedSet<> ();
		
		this.listNode = listNode;
		this.stateChangeWatcher = stateChangeWatcher;
		this.listNodeListener = new StateChangeListNodeListener ();
				
		listenTo (this.listNode);
		
		// The builder starts from the list's current size, e.g. 5 for a list of 5 elements.
		this.stateChangeBuilder = new StateChangeBuilder<> (listNode.size ());
		
		// The inner listener is registered before the elements are watched, so it is in place when
		// watching begins.
		stateChangeWatcher.addElementStateChangeListener (this.listNodeListener);
		
		for (E element : listNode.getElements ())
			stateChangeWatcher.listenToElement (element);
		
		listenTo (this.stateChangeWatcher);
	}
	
	/**
	 * Builds a watcher for value nodes with a DefaultNodeChangeWatcher, so each element node is
	 * itself the watched element.
	 */
	public static <N extends IROValueNode<?>> ListNodeStateChangeWatcher<N> build (IROListNode<N> listNode)
	{
		if (listNode == null)
			throw new IllegalArgumentException ("listNode can't be null.");
		
		return new ListNodeStateChangeWatcher<> (listNode, new DefaultNodeChangeWatcher<N> ());
	}
	
	public void addStateChangeListener (IStateChangeListener<E> stateChangeListener)
	{
		this.stateChangeListeners.add (stateChangeListener);
	}

	public void removeStateChangeListener (IStateChangeListener<E> stateChangeListener)
	{
		this.stateChangeListeners.remove (stateChangeListener);
	}
		
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.IWithSettableOwnershipNode#setOwnerCloseableNode(fr.pelnenia.xtools.dn.IDataNode)
	 */	
	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		stopListening (this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo (ownerCloseableNode);
	}
	
	private void fireStateChangeEvent()
	{
		// Builds the change from the current builder, sends the event to every registered
		// listener, then notifies this node's own data node change.
		StateChange<E> stateChange = this.stateChangeBuilder.build ();
		StateChangeEvent<E> stateChangeEvent = new StateChangeEvent<> (this, this.listNode, stateChange);
		for (IStateChangeListener<E> stateChangeListener : this.stateChangeListeners.toHardRefIdentitySet ())
			stateChangeListener.stateChange (stateChangeEvent);
		notifyDataNodeChange();
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		// Closed events are consumed here; only those from the owner node go to the base handling.
		if (evt.getPropertyName () == "DataNodeClosed")
		{
			if (evt.getSource () == this.ownerCloseableNode)
				super.handlePropertyChangeEvent (evt);
			return;
		}
		
		// A list change event is only kept for postProcessTransaction; it still goes to the base
		// handling.
		if (evt instanceof ListNodePropertyChangeEvent<?>)
		{
			@SuppressWarnings("unchecked")
			ListNodePropertyChangeEvent<E> typedEvent = (ListNodePropertyChangeEvent<E>) evt;
			this.listNodePropertyChangeEvent = typedEvent;
		}
		super.handlePropertyChangeEvent (evt);
	}
	
	@Override
	protected void postProcessTransaction () throws UnavailableInstanceException, InterruptedException
	{
		// With no pending list event, the builder holds only element state marks; the event is
		// fired in both cases, even when it holds no change.
		if (this.listNodePropertyChangeEvent != null)
		{
			// Stopping listening to all deleted elements.
			for (IntervalWithElements<E> deletion : this.listNodePropertyChangeEvent.getAllDeletions ())
			{
				// Uses the all-deletions lists, which carry the removed elements, so every removed
				// element stops being watched.
				for (E oldElement : deletion.getElements ())
					this.stateChangeWatcher.stopListeningElement (oldElement);
			}
			// Listening to all inserted elements.
			for (IInterval insertion : this.listNodePropertyChangeEvent.getAllInsertions ())
			{
				// Inserted elements are read from the list as it is after the change; e.g.
				// insertion [2,4) watches the elements now at 2 and 3.
				for (int i = insertion.getFrom (); i < insertion.getTo (); i++)
				{
					E newElement = this.listNode.get (i);
					this.stateChangeWatcher.listenToElement (newElement);					
				}
			}
			// Shifting marked intervals
			for (IntervalWithElements<E> deletion : this.listNodePropertyChangeEvent.getDeletions ())
				this.stateChangeBuilder.addDeletion (deletion);
			// Here the plain insertion, deletion and replacement lists feed the builder, while the
			// all- lists above only drive watching.
			for (IInterval insertion : this.listNodePropertyChangeEvent.getInsertions ())
				this.stateChangeBuilder.addInsertion (insertion);
			for (IntervalWithElements<E> replacement : this.listNodePropertyChangeEvent.getReplacements ())
				this.stateChangeBuilder.addReplacement (replacement);
			// Cleared so the same event is never applied twice.
			this.listNodePropertyChangeEvent = null;
		}
		fireStateChangeEvent();
		// Fresh builder sized to the list after the change, ready for the next transaction.
		this.stateChangeBuilder = new StateChangeBuilder<>(this.listNode.size());
	}

	/**
	 * Turns an element's state change into a one-wide interval at that element's current index in
	 * the list.
	 */
	private class StateChangeListNodeListener implements IElementStateChangeListener<E>
	{
		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IElementStateChangeListener#stateChange(java.lang.Object, java.lang.Object)
		 */
		@Override
		public void stateChange (Object source, E element)
		{
			// indexOf gives the first matching index; an element no longer in the list gives -1
			// and is ignored, while one at index 3 marks [3,4).
			int indexOfElement = listNode.indexOf(element);
			if (indexOfElement >= 0)
			{
				Interval newStateChange = new Interval (indexOfElement, indexOfElement + 1);
				stateChangeBuilder.addStateChange (newStateChange);
				// cancelInstance is called on the enclosing watcher, not on this listener, after
				// each mark.
				ListNodeStateChangeWatcher.this.cancelInstance ();
			}
		}
	}
}
