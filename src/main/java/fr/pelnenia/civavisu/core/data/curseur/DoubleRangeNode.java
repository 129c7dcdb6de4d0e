/*
 * Base range node holding an Interval. setMin, setMax and setDelta each build a new interval and
 * pass it through setValue, so a subclass that overrides setValue controls all three. The min, max
 * and delta single-value views are created on first request and then reused.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class DoubleRangeNode extends InstanceValueNode<Interval> implements IDoubleRangeNode {
	
	private IDoubleNode minNode;
	private IDoubleNode maxNode;
	private IDoubleNode deltaNode;
	
	
	public DoubleRangeNode() {
	}

	public DoubleRangeNode(double min, double max) {
		changeCurrentValue(new Interval(min, max));
	}
	
	
	@Override
	public void setMin(double value) {
		setValue(new Interval(value, getValue().getMax()));
	}
	

	@Override
	public void setMax(double value) {
		setValue(new Interval(getValue().getMin(), value));		
	}
	
	
	@Override
	public void setDelta(double value) {
		// on reflechi comme si on avait un centre fixe
		final double min = getValue().getMin();
		final double max = getValue().getMax();
		// The centre is kept fixed; for example, [2, 6] with delta 2 has centre 4, giving [3, 5].
		final double milieu = (min + max) / 2.0;
		final double newmin = milieu - (value / 2.0);
		final double newmax = newmin + value;
		setValue(new Interval(newmin, newmax));		
	}
	
	
	/**
	 * These getters are final, so subclasses share the cached adapters and cannot replace them.
	 */
	@Override
	public final IDoubleNode getMinNode() {
		if (minNode == null) 
			minNode = new DoubleRange2DoubleAdapter(this,  1);
		return minNode;
	}
	
	
	@Override
	public final IDoubleNode getMaxNode() {
		if (maxNode == null) 
			maxNode = new DoubleRange2DoubleAdapter(this,  0);
		return maxNode;
	}
	
	
	@Override
	public final IDoubleNode getDeltaNode() {
		if (deltaNode == null) 
			deltaNode = new DoubleRange2DoubleAdapter(this,  2);
		return deltaNode;
	}
	
}
