/*
 * Immutable space vector with the basic algebra used by points and frames: every operation returns
 * a new vector, except normalizing the zero vector, which returns the same instance.
 */
package fr.pelnenia.xtools.geom.g3d;

/**
 * Vecteur de l'espace (immuable).
 */
public class Vector3d {

  public static final Vector3d oX = new Vector3d(1, 0, 0);
  public static final Vector3d oY = new Vector3d(0, 1, 0);
  public static final Vector3d oZ = new Vector3d(0, 0, 1);

  public final double x;
  public final double y;
  public final double z;

  public Vector3d(final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Vecteur allant de origine a extremite. */
  public Vector3d(final Point3d origine, final Point3d extremite) {
    // Example: from (1, 1, 1) to (4, 5, 1) gives (3, 4, 0).
    this(extremite.x - origine.x, extremite.y - origine.y, extremite.z - origine.z);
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

  /** Vrai si les trois composantes sont des nombres finis. */
  public boolean isValid() {
    return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
  }

  /** Carre de la norme. */
  public double normPow2() {
    return x * x + y * y + z * z;
  }

  /** Vecteur de norme 1 de meme sens; le vecteur nul reste nul. */
  public Vector3d getNormalized() {
    // Example: (3, 0, 4) has norm 5 and becomes (0.6, 0, 0.8); a zero norm returns this, so
    // nothing is divided by zero.
    final double n = Math.sqrt(normPow2());
    return n == 0. ? this : new Vector3d(x / n, y / n, z / n);
  }

  public Vector3d add(final Vector3d v) {
    return new Vector3d(x + v.x, y + v.y, z + v.z);
  }

  public Vector3d mult(final double k) {
    return new Vector3d(x * k, y * k, z * k);
  }

  public double scalarProduct(final Vector3d v) {
    return scalarProduct(this, v);
  }

  public static double scalarProduct(final Vector3d v1, final Vector3d v2) {
    return v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
  }

  /** Angle non oriente (radians, dans [0, PI]) entre les deux vecteurs. */
  public double angle(final Vector3d v) {
    // cx, cy and cz are the cross product of this and v; its length is the sine term given to
    // atan2.
    final double cx = y * v.z - z * v.y;
    final double cy = z * v.x - x * v.z;
    final double cz = x * v.y - y * v.x;
    // atan2 of the cross length and the dot product stays accurate near 0 and PI; e.g. (1, 0, 0)
    // and (0, 1, 0) give atan2(1, 0) = PI/2, and a zero vector gives 0.
    return Math.atan2(Math.sqrt(cx * cx + cy * cy + cz * cz), scalarProduct(v));
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Vector3d)) {
      return false;
    }
    final Vector3d other = (Vector3d) obj;
    // Double.compare makes NaN equal to itself and separates 0.0 from -0.0, in line with the hash.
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
