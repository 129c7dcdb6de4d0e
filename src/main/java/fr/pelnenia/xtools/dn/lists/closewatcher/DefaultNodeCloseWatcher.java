/*
 * Watches data nodes directly and reports each one that closes to the registered close listeners,
 * passing the watcher itself as source. Unlike the sub-node variant there is no mapping, because
 * the element is the node listened to. A close event from the owner node is handed to the base
 * class handling instead of being reported.
 */
package fr.pelnenia.xtools.dn.lists.closewatcher;

import fr.pelnenia.util.collections.WeakIdentityOrderedSet;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;

public final class DefaultNodeCloseWatcher<N extends IDataNode> extends ADataNode implements ICloseWatcher<N>
{
	private final WeakIdentityOrderedSet<IElementCloseListener<N>> elementCloseListeners = new WeakIdentityOrderedSet<IElementCloseListener<N>>();
	private IDataNode ownerCloseableNode;
	
	@Override
	public void listenToElement(N node)
	{
		if (node == null)
			throw new IllegalArgumentException("node can't be null.");
		
		// A node that is already closed is skipped, so it will never be reported.
		if (!node.isClosed())
			listenTo(node);
	}
	@Override
	public void stopListeningElement(N node)
	{
		stopListening(node);
	}
	
	@Override
	public void addElementCloseListener(IElementCloseListener<N> l)
	{
		if (l == null)
			throw new IllegalArgumentException("l can't be null.");
		
		this.elementCloseListeners.add(l);
	}
	
	@Override
	public void removeElementCloseListener(IElementCloseListener<N> l)
	{
		if (l == null)
			throw new IllegalArgumentException("l can't be null.");
		
		this.elementCloseListeners.remove(l);
	}
	
	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		// The previous owner is released before the new one is listened to, so only the latest
		// owner's close takes the owner path.
		stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo(ownerCloseableNode);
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
				N node = (N)source;
				for (IElementCloseListener<?> l : this.elementCloseListeners.toHardRefIdentitySet())
				{
					IElementCloseListener<N> closeListener = (IElementCloseListener<N>)l;
					closeListener.elementClosed(this, node);
				}
				
				stopListening(node);
			}
		}
		else
			super.handlePropertyChangeEvent(evt);
	}
}
