/*
 * Immutable plane frame whose equality and hash combine those of its origin and its two basis
 * vectors, in the order origin, u, v.
 */
package fr.pelnenia.xtools.geom.g2d;

/**
 * Repere du plan: une origine et deux vecteurs de base.
 */
public class Repere2d {

  private final Point2d origine;
  private final Vector2d u;
  private final Vector2d v;

  public Repere2d(final Point2d origine, final Vector2d u, final Vector2d v) {
    this.origine = origine;
    this.u = u;
    this.v = v;
  }

  public Point2d getOrigine() {
    return origine;
  }

  public Vector2d getU() {
    return u;
  }

  public Vector2d getV() {
    return v;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Repere2d)) {
      return false;
    }
    final Repere2d other = (Repere2d) obj;
    // Every field is dereferenced, so equals expects a non-null origin, u and v, and swapping u
    // and v gives a different frame.
    return origine.equals(other.origine) && u.equals(other.u) && v.equals(other.v);
  }

  @Override
  public int hashCode() {
    return (31 * origine.hashCode() + u.hashCode()) * 31 + v.hashCode();
  }
}
