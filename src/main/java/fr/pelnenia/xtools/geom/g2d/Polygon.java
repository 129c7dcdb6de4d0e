package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Arrays;

/** Class Polygon: structure immuable décrivant un polygone comme une suite
 * de points. De nombreuses méthodes sont proposées afin de créer des points
 * par déstructuration ou au contraire de déstructurer des polygones pour calculer
 * des distances, des fermetures ou des enveloppes convexes polygonales.
 *
 *
 */
public final class Polygon {

  /** @see #Polygon(Point2d...) **/
  final Point2d[] _pts;

  /** position d'un point par rapport à un polygone **/
  public enum Position {
    OUTSIDE, INSIDE, EDGE
  }

  /** polygone simple négatif
   * @param pt tableau de points, copié en interne. */
  public Polygon(Point2d... pt) {
    // Defensive copy of the array only; the Point2d objects themselves are shared.
    this._pts = pt != null ? pt.clone() : null;
  }

  public int getNbPoints() {
    return _pts != null ? _pts.length : 0;
  }

  public Point2d getPoint(int idx) {
    if (idx < 0)
      throw new IllegalArgumentException();

    // Indexes wrap around, so idx = length returns the first point.
    return _pts != null && _pts.length > 0 ? _pts[idx % _pts.length] : null;

  }

  /** Segment d'origine le point d'index idx et d'extremité le point (suivant et donc circulaire)
   * dans la liste des points du polygone
   * @param idx index du segment **/
  public Segment2d getSegment(int idx) {
    if (idx < 0)
      throw new IllegalArgumentException();

    // Segment nb - 1 closes the polygon back to point 0.
    return _pts != null && _pts.length > 1 ? new Segment2d(_pts[idx % _pts.length], _pts[(idx + 1) % _pts.length]) : null;
  }

  /**
   * @return Renvoie vrai si le polygone est convexe (ne teste pas si il est simple ou type négatif)
   */
  public boolean isConvex() {
    // Both start at 0, so collinear vertices (cross product 0) never break convexity.
    double maxvect = 0., minvect = 0.;

    for (int i = 0; i < _pts.length; i++) {
      Point2d pt = _pts[i];

      Point2d ptsuiv = _pts[(i + 1) % _pts.length];
      Point2d ptprec = _pts[(i + _pts.length - 1) % _pts.length];

      double vect = Vector2d.crossProduct(new Vector2d(new Segment2d(ptprec, pt)), new Vector2d(new Segment2d(pt, ptsuiv)));

      if (vect < minvect)
        minvect = vect;
      else if (vect > maxvect)
        maxvect = vect;

      // A turn of each sign means a reflex vertex; the test works for either winding.
      if (maxvect * minvect < 0) // signes différents...
        return false;
    }

    return true;
  }

  /** position de pt. **/
  public Position getPosition(Point2d pt) {
    return getPosition(pt, 0, 0);
  }

  /** position de pt : teste si pt est dans une enveloppe de dimensions (deltaX, deltaY) autour
   * de this (la zone de tolérance ne doit pas dégenerer !!)
   * @param pt le point testé
   * @param deltaX la tolérance en x autour du polygone
   * @param deltaY la tolérance en y autour du polygone
   **/
  public Position getPosition(Point2d pt, double deltaX, double deltaY) {
    // The number of times the ray crosses a boundary (or touch a boundary).
    int nbInters = 0;
    double x = pt.getX();
    double y = pt.getY();

    // For each edge...
    for (int i = 0; i < _pts.length; i++) {
      Point2d pt1 = _pts[i];
      Point2d pt2 = _pts[(i + 1) % _pts.length];
      double y1 = pt1.getY(), y2 = pt2.getY(), x1 = pt1.getX(), x2 = pt2.getX();
      // Test if edge is crossed by horizontal line passing through point.
      if ((compare(y2, y, deltaY) > 0) ^ (compare(y1, y, deltaY) > 0)
          || (compare(y1, y, deltaY) == 0 && compare(y2, y, deltaY) == 0)) {
        // Test if edge is crossed to the right by the horizontal line
        // passing through point.
        if (compare(y1, y2, deltaY) == 0) {// segment horizontal = droite horizontale y = y
          if ((compare(x, x1, deltaX) > 0) ^ (compare(x, x2, deltaX) > 0)) {
            // On est sur une arête verticale
            return Position.EDGE;
          } else if (compare(x, x1, deltaX) == 0 || compare(x, x2, deltaX) == 0) {
            // On est sur une pointe horizontale
            return Position.EDGE;
          }
        } else if (compare(y1, y, deltaY) == 0 && compare(y2, y, deltaY) > 0) {
          // point (x,y=y1) sur une arete avec pt2 en y > y1 et x2 > x1 (soit sur une pointe)
          if (compare(x, x1, deltaX) == 0) {
            return Position.EDGE;
          } else if (compare(x1, x, deltaX) > 0) {
            nbInters++;
          }
        } else if (compare(y2, y, deltaY) == 0 && compare(y1, y, deltaY) > 0) {
          // point sur une arete vers le côté droit avec pt2 en y2 = y mais x2 <> x1
          if (compare(x, x2, deltaX) == 0) {
            return Position.EDGE;
          } else if (compare(x2, x, deltaX) > 0) {
            nbInters++;
          }
        } else {
          // "normal" : calcul x = x1 + (y - y1) * (x2 - x1) / (y2 - y1)
          double xinters = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
          if (compare(xinters, x, deltaX) == 0) {
            // On est sur une arete
            return Position.EDGE;
          } else if (compare(xinters, x, deltaX) > 0) {
            nbInters++;
          }
        }
      }
    }

    // An odd number of crossings means the point is inside.
    return nbInters % 2 == 0 ? Position.OUTSIDE : Position.INSIDE;
  }

  /**
   * Returns 1 when b exceeds a by more than half the tolerance, -1 when below, 0 within it; e.g.
   * epsilon 0.2 treats 1.0 and 1.09 as equal.
   */
  private static int compare(double a, double b, double epsilon) {
    double r = b - a;
    if (r > epsilon / 2)
      return 1;
    if (r < -epsilon / 2)
      return -1;
    return 0;
  }

  /** calcul de l'enveloppe par construction directe pure : depuis le point
   * le plus à gauche (+ petit x puis + petit y), on va chercher le point le plus à droite,
   * puis le plus à droite, le plus haut et on se raccroche au point d'origine. **/
  public Polygon getConvexEnveloppe() {
    return getConvexEnveloppe(_pts);
  }

  /** calcul de l'enveloppe par construction directe pure : depuis le point
   * le plus à gauche (+ petit x puis + petit y), on va chercher le point le plus à droite,
   * puis le plus à droite, le plus haut et on se raccroche au point d'origine. **/
  public static Polygon getConvexEnveloppe(Point2d[] nuage) {
    if (nuage == null || nuage.length == 0)
      return null;

    // Fewer than four points are returned as is, without ordering or removing interior points.
    if (nuage.length < 4)
      return new Polygon(nuage);

    // Lowest x, then lowest y, is certainly on the hull and is the loop's stop point.
    Point2d first = nuage[0];
    for (int i = 1; i < nuage.length; i++)
      if (first.getX() > nuage[i].getX()) {
        first = nuage[i];
      } else if (first.getX() == nuage[i].getX() && first.getY() > nuage[i].getY()) {
        first = nuage[i];
      }

    ArrayList<Point2d> env = new ArrayList<>();
    Point2d last = first;
    do {
      env.add(last);
      // Gift-wrapping: next starts at first so the loop can close; each challenger further
      // clockwise replaces it.
      Point2d next = first;
      for (Point2d challenger : nuage) {
        if (challenger.equals(next))
          continue;

        Segment2d lastnext = new Segment2d(last, next);
        Segment2d lastchal = new Segment2d(last, challenger);
        double vect = Vector2d.crossProduct(new Vector2d(lastnext), new Vector2d(lastchal));
        if (vect < 0) {
          next = challenger;
        } else if (vect == 0 && lastchal.longueurPow2() > lastnext.longueurPow2()) {
          next = challenger;
        }
      }
      last = next;
    } while (last != first);

    return new Polygon(env.toArray(new Point2d[env.size()]));
  }

  /** ajoute le point p dans le polygone.
   * Si le polygone n'est pas vide, le point est inséré au bout.
   * @return un nouveau polygone */
  public Polygon getWithAddedPoint(Point2d p) {
    if (p == null)
      throw new IllegalArgumentException();

    if (_pts == null)
      return new Polygon(p);

    Point2d[] newPoints = new Point2d[_pts.length + 1];
    System.arraycopy(_pts, 0, newPoints, 0, _pts.length);
    newPoints[_pts.length] = p;
    return new Polygon(newPoints);
  }

  /** ajoute le point p dans le polygone.
   * @param idx si le polygone n'est pas vide, index d'insertion du point dans le polygone
   * @return un nouveau polygone */
  public Polygon getWithAddedPoint(Point2d p, int idx) {
    int nb = getNbPoints();

    if (idx > nb || idx < 0)
      throw new IllegalArgumentException();

    if (p == null)
      throw new IllegalArgumentException();

    if (_pts == null)
      return new Polygon(p);

    Point2d[] newPoints = new Point2d[nb + 1];
    for (int i = 0, idst = 0; i < nb; i++, idst++) {
      if (i == idx)
        newPoints[idst++] = p;
      newPoints[idst] = _pts[i];
    }

    // Appending at idx == nb is not reached by the loop, so it is done here.
    if (idx == nb)
      newPoints[nb] = p;
    return new Polygon(newPoints);
  }

  /** enleve le dernier point du polygone
   * @return un nouveau polygone */
  public Polygon getWithRemovedPoint() {
    int nb = getNbPoints();
    if (nb == 0)
      throw new IllegalStateException();

    Point2d[] newPoints = new Point2d[nb - 1];
    System.arraycopy(_pts, 0, newPoints, 0, nb - 1);
    return new Polygon(newPoints);

  }

  /** enleve le point d'index idx du polygone
   * @param idx index du point à retirer
   * @return un nouveau polygone */
  public Polygon getWithRemovedPoint(int idx) {
    int nb = getNbPoints();
    if (nb == 0)
      throw new IllegalStateException();
    if (idx > nb - 1 || idx < 0)
      throw new IllegalArgumentException();

    Point2d[] newPoints = new Point2d[nb - 1];
    for (int i = 0, idst = 0; i < nb; i++)
      if (i != idx)
        newPoints[idst++] = _pts[i];
    return new Polygon(newPoints);

  }

  /** change le point d'index idx dans le polygone.
   * @param idx si le polygone n'est pas vide, index de modification du point dans le polygone
   * @return un nouveau polygone */
  public Polygon getWithChangedPoint(Point2d p, int idx) {
    int nb = getNbPoints();
    if (nb == 0)
      throw new IllegalStateException();
    if (idx > nb - 1 || idx < 0)
      throw new IllegalArgumentException();
    if (p == null)
      throw new IllegalArgumentException();

    Point2d[] newPoints = new Point2d[nb];
    for (int i = 0; i < nb; i++) {
      if (i == idx)
        newPoints[i] = p;
      else
        newPoints[i] = _pts[i];
    }
    return new Polygon(newPoints);
  }

  /** translate le point d'index idx dans le polygone du vecteur v.
   * @param idx si le polygone n'est pas vide, index du point dans le polygone à translater
   * @return un nouveau polygone */
  public Polygon getWithTranslatedPoint(Vector2d v, int idx) {
    int nb = getNbPoints();
    if (nb == 0)
      throw new IllegalStateException();
    if (idx > nb - 1 || idx < 0)
      throw new IllegalArgumentException();
    // A null vector means no change and returns the same instance.
    if (v == null)
      return this;

    Point2d[] newPoints = new Point2d[nb];
    for (int i = 0; i < nb; i++) {
      if (i != idx)
        newPoints[i] = _pts[i];
      else
        newPoints[i] = _pts[i].getTranslated(v);
    }
    return new Polygon(newPoints);
  }

  public Polygon getTranslated(Vector2d v) {
    if (_pts == null)
      return this;

    Point2d[] newPoints = new Point2d[_pts.length];
    for (int i = 0; i < newPoints.length; i++)
      newPoints[i] = _pts[i].getTranslated(v);

    return new Polygon(newPoints);
  }

  public Polygon getTransformed(AffineTransform tr) {
    if (_pts == null)
      return this;

    Point2d[] newPoints = new Point2d[_pts.length];
    for (int i = 0; i < newPoints.length; i++)
      newPoints[i] = _pts[i].getTransformed(tr);

    return new Polygon(newPoints);
  }

  /** retourne l'index du point le plus proche **/
  public int getNearestPointIndex(Point2d pt) {
    if (pt == null)
      throw new IllegalArgumentException();

    int nb = getNbPoints();
    if (nb == 0)
      return -1;

    double mindist = GeomUtils.getDistancePow2(pt, _pts[0]);
    int idx = 0;
    for (int i = 1; i < nb; i++) {
      double dist = GeomUtils.getDistancePow2(pt, _pts[i]);

      if (dist < mindist) {
        mindist = dist;
        idx = i;
      }
    }

    return idx;
  }

  /** rend l'index du point le plus proche pt s'il est à une distance mindist **/
  public int getNearestPointIndex(Point2d pt, double mindist) {
    if (pt == null)
      throw new IllegalArgumentException();

    int nb = getNbPoints();
    if (nb == 0)
      return -1;

    int idx = -1;
    // Squared to match getDistancePow2; the threshold then shrinks to the best distance found, so
    // -1 means none closer than mindist.
    mindist = mindist * mindist;
    for (int i = 0; i < nb; i++) {
      double dist = GeomUtils.getDistancePow2(pt, _pts[i]);

      if (dist < mindist) {
        mindist = dist;
        idx = i;
      }
    }

    return idx;
  }

  /** retourne l'index du segment le plus proche **/
  public int getNearestSegmentIndex(Point2d pt) {
    if (pt == null)
      throw new IllegalArgumentException();

    int nb = getNbPoints();
    if (nb < 2)
      return -1;

    double mindist = GeomUtils.getDistancePow2(getSegment(0), pt);
    int idx = 0;
    // Loop to nb includes the closing segment from the last point to the first.
    for (int i = 1; i < nb; i++) {
      double dist = GeomUtils.getDistancePow2(getSegment(i), pt);
      if (dist < mindist) {
        mindist = dist;
        idx = i;
      }
    }

    return idx;
  }

  /** rend l'index du segment le plus proche pt s'il est à une distance mindist **/
  public int getNearestSegmentIndex(Point2d pt, double mindist) {
    if (pt == null)
      throw new IllegalArgumentException();

    int nb = getNbPoints();
    if (nb < 2)
      return -1;

    int idx = -1;
    mindist = mindist * mindist;

    for (int i = 0; i < nb; i++) {
      double dist = GeomUtils.getDistancePow2(getSegment(i), pt);
      if (dist < mindist) {
        mindist = dist;
        idx = i;
      }
    }

    return idx;
  }

  public RectangularArea getBounds() {
    // Throws NullPointerException when the point array is null, unlike getNbPoints.
    if (_pts.length == 0)
      return null;

    return calculateBounds();
  }

  RectangularArea calculateBounds() {
    // Start values make any first point replace them on both min and max.
    double boundsMinX = Double.MAX_VALUE;
    double boundsMinY = Double.MAX_VALUE;
    double boundsMaxX = -Double.MAX_VALUE;
    double boundsMaxY = -Double.MAX_VALUE;

    for (Point2d pt : _pts) {
      double x = pt.x;
      boundsMinX = Math.min(boundsMinX, x);
      boundsMaxX = Math.max(boundsMaxX, x);

      double y = pt.y;
      boundsMinY = Math.min(boundsMinY, y);
      boundsMaxY = Math.max(boundsMaxY, y);
    }

    return new RectangularArea(boundsMinX, boundsMinY, boundsMaxX, boundsMaxY);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + Arrays.hashCode(_pts);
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
    Polygon other = (Polygon)obj;
    if (!Arrays.equals(_pts, other._pts))
      return false;
    return true;
  }

  public static void main(String[] args) {
    Point2d[] pts = {
      new Point2d(3.0, 0.0),
      new Point2d(0.0, 0.0),
      new Point2d(0.0, 2.0),
      new Point2d(1.0, 2.0),
      new Point2d(2.0, 1.0),
      new Point2d(3.0, 2.0)
      };
    Polygon p2 = new Polygon(pts);
    System.err.println(p2.getPosition(new Point2d(1.0, 1.0)));
    System.err.println(p2.getPosition(new Point2d(2.0, 1.0)));
    System.err.println(p2.getPosition(new Point2d(1.0, 1.5)));
    System.err.println(p2.getPosition(new Point2d(2.0, 1.5)));
    System.err.println(p2.isConvex());

    Polygon p3 =
      new Polygon(new Point2d(3.0, 0.0), new Point2d(0.0, 0.0), new Point2d(0.0, 2.0), new Point2d(1.0, 2.0), new Point2d(2.0, 2.0), new Point2d(
          3.0, 2.0));
    System.err.println(p3.isConvex());

    Polygon p4 = p2.getConvexEnveloppe();
    System.err.println(p4.getPosition(new Point2d(1.0, 1.0)));
    System.err.println(p4.getPosition(new Point2d(2.0, 1.0)));
    System.err.println(p4.getPosition(new Point2d(1.0, 1.5)));
    System.err.println(p4.getPosition(new Point2d(2.0, 1.5)));
    System.err.println(p4.isConvex());

    int nbPts = 1000000;
    System.err.println("génération des points");
    Point2d[] randpts = new Point2d[nbPts];
    for (int i = 0; i < randpts.length; i++) {
      randpts[i] = new Point2d(Math.random(), Math.random());
    }

    System.err.println("enveloppe");
    Polygon p5 = getConvexEnveloppe(randpts);
    System.err.println("fin enveloppe");

    System.err.println(p5.getPosition(new Point2d(0.5, 0.5)));
    System.err.println(p5.getPosition(new Point2d(0.0, 0.5)));
    System.err.println(p5.getPosition(new Point2d(0.5, 0.0)));
    System.err.println(p5.getPosition(new Point2d(1.0, 0.5)));
    System.err.println(p5.getPosition(new Point2d(0.5, 1.0)));
    System.err.println(p5.isConvex());
  }

}
