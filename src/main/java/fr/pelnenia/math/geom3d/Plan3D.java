package fr.pelnenia.math.geom3d;

/**
 * Plan en trois dimensions, defini par un point et sa normale.
 */
public class Plan3D {

  /** Precision des tests d'appartenance et de parallelisme. */
  private static final double EPSILON = 1.0e-10;

  private final Point3D origine;
  private final Direction3D normale;

  public Plan3D(final Point3D origine, final Direction3D normale) {
    this.origine = origine;
    this.normale = normale;
  }

  /** Plan passant par trois points (normale p1p2 ^ p1p3). */
  public Plan3D(final Point3D p1, final Point3D p2, final Point3D p3) {
    // The normal follows p1p2 ^ p1p3, so swapping p2 and p3 flips the normal and the sign of
    // computeDistance.
    this(p1, new Direction3D(new Vecteur3D(p1, p2).cross(new Vecteur3D(p1, p3))));
  }

  public Point3D getOrigine() {
    return origine;
  }

  public Direction3D getNormale() {
    return normale;
  }

  /** Repere d'origine celle du plan, d'axe Z la normale. */
  public Repere3D getRepere() {
    return new Repere3D(origine, new Orientation3D(normale));
  }

  /** Distance signee du point au plan (positive du cote de la normale). */
  public double computeDistance(final Point3D point) {
    // The result is scaled by the length of the normal vector, so it is a true distance only for a
    // unit normal.
    return new Vecteur3D(origine, point).dot(normale.getVecteur());
  }

  public Point3D calculerProjeteOrthogonal(final Point3D point) {
    return point.add(normale.getVecteur().mult(-computeDistance(point)));
  }

  /** Point d'intersection avec la droite, null si la droite est parallele au plan. */
  public Point3D calculerIntersection(final Droite3D droite) {
    final Vecteur3D u = droite.getDirection().getVecteur();
    final double denom = u.dot(normale.getVecteur());
    // EPSILON is absolute, so the parallel test depends on the length of the direction vector.
    if (Math.abs(denom) < EPSILON) {
      return null;
    }
    final double t = -computeDistance(droite.getOrigine()) / denom;
    return droite.getOrigine().add(u.mult(t));
  }

  /** Point ou le segment traverse le plan, null si le segment ne l'atteint pas. */
  public Point3D calculerIntersection(final Segment3D segment) {
    final Vecteur3D u = new Vecteur3D(segment.getPoint1(), segment.getPoint2());
    final double denom = u.dot(normale.getVecteur());
    if (Math.abs(denom) < EPSILON) {
      return null;
    }
    final double t = -computeDistance(segment.getPoint1()) / denom;
    // Keeping t in [0, 1] keeps the crossing between the two end points; both end points count.
    return t < 0. || t > 1. ? null : segment.getPoint1().add(u.mult(t));
  }

  /** Vrai si la droite est contenue dans le plan. */
  public boolean includes(final Droite3D droite) {
    return Math.abs(droite.getDirection().getVecteur().dot(normale.getVecteur())) < EPSILON
        && Math.abs(computeDistance(droite.getOrigine())) < EPSILON;
  }

  /** Vrai si les quatre points sont dans un meme plan. */
  public static boolean coplanaire(final Point3D p1, final Point3D p2, final Point3D p3,
      final Point3D p4) {
    final Vecteur3D v12 = new Vecteur3D(p1, p2);
    final Vecteur3D v13 = new Vecteur3D(p1, p3);
    final Vecteur3D v14 = new Vecteur3D(p1, p4);
    // The triple product is six times the tetrahedron's volume. With an absolute EPSILON,
    // far-apart points need a closer fit to pass.
    return Math.abs(v12.cross(v13).dot(v14)) < EPSILON;
  }

  @Override
  public String toString() {
    return "Plan3D[" + origine + ", " + normale + "]";
  }
}
