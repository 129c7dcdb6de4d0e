/*
 * Static helpers that turn bounds into the narrowest IInterval type for a half-open range: an
 * EmptyInterval when the width is zero, a OneValueInterval when it is one, otherwise an Interval.
 */
package fr.pelnenia.util.interval;

import fr.pelnenia.check.ConditionUtil;

public final class Intervals {

  private Intervals() { throw new UnsupportedOperationException(); }

  public static IInterval buildIncludingBounds(int value1, int value2) {
    final int min;
    final int max;
    if (value1 <= value2) {
      min = value1;
      max = value2;
    } else {
      min = value2;
      max = value1;
    }
    // Adding 1 makes max inclusive: arguments (5, 3) give min 3 and max 5, then buildInterval(3,
    // 6).
    return buildInterval(min, max + 1);
  }

  public static IInterval buildInterval(final int from, final int to) {
    ConditionUtil.checkInferior(from, "from", to, "to");
    final IInterval res;
    if (from == to) {
      res = new EmptyInterval(from);
    } else if (from + 1 == to) {
      res = new OneValueInterval(from);
    } else {
      res = new Interval(from, to);
    }
    return res;
  }

}
