package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

public final class RefROValueNode<T> extends ADataNode implements IRefROValueNode<T> {

	private IROValueNode<T> refNode;
	/**
	 * Not final: it can be replaced through setOwnerCloseableNode.
	 */
	private IDataNode ownerCloseableNode;

	public RefROValueNode() {
		this(null);
	}

	public RefROValueNode(IROValueNode<T> referenceNode) {
		super();
		this.refNode = referenceNode;
		this.listenTo(referenceNode);
	}

	@Override
	public T getValue() {
		return (this.refNode!=null)? this.refNode.getValue() : null;
	}

	@Override
	public void setReferenceNode(IROValueNode<T> newRefNode) {
		if (newRefNode != this.refNode) {
			IROValueNode<T> oldRefNode = this.refNode;
			this.stopListening(oldRefNode);
			this.refNode = newRefNode;
			this.listenTo(newRefNode);
			// Invalidates the current instance so readers see the new reference value.
			this.cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
		// The previous owner must stop notifying this node before it is replaced.
		this.stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		this.listenTo(ownerCloseableNode);
	}

	/**
	 * Handles DataNodeClosed events from the reference IROValueNode.
	 * @param evt the event to analyze.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();

		if ((evtsrc == this.refNode)&&(prop.equals("DataNodeClosed"))) {
			// If reference node is disposed of, our relationship with it shall be also destroyed to avoid memory-leaks.
			this.setReferenceNode(null);
			// When the reference node is also the owner, its close event is passed on to the base
			// handling as well.
			if (evtsrc != this.ownerCloseableNode) {
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
