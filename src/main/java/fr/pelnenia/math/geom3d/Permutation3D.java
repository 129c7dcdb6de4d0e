package fr.pelnenia.math.geom3d;

/**
 * Permutation des axes d'un repere: axe1 devient le nouvel axe X, axe2 le nouvel axe Y, le
 * troisieme axe complete le triedre.
 */
public final class Permutation3D {

  /**
   * The three constants are the cyclic orders of X, Y and Z; XYZ leaves the axes as they are.
   */
  public static final Permutation3D XYZ = new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Y);
  public static final Permutation3D YZX = new Permutation3D(AxeOrientation3D.Y, AxeOrientation3D.Z);
  public static final Permutation3D ZXY = new Permutation3D(AxeOrientation3D.Z, AxeOrientation3D.X);

  private final AxeOrientation3D axe1;
  private final AxeOrientation3D axe2;

  public Permutation3D(final AxeOrientation3D axe1, final AxeOrientation3D axe2) {
    this.axe1 = axe1;
    this.axe2 = axe2;
  }

  public AxeOrientation3D getAxe1() {
    return axe1;
  }

  public AxeOrientation3D getAxe2() {
    return axe2;
  }
}
