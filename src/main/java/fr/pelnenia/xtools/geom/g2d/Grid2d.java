/*
 * Describes a sampled grid by a frame, a step and a point count per axis, checked once in the
 * constructor and then fixed. getIx and getIy turn a coordinate into the nearest sample index,
 * clamped into the grid. getLx and getLy give the span from the first to the last sample. equals
 * and hashCode use the same five fields.
 */
package fr.pelnenia.xtools.geom.g2d;

/** contient la description paramétrique d'un espace grille
 * orienté et échantillonné.
 *
 *
 */
public final class Grid2d {
  final Repere2d repere;

  // pas
  final double dx, dy;

  // nombres de points
  final int nx, ny;

  /**
   * Steps and counts must be strictly positive and the frame non-null, so the divisions in
   * getIx/getIy never divide by zero and getLx/getLy are never negative.
   */
  public Grid2d(Repere2d repere, double dx, int nx, double dy, int ny) {
    if (repere == null || nx <= 0 || dx <= 0 || ny <= 0 || dy <= 0)
      throw new IllegalArgumentException();

    this.repere = repere;
    this.dx = dx;
    this.nx = nx;
    this.dy = dy;
    this.ny = ny;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }

  public int getNx() {
    return nx;
  }

  public int getNy() {
    return ny;
  }

  public Repere2d getRepere() {
    return repere;
  }

  public int getIx(double x) throws InterruptedException {
    if (nx == 1)
      return 0;

    // Rounds to the nearest sample by adding 0.5 then truncating: with dx=0.5, x=1.3 gives
    // (int)3.1=3. Any result outside 0..nx-1 is clamped, so x=-0.7 with dx=1 still gives index 0.
    int ix = (int)(x / dx + 0.5);
    if (ix < 0)
      ix = 0;
    else if (ix > nx - 1)
      ix = nx - 1;
    return ix;
  }

  public int getIy(double y) throws InterruptedException {
    if (ny == 1)
      return 0;

    int iy = (int)(y / dy + 0.5);
    if (iy < 0)
      iy = 0;
    else if (iy > ny - 1)
      iy = ny - 1;
    return iy;
  }

  /** @return la longueur algébrique en X de la grille **/
  public double getLx() {
    // With dx=0.5 and nx=5 this gives 2.0; a one-point grid has length 0.
    return dx * (nx - 1);
  }

  /** @return la longueur algébrique en Y de la grille **/
  public double getLy() {
    return dy * (ny - 1);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Grid2d other = (Grid2d)obj;
    if (Double.doubleToLongBits(dx) != Double.doubleToLongBits(other.dx))
      return false;
    if (Double.doubleToLongBits(dy) != Double.doubleToLongBits(other.dy))
      return false;
    if (nx != other.nx)
      return false;
    if (ny != other.ny)
      return false;
    if (repere == null) {
      if (other.repere != null)
        return false;
    } else if (!repere.equals(other.repere))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(dx);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(dy);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    result = prime * result + nx;
    result = prime * result + ny;
    result = prime * result + ((repere == null) ? 0 : repere.hashCode());
    return result;
  }


}
