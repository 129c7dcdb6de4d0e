package fr.pelnenia.math.geom3d;

/** Droite en trois dimensions. */
public final class Droite3D {

  /** Origine. */
  private final Point3D origine;

  /** Direction. */
  private final Direction3D direction;

  /** Constructeur.
   * @param origine
   * @param direction
   */
  public Droite3D(final Point3D origine, final Direction3D direction) {
    // Both parts are required; null is rejected at build time so later methods need no check.
    if ((origine == null) || (direction == null)) {
      throw new IllegalArgumentException();
    }
    this.origine = origine;
    this.direction = direction;
  }

  /** Droite passant par les 2 points.
   * @param pointA
   * @param pointB
   */
  public Droite3D(final Point3D pointA, final Point3D pointB) {
    // When pointA equals pointB the direction becomes the Z axis, as in Direction3D.
    this(pointA, new Direction3D(new Vecteur3D(pointA, pointB)));
  }
  
  /** Droite portee par le segment.
   * @param segment
   */
  public Droite3D(final Segment3D segment) {
    this(segment.getPoint1(), segment.getPoint2());
  }
  
  /** Droite portee par le segment.
   * @param segment
   */
  public Droite3D(final fr.pelnenia.math.geom3dold.Segment3D segment) {
    this(segment.getPoint1(), segment.getPoint2());
  }

  /**
   * @return l'origine de la droite.
   */
  public Point3D getOrigine() {
    return origine;
  }

  /**
   * @return la direction de de la droite.
   */
  public Direction3D getDirection() {
    return direction;
  }

  /**
   * @return le point PC projete de ptC sur la droite.
   */
  public Point3D getProjectionOrtho(Point3D ptC) {
    // Calcul de la position AP du projete via l'égalité d'Al-Kashi
    double AP = getPositionProjeteOrtho(ptC);

    return getPoint(AP);
  }

  /**
   * Position du projete orthogonal d'un point.
   *
   * @return la position du point P. La position d'un point est exprimee
   *         relativement à l'axe de la droite. Elle n'est pas restreinte a
   *         un segment. Le point B (deuxieme point d'orientation de la
   *         droite) correspond a une position de 1.
   */
  public double getPositionProjeteOrtho(Point3D ptC) {

    Point3D ptA = origine;
    // B is at unit distance from A along the direction, so a position is measured in lengths along
    // the direction.
    Point3D ptB = origine.add(direction.getVecteur());

    // les carrees des longeurs de segments [AB], [AC] et [BC]
    double AB2 = Point3D.distanceAuCarre(ptA, ptB);
    double AC2 = Point3D.distanceAuCarre(ptA, ptC);
    double BC2 = Point3D.distanceAuCarre(ptB, ptC);

    double AB = Math.sqrt(AB2);

    // By the law of cosines, AP = (AC² - BC² + AB²) / (2·AB). Example: A=(0,0,0), B=(1,0,0),
    // C=(3,5,0) gives (34-29+1)/2 = 3. It is signed: negative when P is behind A.
    return (AC2 - BC2 + AB2) / (2 * AB);
  }

  /**
   * @param position
   * @return le point portant le numero position, le referentiel
   *         de numerotation est base sur l'axe de la droite. . Elle n'est
   *         pas restreinte a
   *         un segment. Le point B (deuxieme point d'orientation de la
   *         droite) correspond a une position de 1. Le point A correspond
   *         a une position de 0
   */
  public Point3D getPoint(double position) {

    Point3D ptA = origine;
    Point3D ptB = origine.add(direction.getVecteur());
    Vecteur3D vectAB = new Vecteur3D( ptA, ptB );
    // Normalising makes the position a distance along the line from the origin.
    Vecteur3D u = vectAB.normalize();
    Vecteur3D vectAP = u.mult(position);
    Point3D ptP = ptA.add(vectAP);

    return ptP;
  }

  /**
   * Calcul la distance entre la droite et un point.
   *
   * @param ptC le point a calculer la distance a la droite
   * @return la distance
   */

  public double getDistance(Point3D ptC) {

    Point3D ptP = this.getProjectionOrtho(ptC);
    return Point3D.distance(ptP, ptC);
  }

  /**
   * Teste si trois points sont colineaires.
   *
   * @return vrai si les directions normalisees de pt1 vers pt2 et de pt2 vers pt3
   *         sont egales ou opposees.
   */

  public static boolean colineaires( Point3D pt1, Point3D pt2, Point3D pt3)     {
    
    Vecteur3D v12 = new Vecteur3D( pt1, pt2);
    Vecteur3D v23 = new Vecteur3D( pt2, pt3);

    v12 = v12.normalize();
    v23 = v23.normalize();
    Vecteur3D v23Inverse = v23.inv();
      
    // Uses Vecteur3D.equals on unit vectors; a repeated point gives a zero vector, whose handling
    // depends on normalize.
    return v12.equals( v23) || v12.equals( v23Inverse);
  
  }



  /**
   * Retourne un tableau des positions (Inferieure et superieure de la droite) des positions extremes des projetes orthogonaux
   * sur la droite
   * @param tabPoints tableau de points a projeter
   * @return un tableau a deux dimensions, contenant en premiere case la position minimale et la seconde case position
   *          maximale. Une position correspond au point de la droite qui a cette position
   */
  public double[]   getPositionsExtremitesProjectionOrtho( Point3D[] tabPoints) {

    // An empty or null input returns an empty array, not two values; callers must check the
    // length.
    if( tabPoints == null || tabPoints.length == 0) {
      return new double[0];
    }
    else if( tabPoints.length == 1) {
      double position = this.getPositionProjeteOrtho( tabPoints[0]);
      // For a single point the min and max are the same.
      return new double[] {position, position};      
    }

    double position1 = this.getPositionProjeteOrtho( tabPoints[0]);
    double position2 = this.getPositionProjeteOrtho( tabPoints[1]);

    double positionInf = Math.min( position1, position2);
    double positionSup = Math.max( position1, position2);

    for( int i=2; i< tabPoints.length; i++)  {

      double newPosition = this.getPositionProjeteOrtho( tabPoints[i]);
      positionInf = Math.min( positionInf, newPosition);
      positionSup = Math.max( positionSup, newPosition);
    }

    return new double[] { positionInf, positionSup};

  }

  /**
   * @param transformation
   * @return La droite transformee.
   */
  public Droite3D transform(final Transformation3D transformation) {
    return new Droite3D(origine.transform(transformation), direction.transform(transformation));
  }

  /**
   * @see Object#toString()
   */
  @Override
  public String toString() {
    return "[Droite3D origine=" + origine + " direction=" + direction + "]";
  }


}
