/*
 * Data node that mirrors the instance of a replaceable reference node and keeps the last instance
 * it fetched. Each transaction copies the reference's instance. Changing the reference moves the
 * listener to the new node and cancels the current instance. When the reference reports that it
 * closed, the reference is dropped, and the node keeps its last instance.
 */
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * internal use only
 */
public class PersistentRefInstanceNode<T> extends ADataNode implements IInstanceNode<T>
{

	private IInstanceNode<T> refNode;
	/**
	 * Last instance copied from the reference; it is not cleared when the reference becomes null.
	 */
	private T instance = null;

	public PersistentRefInstanceNode()
	{
		this(null);
	}

	public PersistentRefInstanceNode(IInstanceNode<T> referenceNode)
	{
		this.refNode = referenceNode;
		listenTo(referenceNode);
		cancelInstance();
	}

	@Override
	public final T getInstance() throws UnavailableInstanceException
	{
		return this.instance;
	}

	/**
	 * change the reference node
	 */
	public final void setReferenceNode(IInstanceNode<T> newRefNode)
	{
		// Nodes are compared by identity. The listener moves from the old node to the new one
		// before the instance is cancelled, so the next transaction reads from the new reference.
		if (newRefNode != this.refNode)
		{
			IInstanceNode<T> oldRefNode = this.refNode;
			stopListening(oldRefNode);
			this.refNode = newRefNode;
			listenTo(refNode);
			cancelInstance();
		}
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		final Object evtsrc = evt.getSource();
		final String prop = evt.getPropertyName();

		// a closed reference node is dropped
		if (evtsrc == refNode && prop.equals(IDataNode.closedPropertyChange)) {
			setReferenceNode(null);
			return;
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
	{
		// With no reference, the previous instance stays.
		if (refNode != null)
			this.instance = this.refNode.getInstance();
	}
}
