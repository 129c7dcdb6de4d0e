/*
 * Interval algebra over type I: merge a sorted list, subtract one interval, intersect, and shift
 * either wholly or only inside an apply range.
 */
package fr.pelnenia.util.interval;

import java.util.List;

public interface IIntervalOperator<I extends IInterval> {
	List<I> merge(final List<I> initialOrderedIntervals);
	List<I> remove(final I interval, final IInterval intervalToRemove);
	I intersection(final I interval1, final IInterval interval2);
	List<I> shift(final I interval, final IInterval applyInterval, final int distance);
	I shift(final I interval, final int distance);
}
