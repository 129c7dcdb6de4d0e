/*
 * Holds an interval confined to the span of two bound nodes. min and max are stored as fractions
 * of that span, so the interval stretches when either bound node changes. The setters turn
 * absolute values into fractions. checkAndSet clamps them to 0..1, orders them and publishes the
 * absolute Interval. postProcessTransaction rereads the bounds before republishing. When the span
 * is zero, every fraction becomes 0, so the range collapses onto minBound.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class BoundedDoubleRangeNode extends DoubleRangeNode {
	private final IDoubleNode minBoundNode;
	private final IDoubleNode maxBoundNode;
	private double minBound,maxBound;
	private double min,max;

	public BoundedDoubleRangeNode(IDoubleNode minBoundNode,IDoubleNode maxBoundNode, double min,double max) {
		minBound=minBoundNode.getValue();
		maxBound=maxBoundNode.getValue();
		assert(maxBound-minBound>=0.0);
		// When the span is zero the division has no meaning, so fraction 0 is used instead.
		this.min=isValidBound()?(min-minBound)/(maxBound-minBound):0.0;
		this.max=isValidBound()?(max-minBound)/(maxBound-minBound):0.0;
		this.minBoundNode=minBoundNode;
		this.maxBoundNode=maxBoundNode;
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		checkAndSet();
	}
	public BoundedDoubleRangeNode(IDoubleNode minBoundNode,IDoubleNode maxBoundNode) {
		minBound=minBoundNode.getValue();
		maxBound=maxBoundNode.getValue();
		assert(maxBound-minBound>=0.0);
		this.min=0;
		// By default the interval covers the whole span, or only a point when the span is zero.
		this.max=isValidBound()?1.0:0.0;
		this.minBoundNode=minBoundNode;
		this.maxBoundNode=maxBoundNode;
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		checkAndSet();
	}
	public BoundedDoubleRangeNode(double minBound,double maxBound, double min,double max) {
		assert(this.maxBound-this.minBound>=0.0);
		this.minBound=minBound;
		this.maxBound=maxBound;
		// Fixed bounds are wrapped in new DoubleNodes so that postProcessTransaction rereads them
		// the same way as external bound nodes.
		minBoundNode=new DoubleNode(minBound);
		maxBoundNode=new DoubleNode(maxBound);
		listenTo(minBoundNode);
		listenTo(maxBoundNode);
		this.min=isValidBound()?(min-minBound)/(maxBound-minBound):0.0;
		this.max=isValidBound()?(max-minBound)/(maxBound-minBound):0.0;
		checkAndSet();
	}
	private boolean isValidBound() {
		return maxBound-minBound>0.0;
	}
	/**
	 * Fixes the lower bound at 0.
	 */
	public BoundedDoubleRangeNode(IDoubleNode maxBoundNode) {
		this(new DoubleNode(0.0),maxBoundNode);
	}

	@Override
	public void setMin(double value) {
		min=isValidBound()?(value-minBound)/(maxBound-minBound):0;
		// Raising min past max drags max along. Example: bounds 0..10, range 2..4, setMin(6) gives
		// fractions 0.6..0.6.
		max=Math.max(min,max);
		checkAndSet();
	}
	@Override
	public void setMax(double value) {
		max=isValidBound()?(value-minBound)/(maxBound-minBound):0;
		// Lowering max below min pulls min down with it, the mirror of setMin.
		min=Math.min(min,max);
		checkAndSet();
	}
	@Override
	public void setValue(Interval range) {
		// The two ends are not ordered here; checkAndSet swaps them if they are reversed.
		min=isValidBound()?(range.getMin()-minBound)/(maxBound-minBound):0;
		max=isValidBound()?(range.getMax()-minBound)/(maxBound-minBound):0;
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
				if (max>1.0)
					max=1.0;
				else if (max<0.0)
					max=0.0;
				if (min>1.0)
					min=1.0;
				else if (min<0.0)
					min=0.0;
				// Reversed fractions are swapped instead of rejected, so the published Interval
				// always has min <= max.
				if (min>max) {
					double tmp=min;
					min=max;
					max=tmp;
				}
			// Example: fractions 0.2..0.6 with bounds 10..20 publish the interval 12..16.
			changeCurrentValue(new Interval(minBound+min*(maxBound-minBound),minBound+max*(maxBound-minBound)));
	}
}
