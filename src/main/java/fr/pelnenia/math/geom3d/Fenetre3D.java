package fr.pelnenia.math.geom3d;

import fr.pelnenia.math.geom2d.Point2DImm;

/** Fenetre en trois dimensions. */
public final class Fenetre3D {

  /** Plan. */
  private final PlanOrthoNorme3D planOrthoNorme;

  /** Dimension en X. */
  private final double dimX;

  /** Dimension en Y. */
  private final double dimY;

  /** COnstructeur.
   * @param planOrthoNorme
   * @param dimX
   * @param dimY
   */
  public Fenetre3D(final PlanOrthoNorme3D planOrthoNorme, final double dimX, final double dimY) {
    this.planOrthoNorme = planOrthoNorme;
    this.dimX = dimX;
    this.dimY = dimY;
  }

  /** Rend le plan orthonorme. */
  public PlanOrthoNorme3D getPlanOrthoNorme() {
    return planOrthoNorme;
  }

  /** Rend le repere de la fenetre. */
  public Repere3D getRepere() {
    return planOrthoNorme.getRepere();
  }

  /** Dimension selon X. */
  public double getDimX() {
    return dimX;
  }

  /** Dimension selon Y. */
  public double getDimY() {
    return dimY;
  }

  /** Fenetre parallele passant par le point. */
  public Fenetre3D getFenetreParallele(final Point3D point) {
    final PlanOrthoNorme3D planParallele = planOrthoNorme.getPlanParallele(point);
    return new Fenetre3D(planParallele, dimX, dimY);
  }

  /**
   * Position relative dans le plan.
   * @param posX
   * @param posY
   * @return le point 2D dans le repere local du plan.
   */
  public Point2DImm getPoint2D(final double posX, final double posY) {
    // posX and posY are fractions of the window: 0.5 is the centre and 0 and 1 are the edges.
    // Example: dimX 10 with posX 0 gives x = -5.
    final double x = dimX * (posX - 0.5);
    final double y = dimY * (posY - 0.5);
    return new Point2DImm(x, y);
  }

  /**
   * Position relative dans le plan.
   * @param posX
   * @param posY
   * @return le point 3D dans le repere du monde.
   */
  public Point3D getPoint3D(final double posX, final double posY) {
    final Point2DImm point2D = getPoint2D(posX, posY);
    // The 2D point is in the plane's local frame, centred on the plane origin, and is mapped to
    // world coordinates by the plane.
    return planOrthoNorme.getPoint3D(point2D);
  }

}
