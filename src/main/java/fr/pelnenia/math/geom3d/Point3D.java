/*
 * Immutable 3D point: coordinates are fixed at construction and every operation, whether
 * translation by a Vecteur3D, a transformation or a midpoint, returns a new point. equals and
 * hashCode compare coordinates exactly, while estEgal allows a tolerance on each coordinate.
 */
package fr.pelnenia.math.geom3d;

import fr.pelnenia.math.geom2d.Point2DImm;

/**
 * Point en trois dimensions (immuable).
 */
public class Point3D {

  /** Origine du repere absolu. */
  public static final Point3D ORIGINE = new Point3D(0, 0, 0);

  private final double x;
  private final double y;
  private final double z;

  public Point3D(final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Les trois premieres valeurs du tableau sont les coordonnees. */
  public Point3D(final double[] coord) {
    // The array needs at least three values; extra ones are ignored and a shorter array throws
    // ArrayIndexOutOfBoundsException.
    this(coord[0], coord[1], coord[2]);
  }

  public Point3D(final Point3D point) {
    this(point.x, point.y, point.z);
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

  /** Rend les coordonnees {x, y, z}. */
  public double[] toArray() {
    // A new array each call, so changing it leaves the point untouched.
    return new double[] {x, y, z};
  }

  /** Point 2D de memes X et Y (Z ignore). */
  public Point2DImm asPoint2D() {
    return new Point2DImm(x, y);
  }

  /** Point translate du vecteur. */
  public Point3D add(final Vecteur3D vecteur) {
    return new Point3D(x + vecteur.getX(), y + vecteur.getY(), z + vecteur.getZ());
  }

  /** Point transforme (coordonnees homogenes de poids 1). */
  public Point3D transform(final Transformation3D transformation) {
    // A weight of 1 lets the translation part of the transformation apply.
    final double[] res = transformation.transform(new double[] {x, y, z, 1.});
    // A result of (2, 4, 6, 2) is divided by its weight to give (1, 2, 3); a weight of 0 or 1
    // leaves the coordinates undivided.
    if (res[3] != 0. && res[3] != 1.) {
      return new Point3D(res[0] / res[3], res[1] / res[3], res[2] / res[3]);
    }
    return new Point3D(res[0], res[1], res[2]);
  }

  public double distance(final Point3D point) {
    return distance(this, point);
  }

  public static double distance(final Point3D p1, final Point3D p2) {
    return Math.sqrt(distanceAuCarre(p1, p2));
  }

  public static double distanceAuCarre(final Point3D p1, final Point3D p2) {
    final double dx = p2.x - p1.x;
    final double dy = p2.y - p1.y;
    final double dz = p2.z - p1.z;
    return dx * dx + dy * dy + dz * dz;
  }

  public static Point3D milieu(final Point3D p1, final Point3D p2) {
    return new Point3D((p1.x + p2.x) / 2., (p1.y + p2.y) / 2., (p1.z + p2.z) / 2.);
  }

  /** Points confondus a epsilon pres sur chaque coordonnee. */
  public boolean estEgal(final Point3D point, final double epsilon) {
    // A per-coordinate box test, not a Euclidean one: (0, 0, 0) and (0.1, 0.1, 0.1) match at
    // epsilon 0.1 although they are about 0.173 apart.
    return Math.abs(x - point.x) <= epsilon && Math.abs(y - point.y) <= epsilon
        && Math.abs(z - point.z) <= epsilon;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Point3D)) {
      return false;
    }
    final Point3D other = (Point3D) obj;
    // Exact comparison through Double.compare, so NaN equals itself and 0.0 differs from -0.0, in
    // line with hashCode.
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0
        && Double.compare(z, other.z) == 0;
  }

  @Override
  public int hashCode() {
    int result = Double.hashCode(x);
    result = 31 * result + Double.hashCode(y);
    return 31 * result + Double.hashCode(z);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
