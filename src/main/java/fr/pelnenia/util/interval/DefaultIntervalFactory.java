/*
 * Shared singleton that builds plain IInterval values through Intervals.buildInterval for merging,
 * sub-ranges and shifting, as used by the default operator.
 */
package fr.pelnenia.util.interval;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DefaultIntervalFactory implements IIntervalFactory<IInterval> {
	private static final IIntervalFactory<IInterval> INSTANCE = new DefaultIntervalFactory();
	
	public static IIntervalFactory<IInterval> getInstance() {
		return INSTANCE;
	}
	
	private DefaultIntervalFactory() {
	}

	@Override
	public List<IInterval> buildMergedInterval(final IInterval interval1, final IInterval interval2) {
		if (interval1 == null) {
			throw new IllegalArgumentException("interval1 can't be null.");
		}
		if (interval2 == null) {
			throw new IllegalArgumentException("interval2 can't be null.");
		}
		
		final List<IInterval> res;
		// Assumes interval1 starts no later than interval2, since the merged start is interval1's;
		// touching counts, so [0,5[ and [5,9[ give [0,9[, while [0,5[ and [6,9[ are returned as
		// the two inputs.
		if (interval1.getTo() >= interval2.getFrom()) {
			final IInterval mergedInterval = Intervals.buildInterval(interval1.getFrom(), Math.max(interval1.getTo(), interval2.getTo()));
			res = Collections.singletonList(mergedInterval); 
		}
		else {
			res = Arrays.asList(interval1, interval2);
		}
		return res;
	}

	@Override
	public IInterval buildSubInterval(final IInterval initialInterval, final int newFrom, final int newTo) {
		assert initialInterval != null;
		// The new bounds must lie inside the initial interval; this is checked only with
		// assertions enabled.
		assert initialInterval.contains(Intervals.buildInterval(newFrom, newTo));
		
		return Intervals.buildInterval(newFrom, newTo);
	}

	@Override
	public IInterval buildShiftedInterval(final IInterval initialInterval, final int distance) {
		if (distance == 0) {
			// A zero distance returns the same instance rather than a new one.
			return initialInterval;
		}
		else {
			return Intervals.buildInterval(initialInterval.getFrom() + distance, initialInterval.getTo() + distance);
		}
	}

}
