package fr.pelnenia.xtools.geom.g2d;

public final class GeomUtils {

  private GeomUtils() {
  }

  /** distance (avec signe) d'un point à la droite
   * @param pt le point à tester : ax + by + c
   * @return la distance algébrique de pt à dt. */
  public static double getDistanceOrientee(Droite2d d, Point2d pt) {
    // Only a true distance when the line is normalised; positive on the side the normal (a, b)
    // points to.
    return d.a * pt.x + d.b * pt.y + d.c;
  }

  public static double getDistance(Droite2d d, Point2d pt) {
    double dist = d.a * pt.x + d.b * pt.y + d.c;
    return dist < 0 ? -dist : dist;
  }

  /** renvoie l'abscisse curviligne (-inf,+inf) sur dt du projeté de pt sur dt
   * @param dt la droite support de l'abscisse curviligne
   * @param pt pt le point à situer
   * @return l'abscisse curviligne.? */
  public static double getPosition(Droite2d dt, Point2d pt) {
    // Dot product with the director (b, -a), so position 0 is the foot of the perpendicular from
    // the origin.
    return (dt.b * pt.x - dt.a * pt.y);
  }

  public static Point2d getPointAt(Droite2d dt, double pos) {
    // Inverse of getPosition: the foot (-ac, -bc) plus pos times the director; e.g. y = 2, pos 3
    // gives (3, 2).
    return new Point2d(dt.b * pos - dt.a * dt.c, -dt.a * pos - dt.b * dt.c);
  }

  public static Point2d getProjection(Droite2d d, Point2d pt) {
    // Equivalent to getPointAt(d, getPosition(d, pt)).
    double v = d.b * pt.x - d.a * pt.y;
    return new Point2d(d.b * v - d.a * d.c, -d.a * v - d.b * d.c);
  }

  /*
   * O------A----------E
   * alpha: 0     1
   */
  public static double getAplhaPos(Segment2d seg, Point2d pt) {

    Vector2d v1 = new Vector2d(seg.origine, seg.extremite);
    Vector2d v2 = new Vector2d(seg.origine, pt);
    // Zero-length segment divides by zero and gives NaN or infinity.
    return Vector2d.scalarProduct(v1, v2) / v1.normPow2();
  }

  public static double getDistancePow2(Segment2d seg, Point2d pt) {
    Vector2d vseg = new Vector2d(seg.origine, seg.extremite);
    Vector2d v = new Vector2d(seg.origine, pt);
    double scalarProduct = Vector2d.scalarProduct(vseg, v);
    double alpha = scalarProduct / vseg.normPow2();
    // le projeté du point sur la droite est hors du segment
    // mais on schunte l'extremité E
    if (alpha < 0)
      return v.normPow2();
    else if (alpha > 1)
      return new Vector2d(seg.extremite, pt).normPow2();

    // on projete le point sur le segment
    return v.normPow2() - alpha * scalarProduct;
  }

  public static double getDistance(Segment2d seg, Point2d pt) {
    return Math.sqrt(getDistancePow2(seg, pt));

    // ya une methode plus fine en passant par les sinus
    // en x,y (dx,dy), d'un point avec un seg alpha1 * (dx,dy) + alpha2 * (dx2,dy2)
  }

  public static double getDistancePow2(Point2d pt1, Point2d pt2) {
    double dx = pt2.x - pt1.x;
    double dy = pt2.y - pt1.y;
    return dx * dx + dy * dy;
  }

  public static double getDistance(Point2d pt1, Point2d pt2) {
    return Math.sqrt(getDistancePow2(pt1, pt2));
  }

}
