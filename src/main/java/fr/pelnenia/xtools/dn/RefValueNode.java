package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * An IValueNode that borrows an value from a reference IValueNode.
 * The IInstanceNode protocol is extended by methods for changing the reference
 * IValueNode, enabling to dynamically choose the origin of the value on which
 * this RefValueNode depends.
 * In some usages, it may be forbidden to change the origin (say to prevent
 * cycle creation.
 * I the reference IValueNode becomes invalid, the current instance becomes
 * invalid.
 *
 * <p> Typically, the reference IValueNode is used for initialisation or subclassed (with clear
 * usage constraints documentation) to build a helper for building advanced
 * management for the instance.
 */
public final class RefValueNode<V> extends ADataNode implements IValueNode<V>, IRefValueNode<V>, IGetRefValueNode<V> {
	private IValueNode<V> refNode;
	private IDataNode ownerCloseableNode;   // refnode is not owner to break cyclic dependencies. When it is disposed, pointer to this node should be removed.
	/**
	 * Returned by getValue only while there is no reference node.
	 */
	private final V defaultValue;
	
	/**
	 * Constructor
	 */
	public RefValueNode() {
		this(null);
	}

	/**
	 * Constructor
	 * @param referenceNode the node with which this RefValueNode will initially share its value (if any).
	 * Relationship with the reference node is destroyed when this node becomes
	 * invalid because the reference node or really disposed of the (see
	 * IDataNode.isInvalid()).
	 */
	public RefValueNode(IValueNode<V> referenceNode) {
		this(referenceNode,null);
	}
	
	public static<V> RefValueNode<V> buildFromDefaultValue(V defaultValue) {
		// No reference and no owner, so getValue returns defaultValue until a reference node is
		// set.
		return new RefValueNode<V>(null,null,defaultValue);
	}

	/**
	 * Constructor.
	 * 
	 */
	public RefValueNode(IValueNode<V> referenceNode, IDataNode ownerCloseableNode) {
		this(referenceNode,ownerCloseableNode,null);
	}

	/**
	 * Constructor
	 */
	public RefValueNode(IValueNode<V> referenceNode, IDataNode ownerCloseableNode, V defaultValue) {
		super();
		this.refNode = referenceNode;
		this.ownerCloseableNode = ownerCloseableNode;
		this.defaultValue=defaultValue;
		this.listenTo(referenceNode);
		this.listenTo(ownerCloseableNode);
	}

	@Override
	public V getValue() {
		// Once the reference node is closed and cleared, reads fall back to defaultValue.
		return (this.refNode!=null)? this.refNode.getValue() : this.defaultValue;
	}

	@Override
	public boolean isSettable() {
		// Without a reference node the value cannot be set, matching setValue, which throws.
		return this.refNode!=null?this.refNode.isSettable():false;
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		if (this.refNode==null){
			throw new IllegalStateException();
		}
		this.refNode.setAjusting(ajusting);
	}

	@Override
	public void setValue(V value) {
		if (this.refNode==null){
			throw new IllegalStateException();
		}
		this.refNode.setValue(value);
	}
	
	@Override
	public IValueNode<V> getReferenceNode(){
		return this.refNode;
	}

	@Override
	public void setReferenceNode(IValueNode<V> newRefNode) {
		if (newRefNode != this.refNode) {
			IValueNode<V> oldRefNode = this.refNode;
			// Stop listening before the field changes so the old node no longer holds this node.
			this.stopListening(oldRefNode);
			this.refNode = newRefNode;
			this.listenTo(newRefNode);
			// Invalidates the current instance so listeners reread from the new reference.
			this.cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
		// Stops listening to the old owner before switching to the new one.
		this.stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		this.listenTo(ownerCloseableNode);
	}

	/**
	 * Handles DataNodeClosed events from the reference IValueNode.
	 * @param evt the event to analyze.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();
		
		if ((evtsrc == refNode)&&("DataNodeClosed".equals(prop))) {
			// If reference node is disposed of, our relationship with it shall be also destroyed to avoid memory-leaks.
			this.setReferenceNode(null);
			// The reference is cleared either way; if it was also the owner, its close event goes
			// on to the base handling.
			if (evtsrc != this.ownerCloseableNode) {
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
