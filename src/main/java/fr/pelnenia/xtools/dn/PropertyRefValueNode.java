/*
 * Property value node that forwards writes to a replaceable reference node and copies the
 * reference's value back on each transaction. Without a reference it acts as a plain
 * PropertyValueNode. The owner node is listened to so its events reach the superclass handler.
 * When the reference closes, the reference is dropped, and that close event is passed on only when
 * the reference is also the owner.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

import java.beans.PropertyChangeEvent;

/**
 * internal use only
 */
public class PropertyRefValueNode<V> extends PropertyValueNode<V> implements IRefValueNode<V>, IGetRefValueNode<V>
{

	/**
	 * Null when the node is created with the no-argument constructor or after the reference
	 * closes.
	 */
	private IValueNode<V> referenceNode;
	private IDataNode ownerCloseableNode;

	public PropertyRefValueNode(IValueNode<V> referenceNode)
	{
		// The reference is stored before listening starts so that handlePropertyChangeEvent can
		// recognize events from it.
		this.referenceNode = referenceNode;
		listenTo(referenceNode);
		cancelInstance();
	}

	/**
	 * Starts with no reference, so writes go to the PropertyValueNode itself.
	 */
	public PropertyRefValueNode()
	{
	}

	@Override
	public final void setValue(V value)
	{
		// Final here, so subclasses cannot bypass the forwarding to the reference.
		if (this.referenceNode != null)
			this.referenceNode.setValue(value);
		else
			super.setValue(value);
	}

	@Override
	public IValueNode<V> getReferenceNode()
	{
		return this.referenceNode;
	}

	/**
	 * change the reference node
	 */
	@Override
	public final void setReferenceNode(IValueNode<V> referenceNode)
	{
		// Identity check; on a change the listener moves and the instance is cancelled so the next
		// transaction reads the new reference.
		if (referenceNode != this.referenceNode)
		{
			IValueNode<V> oldRefNode = this.referenceNode;
			stopListening(oldRefNode);
			this.referenceNode = referenceNode;
			listenTo(referenceNode);
			cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		// Both the old and the new owner may be null.
		stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		listenTo(ownerCloseableNode);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		final Object evtsrc = evt.getSource();
		final String prop = evt.getPropertyName();

		// a closed reference node is dropped; the event goes on only if it is also the owner
		if (evtsrc == referenceNode && prop.equals(IDataNode.closedPropertyChange)) {
			setReferenceNode(null);
			if (evtsrc != ownerCloseableNode) {
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
	{
		// With no reference the current value is left as it is.
		if (this.referenceNode != null)
		{
			final V value = this.referenceNode.getValue();
			changeCurrentValue(value);
		}
	}

}
