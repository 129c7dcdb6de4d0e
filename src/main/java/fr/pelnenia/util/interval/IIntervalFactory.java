package fr.pelnenia.util.interval;

import java.util.List;

/**
 * Creates intervals of type I, so operators keep the caller's own interval type.
 */
public interface IIntervalFactory<I extends IInterval> {
	List<I> buildMergedInterval(final I interval1, final I interval2);
	I buildSubInterval(final I initialInterval, final int newFrom, final int newTo);
	I buildShiftedInterval(final I initialInterval, final int distance);
}
