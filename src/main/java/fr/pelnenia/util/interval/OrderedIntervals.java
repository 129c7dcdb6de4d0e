package fr.pelnenia.util.interval;

import fr.pelnenia.check.ConditionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An ordered set of interval values. Intervals can be added, removed ...
 * By default, the internal interval type is the default interval which is used
 * when it's not possible to kept the current impl.
 * The default interval implementation can be customized by your own implementation thanks to
 * the {@link #build(IIntervalFactory, IIntervalOperator) factory method}.
 */
public final class OrderedIntervals<I extends IInterval> implements IROOrderedIntervals<I>, Cloneable {

  // --- FIELDS ---

  /** The ordered intervals. */
  private List<I> intervals;

  private final IIntervalFactory<I> intervalFactory;

  /**
   * Performs merge, remove and shift on intervals of type I.
   */
  private final IIntervalOperator<I> intervalOperator;

  /**
   * Build a new ordered intervals with the given mandatory initial interval.
   * @param interval mandatory (can't be null but can be empty).
   * @return not null.
   */
  public static OrderedIntervals<IInterval> build(IInterval interval) {
    if (interval == null) {
      throw new IllegalArgumentException("interval can't be null.");
    }
    final OrderedIntervals<IInterval> orderedIntervals = build(
        DefaultIntervalFactory.getInstance(), DefaultIntervalOperator.getDefaultInstance());
    orderedIntervals.add(interval);
    return orderedIntervals;
  }

  /**
   * Build a new empty ordered intervals.
   * @return not null.
   */
  public static OrderedIntervals<IInterval> build() {
    return build(DefaultIntervalFactory.getInstance(), DefaultIntervalOperator.getDefaultInstance());
  }

  /**
   * Build a new empty ordered intervals for a given specific interval implementation.
   * @param intervalFactory mandatory (not null).
   * @param intervalOperator mandatory (not null).
   * @return not null.
   */
  public static <I extends IInterval> OrderedIntervals<I> build(
      final IIntervalFactory<I> intervalFactory, final IIntervalOperator<I> intervalOperator) {
    if (intervalFactory == null) {
      throw new IllegalArgumentException("intervalFactory can't be null.");
    }
    if (intervalOperator == null) {
      throw new IllegalArgumentException("intervalOperator can't be null.");
    }
    return new OrderedIntervals<I>(intervalFactory, intervalOperator);
  }

  /**
   * Build a new ordered interval from a not null list of intervals.
   * No null value is allowed to ensures that the ordered interval do not throws any NullPointerException.
   * @param intervals mandatory (not null) but can't contain null values.
   */
  public static OrderedIntervals<IInterval> build(final List<? extends IInterval> intervals) {
    // check parameters (since it's public)
    ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");
    return build(intervals, DefaultIntervalFactory.getInstance(), DefaultIntervalOperator.getDefaultInstance());
  }

  /**
   * Build a new ordered interval from a not null list of intervals.
   * No null value is allowed to ensures that the ordered interval do not throws any NullPointerException.
   * @param intervals mandatory (not null) but can't contain null values.
   */
  public static <I extends IInterval> OrderedIntervals<I> build(final List<? extends I> intervals,
      final IIntervalFactory<I> intervalFactory, final IIntervalOperator<I> intervalOperator) {
    // check parameters (since it's public)
    ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");
    if (intervalFactory == null) {
      throw new IllegalArgumentException("intervalFactory can't be null.");
    }
    if (intervalOperator == null) {
      throw new IllegalArgumentException("intervalOperator can't be null.");
    }
    final OrderedIntervals<I> orderedIntervals = new OrderedIntervals<I>(intervalFactory, intervalOperator);
    for (I interval : intervals) {
      orderedIntervals.add(interval);
    }
    return orderedIntervals;
  }

  /**
   * Build an new ordered intervals with a factory to generate intervals in the destination implementation
   * @param intervalFactory mandatory (non null).
   * @param intervalOperator mandatory (non null).
   */
  private OrderedIntervals(IIntervalFactory<I> intervalFactory, IIntervalOperator<I> intervalOperator) {
    assert intervalFactory != null;
    assert intervalOperator != null;
    // Invariant kept by every mutator: the list is sorted, holds no empty interval, and its
    // intervals do not intersect, as binary search with IntervalComparator requires.
    this.intervals = new ArrayList<I>();
    this.intervalFactory = intervalFactory;
    this.intervalOperator = intervalOperator;
  }

  @Override
  public int getIntervalCount() {
    return this.intervals.size();
  }

  @Override
  public I getInterval(int index) {
    // by contract this function doesn't check the index bounds
    return this.intervals.get(index);
  }

  @Override
  public List<I> getIntervals() {
    // use high level API
    return new ArrayList<I>(this.intervals);
  }

  @Override
  public boolean isEmpty() {
    return this.intervals.isEmpty();
  }

  @Override
  public Integer getFirstFrom() {
    final Integer firstFrom;
    if (!this.isEmpty()) {
      firstFrom = this.intervals.get(0).getFrom();
    } else {
      firstFrom = null;
    }
    return firstFrom;
  }

  @Override
  public Integer getLastTo() {
    final Integer firstTo;
    if (!this.isEmpty()) {
      firstTo = this.intervals.get(this.intervals.size() - 1).getTo();
    } else {
      firstTo = null;
    }
    return firstTo;
  }

  // -------------------------
  // --- OTHERS OPERATIONS ---
  // -------------------------

  /**
   * Add all intervals of the given ordered intervals to the internals ordered intervals.
   * @param orderedIntervals mandatory (can't be null but can be empty).
   */
  public void addAll(IROOrderedIntervals<I> orderedIntervals) {
    // check parameters (since it's public)
    if (orderedIntervals == null) {
      throw new IllegalArgumentException("orderedIntervals can't be null.");
    }
    final List<I> intervalsToAdd = orderedIntervals.getIntervals();
    for (I intervalToAdd : intervalsToAdd) {
      this.add(intervalToAdd);
    } 
  }

  /**
   * Add all intervals of the given newIntervals to the internals ordered intervals.
   * @param newIntervals mandatory (can't be null but can be empty but can't contain a null value).
   */
  public void addAll(List<I> newIntervals) {
    // check parameters (since it's public)
    ConditionUtil.checkDoNotContainNullValue(newIntervals, "newIntervals");
    for (I newInterval : newIntervals) {
      this.add(newInterval);
    }
  }

  /**
   * Add a single new interval.
   * @param newInterval mandatory (not null), an empty interval is ignored.
   */
  public void add(I newInterval) {
    if (newInterval == null) {
      throw new IllegalArgumentException("newInterval can't be null.");
    }
    if (newInterval.isEmpty()) {
      // unchanged the current ordered intervals since an empty interval is nothing.
      return;
    }
    if (this.intervals.isEmpty()) {
      this.intervals.add(newInterval);
    } else {
      // find the index of the intervals containing/covering the initial bounds of the interval to add

      // first check with the last interval
      final IInterval lastInterval = this.intervals.get(this.intervals.size() - 1);
      // Strict comparison: an interval starting exactly at the last interval's to goes to the
      // general path, so touching intervals can be merged instead of appended.
      if (lastInterval.getTo() < newInterval.getFrom()) {
        // the interval to add is not intersecting with any current intervals
        this.intervals.add(newInterval);
      } else {
        // check with the first interval
        final IInterval firstInterval = this.intervals.get(0);
        // Strict here too, so an interval ending exactly at the first from is merged rather than
        // prepended.
        if (newInterval.getTo() < firstInterval.getFrom()) {
          // the interval to add is not intersecting with any current intervals
          this.intervals.add(0, newInterval);
        } else if (newInterval.getFrom() <= firstInterval.getFrom() && lastInterval.getTo() <= newInterval.getTo()) {
          // the interval to add is covering/fusion all current intervals
          this.intervals.clear();
          this.intervals.add(newInterval);
        } else {
          // general case that is here:
          // - the interval to add is part of the current intervals
          // - and/or intersecting with multiple intervals

          // use a binary search algorithm to find the intervals covering, here call bounds
          final IInterval intervalFrom = new Interval(newInterval.getFrom() - 1, newInterval.getFrom());
          // Probing [from - 1 .. from[ also finds an interval ending exactly at from, so adjacent
          // intervals join the merge.
          final int intervalFromIndex = this.indexOfIntervalIntersecting(intervalFrom);

          // Probing [to .. to + 1[ likewise catches an interval starting exactly at to.
          final IInterval intervalTo = new Interval(newInterval.getTo(), newInterval.getTo() + 1);
          final int intervalToIndex = this.indexOfIntervalIntersecting(intervalTo);

          // Both probes give the same negative insertion point, so nothing touches or overlaps the
          // new interval and it is simply inserted, keeping order.
          if (intervalFromIndex < 0 && intervalFromIndex == intervalToIndex) {
            // the interval to add is not overlapping/intersecting with any interval
            final int insertionIndex = -(intervalFromIndex + 1);
            this.intervals.add(insertionIndex, newInterval);
          } else {
            // otherwise replace the bounds sub intervals (FROM and TO) and the intervals contained inside with a new single interval

            final List<I> newIntervals = new ArrayList<I>();

            // --- collect intervals to fusion ---
            final List<I> intervalsToFusion = new ArrayList<I>();

            // add the part of FROM bound containing the begin of the new interval
            final int beforeIntervalIndexTo;
            // The from-side neighbour is fused whole (its own from to its own to) and excluded
            // from the kept prefix.
            if (intervalFromIndex >= 0) {
              beforeIntervalIndexTo = intervalFromIndex;
              final I interval = this.intervals.get(intervalFromIndex);
              final int newIntervalFrom = interval.getFrom();
              final I subInterval = this.intervalFactory.buildSubInterval(interval, newIntervalFrom, interval.getTo());
              intervalsToFusion.add(subInterval);
            } else {
              // from the begin of the ordered intervals
              beforeIntervalIndexTo = -(intervalFromIndex + 1);
            }
            intervalsToFusion.add(newInterval);

            // add the part of TO bound containing the end of the new interval
            final int afterIntervalIndexFrom;
            // The to-side neighbour is fused whole and skipped from the kept suffix; any intervals
            // between the two probes are dropped because the new interval covers them.
            if (intervalToIndex >= 0) {
              // to the end of the ordered intervals
              afterIntervalIndexFrom = intervalToIndex + 1;

              final I interval = this.intervals.get(intervalToIndex);
              final int newIntervalTo = interval.getTo();
              final I subInterval = this.intervalFactory.buildSubInterval(interval, interval.getFrom(), newIntervalTo);
              intervalsToFusion.add(subInterval);
            } else {
              afterIntervalIndexFrom = -(intervalToIndex + 1);
            }

            // add sub intervals to keep from the BEGIN to the TO bound of the overlapping/intersection intervals
            newIntervals.addAll(this.intervals.subList(0, beforeIntervalIndexTo));

            // --- build new intervals ---
            // use the available operator to perform fusion
            // in order to merge the intervals of intervalsToFusion list
            newIntervals.addAll(this.intervalOperator.merge(intervalsToFusion));

            // add sub intervals to keep from the FROM to the END bound of the overlapping/intersection intervals
            newIntervals.addAll(this.intervals.subList(afterIntervalIndexFrom, this.intervals.size()));

            // and replace the internal intervals by the new built list
            this.intervals = newIntervals;
          }
        }
      }
    }
  }

  /**
   * Remove all intervals of the given ordered intervals to the internals ordered intervals.
   * @param orderedIntervals mandatory (can't be null but can be empty).
   */
  public void removeAll(IROOrderedIntervals<? extends IInterval> orderedIntervals) {
    // check parameters (since it's public)
    if (orderedIntervals == null) {
      throw new IllegalArgumentException("orderedIntervals can't be null.");
    }
    final List<? extends IInterval> intervalsToRemove = orderedIntervals.getIntervals();
    for (IInterval intervalToRemove : intervalsToRemove) {
      this.remove(intervalToRemove);
    }
  }

  /**
   * Remove a single interval from the ordered intervals.
   * @param intervalToRemove a mandatory (not null) interval to remove but it can be empty,
   * in such case this method do nothing.
   */
  public void remove(IInterval intervalToRemove) {
    // check parameters (since it's public)
    if (intervalToRemove == null) {
      throw new IllegalArgumentException("intervalToRemove can't be null.");
    }

    // 3 cases:
    // 1 - intervalToRemove has no effect (void, empty, no intersection)
    // 2 - intervalToRemove contains all
    // 3 - intervalToRemove partially covers the current intervals

    if (!this.intervals.isEmpty() && !intervalToRemove.isEmpty()) {
      // getFirstFrom and getLastTo are non-null here because the list was just checked non-empty.
      if (intervalToRemove.getFrom() <= this.getFirstFrom() && this.getLastTo() <= intervalToRemove.getTo()) {
        // remove all case
        this.intervals.clear();
      } else {
        final int fromIndex = this.indexOfIntervalContainingValue(intervalToRemove.getFrom());
        // to - 1 is the last value removed, since to is exclusive.
        final int toIndex = this.indexOfIntervalContainingValue(intervalToRemove.getTo() - 1);

        // Both ends fall in the same interval, so only that interval changes; the operator may
        // return one piece or two (a split).
        if (fromIndex >= 0 && fromIndex == toIndex) {
          // intervalToRemove is contained in an existing interval, in this case,
          // the existing interval is split into 2 ordered intervals.

          final I interval = this.intervals.get(fromIndex);
          final List<I> replacingIntervals = this.intervalOperator.remove(interval, intervalToRemove);
          if (replacingIntervals.size() == 1) {
            // reuse the existing interval by replacing it
            this.intervals.set(fromIndex, replacingIntervals.get(0));
          } else {
            // remove one interval but a least add 1
            // => remove 1 element by index and add all generated elements at the index: O(n/2)
            this.intervals.remove(fromIndex);
            this.intervals.addAll(fromIndex, replacingIntervals);
          }
        } else {
          // General case using indexOfIntervalIntersecting will return a valid index: a interval that covers/contains the value
          // or when no interval contains/covers the given value, an index to insert
          // a new interval that at the contains/covers the given value is always: -(index on insertion) - 1

          // use the interval from to fixed the boundaries
          // fromIndex is the interval index where we can found the beginning of intervalToRemove to remove
          final int removeFromIndex;
          // Negative index is the binary-search encoding -(insertion point) - 1, decoded here to
          // the first affected position.
          if (fromIndex >= 0) {
            removeFromIndex = fromIndex;
          } else {
            // no interval, keep the insertion index
            removeFromIndex = -(fromIndex + 1);
          }

          // use the interval to o fixed the boundaries
          // toIndex is the interval index where we can found the end of intervalToRemove to remove
          final int removeToIndex;
          // The interval holding the last removed value is rebuilt below, so the copied suffix
          // starts after it.
          if (toIndex >= 0) {
            // we are found inside an interval, we must skip it
            removeToIndex = toIndex + 1;
          } else {
            // no interval, keep the insertion index
            removeToIndex = -(toIndex + 1);
          }

          final List<I> newIntervals = new ArrayList<I>();
          // add lower intervals: [0 .. removeFromIndex[ to newOrderedIntervals
          newIntervals.addAll(this.intervals.subList(0, removeFromIndex));

          // add neighbor intervals at removeFromIndex
          if (fromIndex >= 0) {
            // Only the part of the from-side interval outside intervalToRemove survives.
            final I interval = this.intervals.get(fromIndex);
            final List<I> replacingIntervals = this.intervalOperator.remove(interval, intervalToRemove);
            newIntervals.addAll(replacingIntervals);
          }

          // add neighbor intervals at removeToIndex
          if (toIndex >= 0) {
            // Only the part of the to-side interval outside intervalToRemove survives; intervals
            // strictly between are dropped.
            final I interval = this.intervals.get(toIndex);
            final List<I> replacingIntervals = this.intervalOperator.remove(interval, intervalToRemove);
            newIntervals.addAll(replacingIntervals);
          }

          // add upper intervals: [removeToIndex .. size[ to newOrderedIntervals
          newIntervals.addAll(this.intervals.subList(removeToIndex, this.intervals.size()));

          this.intervals = newIntervals;
        }
      }
    }

  }

  /**
   * Build a sub ordered intervals i.e. an ordered interval contained inside {@code [from .. to [}.
   * @param from mandatory.
   * @param to mandatory, must not be lower than from.
   * @return a new not null sub ordered intervals.
   */
  @Override
  public OrderedIntervals<I> subOrderedIntervals(int from, int to) {
    // check parameters (since it's public)
    ConditionUtil.checkInferior(from, "from", to, "to");

    // from == to is an empty range, so the result is empty whatever the contents.
    if (this.intervals.isEmpty() || from == to) {
      // we are empty, return an empty
      return newEmptyOrderedIntervals();
    } else {
      // Whole range covered: a copy is returned, never this instance.
      if (from <= this.getFirstFrom() && this.getLastTo() <= to) {
        // all the current ordered intervals in, return a copy of them
        final OrderedIntervals<I> newIntervals = newEmptyOrderedIntervals();
        newIntervals.addAll(this);
        return newIntervals;
      }

      if (this.intervals.size() == 1) {
        // generate subMapIntervals
        final I interval = this.intervals.get(0);
        // reduce
        final int newFrom = Math.max(from, interval.getFrom());
        final int newTo = Math.min(to, interval.getTo());
        final OrderedIntervals<I> res = this.newEmptyOrderedIntervals();
        // A single interval may lie outside [from .. to[ entirely; then newFrom >= newTo and the
        // result stays empty.
        if (newFrom < newTo) {
          final I newInterval = intervalFactory.buildSubInterval(interval, newFrom, newTo);
          res.add(newInterval);
        }
        return res;
      } else {
        // interval.size > 1
        final OrderedIntervals<I> res = this.newEmptyOrderedIntervals();
        // --> use lowLevel API to add new intervals
        // general case:
        // - the from bound is should be in (or at) [0, size -1]
        // - the to bound is should be in (or at)  [0, size]
        // - from bound is always lesser than to bound

        final int fromIndex = this.indexOfIntervalContainingValue(from);
        // to - 1 is the last value included because to is exclusive.
        final int toIndex = this.indexOfIntervalContainingValue(to - 1);

        if (fromIndex >= 0 && fromIndex == toIndex) {
          // interval inside a sub interval
          final I interval = this.intervals.get(fromIndex);
          // reduce
          final int newFrom = Math.max(from, interval.getFrom());
          final int newTo = Math.min(to, interval.getTo());
          final I newBound = intervalFactory.buildSubInterval(interval, newFrom, newTo);
          // fill resulting ordered intervals
          res.add(newBound);
        } else {
          // create a sublist
          // use a low level arrayList
          res.intervals = new ArrayList<I>();

          // interval the fromIntervalindex to an upper index
          // add the from sub interval is necessary
          // from < interval.getTo()
          // to >= interval.getTo() (+ case overflow)
          final int fromIndexCopy;
          // The interval holding from is clipped at its start and added first; copying resumes
          // after it.
          if (fromIndex >= 0) {
            // skip the interval it will added after
            fromIndexCopy = fromIndex + 1;
            final I interval = this.intervals.get(fromIndex);
            // reduce
            final int newFrom = Math.max(from, interval.getFrom());
            final I newBound = intervalFactory.buildSubInterval(interval, newFrom, interval.getTo());
            res.intervals.add(newBound);
          } else {
            // no interval, keep insertion index
            fromIndexCopy = -(fromIndex + 1);
          }

          // if fromIndex is an insertion index, we keep it
          // if fromIndex is a not insertion index, we keep the interval index
          // in order to copy only necessary intervals.
          // we do not copy the last interval in order to add it after (for toIndex)
          final int toIndexCopy;
          // The interval holding to - 1 is excluded from the plain copy and added clipped at the
          // end.
          if (toIndex >= 0) {
            toIndexCopy = toIndex;
          } else {
            // keep the insertion index
            toIndexCopy = -(toIndex + 1);
          }
          // Direct list access skips add's merge logic; the pieces are already ordered and
          // disjoint.
          res.intervals.addAll(this.intervals.subList(fromIndexCopy, toIndexCopy));

          if (toIndex >= 0) {
            final I interval = this.intervals.get(toIndex);
            // reduce
            final int newTo = Math.min(to, interval.getTo());
            final I newBound = intervalFactory.buildSubInterval(interval, interval.getFrom(), newTo);
            res.intervals.add(newBound);
          }
        }
        return res;
      }
    }
  }

  /**
   * Is in operator that check whether the given value is into an interval.
   * The operator is as follows: {@code [from .. to[}.
   *
   * @param value the value to check.
   * @return true if the given value is contained into this interval, false otherwise.
   */
  @Override
  public boolean isIn(final int value) {
    // Zero or one interval is answered without a binary search.
    if (this.intervals.size() == 0) {
      return false;
    } else if (this.intervals.size() == 1) {
      return this.intervals.get(0).isIn(value);
    } else {
      // use a binary search at lower level
      final int index = this.indexOfIntervalContainingValue(value);
      return index >= 0;
    }
  }

  /**
   * Shift the internal intervals by the given distance.
   * @param distance mandatory and must not be 0.
   * @return a new ordered intervals with the shifted intervals.
   */
  public OrderedIntervals<I> shift(int distance) {
    // check parameters (since it's public)
    ConditionUtil.checkNon0(distance, "distance");

    // Each shifted interval goes through add, so results that now touch or overlap are merged and
    // the ordering invariant holds.
    final OrderedIntervals<I> newOrderedIntervals = this.newEmptyOrderedIntervals();
    for (I interval : this.intervals) {
      final I shiftedInterval = this.intervalOperator.shift(interval, distance);
      newOrderedIntervals.add(shiftedInterval);
    }
    return newOrderedIntervals;
  }

  /**
   * Shift the internal intervals from the 'from' value by distance,
   * i.e. within {@code [from .. Integer.MAX_VALUE[}.
   * @param from mandatory.
   * @param distance mandatory.
   */
  public void shift(final int from, final int distance) {
    // create an interval and delegate behavior to the other shift
    final IInterval applyInterval = new Interval(from, Integer.MAX_VALUE);
    // Integer.MAX_VALUE is exclusive, so a value equal to it is never shifted.
    this.shift(applyInterval, distance);
  }

  /**
   * Shift intervals from applyInterval by distance.
   * @param applyInterval mandatory (not null) it's not empty but from or to can be unreachable (i.e. no values defined in the internals map intervals).
   * @param distance mandatory.
   */
  public void shift(final IInterval applyInterval, final int distance) {
    // check parameters (since it's public)
    if (applyInterval == null) {
      throw new IllegalArgumentException("applyInterval can't be null.");
    }

    // --- find FROM / TO bounds ---

    // returns  index of the search key,
    // if it is contained in the list; otherwise, (-(insertion point) - 1)
    final int fromIndex = indexOfIntervalContainingValue(applyInterval.getFrom());
    // Accurate to avoid off by 1 errors
    final int toIndex = indexOfIntervalContainingValue(applyInterval.getTo() - 1);

    // in first shift the FROM bound
    final int fromCopyIndexUpper;
    final List<I> firstPartialShifted;
    // The interval holding applyInterval's from is passed to the ranged shift, which handles the
    // part inside applyInterval.
    if (fromIndex >= 0) {
      // from value is inside an interval, split the interval in 2 distinct intervals
      final I interval = this.intervals.get(fromIndex);
      firstPartialShifted = this.intervalOperator.shift(interval, applyInterval, distance);
      // include index in order to copy the untouched the begin using: [0 .. fromIndex[
      fromCopyIndexUpper = fromIndex;
    } else {
      firstPartialShifted = Collections.emptyList();
      // fromIndex is an index to insert the new interval
      fromCopyIndexUpper = -(fromIndex + 1);
    }

    // in second shift the TO bound
    final int toCopyIndexFrom;
    final List<I> lastPartialShifted;
    if (toIndex >= 0) {
      final I interval = this.intervals.get(toIndex);
      // The interval holding the last value of applyInterval is treated the same way; an empty
      // result means it is skipped.
      lastPartialShifted = this.intervalOperator.shift(interval, applyInterval, distance);
      // after shift the interval has changed
      if (lastPartialShifted.isEmpty()) {
        // interval is no longer in the shift interval so skip it
        toCopyIndexFrom = toIndex + 1;
      } else {
        // interval has moved (but previous position is contained in the shift interval)
        toCopyIndexFrom = toIndex;
      }
    } else {
      lastPartialShifted = Collections.emptyList();
      // toIndex is an index to insert the new interval
      toCopyIndexFrom = -(toIndex + 1);
    }

    // --- build result ---

    final OrderedIntervals<I> newOrderedIntervals = newEmptyOrderedIntervals();
    // copy the [0 .. fromCopyIndexUpper[ partially or totally before from bound
    newOrderedIntervals.addAll(this.intervals.subList(0, fromCopyIndexUpper));

    // i walks the original list; positions already produced by the partial shifts are skipped.
    int i = fromCopyIndexUpper;
    if (firstPartialShifted.size() > 0) {
      // add the first partial shift interval if present
      newOrderedIntervals.addAll(firstPartialShifted);
      i++; // ignore the shifted sub interval at fromCopyIndexUpper
    }

    // add the intervals between FROM and TO bounds (exclusive)
    for (; i < toCopyIndexFrom; i++) {
      // Intervals fully inside applyInterval are shifted whole; add merges any collisions.
      final I interval = this.intervals.get(i);
      final I shiftedInterval = this.intervalOperator.shift(interval, distance);
      newOrderedIntervals.add(shiftedInterval);
    }
    // Resets to the to-side boundary in case the loop never ran.
    i = toCopyIndexFrom;

    if (lastPartialShifted.size() > 0) {
      newOrderedIntervals.addAll(lastPartialShifted);
      i++; // ignore the shifted sub interval at toCopyIndexFrom
    }

    // copy the remaining [to .. intervals.size() [ partially or totally inside and after the to bound
    newOrderedIntervals.addAll(this.intervals.subList(i, this.intervals.size()));

    // replace the internal intervals by the new
    this.intervals = newOrderedIntervals.intervals;
  }

  /**
   * Compute the intersection of the given interval to this set of intervals.
   *
   * @param interval an mandatory (not null) interval.
   * @return an not null ordered interval.
   */
  @Override
  public OrderedIntervals<I> intersection(IInterval interval) {
    if (interval == null) {
      throw new IllegalArgumentException("interval can't be null.");
    }
    // Intersection with one interval is clipping to its bounds.
    return this.subOrderedIntervals(interval.getFrom(), interval.getTo());
  }

  /**
   * Build the generic intersection of the peer of intervals and other set of intervals.
   *
   * @param otherOrderedIntervals a couple of intervals.
   * @return an not null ordered interval that can be empty.
   */
  public OrderedIntervals<I> genericIntersection(IROOrderedIntervals<? extends IInterval> otherOrderedIntervals) {
    if (otherOrderedIntervals == null) {
      throw new IllegalArgumentException("otherOrderedIntervals can't be null.");
    }

    final List<? extends IInterval> intervals2 = otherOrderedIntervals.getIntervals();
    final OrderedIntervals<I> intersectionsOrderedIntervals = this.newEmptyOrderedIntervals();
    for (IInterval interval2 : intervals2) {
      // Each interval of the other set clips this set; add merges the clipped pieces into one
      // ordered result.
      final OrderedIntervals<I> intersection = this.subOrderedIntervals(interval2.getFrom(), interval2.getTo());
      intersectionsOrderedIntervals.addAll(intersection);
    }
    return intersectionsOrderedIntervals;
  }

  /**
   * Build the intersection of the peer of this set of intervals and other set of intervals.
   *
   * @param otherOrderedIntervals a couple of intervals.
   * @return an not null ordered interval that can be empty.
   */
  public OrderedIntervals<I> intersection(IROOrderedIntervals<I> otherOrderedIntervals) {
    // check parameters (because it's public)
    if (otherOrderedIntervals == null) {
      throw new IllegalArgumentException("otherOrderedIntervals can't be null.");
    }

    final OrderedIntervals<I> intersectionsOrderedIntervals;

    final List<I> intervals1 = this.getIntervals();
    final List<I> intervals2 = otherOrderedIntervals.getIntervals();

    {
      final List<I> biggestIntervals;
      final IROOrderedIntervals<I> smallestOrderedIntervals;
      // The larger list is iterated and the smaller set is queried, so there is one clip per
      // interval of the larger list, each searching the smaller one.
      if (intervals1.size() > intervals2.size()) {
        biggestIntervals = intervals1;
        smallestOrderedIntervals = otherOrderedIntervals;
      } else {
        // inverse interval1 and otherInterval
        biggestIntervals = intervals2;
        smallestOrderedIntervals = this;
      }

      intersectionsOrderedIntervals = this.newEmptyOrderedIntervals();

      for (I interval : biggestIntervals) {
        final IROOrderedIntervals<I> intersection = smallestOrderedIntervals.subOrderedIntervals(interval.getFrom(), interval.getTo());
        intersectionsOrderedIntervals.addAll(intersection);
      }
    }

    return intersectionsOrderedIntervals;
  }

  @Override
  public OrderedIntervals<I> clone() {
    try {
      // clone Object fields
      final OrderedIntervals<I> res = (OrderedIntervals<I>) super.clone();
      // clone referenced Object fields : it's relevant only for List<Object>.clone(), a simple copy is uniquely necessary
      res.intervals = new ArrayList<I>(this.intervals);
      return res;
    } catch (CloneNotSupportedException e) {
      // Cannot occur because this class implements Cloneable.
      throw new RuntimeException(e); // should never happen
    }
  }

  /**
   * Clone this and build the new mutable into a immutable.
   */
  public IROOrderedIntervals<I> cloneAsImmutable() {
    // build clones this, so the immutable result does not follow later changes here.
    return ImmutableOrderedIntervals.build(this);
  }

  @Override
  public String toString() {
    return intervals.toString();
  }

  /**
   * Build a new empty ordered intervals. It's useful to call the
   * appropriate {@link IInterval} and {@link IIntervalOperator} factory methods.
   * @return non null ordered interval that can be empty.
   */
  public OrderedIntervals<I> newEmptyOrderedIntervals() {
    // The empty copy keeps this instance's factory and operator, so derived results build the same
    // interval type.
    return new OrderedIntervals<I>(this.intervalFactory,this.intervalOperator);
  }

  // -----------------------------
  // --- Optimal API operations ---
  // -----------------------------

  /**
   * Search the index of the interval containing the given value.
   * @param value any value.
   * @return {@code >= 0} an index of the interval containing the value or &lt; 0 if no interval contains/covers the given value.
   * As by contract of {@link Collections#binarySearch(List, Object)}
   * the &lt; 0 case encodes the insert index where a new interval containing the given value can be find out which if inserted.
   */
  @Override
  public int indexOfIntervalContainingValue(final int value) {
    // A one-value probe; value + 1 overflows at Integer.MAX_VALUE.
    final IInterval interval = new Interval(value, value + 1);
    return this.indexOfIntervalIntersecting(interval);
  }

  /**
   * Search the index of the interval intersecting the given interval.
   * @param interval mandatory (not null).
   * @return the index of the interval intersecting the given interval or &lt; 0 if no interval intersects it.
   * As by contract of {@link Collections#binarySearch(List, Object)}
   * the &lt; 0 case encodes the insert index where a new interval containing the given value can be find out which if inserted.
   */
  @Override
  public int indexOfIntervalIntersecting(final IInterval interval) {
    if (interval == null) {
      throw new IllegalArgumentException("interval can't be null.");
    }

    // contract as by Collections#binarySearch
    return Collections.binarySearch(this.intervals, interval, IntervalComparator.getInstance());
  }

  List<I> internalGetIntervals() {
    // Package-only read-only view without copying, used by ImmutableOrderedIntervals.
    return Collections.unmodifiableList(this.intervals);
  }

  /**
   * Orders disjoint intervals; intersecting intervals compare as equal.
   */
  private static final class IntervalComparator implements Comparator<IInterval> {

    private static final IntervalComparator INSTANCE = new IntervalComparator();

    public static IntervalComparator getInstance() {
      return INSTANCE;
    }

    @Override
    public int compare(IInterval i1, IInterval i2) {
      assert i1 != null;
      assert i2 != null;
      final int res;
      // Intersection counts as equality, which is how binary search finds an overlapping stored
      // interval.
      if (i1.intersects(i2)) {
        res = 0;
      } else if (i1.getTo() <= i2.getFrom()) {
        res = -1;
      } else {
        // Reached only when neither ordered nor intersecting and still overlapping, which disjoint
        // valid intervals cannot produce.
        if (i2.getTo() > i1.getFrom()) {
          throw new UnsupportedOperationException("UnsupportedValue of i1 : " + i1 + " and i2 : " + i2 + ".");
        }
        res = 1;
      }
      return res;
    }
  }

}
