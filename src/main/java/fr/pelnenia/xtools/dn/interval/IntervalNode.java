/*
 * Holds an interval and replaces it with a whole new Interval whenever one bound or the width
 * changes. Each of the three getters creates one adapter node on first use; that adapter listens
 * to this node to show, or set, the maximum, the minimum or the width.
 */
package fr.pelnenia.xtools.dn.interval;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class IntervalNode 
extends InstanceValueNode<Interval>
implements IIntervalValueNode, IIntervalValuedInstanceNode {
	
	private IntervalNodeSupport.DoubleValueAdapterNode maxNode;
	private IntervalNodeSupport.DoubleValueAdapterNode minNode;
	private IntervalNodeSupport.DoubleValueAdapterNode deltaNode;
	
	/**
	 * Defaults to the interval from 0 to 1.
	 */
	public IntervalNode() {
		this(new Interval(0, 1));
	}
	
	public IntervalNode(double min, double max) {
		this(new Interval(min, max));
	}
	
	public IntervalNode(Interval i) {
		super();
		changeCurrentValue(i);
	}
	
	public void setMin(double value) {
		setValue(new Interval(value, getValue().getMax()));
	}
	
	public void setMax(double value) {
		setValue(new Interval(getValue().getMin(), value));
	}
	
	/**
	 * Keeps the centre fixed and rebuilds both bounds from the new width. For [2, 6] with a width
	 * of 2, the centre is 4, so the minimum becomes 3 and the maximum 5.
	 */
	public void setDelta(double value) {
		double min = getValue().getMin();
		double max = getValue().getMax();
		double milieu = ((min+max)/2);
		min = milieu - value/2;
		max = min + value;
		setValue(new Interval(min, max));
	}
	
	/**
	 * The adapter is created on the first call and reused afterwards, so all callers share one
	 * node per view.
	 */
	public IntervalNodeSupport.DoubleValueAdapterNode getMinNode() {
		if (minNode == null) {
			minNode = new IntervalNodeSupport.DoubleValueAdapterNode(this, IntervalNodeSupport.IntervalView.MIN);
		}
		return minNode; 
	}
	
	@Override
	public IntervalNodeSupport.DoubleValueAdapterNode getMaxNode() {
		if (maxNode == null) {
			maxNode = new IntervalNodeSupport.DoubleValueAdapterNode(this, IntervalNodeSupport.IntervalView.MAX);
		}
		return maxNode; 
	}

	@Override
	public IntervalNodeSupport.DoubleValueAdapterNode getDeltaNode() {
		if (deltaNode == null) {
			deltaNode = new IntervalNodeSupport.DoubleValueAdapterNode(this, IntervalNodeSupport.IntervalView.DELTA);
		}
		return deltaNode; 
	}
}
