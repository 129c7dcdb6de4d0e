/*
 * Holds an array of intervals and changes one slot at a time. Each setter writes into the array
 * returned by getValue and then passes that same array to setValue. getRangeNode creates per-slot
 * range nodes on demand and caches them in adapters.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class DoubleRangeSetNode extends InstanceValueNode<Interval[]> implements IDoubleRangeSetNode {
	
	
	private DoubleRangeSet2RangeAdapter[] adapters;
	
	public DoubleRangeSetNode(Interval[] ranges) {
		setValue(ranges);
		// adapters keeps the length of the array given here, even if a later setValue stores an
		// array of another length.
		adapters = new DoubleRangeSet2RangeAdapter[ranges.length];
	}


	public int getNbRange() throws UnavailableInstanceException {
		return getValue().length;
	}
	
	
	@Override
	public void setRange(final Interval newrange, final int numRange) {
		final Interval[] ranges = getValue();
		// Only the upper end is checked; a negative numRange throws ArrayIndexOutOfBoundsException
		// on the array access instead.
		if (numRange > (ranges.length - 1))
			throw new IllegalArgumentException();
		// An equal interval returns without calling setValue, so no change is propagated.
		if (newrange.equals(ranges[numRange]))
			return;
		else {
			ranges[numRange] = newrange;
			setValue(ranges);
		}
	}

	
	@Override
	public void setMin(final double min, final int numRange) {
		final Interval[] ranges = getValue();
		if (numRange > (ranges.length - 1))
			throw new IllegalArgumentException();
		// The comparison is an exact double equality.
		if (ranges[numRange].getMin() == min)
			return;
		else {
			ranges[numRange] = new Interval(min, ranges[numRange].getMax());
			setValue(ranges);
		}
	}


	@Override
	public void setMax(final double max, final int numRange) {
		final Interval[] ranges = getValue();
		if (numRange > (ranges.length - 1))
			throw new IllegalArgumentException();
		if (ranges[numRange].getMax() == max)
			return;
		else {
			ranges[numRange] = new Interval(ranges[numRange].getMin(), max);
			setValue(ranges);
		}
	}


	public IDoubleRangeNode getRangeNode(int numRange) {
		// numRange is not range-checked here.
		if (adapters[numRange] == null)
			adapters[numRange] = new DoubleRangeSet2RangeAdapter(this, numRange);
		return adapters[numRange];
	}
	
}
