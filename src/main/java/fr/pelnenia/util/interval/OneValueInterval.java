/*
 * Represents a single integer as the half-open interval [value .. value + 1[, storing only that
 * value.
 */
package fr.pelnenia.util.interval;

public final class OneValueInterval extends AInterval implements IInterval {

  private final int value;

  public OneValueInterval(final int value) {
    this.value = value;
  }

  @Override
  public int getFrom() { return this.value; }

  @Override
  public int getTo() { return this.value + 1; }
}
