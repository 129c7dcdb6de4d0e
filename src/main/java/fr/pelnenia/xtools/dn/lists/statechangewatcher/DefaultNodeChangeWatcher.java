/*
 * Watches data nodes directly, each node being its own element: listenToElement makes this node
 * listen to the given node, and any non-closed event from it is reported, with that node as
 * element and this watcher as source, to every registered element listener. It keeps no element
 * mapping, so one listened node gives one stateChange call per listener. Closed events from the
 * owner node go to the base handling; a closed event from any other node only stops listening to
 * it and is not passed on.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher;

import fr.pelnenia.util.collections.WeakIdentityOrderedSet;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;

/**
 * 
 * The default node change watcher is a data node mainly watching data nodes state changes.
 * 
 *
 * @param <N> the type of the nodes to watch.
 */
public final class DefaultNodeChangeWatcher<N extends IDataNode> extends ADataNode implements IStateChangeWatcher<N>
{
	private final WeakIdentityOrderedSet<IElementStateChangeListener<N>> elementStateChangeListeners;
	
	private IDataNode ownerCloseableNode;
	
	public DefaultNodeChangeWatcher ()
	{
		this.elementStateChangeListeners = new WeakIdentityOrderedSet<> ();
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#listenToElement(java.lang.Object)
	 */
	@Override
	public void listenToElement (N node)
	{
		if (node == null)
			throw new IllegalArgumentException ("node can't be null.");
		
		// A node that is already closed is skipped and never listened to.
		if (!node.isClosed ())
			listenTo (node);
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#stopListeningElement(java.lang.Object)
	 */
	@Override
	public void stopListeningElement (N node)
	{
		stopListening (node);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#addElementStateChangeListener(fr.pelnenia.xtools.dn.lists.statechangewatcher.IElementStateChangeListener)
	 */
	@Override
	public void addElementStateChangeListener (IElementStateChangeListener<N> l)
	{
		if (l == null)
			throw new IllegalArgumentException ("l can't be null.");
		
		this.elementStateChangeListeners.add (l);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#removeElementStateChangeListener(fr.pelnenia.xtools.dn.lists.statechangewatcher.IElementStateChangeListener)
	 */
	@Override
	public void removeElementStateChangeListener (IElementStateChangeListener<N> l)
	{
		if (l == null)
			throw new IllegalArgumentException ("l can't be null.");
		
		this.elementStateChangeListeners.remove (l);
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.IWithSettableOwnershipNode#setOwnerCloseableNode(fr.pelnenia.xtools.dn.IDataNode)
	 */	
	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		// Moves listening from the previous owner to the new one, so closed events of only the
		// current owner reach the base handling.
		stopListening (this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo (ownerCloseableNode);
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		// Closed events are consumed here, except those from the owner node, which go on to the
		// base handling.
		if (evt.getPropertyName () == "DataNodeClosed")
		{
			Object source = evt.getSource ();
			if (source == this.ownerCloseableNode)
				super.handlePropertyChangeEvent (evt);
			else
			{
				// Stops listening a closed node.
				IDataNode node = (IDataNode) source;
				stopListening (node);
			}
			return;
		}
		// The event's source is the node handed to each listener; e.g. 3 listeners give 3
		// stateChange calls for one event.
		@SuppressWarnings("unchecked")
		N node = (N) evt.getSource ();
		for (IElementStateChangeListener<?> l : this.elementStateChangeListeners.toHardRefIdentitySet ())
		{
			@SuppressWarnings("unchecked")
			IElementStateChangeListener<N> nodeChangeListener = (IElementStateChangeListener<N>) l;
			nodeChangeListener.stateChange (this, node);
		}
		// After the listeners, the event also goes to the base handling.
		super.handlePropertyChangeEvent (evt);
	}
}
