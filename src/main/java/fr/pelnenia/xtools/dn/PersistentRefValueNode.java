/*
 * Value node that forwards writes, settability and adjusting to a replaceable reference node when
 * one is set. Otherwise it acts as a plain ValueNode. Reads come from the local value, which
 * postProcessTransaction copies from the reference. Replacing the reference moves the listener and
 * cancels the current instance. A closed reference is dropped while the last copied value stays.
 */
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * internal use only
 */
public final class PersistentRefValueNode<V> extends ValueNode<V> implements IRefValueNode<V>, IGetRefValueNode<V>
{

	private IValueNode<V> refNode;
	private IDataNode ownerCloseableNode;

	/**
	 * The cast selects the reference-node constructor rather than the value constructor.
	 */
	public PersistentRefValueNode()
	{
		this((IValueNode<V>) null);
	}

	/**
	 * Starts with no reference and the given value held locally.
	 */
	public PersistentRefValueNode(V value)
	{
		super(value);
	}

	public PersistentRefValueNode(IValueNode<V> referenceNode)
	{
		this.refNode = referenceNode;
		this.listenTo(referenceNode);
		cancelInstance();
	}

	@Override
	public boolean isSettable()
	{
		// A missing reference counts as settable, which matches the local ValueNode fallback in
		// setValue.
		return this.refNode != null ? this.refNode.isSettable() : true;
	}

	@Override
	public void setAjusting(boolean ajusting)
	{
		// Adjusting is forwarded to the reference node; without one this node handles it itself.
		if (this.refNode == null)
			super.setAjusting(ajusting);
		else
			this.refNode.setAjusting(ajusting);
	}

	@Override
	public void setValue(V value)
	{
		// The write goes to the reference; this node's own value follows only once
		// postProcessTransaction copies it back.
		if (this.refNode != null)
			this.refNode.setValue(value);
		else
			super.setValue(value);
	}

	@Override
	public IValueNode<V> getReferenceNode()
	{
		return refNode;
	}

	@Override
	public void setReferenceNode(IValueNode<V> newRefNode)
	{
		// Identity check, so setting the same reference again does not cancel the instance.
		if (newRefNode != this.refNode)
		{
			IValueNode<V> oldRefNode = this.refNode;
			this.stopListening(oldRefNode);
			this.refNode = newRefNode;
			this.listenTo(newRefNode);
			cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode)
	{
		// Stops listening to the previous owner before listening to the new one.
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
		// Without a reference the local value, set directly or kept from the last copy, stays
		// unchanged.
		if (this.refNode != null)
		{
			V value = this.refNode.getValue();

			changeCurrentValue(value);
		}
	}

}
