/*
 * Holds an immutable plane point: every operation builds a new Point2d, distance is the square
 * root of distancePow2, and equality and hashing both rest on the bit-exact comparison of Double.
 */
package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Point du plan (immuable).
 */
public class Point2d {

  /** Origine. */
  public static final Point2d O = new Point2d(0, 0);

  public final double x;
  public final double y;

  public Point2d(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Copies the coordinates of the AWT point, so later changes to that point do not reach this one.
   */
  public Point2d(final Point2D point) {
    this(point.getX(), point.getY());
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Vrai si les deux coordonnees sont des nombres finis. */
  public boolean isRegular() {
    return Double.isFinite(x) && Double.isFinite(y);
  }

  /** Point image par la transformation affine. */
  public Point2d getTransformed(final AffineTransform transform) {
    // Passing null as destination makes AffineTransform allocate the result, and the full
    // transform applies, translation included; e.g. a translation by (2, 3) maps (1, 1) to (3, 4).
    final Point2D res = transform.transform(new Point2D.Double(x, y), null);
    return new Point2d(res.getX(), res.getY());
  }

  /** Point translate du vecteur. */
  public Point2d getTranslated(final Vector2d v) {
    return new Point2d(x + v.x, y + v.y);
  }

  public double distance(final Point2d p) {
    return distance(this, p);
  }

  public static double distance(final Point2d p1, final Point2d p2) {
    return Math.sqrt(distancePow2(p1, p2));
  }

  /** Carre de la distance. */
  public static double distancePow2(final Point2d p1, final Point2d p2) {
    // Example: from (1, 2) to (4, 6), dx = 3 and dy = 4, which gives 25 here and 5 from distance.
    final double dx = p2.x - p1.x;
    final double dy = p2.y - p1.y;
    return dx * dx + dy * dy;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain Point2d,
    // even with the same coordinates.
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    final Point2d other = (Point2d) obj;
    // Double.compare makes NaN equal to NaN and 0.0 different from -0.0, which matches
    // Double.hashCode below.
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0;
  }

  @Override
  public int hashCode() {
    return 31 * Double.hashCode(x) + Double.hashCode(y);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
