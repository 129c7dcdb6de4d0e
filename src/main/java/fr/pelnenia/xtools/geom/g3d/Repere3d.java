/*
 * Immutable space frame made of an origin and three basis vectors; its equality and hash depend on
 * all four, in order.
 */
package fr.pelnenia.xtools.geom.g3d;

/**
 * Repere de l'espace: une origine et trois vecteurs de base U, V, W.
 */
public class Repere3d {

  private final Point3d origine;
  private final Vector3d u;
  private final Vector3d v;
  private final Vector3d w;

  public Repere3d(final Point3d origine, final Vector3d u, final Vector3d v, final Vector3d w) {
    this.origine = origine;
    this.u = u;
    this.v = v;
    this.w = w;
  }

  public Point3d getOrigine() {
    return origine;
  }

  public Vector3d getU() {
    return u;
  }

  public Vector3d getV() {
    return v;
  }

  public Vector3d getW() {
    return w;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Repere3d)) {
      return false;
    }
    final Repere3d other = (Repere3d) obj;
    // The comparison is positional, so exchanging two basis vectors makes a different frame, and
    // each field must be non-null because it is dereferenced.
    return origine.equals(other.origine) && u.equals(other.u) && v.equals(other.v)
        && w.equals(other.w);
  }

  @Override
  public int hashCode() {
    // Uses the same 31-multiplier chaining as Point3d, folding origin, u, v and w in that order.
    return ((31 * origine.hashCode() + u.hashCode()) * 31 + v.hashCode()) * 31 + w.hashCode();
  }
}
