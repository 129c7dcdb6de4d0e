package fr.pelnenia.util.interval;

import fr.pelnenia.check.ConditionUtil;

import java.util.List;

/**
 * Read-only view over a private OrderedIntervals; every query delegates to it, and the delegate is
 * never exposed for mutation through this class.
 */
public final class ImmutableOrderedIntervals<I extends IInterval> implements IROOrderedIntervals<I> {

  private final OrderedIntervals<I> delegateOrderedIntervals;

  /**
   * Build a immutable ordered intervals from a
   * mutable ordered intervals.
   * <br> Note: The given mutable ordered intervals is cloned, then its clone is used internally
   * by the new instance.
   * @param delegateOrderedIntervals mandatory (not null).
   * @return not null.
   */
  public static <I extends IInterval> ImmutableOrderedIntervals<I> build(OrderedIntervals<I> delegateOrderedIntervals) {
    if (delegateOrderedIntervals == null) {
      throw new IllegalArgumentException("delegateOrderedIntervals can't be null.");
    }
    // Cloning detaches the new instance from the caller's mutable object, so later add/remove
    // calls on the argument cannot change this view.
    final OrderedIntervals<I> clonedDelegateOrderedIntervals = delegateOrderedIntervals.clone();
    return new ImmutableOrderedIntervals<I>(clonedDelegateOrderedIntervals);
  }

  /**
   * Build a new immutable ordered interval from a not null list of intervals.
   * No null value is allowed to ensures that the ordered interval do not throws any NullPointerException.
   * @param intervals mandatory (not null) but can't contain null values.
   */
  public static ImmutableOrderedIntervals<IInterval> build(final List<IInterval> intervals) {
    // check parameters (since it's public)
    ConditionUtil.checkDoNotContainNullValue(intervals, "intervals");
    // The list-based builder creates a fresh OrderedIntervals nobody else holds, so no clone is
    // needed here.
    final OrderedIntervals<IInterval> orderedIntervals = OrderedIntervals.build(intervals);
    return new ImmutableOrderedIntervals<IInterval>(orderedIntervals);
  }

  private ImmutableOrderedIntervals(OrderedIntervals<I> delegateOrderedIntervals) {
    if (delegateOrderedIntervals == null) {
      throw new IllegalArgumentException("delegateOrderedIntervals can't be null.");
    }
    this.delegateOrderedIntervals = delegateOrderedIntervals;
  }

  @Override
  public int getIntervalCount() {
    return this.delegateOrderedIntervals.getIntervalCount();
  }

  @Override
  public I getInterval(int index) {
    return this.delegateOrderedIntervals.getInterval(index);
  }

  @Override
  public List<I> getIntervals() {
    // Returns the delegate's unmodifiable wrapper instead of a copy: no allocation, and callers
    // cannot change the internal list through it.
    return this.delegateOrderedIntervals.internalGetIntervals();
  }

  @Override
  public boolean isEmpty() {
    return this.delegateOrderedIntervals.isEmpty();
  }

  @Override
  public Integer getFirstFrom() {
    return this.delegateOrderedIntervals.getFirstFrom();
  }

  @Override
  public Integer getLastTo() {
    return this.delegateOrderedIntervals.getLastTo();
  }

  @Override
  public IROOrderedIntervals<I> subOrderedIntervals(final int from, final int to) {
    final OrderedIntervals<I> subOrderedIntervals = this.delegateOrderedIntervals.subOrderedIntervals(from, to);
    // The delegate already returns a new instance, so wrapping it without cloning keeps it
    // unshared.
    return new ImmutableOrderedIntervals<I>(subOrderedIntervals);
  }

  @Override
  public boolean isIn(final int value) {
    return this.delegateOrderedIntervals.isIn(value);
  }

  @Override
  public OrderedIntervals<I> intersection(IInterval interval) {
    // The result is a new mutable OrderedIntervals built by the delegate; changing it does not
    // affect this instance.
    return this.delegateOrderedIntervals.intersection(interval);
  }

  @Override
  public int indexOfIntervalContainingValue(final int value) {
    return this.delegateOrderedIntervals.indexOfIntervalContainingValue(value);
  }

  @Override
  public int indexOfIntervalIntersecting(final IInterval interval) {
    return this.delegateOrderedIntervals.indexOfIntervalIntersecting(interval);
  }

  @Override
  public String toString() {
    return this.delegateOrderedIntervals.toString();
  }

}
