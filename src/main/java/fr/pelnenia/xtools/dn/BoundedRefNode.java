/*
 * Keeps a Comparable value clamped between a lower and an upper bound, each held in its own
 * internal value node. When a reference node is attached, writes go to that node, and
 * postProcessTransaction copies its value back in clamped form; with no reference node, the value
 * is clamped and stored locally. The node listens to the reference node and to both bound nodes.
 * The synchro node says whether the reference value equals the clamped value. A closing event from
 * the reference node detaches it.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;

import java.beans.PropertyChangeEvent;

public final class BoundedRefNode<C extends Comparable<C>> extends ValueNode<C>
	implements IBoundedRefNode<C>, IGetRefValueNode<C> {

	private IValueNode<C> wrappedNode;
	private final IValueNode<C> lowerBoundNode;
	private final IValueNode<C> upperBoundNode;

	private final IValueNode<Boolean> synchroNode;

	/**
	 * When this node is also the reference node and that node closes, its closing event still
	 * reaches the superclass handler.
	 */
	private IDataNode ownerCloseableNode; // Can be null

	public BoundedRefNode(IValueNode<C> wrappedNode, C lowerBound, C upperBound) {
		super();
		if (lowerBound == null) {
			throw new IllegalArgumentException("argument 'lowerBound' can't be null!");
		}
		if (upperBound == null) {
			throw new IllegalArgumentException("argument 'upperBound' can't be null!");
		}
		// For example, bounds 10 and 5 are rejected, while equal bounds are accepted and pin every
		// value to that single point.
		if (lowerBound.compareTo(upperBound) > 0) {
			throw new IllegalArgumentException("argument 'lowerBound' can't be greater than argument 'upperBound'");
		}
		this.wrappedNode = wrappedNode;
		this.lowerBoundNode = new ValueNode<C>(lowerBound);
		this.upperBoundNode = new ValueNode<C>(upperBound);
		// Starts with no value and gets a Boolean in postProcessTransaction.
		this.synchroNode = new ValueNode<Boolean>();
		this.setListening();
		this.cancelInstance();
	}

	public BoundedRefNode(C minValue, C maxValue) {
		this(null, minValue, maxValue);
	}

	@Override
	public final void setValue(C value) {
		C newValue = value;
		// Example with bounds 0..100: -5 becomes 0 and 140 becomes 100. The value must not be
		// null, since compareTo is called on it.
		if (value.compareTo(this.lowerBoundNode.getValue()) < 0) {
			newValue = this.lowerBoundNode.getValue();
		} else if (value.compareTo(this.upperBoundNode.getValue()) > 0) {
			newValue = this.upperBoundNode.getValue();
		}
		// With a reference node, the clamped value is written to that node instead of to this node
		// directly.
		if (this.wrappedNode != null) {
			this.wrappedNode.setValue(newValue);
		} else {
			this.internalChangeCurrentValue(newValue);
		}
	}

	private void suspendsListening() {
		this.stopListening(this.wrappedNode);
		this.stopListening(this.lowerBoundNode);
		this.stopListening(this.upperBoundNode);

	}

	@InvokableFromConstructor
	private void setListening() {
		this.listenTo(this.wrappedNode);
		this.listenTo(this.lowerBoundNode);
		this.listenTo(this.upperBoundNode);
	}

	@Override
	public void setBounds(C minValue, C maxValue) {
		if (minValue.compareTo(maxValue) > 0) {
			throw new IllegalArgumentException("argument 'minValue' can't be greater than argument 'maxValue'");
		}
		// Both bounds are checked against each other before either is written. Moving from 0..10
		// to 20..30 therefore works here, while setLowerBound(20) alone would throw, because 20 is
		// greater than the current upper bound.
		this.suspendsListening();
		this.lowerBoundNode.setValue(minValue);
		this.upperBoundNode.setValue(maxValue);
		this.setListening();
		this.cancelInstance();
	}

	@Override
	public void setLowerBound(C minValue) {
		// Checked only against the current upper bound, so a lower bound equal to it is accepted.
		if (minValue.compareTo(this.upperBoundNode.getValue()) > 0) {
			throw new IllegalArgumentException("argument 'minValue' can't be greater than argument 'maxValue'");
		}
		this.lowerBoundNode.setValue(minValue);
	}

	@Override
	public void setUpperBound(C maxValue) {
		if (this.lowerBoundNode.getValue().compareTo(maxValue) > 0) {
			throw new IllegalArgumentException("argument 'minValue' can't be greater than argument 'maxValue'");
		}
		this.upperBoundNode.setValue(maxValue);
	}

	@Override
	public IValueNode<C> getReferenceNode() {
		return this.wrappedNode;
	}

	@Override
	public final void setReferenceNode(IValueNode<C> newWrappedNode) {
		// Passing the same node again does nothing, so listeners are not registered twice.
		if (newWrappedNode != this.wrappedNode) {
			IValueNode<C> oldRefNode = this.wrappedNode;
			this.stopListening(oldRefNode);
			this.wrappedNode = newWrappedNode;
			this.listenTo(newWrappedNode);
			this.cancelInstance();
		}
	}

	@Override
	public void setOwnerCloseableNode(IDataNode ownerCloseableNode) {
		// Listening stops on the previous owner, which may be null, before the new owner is
		// stored.
		this.stopListening(this.ownerCloseableNode);
		this.ownerCloseableNode = ownerCloseableNode;
		this.listenTo(ownerCloseableNode);
	}

	@Override
	public IROValueNode<Boolean> getSynchroNode() {
		return this.synchroNode;
	}

	protected void internalChangeCurrentValue(C value) {
		// A null value, such as that of a reference node with no value yet, is kept unclamped.
		C newValue = value;
		if (value != null && value.compareTo(this.lowerBoundNode.getValue()) < 0) {
			newValue = this.lowerBoundNode.getValue();
		} else if (value != null && value.compareTo(this.upperBoundNode.getValue()) > 0) {
			newValue = this.upperBoundNode.getValue();
		}
		this.changeCurrentValue(newValue);
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();
		// The closed reference node is detached. Its event is then swallowed, unless that node is
		// also the owner closeable node.
		if (evtsrc == this.wrappedNode && prop.equals("DataNodeClosed")) {
			this.setReferenceNode(null);
			if (evtsrc != this.ownerCloseableNode) {
				return;
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction()
		throws UnavailableValueException, InterruptedException {
		boolean isSynchro = false;
		// Example with bounds 0..100: a reference value of 120 stores 100 and sets synchro to
		// false, while 40 stores 40 and sets it to true.
		if (this.wrappedNode != null) {
			C value = this.wrappedNode.getValue();
			internalChangeCurrentValue(value);
			// Compares the reference value with the clamped value, so the flag turns false
			// whenever clamping changed it, or when the reference node has no value.
			isSynchro = value != null && value.compareTo(this.getValue()) == 0;
		} else if (this.getValue() != null) {
			// With no reference node, a local value is clamped again against the current bounds.
			// For example, 80 becomes 50 once the upper bound is 50. Synchro stays false.
			internalChangeCurrentValue(this.getValue());
		}
		this.synchroNode.setValue(isSynchro);
	}

	@Override
	public C getLowerBound() {
		return this.lowerBoundNode.getValue();
	}

	@Override
	public C getUpperBound() {
		return this.upperBoundNode.getValue();
	}
}
