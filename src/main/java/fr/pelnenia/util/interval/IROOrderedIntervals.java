/*
 * Read-only view of an ordered interval list: indexed access, first start and last end as Integer,
 * sub-views by index range, and lookups by value or by overlapping interval.
 */
package fr.pelnenia.util.interval;

import java.util.List;

public interface IROOrderedIntervals<I extends IInterval> {
	int getIntervalCount();
	I getInterval(final int index);
	List<I> getIntervals();
	
	boolean isEmpty();
	Integer getFirstFrom();
	Integer getLastTo();
	
	IROOrderedIntervals<I> subOrderedIntervals(final int fromIndex, final int toIndex);
	
	boolean isIn(final int value);
	OrderedIntervals<I> intersection(final IInterval interval);
	int indexOfIntervalContainingValue(final int value);
	int indexOfIntervalIntersecting(final IInterval interval);
}
