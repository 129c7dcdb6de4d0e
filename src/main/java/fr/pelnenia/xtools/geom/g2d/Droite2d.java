package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;

public final class Droite2d {

  private final static double EPSILON = 1e-6;
  /**
   * Threshold on |sin| for parallelism, the sine of about one microradian, tighter than EPSILON.
   */
  private final static double SINEPS = Math.sin(3.141592653589793e-06);

  /** équation ax + by + c =0 **/
  final double a, b, c;

  public double getA() {
    return a;
  }

  public double getB() {
    return b;
  }

  public double getC() {
    return c;
  }

  /** normalisation de l'équation ax + by + c = 0 de telle sorte
   * que a2 + b2 = 1
   */
  public Droite2d(double a, double b, double c) {
    // Dividing by the norm keeps a² + b² = 1, which the sine, distance and position formulas rely
    // on; a = b = 0 gives norm 0 and NaN fields.
    double norm = Math.sqrt(a * a + b * b);
    this.a = a / norm;
    this.b = b / norm;
    this.c = c / norm;
  }

  /** calcul par donnée de l'origine et du vecteur directeur (unitaire en fait) **/
  public Droite2d(Vector2d direct, Point2d orig) {
    double vx = direct.getX();
    double vy = direct.getY();
    double norm = Math.sqrt(vx * vx + vy * vy);
    a = -vy / norm;
    b = vx / norm;
    // c is chosen so that orig satisfies ax + by + c = 0; a zero direction vector yields NaN,
    // caught by isValid.
    c = -(a * orig.getX() + b * orig.getY());
  }

  public Droite2d(Point2d orig, Point2d ext) {
    // The direction runs from orig to ext, so swapping the two points gives the reversed line;
    // equal points give NaN coefficients.
    double vx = ext.getX() - orig.getX();
    double vy = ext.getY() - orig.getY();
    double norm = Math.sqrt(vx * vx + vy * vy);
    a = -vy / norm;
    b = vx / norm;
    c = -(a * orig.getX() + b * orig.getY());
  }

  public boolean isValid() {
    return !(Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(c));
  }

  /** vecteur normal à la droite d'équation ax + by + c = 0.
   * @return un vecteur unitaire (x = a et y = b)
   * */
  public Vector2d getNormal() {
    return new Vector2d(a, b);
  }

  /** vecteur directeur de la droite d'équation ax + by + c = 0.
   * Le vecteur directeur est unitaire. Le vecteur directeur associé au
  *  repère de la géométrie plane est définit en posant dx = b et dy = -a.
   * @return un vecteur unitaire (x = b et y = -a)
   * */
  public Vector2d getDirector() {
    return new Vector2d(b, -a);
  }

  /** calcul de la distance orientée de pt à la droite. **/
  public double getDistanceOrientee(Point2d point) {
    return GeomUtils.getDistanceOrientee(this, point);
  }

  /** retourne la droite orientée par opposition **/
  public Droite2d getReversed() {
    return new Droite2d(-a, -b, -c);
  }

  /** rend le sinus de l'angle (this,d) : les droites this et d doivent être normées :
   * a2 + b2 = 1 et a'2 + b'2 = 1 **/
  public double getSinusAngle(Droite2d d) {
    // Cross product of the two unit normals; the sign depends on the order of this and d.
    return (a * d.b - b * d.a);
  }

  public boolean isParallel(Droite2d d) {
    double s = getSinusAngle(d);
    s = s < 0 ? -s : s;
    return s < SINEPS;
  }

  /** rend le point d'intersection entre les droites this et d **/
  public Point2d getIntersection(Droite2d d) {
    return getIntersection(this, d);
  }

  /** rend le point d'intersection entre les droites d1 et d2, sauf si elles sont parallèles (null) **/
  public static Point2d getIntersection(Droite2d d1, Droite2d d2) {
    // Uses a fixed 1e-6 determinant threshold, not SINEPS, so isParallel and a null intersection
    // can disagree near the limit.
    double det = d1.a * d2.b - d2.a * d1.b;
    if (Math.abs(det) < 1e-6)
      return null;

    return new Point2d((d2.c * d1.b - d1.c * d2.b) / det, (d1.c * d2.a - d2.c * d1.a) / det);
  }

  public double getPosition(Point2d pt) {
    return GeomUtils.getPosition(this, pt);
  }

  public Point2d getPointAt(double pos) {
    return GeomUtils.getPointAt(this, pos);
  }

  public static Droite2d yConst(double ycst) {
    return new Droite2d(0, 1, -ycst);
  }

  public static Droite2d xConst(double xcst) {
    return new Droite2d(1, 0, -xcst);
  }

  public Droite2d getTransformed(AffineTransform tr) {

    // (-ac, -bc) is the foot of the perpendicular from the origin, a point on the line when a² +
    // b² = 1; e.g. y = 2 gives (0, 2).
    Point2d pt = new Point2d(-a * c, -b * c);
    // Transforming a point and the direction keeps the orientation; the constructor renormalises
    // the transformed direction.
    return new Droite2d(getDirector().getTransformed(tr), pt.getTransformed(tr));
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    // Bitwise comparison, so 0.0 and -0.0 differ and a line and its reversed copy are never equal.
    temp = Double.doubleToLongBits(a);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(b);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(c);
    result = prime * result + (int)(temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Droite2d other = (Droite2d)obj;
    if (Double.doubleToLongBits(a) != Double.doubleToLongBits(other.a))
      return false;
    if (Double.doubleToLongBits(b) != Double.doubleToLongBits(other.b))
      return false;
    if (Double.doubleToLongBits(c) != Double.doubleToLongBits(other.c))
      return false;
    return true;
  }


}
