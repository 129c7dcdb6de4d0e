package fr.pelnenia.math.geom3d;

/**
 * Vecteur en trois dimensions. Les operations rendent un nouveau vecteur.
 */
public class Vecteur3D {

  public static final Vecteur3D NUL = new Vecteur3D(0, 0, 0);
  public static final Vecteur3D VX = new Vecteur3D(1, 0, 0);
  public static final Vecteur3D VY = new Vecteur3D(0, 1, 0);
  public static final Vecteur3D VZ = new Vecteur3D(0, 0, 1);

  private final double x;
  private final double y;
  private final double z;

  public Vecteur3D(final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Les trois premieres valeurs du tableau sont les coordonnees. */
  public Vecteur3D(final double[] coord) {
    this(coord[0], coord[1], coord[2]);
  }

  /** Vecteur allant de origine a extremite. */
  public Vecteur3D(final Point3D origine, final Point3D extremite) {
    this(extremite.getX() - origine.getX(), extremite.getY() - origine.getY(),
        extremite.getZ() - origine.getZ());
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public double[] toArray() {
    return new double[] {x, y, z};
  }

  public Vecteur3D add(final Vecteur3D v) {
    return new Vecteur3D(x + v.x, y + v.y, z + v.z);
  }

  public Vecteur3D sub(final Vecteur3D v) {
    return new Vecteur3D(x - v.x, y - v.y, z - v.z);
  }

  public Vecteur3D mult(final double k) {
    return new Vecteur3D(x * k, y * k, z * k);
  }

  /** Vecteur oppose. */
  public Vecteur3D inv() {
    return new Vecteur3D(-x, -y, -z);
  }

  /** Produit scalaire. */
  public double dot(final Vecteur3D v) {
    return x * v.x + y * v.y + z * v.z;
  }

  /** Produit vectoriel. */
  public Vecteur3D cross(final Vecteur3D v) {
    return new Vecteur3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
  }

  public double longueurAuCarre() {
    return dot(this);
  }

  public double longueur() {
    return Math.sqrt(longueurAuCarre());
  }

  /** Vecteur de meme sens et de longueur 1; le vecteur nul reste nul. */
  public Vecteur3D normalize() {
    final double l = longueur();
    // The null vector is returned unchanged instead of dividing by zero, so withLength of it also
    // gives the null vector.
    return l == 0. ? this : mult(1. / l);
  }

  /** Vecteur de meme sens et de la longueur donnee. */
  public Vecteur3D withLength(final double length) {
    return normalize().mult(length);
  }

  public boolean estNul() {
    return x == 0. && y == 0. && z == 0.;
  }

  /** Angle non oriente (radians, dans [0, PI]) entre les deux vecteurs. */
  public double angle(final Vecteur3D v) {
    // atan2 of the cross and dot products stays accurate near 0 and PI, where acos of a normalised
    // dot loses precision.
    return Math.atan2(cross(v).longueur(), dot(v));
  }

  /** Angle oriente (radians, dans [-PI, PI]) vers v, vu depuis la normale. */
  public double angle(final Vecteur3D v, final Vecteur3D normale) {
    // Only the part of the cross product along the normal counts, so the sign gives the turning
    // direction seen from the normal.
    return Math.atan2(cross(v).dot(normale.normalize()), dot(v));
  }

  /** Projection orthogonale sur la direction de v. */
  public Vecteur3D projectOn(final Vecteur3D v) {
    final double l2 = v.longueurAuCarre();
    // A null v gives the null vector instead of a division by zero.
    return l2 == 0. ? NUL : v.mult(dot(v) / l2);
  }

  /** Vecteur orthogonal de meme longueur. */
  public Vecteur3D orthogonal() {
    // Crosses with the canonical axis least aligned with this vector.
    final double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
    // The smallest component avoids a cross product near zero. (1,2,3) crosses with VX to give
    // (0,3,-2), which is then scaled to length sqrt(14).
    final Vecteur3D axe = ax <= ay && ax <= az ? VX : (ay <= az ? VY : VZ);
    return cross(axe).withLength(longueur());
  }

  /** Rotation autour de l'axe X. */
  public Vecteur3D rotateX(final double angle) {
    final double c = Math.cos(angle), s = Math.sin(angle);
    // Right-handed: rotating VY by PI/2 gives VZ.
    return new Vecteur3D(x, c * y - s * z, s * y + c * z);
  }

  /** Rotation autour de l'axe Y. */
  public Vecteur3D rotateY(final double angle) {
    final double c = Math.cos(angle), s = Math.sin(angle);
    // Right-handed about Y: rotating VZ by PI/2 gives VX.
    return new Vecteur3D(c * x + s * z, y, -s * x + c * z);
  }

  /** Vecteur transforme (partie lineaire seulement, sans translation). */
  public Vecteur3D transform(final Transformation3D transformation) {
    // A w of 0 drops the translation column of the matrix.
    final double[] res = transformation.transform(new double[] {x, y, z, 0.});
    return new Vecteur3D(res[0], res[1], res[2]);
  }

  public boolean estEgal(final Vecteur3D v) {
    return estEgal(v, 1.0e-10);
  }

  public boolean estEgal(final Vecteur3D v, final double epsilon) {
    return Math.abs(x - v.x) <= epsilon && Math.abs(y - v.y) <= epsilon
        && Math.abs(z - v.z) <= epsilon;
  }

  /** Colineaires: produit vectoriel nul a epsilon pres. */
  public boolean estColineaire(final Vecteur3D v, final double epsilon) {
    // The cross product's length grows with both lengths, so epsilon is not an angle; long vectors
    // must be aligned more closely to pass.
    return cross(v).longueur() <= epsilon;
  }

  /** Orthogonaux: produit scalaire nul a epsilon pres. */
  public boolean estOrthogonal(final Vecteur3D v, final double epsilon) {
    return Math.abs(dot(v)) <= epsilon;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Vecteur3D)) {
      return false;
    }
    final Vecteur3D other = (Vecteur3D) obj;
    // Double.compare keeps equals consistent with hashCode: NaN equals NaN, and 0.0 differs from
    // -0.0.
    return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0
        && Double.compare(z, other.z) == 0;
  }

  @Override
  public int hashCode() {
    int result = Double.hashCode(x);
    result = 31 * result + Double.hashCode(y);
    return 31 * result + Double.hashCode(z);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
