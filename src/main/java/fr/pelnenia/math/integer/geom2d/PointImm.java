/*
 * Immutable 2D point with int coordinates, readable through the public final fields or the
 * getters, and compared by value.
 */
package fr.pelnenia.math.integer.geom2d;

/**
 * Point entier immuable en deux dimensions.
 */
public final class PointImm {

  public final int x;
  public final int y;

  public PointImm(final int x, final int y) {
    this.x = x;
    this.y = y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PointImm)) {
      return false;
    }
    final PointImm other = (PointImm) obj;
    return x == other.x && y == other.y;
  }

  @Override
  public int hashCode() {
    // (2, 3) hashes to 31 * 2 + 3 = 65; int overflow wraps, which still gives equal points equal
    // hashes.
    return 31 * x + y;
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
