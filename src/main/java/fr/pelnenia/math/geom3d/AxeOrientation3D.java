package fr.pelnenia.math.geom3d;

/** Axes du repere. */
public enum AxeOrientation3D {
    
  /**
   * Each constant pairs an axis index 0 to 2 with a sense; Xi, Yi and Zi reuse the index of X, Y
   * and Z and differ only by inverse.
   */
  X(0, false),
  Y(1, false),
  Z(2, false),
  Xi(0, true),
  Yi(1, true),
  Zi(2, true);
  
  /** Indice de l'axe. */
  public final int dim;
  
  /** Vrai si l'axe est oriente en sens inverse. */
  public final boolean inverse;
  
  /** Constructeur.
   * @param p_dim Indice de l'axe.
   * @param p_inverse Orientation inverse.
   */
  AxeOrientation3D(int p_dim, boolean p_inverse) {
    this.dim    = p_dim;
    this.inverse = p_inverse;
  }
}
