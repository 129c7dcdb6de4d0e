package fr.pelnenia.util.interval;

import fr.pelnenia.check.ConditionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultIntervalOperator<I extends IInterval> implements IIntervalOperator<I> {
	private static final IIntervalOperator<IInterval> INSTANCE = new DefaultIntervalOperator<IInterval>(DefaultIntervalFactory.getInstance());
	
	public static IIntervalOperator<IInterval> getDefaultInstance() {
		return INSTANCE;
	}
		
	private final IIntervalFactory<I> intervalFactory;
	
	public DefaultIntervalOperator(final IIntervalFactory<I> intervalFactory) {
		this.intervalFactory = intervalFactory;
	}
	
	@Override
	public List<I> merge(final List<I> initialOrderedIntervals) {
		ConditionUtil.checkDoNotContainNullValue(initialOrderedIntervals, "orderedIntervals");
		
		// Empty input gives an immutable empty list.
		if (initialOrderedIntervals.isEmpty()) {
			return Collections.emptyList();
		}
		
		// Folds each interval into the last result: [0,3[, [2,6[, [8,9[ becomes [0,6[ after the
		// second step, then [0,6[, [8,9[.
		final List<I> res = new ArrayList<I>();
		res.add(initialOrderedIntervals.get(0));
		for(int i=1;i<initialOrderedIntervals.size();++i) {
			final I newInterval = initialOrderedIntervals.get(i);
			final int lastIntervalIndex = res.size()-1;
			final I lastInterval = res.get(lastIntervalIndex);
			
			final List<I> mergedIntervals = this.intervalFactory.buildMergedInterval(lastInterval, newInterval);
			if (mergedIntervals.size() == 1) {
				res.set(lastIntervalIndex, mergedIntervals.get(0));
			}
			else if (mergedIntervals.size() > 1) {
				// Identity check: when the factory echoes lastInterval first, only the extra
				// pieces are appended; otherwise the last entry is replaced by the whole returned
				// list.
				if (mergedIntervals.get(0) == lastInterval) {
					res.addAll(mergedIntervals.subList(1, mergedIntervals.size()));
				}
				else {
					res.remove(lastIntervalIndex);
					res.addAll(mergedIntervals);
				}
			}
			else {
				// An empty factory result drops the last interval.
				res.remove(lastIntervalIndex);
			}
		}
		
		return res;
	}

	@Override
	public List<I> remove(final I interval, final IInterval intervalToRemove) {
		if (interval == null) {
			throw new IllegalArgumentException("interval can't be null.");
		}
		if (intervalToRemove == null) {
			throw new IllegalArgumentException("intervalToRemove can't be null.");
		}
		// Cases by bounds: fully covered gives nothing, covered from the left keeps the right
		// part, covered to the right keeps the left part, and a hole strictly inside splits it, so
		// [0,10[ minus [3,5[ gives [0,3[ and [5,10[.
		if (intervalToRemove.getFrom() <= interval.getFrom() && interval.getTo() <= intervalToRemove.getTo()) {
			return Collections.emptyList();
		}
		else if (intervalToRemove.getFrom() <= interval.getFrom()) {
			final I newInterval = this.intervalFactory.buildSubInterval(interval, intervalToRemove.getTo(), interval.getTo());
			return Collections.singletonList(newInterval);
		}
		else if (interval.getTo() <= intervalToRemove.getTo()) {
			final I newInterval = this.intervalFactory.buildSubInterval(interval, interval.getFrom(), intervalToRemove.getFrom());
			return Collections.singletonList(newInterval);
		}
		else {
			final I newInterval1 = this.intervalFactory.buildSubInterval(interval, interval.getFrom(), intervalToRemove.getFrom());
			final I newInterval2 = this.intervalFactory.buildSubInterval(interval, intervalToRemove.getTo(), interval.getTo());
			final List<I> newIntervals = new ArrayList<I>();
			newIntervals.add(newInterval1);
			newIntervals.add(newInterval2);
			// Only this split case returns a modifiable ArrayList; the other cases return
			// immutable lists.
			return newIntervals;
		}
	}

	@Override
	public I intersection(final I interval1, final IInterval interval2) {
		if (interval1 == null) {
			throw new IllegalArgumentException("interval1 can't be null.");
		}
		if (interval2 == null) {
			throw new IllegalArgumentException("interval2 can't be null.");
		}
		
		// When interval2 covers interval1, interval1 itself is returned without building a new
		// one.
		if (interval2.contains(interval1)) {
			return interval1;
		}
		else if (interval1.contains(interval2)) {
			return this.intervalFactory.buildSubInterval(interval1, interval2.getFrom(), interval2.getTo());
		}
		else {
			final int newFrom = Math.max(interval1.getFrom(), interval2.getFrom());
			final int newTo = Math.min(interval1.getTo(), interval2.getTo());
			final I newInterval;
			if (newFrom < newTo) {
				newInterval = this.intervalFactory.buildSubInterval(interval1, newFrom, newTo);
			}
			else {
				// No overlap gives null, for example [0,3[ and [5,8[ give newFrom 5 and newTo 3.
				newInterval = null;
			}
			return newInterval;
		}
	}

	@Override
	public List<I> shift(final I interval, final IInterval applyInterval, final int distance) {
		// An interval wholly inside the apply range moves as one: [2,4[ in [0,10[ shifted by 3
		// gives [5,7[.
		if (applyInterval.contains(interval)) {
			final I newInterval = this.intervalFactory.buildShiftedInterval(interval, distance);
			return Collections.singletonList(newInterval);
		}
		
		final I intersection = intersection(interval, applyInterval);
		if (intersection == null) {
			// No overlap leaves the interval unchanged.
			return Collections.singletonList(interval);
		}
		// Only the overlapping part moves: [0,10[ with apply range [5,15[ and distance 2 leaves
		// [0,5[ and shifts [5,10[ to [7,12[, both added to an OrderedIntervals built with this
		// operator and factory.
		final I shiftedIntersection = this.intervalFactory.buildShiftedInterval(intersection, distance);
		final List<I> remainingIntervals = remove(interval, intersection);
		
		final OrderedIntervals<I> orderedIntervals = OrderedIntervals.build(this.intervalFactory, this);
		orderedIntervals.addAll(remainingIntervals);
		orderedIntervals.add(shiftedIntersection);
		
		return orderedIntervals.getIntervals();
	}
	
	@Override
	public I shift(final I interval, final int distance) {
		return this.intervalFactory.buildShiftedInterval(interval, distance);		
	}
}
