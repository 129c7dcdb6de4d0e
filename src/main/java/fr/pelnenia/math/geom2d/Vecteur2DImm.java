package fr.pelnenia.math.geom2d;

/**
 * Vecteur en deux dimensions (immuable).
 */
public final class Vecteur2DImm {

  private final double x;
  private final double y;

  public Vecteur2DImm(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /** Vecteur allant de origine a extremite. */
  public Vecteur2DImm(final Point2DImm origine, final Point2DImm extremite) {
    this(extremite.getX() - origine.getX(), extremite.getY() - origine.getY());
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Angle oriente depuis l'axe X, en radians dans ]-PI, PI]. */
  public double angle() {
    // atan2 needs no division when x is 0: (0, 1) gives PI/2, and the null vector gives 0.
    return Math.atan2(y, x);
  }
}
