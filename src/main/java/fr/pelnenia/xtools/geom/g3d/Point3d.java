/*
 * Immutable space point with public final coordinates: translation returns a new point, and
 * equality compares each coordinate with Double.compare.
 */
package fr.pelnenia.xtools.geom.g3d;

/**
 * Point de l'espace (immuable).
 */
public class Point3d {

  public final double x;
  public final double y;
  public final double z;

  public Point3d(final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /** Point translate du vecteur. */
  public Point3d getTranslated(final Vector3d v) {
    return new Point3d(x + v.x, y + v.y, z + v.z);
  }

  /**
   * Computes the Euclidean distance directly; e.g. from (0, 0, 0) to (1, 2, 2) the squares sum to
   * 9, which gives 3.
   */
  public double distance(final Point3d p) {
    final double dx = p.x - x;
    final double dy = p.y - y;
    final double dz = p.z - z;
    return Math.sqrt(dx * dx + dy * dy + dz * dz);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Point3d)) {
      return false;
    }
    final Point3d other = (Point3d) obj;
    // NaN coordinates compare equal to NaN and 0.0 differs from -0.0, consistent with the hash
    // built from Double.hashCode.
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0
        && Double.compare(z, other.z) == 0;
  }

  @Override
  public int hashCode() {
    return (31 * Double.hashCode(x) + Double.hashCode(y)) * 31 + Double.hashCode(z);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
