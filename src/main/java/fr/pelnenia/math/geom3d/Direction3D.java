package fr.pelnenia.math.geom3d;

/**
 * Direction en trois dimensions.
 * 
 * Une direction est definie par un vecteur normé (de norme 1).
 * 
 * Par contre, la classe Direction3D est immuable contrairement à la classe Vecteur3D
 */
public final class Direction3D {

  /** Direction selon l'axe X. */
  public static final Direction3D DX = new Direction3D(1, 0, 0);
  
  /** Direction selon l'axe Y. */
  public static final Direction3D DY = new Direction3D(0, 1, 0);
  
  /** Direction selon l'axe Z. */
  public static final Direction3D DZ = new Direction3D(0, 0, 1);

  /** Precision. */
  private static final double EPSILON = 1.0e-10;

  /** Vecteur. */
  private final Vecteur3D vecteur;

  /**
   * @param vx
   * @param vy
   * @param vz
   */
  public Direction3D(final double vx, final double vy, final double vz) {
    this(new Vecteur3D(vx, vy, vz));
  }

  /**
   * @param coord
   */
  public Direction3D(final double[] coord) {
    this(new Vecteur3D(coord));
  }

  /**
   * Un vecteur nul donne la direction selon l'axe Z.
   * @param vecteur
   */
  public Direction3D(final Vecteur3D vecteur) {
    this(vecteur, false);
  }

  /**
   * With vecteurNorme true the vector is used as given; callers pass true only for results of
   * unit-length operations such as inv and rotations.
   */
  private Direction3D(final Vecteur3D vecteur, final boolean vecteurNorme) {
    if (vecteurNorme) {
      this.vecteur = vecteur;
    } else if (vecteur.estNul()) {
      // A zero vector has no direction, so the Z axis is used, as stated in the constructor's doc.
      this.vecteur = Vecteur3D.VZ;
    } else {
      double longueur = vecteur.longueur();
      // A nonzero vector shorter than EPSILON is kept as it is, so this direction may not have
      // length 1.
      if (Math.abs(longueur) < EPSILON) {
        this.vecteur = vecteur;
      } else {
        // Example: (3,0,4) has length 5 and becomes (0.6,0,0.8).
        this.vecteur = vecteur.mult(1. / longueur);
      }
    }
  }

  public Vecteur3D getVecteur() {
    return vecteur;
  }

  /** Rend la première coordonnée. */
  public double getX() {
    return vecteur.getX();
  }

  /** Rend la seconde coordonnée. */
  public double getY() {
    return vecteur.getY();
  }

  /** Rend la troisième coordonnée. */
  public double getZ() {
    return vecteur.getZ();
  }

  /** Directions même direction avec epsilon. */
  public boolean estEgal(final Direction3D direction) {
    return vecteur.estEgal(direction.vecteur, EPSILON);
  }
  
  /** Directions même direction avec epsilon donné. */
  public boolean estEgal(final Direction3D direction, final double epsilon) {
    return vecteur.estEgal(direction.vecteur, epsilon);
  }
  
  /** Directions sont-elle orthogonales avec epsilon. */
  public boolean estOrthogonal(final Direction3D direction) {
    return vecteur.estOrthogonal(direction.vecteur, EPSILON);
  }

  /** Directions sont-elle orthogonales avec epsilon donné. */
  public boolean estOrthogonal(final Direction3D direction, final double epsilon) {
    return vecteur.estOrthogonal(direction.vecteur, epsilon);
  }

  /** Les vecteurs sont-ils colineaires avec epsilon. */
  public boolean estColineaire(Direction3D direction) {
    return vecteur.estColineaire(direction.vecteur, EPSILON);
  }
  
  /** Les vecteurs sont-ils colineaires avec epsilon donné. */
  public boolean estColineaire(Direction3D direction, final double epsilon) {
    return vecteur.estColineaire(direction.vecteur, epsilon);
  }
  
  /** Rend la direction opposee. */
  public Direction3D inv() {
    return new Direction3D(vecteur.inv(), true);
  }
  
  /** Multiplication par un scalaire. */
  public Vecteur3D mult(double facteur) {
    return vecteur.mult(facteur);
  }

  /** Rend le vecteur de norme donnee et de même direction que le vecteur initial. */
  public Vecteur3D withLength(double longueur) {
    return vecteur.withLength(longueur);
  }

  /** Produit scalaire de deux directions. */
  public double dot(final Direction3D direction) {
    return vecteur.dot(direction.vecteur);
  }

  /** Angle entre deux directions (dans [0, Pi]). */
  public double angle(final Direction3D direction) {
    return vecteur.angle(direction.vecteur);
  }

  /** Angle entre deux directions dans le plan normal (dans [-Pi, Pi]). */
  public double angle(final Direction3D direction, final Direction3D normale) {
    return vecteur.angle(direction.vecteur, normale.vecteur);
  }

  /** Rend la direction produit vectoriel de deux directions (ou null). */
  public Direction3D cross(final Direction3D direction) {
    Vecteur3D v = vecteur.cross(direction.vecteur);
    // Parallel directions have a zero cross product, so null is returned instead of the default Z
    // axis.
    return v.estNul() ? null : new Direction3D(v, false);
  }
  
  /** rend une direction orthogonale a la direction courante. */
  public Direction3D orthogonal() {
    return new Direction3D(vecteur.orthogonal(), true);
  }

  /** Rotation autour de l'original suivant l'axe X. */
  public Direction3D rotateX(final double angle) {
    return new Direction3D(vecteur.rotateX(angle), true);
  }
  
  /** Rotation autour de l'original suivant l'axe Y. */
  public Direction3D rotateY(final double angle) {
    return new Direction3D(vecteur.rotateY(angle), true);
  }
  
  /** Rend la direction transformee. */
  public Direction3D transform(final Transformation3D transformation) {
    return new Direction3D(vecteur.transform(transformation), false);
  }

  /** Conversion en tableau. */
  public double[] toArray() {
    return vecteur.toArray();
  }

  /** 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object objet) {
    // Equality uses a tolerance, so it is not transitive; hashCode is constant to match.
    if (objet instanceof Direction3D) {
      final Direction3D direction = (Direction3D)objet;
      return estEgal(direction);
    }
    return false;
  }

  /** Constant: directions equal within the tolerance must share a hash code. */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return vecteur.toString();
  }

}
