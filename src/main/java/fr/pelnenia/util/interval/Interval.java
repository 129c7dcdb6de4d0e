package fr.pelnenia.util.interval;

import fr.pelnenia.check.ConditionUtil;

/**
 * An interval represents a set of consecutive integer values.
 * It's a mathematical {@code [from .. to[} interval:
 * 'from' belongs to it, 'to' does not.
 */
public final class Interval extends AInterval implements IInterval {

  private final int from;
  private final int to;

  /**
   * @param from mandatory.
   * @param to mandatory, and must not be lower than 'from'.
   */
  public Interval(final int from, final int to) {
    // Rejects to lower than from; from equal to to is allowed and gives an empty interval.
    ConditionUtil.checkInferior(from, "from", to, "to");
    this.from = from;
    this.to = to;
  }

  /**
   * Inclusive bounds in either order; e.g. (5, 2) gives [2 .. 6[. A max of Integer.MAX_VALUE makes
   * max + 1 overflow.
   */
  public static Interval buildIncludingBounds(final int value1, final int value2) {
    final int min;
    final int max;
    if (value1 <= value2) {
      min = value1;
      max = value2;
    } else {
      min = value2;
      max = value1;
    }
    return new Interval(min, max + 1);
  }
  
  // ------------------
  // --- ACCESSORS ---
  // ------------------

  @Override
  public int getFrom() { return this.from; }

  @Override
  public int getTo() { return this.to; }

}
