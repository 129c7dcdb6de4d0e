/*
 * Read-only node that copies the value of a replaceable reference node and also listens to an
 * owner node. On each transaction it takes the reference's value through changeCurrentValue. With
 * no reference, the last value stays. When the reference closes it is dropped. The close event
 * reaches the superclass handler only when the reference is also the owner.
 */
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

public final class PersistentRefROValueNode<V> extends AROValueNode<V> implements IRefROValueNode<V>
{

	private IROValueNode<V> refNode;
	/**
	 * Owner node, listened to so that its events reach the superclass handler.
	 */
	private IDataNode ownerCloseableNode;

	public PersistentRefROValueNode()
	{
		this(null);
	}

	public PersistentRefROValueNode(IROValueNode<V> referenceNode)
	{
		this.refNode = referenceNode;
		listenTo(referenceNode);
		// Starts the node from the reference given, which may be null.
		cancelInstance();
	}

	@Override
	public void setReferenceNode(IROValueNode<V> newRefNode)
	{
		if (newRefNode != this.refNode)
		{
			IROValueNode<V> oldRefNode = this.refNode;
			stopListening(oldRefNode);
			this.refNode = newRefNode;
			listenTo(newRefNode);
			cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		// The old owner stops being listened to before the new one is stored; either may be null.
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
		if (evtsrc == refNode && prop.equals(IDataNode.closedPropertyChange)) {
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
		if (refNode != null)
		{
			// The value is pulled from the reference on each transaction rather than taken from
			// the event.
			final V value = this.refNode.getValue();
			changeCurrentValue(value);
		}
	}
}
