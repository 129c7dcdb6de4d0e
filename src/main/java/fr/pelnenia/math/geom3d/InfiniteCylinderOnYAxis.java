package fr.pelnenia.math.geom3d;

/** Cylindre infini d'axe Y (passant par l'origine) et de rayon donne. */
public final class InfiniteCylinderOnYAxis {

  private final double radius;

  public InfiniteCylinderOnYAxis(final double radius) {
    this.radius = radius;
  }

  public double getRadius() {
    return radius;
  }

  /**
   * Premier point ou le segment oriente (de point1 vers point2) rencontre la surface, ou null si
   * le segment ne la rencontre pas.
   */
  public Point3D computeFirstIntersectionPoint(final Segment3D segment) {
    final Point3D p1 = segment.getPoint1();
    final Vecteur3D d = new Vecteur3D(p1, segment.getPoint2());
    // Solves |(p1 + t d) projected on XZ| = radius for t in [0, 1].
    final double a = d.getX() * d.getX() + d.getZ() * d.getZ();
    final double b = 2 * (p1.getX() * d.getX() + p1.getZ() * d.getZ());
    final double c = p1.getX() * p1.getX() + p1.getZ() * p1.getZ() - radius * radius;
    // a is 0 when the segment is parallel to Y or has zero length. No crossing is then reported.
    if (a == 0.) {
      return null;
    }
    final double delta = b * b - 4 * a * c;
    if (delta < 0) {
      return null;
    }
    final double sq = Math.sqrt(delta);
    final double t1 = (-b - sq) / (2 * a);
    final double t2 = (-b + sq) / (2 * a);
    // With a > 0, t1 <= t2, so t1 is the first crossing. From (-2,0,0) to (2,0,0) with radius 1,
    // t1 = 0.25 gives (-1,0,0).
    if (t1 >= 0 && t1 <= 1) {
      return p1.add(d.mult(t1));
    }
    if (t2 >= 0 && t2 <= 1) {
      return p1.add(d.mult(t2));
    }
    return null;
  }
}
