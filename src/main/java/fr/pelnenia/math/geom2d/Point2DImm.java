/*
 * Immutable 2D point with squared and plain distance, midpoint, and conversion to a Point3D lying
 * in the Z = 0 plane; equality compares coordinates exactly.
 */
package fr.pelnenia.math.geom2d;

import fr.pelnenia.math.geom3d.Point3D;

/**
 * Point en deux dimensions (immuable).
 */
public final class Point2DImm {

  public static final Point2DImm ORIGINE = new Point2DImm(0, 0);

  private final double x;
  private final double y;

  public Point2DImm(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Point 3D de meme X et Y, de Z nul. */
  public Point3D asPoint3D() {
    return new Point3D(x, y, 0.);
  }

  public double distanceSq(final Point2DImm point) {
    // The squared form avoids a square root: (0, 0) to (3, 4) gives 25, where distance gives 5.
    return distanceAuCarre(this, point);
  }

  public static double distanceAuCarre(final Point2DImm p1, final Point2DImm p2) {
    final double dx = p2.x - p1.x;
    final double dy = p2.y - p1.y;
    return dx * dx + dy * dy;
  }

  public static double distance(final Point2DImm p1, final Point2DImm p2) {
    return Math.sqrt(distanceAuCarre(p1, p2));
  }

  public static Point2DImm milieu(final Point2DImm p1, final Point2DImm p2) {
    return new Point2DImm((p1.x + p2.x) / 2., (p1.y + p2.y) / 2.);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Point2DImm)) {
      return false;
    }
    final Point2DImm other = (Point2DImm) obj;
    // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
    // equals consistent with the Double.hashCode values used in hashCode.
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
