package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * An IInstanceNode that borrows an IInstance from another IInstanceNode.
 * Invoking getInstance() makes available the current instance of the reference
 * node (if any).
 *
 * <p>
 * I the reference node becomes invalid, the current instance becomes invalid.
 *
 * <p> Typically, the reference node is used for initialisation or subclassed (with clear
 * usage constraints documentation) to build a helper for building advanced
 * management for the instance.
 */
public final class RefInstanceNode<T> extends ADataNode implements IInstanceNode<T> {
	private IInstanceNode<T> refNode;
	/**
	 * Optional; when set, a DataNodeClosed event from this node falls through to the base handling
	 * instead of only dropping the reference.
	 */
	private final IDataNode ownerCloseableNode;

	/**
	 * Constructor
	 */
	public RefInstanceNode() {
		this(null,null);
	}

	/**
	 * Constructor
	 * @param referenceNode the node with which this RefInstanceNode will initially share its value (if any).
	 * Relationship with the reference node is destroyed when this node becomes
	 * invalid because the reference node or really disposed of the (see
	 * IDataNode.isInvalid()).
	 */
	public RefInstanceNode(IInstanceNode<T> referenceNode) {
		this(referenceNode,null);
	}

	public RefInstanceNode(IInstanceNode<T> referenceNode, IDataNode ownerCloseableNode) {
		super();
		this.refNode = referenceNode;
		this.ownerCloseableNode=ownerCloseableNode;
		// Listening is what lets the DataNodeClosed handler below drop the reference; either
		// argument may be null.
		this.listenTo(referenceNode);
		this.listenTo(ownerCloseableNode);
	}

	@Override
	public final T getInstance() throws UnavailableInstanceException {
		// Returns null rather than throwing when there is no reference node or it is no longer
		// valid.
		return ((this.refNode!=null) && this.refNode.isValid())?this.refNode.getInstance():null;
	}

	/**
	 * Sets the reference node.
	 * @param newRefNode
	 * may be <code>null</code>.
	 */
	public final void setReferenceNode(IInstanceNode<T> newRefNode) {
		if (newRefNode != this.refNode) {
			IInstanceNode<T> oldRefNode = this.refNode;
			// The old node must be dropped as a listener before the field changes, or it keeps
			// this node reachable.
			this.stopListening(oldRefNode);
			this.refNode = newRefNode;
			this.listenTo(newRefNode);
			// Invalidates the current instance so the next read goes to the new reference node.
			this.cancelInstance();
		}
	}

	/**
	 * Handles DataNodeClosed events from the reference IInstanceNode.
	 * @param evt the event to analyze.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();

		// If the reference node is also the owner, the event is left to the base handling so this
		// node closes with it.
		if ((evtsrc == this.refNode)&&(prop.equals("DataNodeClosed"))&&(evtsrc != this.ownerCloseableNode)) {
			// If reference node is disposed of, our relationship with it shall be also destroyed to avoid memory-leaks.
			this.setReferenceNode(null);
			return;
		}
		super.handlePropertyChangeEvent(evt);
	}
}
