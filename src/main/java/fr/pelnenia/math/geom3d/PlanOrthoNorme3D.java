package fr.pelnenia.math.geom3d;

import fr.pelnenia.math.geom2d.Point2DImm;

/** Plan muni d'un repere orthonorme: le plan (X, Y) du repere. */
public final class PlanOrthoNorme3D {

  private final Repere3D repere;

  public PlanOrthoNorme3D(final Repere3D repere) {
    this.repere = repere;
  }

  public Repere3D getRepere() {
    return repere;
  }

  /** Plan de meme orientation passant par le point. */
  public PlanOrthoNorme3D getPlanParallele(final Point3D point) {
    return new PlanOrthoNorme3D(new Repere3D(point, repere.getOrientation()));
  }

  /** Point du monde correspondant au point 2D exprime dans le repere du plan. */
  public Point3D getPoint3D(final Point2DImm point) {
    // The point is origin + x dx + y dy. With origin (1,0,0), dx (0,1,0) and dy (0,0,1), the 2D
    // point (2, 3) gives (1,2,3).
    return repere.getOrigine().add(repere.getDx().getVecteur().mult(point.getX()))
        .add(repere.getDy().getVecteur().mult(point.getY()));
  }
}
