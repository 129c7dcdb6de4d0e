/*
 * Reports the closing of the data nodes behind elements of type E to registered close listeners,
 * naming each element affected. Subclasses implement listenToElement and stopListeningElement
 * through listenToSubNode and stopListeningSubNode, which map each sub-node to the set of elements
 * using it and keep listening while that set is non-empty. A close event from the owner node goes
 * to the base class handling instead of being reported.
 */
package fr.pelnenia.xtools.dn.lists.closewatcher;

import fr.pelnenia.util.collections.WeakIdentityOrderedSet;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ASubNodesCloseWatcher<E> extends ADataNode implements ICloseWatcher<E>
{
	private final WeakIdentityOrderedSet<IElementCloseListener<E>> elementCloseListeners = new WeakIdentityOrderedSet<IElementCloseListener<E>>();
	/**
	 * WeakHashMap holds sub-node keys weakly, so an entry can vanish once its node is otherwise
	 * unreachable.
	 */
	private final Map<IDataNode, Set<E>> listenedNode2ElementsMap = new WeakHashMap<IDataNode, Set<E>>();
	private IDataNode ownerCloseableNode;

	@Override
	public abstract void listenToElement(E element);
	
	@Override
	public abstract void stopListeningElement(E element);
	
	@Override
	public void addElementCloseListener(IElementCloseListener<E> l)
	{
		if (l == null)
			throw new IllegalArgumentException("l can't be null.");
		
		this.elementCloseListeners.add(l);
	}
	
	@Override
	public void removeElementCloseListener(IElementCloseListener<E> l)
	{
		if (l == null)
			throw new IllegalArgumentException("l can't be null.");
		
		this.elementCloseListeners.remove(l);
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo(ownerCloseableNode);
	}
	
	protected final void listenToSubNode(E element, IDataNode subNode)
	{
		if (element == null)
			throw new IllegalArgumentException("element can't be null.");
		
		if (subNode == null)
			throw new IllegalArgumentException("subNode can't be null.");
		
		// An already-closed sub-node is not registered, so its elements are never reported.
		if (subNode.isClosed())
			return;
		
		// Elements may share a sub-node: registering a and b on S gives S -> {a, b}, and removing
		// a alone keeps S listened to for b.
		Set<E> elements = this.listenedNode2ElementsMap.get(subNode);
		if (elements == null)
		{
			elements = new HashSet<E>();
			this.listenedNode2ElementsMap.put(subNode, elements);
		}
		elements.add(element);
		listenTo(subNode);
	}
	/**
	 * Removes the element from the sub-node's set, dropping the entry when empty, then stops
	 * listening to the sub-node once no other element maps to it.
	 */
	protected void stopListeningSubNode(E element, IDataNode subNode)
	{
		if (element == null)
			throw new IllegalArgumentException("element can't be null.");
		
		if (subNode == null)
			throw new IllegalArgumentException("subNode can't be null.");
		
		// With no set for the sub-node, execution still falls through to stop listening to it.
		Set<E> elements = this.listenedNode2ElementsMap.get(subNode);
		if (elements != null)
		{
			elements.remove(element);
			if (elements.size() == 0)
				this.listenedNode2ElementsMap.remove(subNode);
			else
				return;
		}
		stopListening(subNode);
	}
	
	@Override
	@SuppressWarnings("all")
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "DataNodeClosed")
		{
			Object source = evt.getSource();
			if (source == this.ownerCloseableNode)
			{
				super.handlePropertyChangeEvent(evt);
			}
			else
			{
				// Each element mapped to the closed node is reported to every listener, with this
				// watcher as source, before listening to that node stops.
				IDataNode subNode = (IDataNode)source;
				Set<E> elements = this.listenedNode2ElementsMap.get(subNode);
				
				if (elements != null)
				{
					for (E element : elements)
					{
						for (IElementCloseListener<?> l : this.elementCloseListeners.toHardRefIdentitySet())
						{
							IElementCloseListener<E> closeListener = (IElementCloseListener<E>)l;
							closeListener.elementClosed(this, element);
						}
					}
				}
				
				stopListening(subNode);
			}
		}
		else
			super.handlePropertyChangeEvent(evt);
	}
}
