/*
 * Immutable 2D point with long coordinates, compared by value; distanceSq gives the squared
 * distance in integer arithmetic, which orders points by distance without a square root.
 */
package fr.pelnenia.math.integer.geom2d;

/**
 * Point a coordonnees entieres en deux dimensions.
 */
public class Point2DInt {

  private final long x;
  private final long y;

  public Point2DInt(final long x, final long y) {
    this.x = x;
    this.y = y;
  }

  public final long getX() {
    return x;
  }

  public final long getY() {
    return y;
  }

  /** Carre de la distance, sans virgule flottante. */
  public long distanceSq(final Point2DInt point) {
    final long dx = point.x - x;
    final long dy = point.y - y;
    // From (1, 2) to (4, 6): dx = 3 and dy = 4, giving 9 + 16 = 25.
    return dx * dx + dy * dy;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Point2DInt)) {
      return false;
    }
    final Point2DInt pt = (Point2DInt) obj;
    return x == pt.x && y == pt.y;
  }

  @Override
  public int hashCode() {
    // (1, 2) hashes to 31 * 1 + 2 = 33, and equal points always get equal hashes.
    return 31 * Long.hashCode(x) + Long.hashCode(y);
  }

  @Override
  public String toString() {
    return "[" + x + "|" + y + "]";
  }
}
