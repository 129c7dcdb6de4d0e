/*
 * Watches data nodes on behalf of elements: subclasses link each element to the sub-nodes it
 * depends on through listenToSubNode and stopListeningSubNode, and any non-closed event from a
 * listened sub-node is turned into a stateChange call, for each element linked to that node, on
 * each registered element listener. A sub-node shared by several elements stays listened to until
 * the last of them is unlinked. Closed events from the owner node go on to the base handling,
 * while a closed event from any other node only stops listening to it.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher;

import fr.pelnenia.util.collections.WeakIdentityOrderedSet;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ASubNodesChangeWatcher<E> extends ADataNode implements IStateChangeWatcher<E>
{
	private final WeakIdentityOrderedSet<IElementStateChangeListener<E>> elementStateChangeListeners;
	
	/**
	 * Sub-node to the elements linked to it, held in a WeakHashMap so keys are weakly held;
	 * several elements can share one sub-node, and the entry is dropped when its set empties.
	 */
	private final Map<IDataNode, Set<E>> listenedNode2ElementsMap;
	
	private IDataNode ownerCloseableNode;
	
	public ASubNodesChangeWatcher ()
	{
		this.elementStateChangeListeners = new WeakIdentityOrderedSet<> ();
		this.listenedNode2ElementsMap = new WeakHashMap<> ();
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#listenToElement(java.lang.Object)
	 */
	@Override
	public abstract void listenToElement (E element);
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#stopListeningElement(java.lang.Object)
	 */
	@Override
	public abstract void stopListeningElement (E element);

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.statechangewatcher.IStateChangeWatcher#addElementStateChangeListener(fr.pelnenia.xtools.dn.lists.statechangewatcher.IElementStateChangeListener)
	 */
	@Override
	public void addElementStateChangeListener (IElementStateChangeListener<E> l)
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
	public void removeElementStateChangeListener (IElementStateChangeListener<E> l)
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
		// Moves listening from the previous owner to the new one, so closed events from the
		// current owner are the ones that reach the base handling below.
		stopListening (this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo (ownerCloseableNode);
	}
	
	protected final void listenToSubNode (E element, IDataNode subNode)
	{
		if (element == null)
			throw new IllegalArgumentException ("element can't be null.");
		
		if (subNode == null)
			throw new IllegalArgumentException ("subNode can't be null.");		
		
		// A closed sub-node is ignored: it is neither recorded in the map nor listened to.
		if (subNode.isClosed ())
			return;
		
		// The element set is created on first use; being a HashSet, linking the same element to
		// the same sub-node twice leaves it unchanged, though listenTo is called again.
		Set<E> elements = this.listenedNode2ElementsMap.get (subNode);
		if (elements == null)
		{
			elements = new HashSet<> ();
			this.listenedNode2ElementsMap.put (subNode, elements);
		}
		
		elements.add (element);
		
		listenTo (subNode);
	}
	
	protected void stopListeningSubNode (E element, IDataNode subNode)
	{
		if (element == null)
			throw new IllegalArgumentException ("element can't be null.");
		
		if (subNode == null)
			throw new IllegalArgumentException ("subNode can't be null.");		
		
		// Example: elements A and B linked to node N; unlinking A leaves {B} and N is still
		// listened to, unlinking B empties the set, drops the entry and stops listening. If N was
		// never recorded, elements is null and listening is stopped anyway.
		Set<E> elements = this.listenedNode2ElementsMap.get (subNode);
		if (elements != null)
		{
			elements.remove (element);
			if (elements.size () == 0)
				this.listenedNode2ElementsMap.remove (subNode);
		}
		
		// Listening stops only once no element maps to the sub-node any more.
		if (elements == null || elements.size () == 0)
			stopListening (subNode);
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		// Closed events are consumed here and never passed on, except those from the owner node,
		// which go to the base handling.
		if (evt.getPropertyName () == "DataNodeClosed")
		{
			Object source = evt.getSource ();
			if (source == this.ownerCloseableNode)
				super.handlePropertyChangeEvent (evt);
			else
			{
				// Stops listening a closed subnode.
				IDataNode node = (IDataNode) source;
				stopListening (node);
			}
			return;
		}
		// Any other event is taken as a sub-node change: every linked element is reported to every
		// listener with this watcher as source, so 2 elements and 3 listeners give 6 stateChange
		// calls.
		IDataNode subNode = (IDataNode) evt.getSource ();
		Set<E> elements = this.listenedNode2ElementsMap.get (subNode);
		if (elements != null)
		{
			for (E element : elements)
				for (IElementStateChangeListener<?> l : this.elementStateChangeListeners.toHardRefIdentitySet ())
				{
					@SuppressWarnings("unchecked")
					IElementStateChangeListener<E> nodeChangeListener = (IElementStateChangeListener<E>) l;
					nodeChangeListener.stateChange (this, element);
				}
		}
		// After the listeners, the event also goes to the base handling.
		super.handlePropertyChangeEvent (evt);
	}
}
