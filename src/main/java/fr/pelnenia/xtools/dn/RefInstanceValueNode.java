package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * An IInstanceNode that builds its instance from a reference IValueNode i.e.
 * its instance is a valued instance using  the value from the reference IValueNode
 * (if any).
 * <p>
 * I the reference IValueNode becomes invalid, the current RefInstanceValueNode becomes
 * invalid, i.e. the current instance becomes invalid.
 *
 * <p> Typically, the reference IValueNode is used for initialisation or subclassed (with clear
 * usage constraints documentation) to build a helper for building advanced
 * management for the instance.
 */
public class RefInstanceValueNode<T> extends AInstanceNode<IValuedInstance<T>> implements IValueNode<T>, IInstanceNode<IValuedInstance<T>>{

	private IValueNode<T> refNode;

	/**
	 * Constructor
	 */
	public RefInstanceValueNode() {
		this(null);
	}

	/**
	 * Constructor
	 * @param referenceNode
	 * may be <code>null</code>.
	 */
	public RefInstanceValueNode(IValueNode<T> referenceNode) {
		super();
		this.refNode = referenceNode;
		// The reference node may be null; its events are needed to detect when it closes.
		this.listenTo(referenceNode);
	}

	@Override
	public T getValue() {
		return this.refNode!=null?this.refNode.getValue():null;
	}

	@Override
	public boolean isSettable() {
		return this.refNode!=null?this.refNode.isSettable():false;
	}

	@Override
	public void setAjusting(boolean ajusting) {
		// Writes are only forwarded, so with no reference node there is nowhere to store them.
		if (this.refNode==null){
			throw new IllegalStateException();
		}
		this.refNode.setAjusting(ajusting);
	}

	@Override
	public void setValue(T value) {
		if (this.refNode==null){
			throw new IllegalStateException();
		}
		this.refNode.setValue(value);
	}

	protected final IValueNode<T> getReferenceNode(){
		return this.refNode;
	}

	@Override
	protected IValuedInstance<T> newInstance() throws UnavailableInstanceException {
		// Snapshots the reference value at build time; with no reference node the instance is
		// null.
		return (null!=this.refNode)?new ValuedInstance<T>(this.refNode.getValue()):null;
	}

	/**
	 * Sets the reference IValueNode.
	 * @param newRefNode
	 * may be <code>null</code>.
	 */
	public void setReferenceNode(IValueNode<T> newRefNode) {
		if (newRefNode != this.refNode) {
			IValueNode<T> oldRefNode = this.refNode;
			this.stopListening(oldRefNode);
			this.refNode = newRefNode;
			this.listenTo(newRefNode);
			// Drops the instance built from the old reference so it is rebuilt from the new one.
			this.cancelInstance();
		}
	}

	/**
	 * Handles DataNodeClosed events from the reference IValueNode.
	 * @param evt the event to analyze.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();
		
		if ((evtsrc == this.refNode)&&(prop.equals("DataNodeClosed"))) {
			// If reference node is disposed of, our relationship with it shall be also destroyed to avoid memory-leaks.
			this.setReferenceNode(null);
			return;
		}
		super.handlePropertyChangeEvent(evt);
	}
}
