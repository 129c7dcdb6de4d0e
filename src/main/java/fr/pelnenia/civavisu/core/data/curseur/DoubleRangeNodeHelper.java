/*
 * Gives any IDoubleRangeNode the same min/max/delta editing and cached single-value adapters as
 * DoubleRangeNode, by delegating to ref rather than by inheritance. Each setter reads ref's
 * current interval and writes a whole new interval through ref.setValue, so ref's own setValue
 * rules apply.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class DoubleRangeNodeHelper {

	private IDoubleRangeNode ref;

	// adaptateurs crees a la demande puis conserves
	private IDoubleNode minNode;
	private IDoubleNode maxNode;
	private IDoubleNode deltaNode;
	
	public DoubleRangeNodeHelper(IDoubleRangeNode ref) {
		// ref is not checked; a null ref fails on the first setter or adapter use.
		this.ref = ref;
	}
	
	
	public void setMin(double value) {
		ref.setValue(new Interval(value, ref.getValue().getMax()));
	}
	

	public void setMax(double value) {
		ref.setValue(new Interval(ref.getValue().getMin(), value));		
	}
	
	
	public void setDelta(double value) {
		// on reflechi comme si on avait un centre fixe
		final double min = ref.getValue().getMin();
		final double max = ref.getValue().getMax();
		// For example, [0, 10] with delta 4 has centre 5, giving [3, 7].
		final double milieu = (min + max) / 2.0;
		final double newmin = milieu - (value / 2.0);
		final double newmax = newmin + value;
		ref.setValue(new Interval(newmin, newmax));		
	}
	
	
	public final IDoubleNode getMinNode() {
		if (minNode == null) 
			minNode = new DoubleRange2DoubleAdapter(ref,  1);
		return minNode;
	}
	
	
	public final IDoubleNode getMaxNode() {
		if (maxNode == null) 
			maxNode = new DoubleRange2DoubleAdapter(ref,  0);
		return maxNode;
	}
	
	
	public final IDoubleNode getDeltaNode() {
		if (deltaNode == null) 
			deltaNode = new DoubleRange2DoubleAdapter(ref,  2);
		return deltaNode;
	}
}
