/*
 * Holds a double clamped between the current values of two bound nodes. The value is stored as a
 * fraction of the span, 0 at minBound and 1 at maxBound. When a bound node changes,
 * postProcessTransaction rereads the bounds and the value keeps its relative position. checkAndSet
 * clamps the fraction and publishes the rescaled absolute value.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public final class BoundedDoubleNode extends DoubleNode {
	private final IDoubleNode minBoundNode;
	private final IDoubleNode maxBoundNode;
	private double minBound=0;
	private double maxBound=1;
	private double value;

	public BoundedDoubleNode(IDoubleNode minBoundNode,IDoubleNode maxBoundNode, double value) {
		minBound=minBoundNode.getValue();
		maxBound=maxBoundNode.getValue();
		assert(maxBound-minBound>0.0);
		// Converts to a fraction of the span. Example: bounds 0..10 and value 5 give 0.5.
		this.value=(value-minBound)/(maxBound-minBound);
		this.minBoundNode=minBoundNode;
		this.maxBoundNode=maxBoundNode;
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		checkAndSet();
	}

	@Override
	public void setValue(Double value) {
		this.value=(value-minBound)/(maxBound-minBound);
		checkAndSet();
	}
	public IDoubleNode getMinBoundNode() {
		return minBoundNode;
	}
	public IDoubleNode getMaxBoundNode() {
		return maxBoundNode;
	}
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		if (minBoundNode!=null) minBound=minBoundNode.getValue();
		if (maxBoundNode!=null) maxBound=maxBoundNode.getValue();
		checkAndSet();
	}

	private void checkAndSet() {
		// Input outside the bounds is pinned to the nearer one. Example: 15 with bounds 0..10
		// gives 1.5, which is clamped to 1.0.
		if (value>1.0)
			value=1.0;
		else if (value<0.0)
			value=0.0;
		// Rescales with the current bounds. Example: fraction 0.5 after the bounds change to
		// 10..30 publishes 20.
		changeCurrentValue(minBound+value*(maxBound-minBound));
	}
	
}
