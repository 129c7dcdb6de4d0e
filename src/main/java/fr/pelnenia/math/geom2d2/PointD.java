/*
 * A mutable 2D point with public coordinates, plus static geometry helpers: distances,
 * intersections between lines, segments, circles and arcs, angles, rotation, reflection and circle
 * fitting. Lines are Droite objects holding slope a and intercept b, built from two points. A
 * vertical line has an infinite a and keeps its x in b, so most helpers branch on
 * Double.isInfinite(d.a) before using the slope formulas. Arc helpers first intersect the full
 * circle, then keep only the points that isInsideArc accepts, which in turn relies on angleOrient.
 * Circle results are two-element arrays: the centre, then a PointD whose x and y both hold the
 * radius.
 */
package fr.pelnenia.math.geom2d2;

import fr.pelnenia.math.geom2d.Point2DImm;

import java.util.Vector;

public class PointD {
    public double x;
    public double y;
	/**
	 * Tolerance used by the segment-range and arc-angle tests. The segment-range tests shrink the
	 * allowed range by this amount, so a point within 1e-5 of an endpoint coordinate counts as
	 * outside.
	 */
	private static final double epsilon = 1.0E-5;

    public PointD()
    {
        x=0;
        y=0;
    }

	/**
	 * Sets both coordinates to one value; circle helpers use this to return a radius inside a
	 * PointD.
	 */
	public PointD(double v) {
        x = v;
        y = v;
	}

	public PointD(double _x, double _y)
    {
        x = _x;
        y = _y;
    }
    
    /**
     * Copies the coordinates once through the getters; later changes to p are not reflected here.
     */
    public PointD(Point2DImm p) {
        this.x = p.getX();
        this.y = p.getY();
    }

	public boolean equal(PointD p2)
    {
        // Uses a fixed tolerance of 1e-6 on each coordinate.
        return equal(p2,1e-6);
    }

    /**
     * Compares each axis against an open interval, so a difference of exactly tolerance means
     * unequal, and a tolerance of zero or less never matches. For example, x=1 and p2.x=1.0000005
     * pass with 1e-6.
     */
    public boolean equal(PointD p2, double tolerance)
    {
        boolean xCondition = (p2.x > x-tolerance && p2.x < x+tolerance);
        boolean yCondition = (p2.y > y-tolerance && p2.y < y+tolerance);

        if(xCondition && yCondition) {
            return true;
        } else {
            return false;
        }
    }

    /** echange les coordonnee x et y du point **/
    public void echangerXY()
    {
        // Swaps the coordinates in place, so every holder of this object sees the change.
        double tmp;

        tmp = x;
        x = y;
        y = tmp;
    }

    // INTERSECTION
    /**
     * Distance d'un point p a une droite d
     */
    public static double distanceAuneDroite(PointD p, Droite d)
    {
        double distance;

        // A vertical line stores its x in b, so the distance is the horizontal gap. Otherwise it
        // is |y - a.x - b| / sqrt(1 + a²); for y = x and p(0,2) that gives 2/sqrt(2), about 1.414.
        if(Double.isInfinite(d.a))
            distance = Math.abs(p.x-d.b);
        else
            distance = Math.abs((p.y - d.a*p.x - d.b)/
                                (Math.sqrt(1+pow(d.a))));

        return distance;
    }

    /**
     * Distance d'un point a une droite
     * p le point p et pd1 et pd2 les 2 points de la droite
     */
    public static double distanceAuneDroite(PointD p, PointD pd1, PointD pd2)
    {
        // For a vertical line both branches yield |p.x - pd1.x|, because the Droite constructor
        // stores pd1.x in b.
        Droite d = new Droite(pd1, pd2);
        if(d.a > 1.0e+10) {
            return Math.abs(pd1.x-p.x);
        } else {
            return distanceAuneDroite(p,d);
        }
    }

    /**
     * Distance entre deux points
     */
    public static double distance(PointD A, PointD B)
    {
        // Euclidean distance, from the squared coordinate differences.
        return Math.sqrt(pow(A.x - B.x) + pow(A.y - B.y));
    }

    /** Intersection s'il y a de deux droites A,B et C,D **/
    public static PointD intersection(PointD A, PointD B, PointD C, PointD D)
    {
        // Returns null for equal slopes, a repeated pair of points, or a segment whose two ends
        // coincide. Otherwise the result is the crossing of the infinite lines. For A(0,0),
        // B(2,2), C(0,2), D(2,0), the slopes are 1 and -1 and the intercepts 0 and 2, so x =
        // (2-0)/(1+1) = 1 and y = 1.
        Droite d1 = new Droite(A,B);
        Droite d2 = new Droite(C,D);

        // P1 ou P2 ont leur coeff identique ou P1=P2
        // ou cas pas de droites
        if(d1.a == d2.a ||
            (A.equal(C) && B.equal(D)) ||
            A.equal(B) || C.equal(D))
            return null;

        // Cas d'une droite verticale
        if(Double.isInfinite(d1.a))
            return new PointD(A.x, d2.a*A.x + d2.b);
        if(Double.isInfinite(d2.a))
            return new PointD(C.x, d1.a*C.x + d1.b);
        double x = (d2.b - d1.b)/(d1.a - d2.a);
        double y = d1.a*x + d1.b;
        return new PointD(x,y);
    }

    /**
     * Same crossing, but from ready-made lines. A vertical line contributes its x through b, and
     * the y comes from the other line.
     */
    public static PointD intersectionDroiteDroite(Droite d1, Droite d2)
    {
        // droites paralleles
        if(d1.a == d2.a)
            return null;

        // Cas d'une droite verticale
        if(Double.isInfinite(d1.a))
            return new PointD(d1.b, d2.a*d1.b + d2.b);
        if(Double.isInfinite(d2.a))
            return new PointD(d2.b, d1.a*d2.b + d1.b);

        double x = (d2.b - d1.b)/(d1.a - d2.a);
        double y = d1.a*x + d1.b;
        return new PointD(x,y);
    }

    /** Calcules les intersection s'il y a entre un segment et un arc de cercle **/
    public static Vector<PointD> intersectionSegmentArcCercle(PointD centre, PointD p1, PointD p2, PointD ptS1, PointD ptS2, boolean sensTrigo)
    {
        // The circle radius is the distance from centre to p1, so p2 only bounds the arc. The
        // points where the segment meets the circle are then kept if isInsideArc accepts them.
        PointD[] interSegmentCercle = intersectionSegmentCercle(ptS1, ptS2, centre, distance(centre, p1)); 
        Vector<PointD> retour = new Vector<PointD>();
        
        for(int i = 0; i < interSegmentCercle.length; i++)
        {
            PointD pi = interSegmentCercle[i];
            boolean coupeArc = isInsideArc(centre, p1, p2, pi, sensTrigo);
            if(coupeArc)
                retour.addElement(pi);              
        }
 
        return retour;             
    }
    
    /** Calcul l'intersection s'il y a entre une droite et un arc de cercle **/
    public static Vector<PointD> intersectionDroiteArcCercle(PointD centre, PointD p1, PointD p2, PointD ptS1, PointD ptS2, boolean sensTrigo)
    {
        // Like the segment version, but the infinite line through ptS1 and ptS2 is intersected
        // with the circle, so points beyond the two ends are kept.
        PointD[] interDroiteCercle = intersectionDroiteCercle(new Droite(ptS1, ptS2), centre, distance(centre, p1)); 
        Vector<PointD> retour = new Vector<PointD>();
        
        for(int i = 0; i < interDroiteCercle.length; i++)
        {
            PointD pi = interDroiteCercle[i];
            boolean coupeArc = isInsideArc(centre, p1, p2, pi, sensTrigo);
            if(coupeArc)
                retour.addElement(pi);              
        }
 
        return retour;             
    }
    
    
    /**
     * Intersection d'un segment / cercle
     * s1 et s2 forment le segment, c = centre de cercle et r son
     * rayon
     * Retourne le tableau de points d'intersections
     */
    public static PointD[] intersectionSegmentCercle(PointD s1, PointD s2,
                            PointD c, double r)
    {
        // The line is built before the degenerate check below, so coincident endpoints still
        // construct a Droite.
        Droite d = new Droite(s1,s2);
        PointD[] retour;

        if(s1.equal(s2)) {
            return new PointD[0];
        }

        // Substituting y = a.x + b into (x-cx)² + (y-cy)² = r² gives A.x² + B.x + C = 0. For the
        // unit circle at the origin and the line y = 0, A=1, B=0 and C=-1, so delta=4 and x=±1.
        double A = 1 + pow(d.a);
        double B = 2*(-c.x + (d.b - c.y)*d.a);
        double C = pow(c.x) + pow(d.b - c.y) - pow(r);

        // For a vertical line these coefficients are infinite or NaN, so the vertical branch
        // returns before delta is read.
        double delta = pow(B) - 4*A*C;

        // Both ends strictly inside the circle means the vertical segment cannot reach it.
        // Otherwise only the points of the vertical line that lie within the segment are
        // returned.
        if(Double.isInfinite(d.a)) { // droite verticale
            if(distance(s1, c) < r &&
               distance(s2, c) < r) {
                return new PointD[0];
            } else {
                // droite verticale hors du cercle
                if(d.b > c.x + r || d.b < c.x - r) {
                    return new PointD[0];
                } else {
                    double xres = d.b;
                    // Both y values come from the circle equation at the fixed x. They coincide
                    // when the line is tangent, so both may be returned.
                    double yres1 = c.y +
                                   Math.sqrt(pow(r) - pow(xres-c.x));
                    double yres2 = c.y -
                                   Math.sqrt(pow(r) - pow(xres-c.x));    
                    Vector<PointD> dansSegment = new Vector<PointD>();
                    for(double yres : new double[] {yres1, yres2})
                        if(!(yres+epsilon > Math.max(s1.y,s2.y)) &&
                           !(yres-epsilon < Math.min(s1.y,s2.y)))
                            dansSegment.addElement(new PointD(xres, yres));
                    return dansSegment.toArray(new PointD[0]);
                  }
            }
        }
        
        // pas d'intersection
        if(delta < 0) {
            return new PointD[0];
        } else

        // si on a 1 pt d'intersec
        if(delta == 0) {
            // With a zero delta the single root -B/2A is the tangent point.
            double xres = -B/(2*A);
            double yres = d.a*xres + d.b;

            // on verifie si ce point est inclu dans notre segment
            if(Math.abs(d.a) > 1) {
              // Steep lines (|a| > 1) test containment on y and flatter ones on x, using the
              // coordinate that changes more along the segment.
              if(!(yres+epsilon > Math.max(s1.y,s2.y)) &&
                 !(yres-epsilon < Math.min(s1.y,s2.y))) {
                    return new PointD[] {new PointD(xres, yres)};
              }
            } else {
              if(!(xres+epsilon > Math.max(s1.x,s2.x)) &&
                 !(xres-epsilon < Math.min(s1.x,s2.x))) {
                    return new PointD[] {new PointD(xres, yres)};
              }
            }
            return new PointD[0];
        } else {
            // Root 1 uses +sqrt(delta) and root 2 uses -sqrt(delta); each is then checked against
            // the segment range, shrunk by epsilon.
            double xres1 = (-B + Math.sqrt(delta))/(2*A);
            double yres1 = d.a*xres1 + d.b;
            double xres2 = (-B - Math.sqrt(delta))/(2*A);
            double yres2 = d.a*xres2 + d.b;

            // delta > 0 : on verifie si les intersections sont dans le segment
            boolean res1_outside, res2_outside;
            if(Math.abs(d.a) > 1) {
                res1_outside = (yres1+epsilon) > Math.max(s1.y,s2.y) ||
                               (yres1-epsilon) < Math.min(s1.y,s2.y);

                res2_outside = (yres2+epsilon) > Math.max(s1.y,s2.y) ||
                               (yres2-epsilon) < Math.min(s1.y,s2.y);
            } else {
                res1_outside = (xres1+epsilon) > Math.max(s1.x,s2.x) ||
                               (xres1-epsilon) < Math.min(s1.x,s2.x);
                res2_outside = (xres2+epsilon) > Math.max(s1.x,s2.x) ||
                               (xres2-epsilon) < Math.min(s1.x,s2.x);
            }
            // With one root inside, only that root is returned; with both inside, they come back
            // in root order.
            if(res1_outside && res2_outside) {
                retour = new PointD[0];
            } else
            if(res1_outside && !res2_outside) {
                retour = new PointD[] {new PointD(xres2, yres2)};
            } else
            if(!res1_outside && res2_outside) {
                retour = new PointD[] {new PointD(xres1, yres1)};
            } else { // Cas normal 1, 2 intersections
                retour = new PointD[] {new PointD(xres1, yres1),
                                       new PointD(xres2, yres2)};
            }
        }

        return retour;
    }

    public static Vector<PointD> intersectionSegmentSegment(PointD p1s1, PointD p2s1, 
                                                            PointD p1s2, PointD p2s2)
    {
        // Holds zero or one point, which is the line crossing if isIntersectionSegment accepts it.
        Vector<PointD> retour = new Vector<PointD>();
        
        if(isIntersectionSegment(p1s1,p2s1,p1s2,p2s2))
            retour.addElement(intersection(p1s1,p2s1,p1s2,p2s2));
      
        return retour;
    } 
  
    /**
     * Intersection d'une droite d et de la droite portee par p1, p2
     * Retourne le point d'intersection, null si les droites sont paralleles
     */
    public static PointD intersectionDroiteSegment(Droite d, PointD p1,
                                                   PointD p2)
    {
    	Droite d2 = new Droite(p1,p2);
    	if(d.a == d2.a)
    		return null;
    	
    	// The general formula is computed first. It is infinite or NaN when a line is vertical, so
    	// the overrides below replace it. The point is on the infinite line through p1 and p2 and
    	// is not checked against the segment ends.
    	double x = (d2.b - d.b)/(d.a - d2.a);
        double y = d2.a*x + d2.b;
        if(Double.isInfinite(d.a)) {
          x = d.b;
          y = d2.a*x+d2.b;
        }
        if(Double.isInfinite(d2.a)) {
          x = p1.x;
          y = d.a*x+d.b;
        }
    	return new PointD(x,y);
    }

    /**
     * Intersection d'une droite / cercle
     * d la droite, c = centre de cercle et r son rayon
     * Retourne le tableau de points d'intersections
     */
    public static PointD[] intersectionDroiteCercle(Droite d, PointD c, double r)
    {
        // Same quadratic as intersectionSegmentCercle, but with no segment filtering.
        PointD[] retour;
        double A = 1 + pow(d.a);
        double B = 2*(-c.x + (d.b - c.y)*d.a);
        double C = pow(c.x) + pow(d.b - c.y) - pow(r);

        double delta = pow(B) - 4*A*C;

        if(Double.isInfinite(d.a)) { // droite verticale
                // droite verticale hors du cercle
                if(d.b > c.x + r || d.b < c.x - r) {
                    return new PointD[0];
                } else {
                  // si pt d'intersec  et droite verticale
                  // cest deux points en x identique
                  double xres = d.b;
                  // A vertical line within reach always yields two points, which are identical
                  // when it touches the circle at x = cx ± r.
                  double yres1 = c.y +
                                 Math.sqrt(pow(r) - pow(xres-c.x));
                  double yres2 = c.y -
                                 Math.sqrt(pow(r) - pow(xres-c.x));
                  return new PointD[] {new PointD(xres,yres1),
                                       new PointD(xres,yres2)};
                  }
            }
        // pas d'intersection
        if(delta < 0) {
            return new PointD[0];
        } else

        // si on a 1 pt d'intersec
        if(delta == 0) {
            // The test is an exact comparison with zero, so a near-tangent line usually returns
            // two very close points instead of one.
            double xres = -B/(2*A);
            double yres = d.a*xres + d.b;
            return new PointD[] {new PointD(xres, yres)};
        } else {
            double xres1 = (-B + Math.sqrt(delta))/(2*A);
            double yres1 = d.a*xres1 + d.b;
            double xres2 = (-B - Math.sqrt(delta))/(2*A);
            double yres2 = d.a*xres2 + d.b;

            retour = new PointD[] {new PointD(xres1, yres1),
                                   new PointD(xres2, yres2)};        
        }
        return retour;
    }

    /** calcul les eventuelles intersections entre deux arc de cercle **/
    public static Vector<PointD> intersectionArcCercleArcCercle(PointD centre1, PointD p1a1, PointD p2a1, boolean sensTrigoA1, 
                                                            PointD centre2, PointD p1a2, PointD p2a2, boolean sensTrigoA2)
    {
        // Each radius is the distance from its centre to the arc's first point. A crossing is kept
        // only if it lies inside both arcs.
        Vector<PointD> interCercleCercle = intersectionCercleCercle(centre1, distance(centre1, p1a1), centre2, distance(centre2, p1a2));
        Vector<PointD> retour = new Vector<PointD>();
        
        for(int i = 0; i < interCercleCercle.size(); i++)
        {
            PointD pi = interCercleCercle.elementAt(i);
            boolean coupeArc = isInsideArc(centre1, p1a1, p2a1, pi, sensTrigoA1) &&
                               isInsideArc(centre2, p1a2, p2a2, pi, sensTrigoA2);
            if(coupeArc)
                retour.addElement(pi);              
        }
 
        return retour;             
    }
    
    /** retourne les eventuelles intersections entre deux cercle **/
    public static Vector<PointD> intersectionCercleCercle(PointD c1, double r1, PointD c2, double r2)
    {
        // Returns two points, possibly identical when the circles touch, or none.
        Vector<PointD> retour = new Vector<PointD>();
        
        double d = distance(c1,c2);
        
        // The circles are too far apart, one lies strictly inside the other, or they are the same
        // circle. Concentric circles with different radii fall under d < |r1-r2|.
        if(d > r1+r2 || d < Math.abs(r1-r2) || (d == 0 && r1 == r2))
            return retour;        
    
        double inv_d = 1.0 / d;
        
        // a is the distance from c1 along the centre line to the chord's midpoint, solved from r1²
        // - a² = r2² - (d-a)².
        double a = (r1*r1 - r2*r2 + d*d) * 0.5 * inv_d;
        
        // h is half the chord length.
        double h = Math.sqrt(r1*r1 - a*a);
        
        double dx = c2.x - c1.x;
        double dy = c2.y - c1.y;
        
        // (-dy, dx)/d is the unit normal to the centre line, scaled by h. For c1(0,0) r1=5 and
        // c2(8,0) r2=5: a=4 and h=3, which gives (4,3) and (4,-3).
        double deltaX = -h * dy * inv_d;
        double deltaY = h * dx * inv_d;
        
        double x2 = c1.x + dx * a * inv_d; 
        double y2 = c1.y + dy * a * inv_d;
        
        PointD inter1 = new PointD(x2 + deltaX, y2 + deltaY);
        PointD inter2 = new PointD(x2 - deltaX, y2 - deltaY);
        
        retour.add(inter1);
        retour.add(inter2);
        
        return retour;
    }
    
    
    /**
     * Returns false when intersection gives null. Every range test is shrunk by epsilon, so
     * crossings at or within 1e-5 of an endpoint coordinate count as no intersection.
     */
    public static boolean isIntersectionSegment(PointD A, PointD B, PointD C, PointD D)
    {
    	PointD ptIntersectionDroites = PointD.intersection(A,B,C,D);
    	if(ptIntersectionDroites == null) 
    		return false;
    	
    	// For a vertical CD, x is fixed on that segment, so its extent is tested on y, while AB is
    	// tested on x.
    	if(Math.abs(C.x - D.x) < epsilon) { // droite CD verticale
    		if(ptIntersectionDroites.y + epsilon > Math.max(C.y,D.y) || 
    		   ptIntersectionDroites.y - epsilon < Math.min(C.y,D.y) ||                
    		   ptIntersectionDroites.x + epsilon > Math.max(A.x,B.x) ||
    		   ptIntersectionDroites.x - epsilon < Math.min(A.x,B.x))
                return false;
    		else
    			return true;		
    	} else {
    	  if(Math.abs(A.x - B.x) < epsilon) {  // droite AB verticale
    		if(ptIntersectionDroites.y + epsilon > Math.max(A.y,B.y) || 
      		   ptIntersectionDroites.y - epsilon < Math.min(A.y,B.y) ||
      		   ptIntersectionDroites.x + epsilon > Math.max(C.x,D.x) ||
      		   ptIntersectionDroites.x - epsilon < Math.min(C.x,D.x))
      			return false;
      		else
      			return true;
    	  } else {
    		// For two non-vertical segments, checking the crossing's x against both x ranges is
    		// enough.
    		if(ptIntersectionDroites.x + epsilon > Math.max(A.x,B.x) || 
         	   ptIntersectionDroites.x - epsilon < Math.min(A.x,B.x) ||	
     	   	   ptIntersectionDroites.x + epsilon > Math.max(C.x,D.x) || 
     	   	   ptIntersectionDroites.x - epsilon < Math.min(C.x,D.x))
     			return false;
    		else
    			return true;
    	  }   
    	}  
    }
 

    
    /**
     * The crossing is computed before the parallel check, so it can be infinite or NaN until the
     * overrides below. Unlike the other range tests, the bounds here are inclusive and use no
     * epsilon.
     */
    public static boolean isIntersectDroiteSegment(Droite d, PointD p1, PointD p2)
    {
    	Droite d2 = new Droite(p1,p2);
    	
    	double x = (d2.b - d.b)/(d.a - d2.a);
        double y = d2.a*x + d2.b;
    	
    	if(d.a == d2.a)
    		return false;
    	
    	if(Double.isInfinite(d.a)) {
    	   x = d.b;
    	   // For a vertical d, y is set only as a placeholder; only x is compared below.
    	   y = p1.y;
    	}
    	if(Double.isInfinite(d2.a)) {
    		x = p1.x;
    		y = d.a*x+d.b;
            if(y >= Math.min(p1.y,p2.y) &&
               y <= Math.max(p1.y,p2.y)) 
               return true;
            else
               return false;
    	}
    	else if(x >= Math.min(p1.x,p2.x) &&
                x <= Math.max(p1.x,p2.x))
           return true;
    	else
           return false;
        }
 
    /**
     * Angles are measured counterclockwise from p2. With sensTrigo, ptTest is inside when its
     * sweep from p2 exceeds the sweep to p1 by epsilon, so the arc runs counterclockwise from p1
     * to p2; otherwise it runs clockwise. Example: centre (0,0), p1(1,0), p2(0,1),
     * counterclockwise. The sweep to p1 is 3π/2 and to (0.7,0.7) it is 7π/4, so that point is
     * inside.
     */
    public static boolean isInsideArc(PointD centre, PointD p1, PointD p2, PointD ptTest, boolean sensTrigo)
    {
        if(sensTrigo)
        {
            if(PointD.angleOrient(centre, p2, ptTest,true) < PointD.angleOrient(centre, p2, p1, true) + epsilon)
                return false;
            else return true;
                
        }
        if(PointD.angleOrient(centre, p2, ptTest,true) > PointD.angleOrient(centre, p2, p1, true) - epsilon)
            return false;
        else return true;
    }
    
    
    /**
     * Identical points return the argument A itself, not a new object. The axis-aligned branches
     * give the same value as the general formula.
     */
    public static PointD pointMilieu(PointD A, PointD B)
    {
        if(A.x == B.x && A.y == B.y)
            return A; 
        
        if(A.x == B.x) // dans le cas ou x a besoin d'etre fixe
            return new PointD(A.x, (B.y-A.y)/2 + A.y);
        if(A.y == B.y) // dans le cas ou y est constant
            return new PointD((B.x-A.x)/2 + A.x, A.y );
        
        double xmilieu = (B.x-A.x)/2 + A.x;
        double ymilieu = (B.y-A.y)/2 + A.y;
         
        return new PointD(xmilieu, ymilieu);
    }
    
    /** calcul la rotation d'un point respect d'un centre **/
    public static PointD rotationPoint(PointD centre, PointD p, double angle)
    {
        // Standard rotation about centre, by an angle in radians, counterclockwise for positive
        // angles. For centre (0,0), p(1,0) and π/2 the result is about (0,1).
        double xr = centre.x + (p.x - centre.x) * Math.cos(angle) - (p.y - centre.y) * Math.sin(angle);
        double yr = centre.y + (p.x - centre.x) * Math.sin(angle) + (p.y - centre.y) * Math.cos(angle);
        
        return new PointD(xr,yr);
        
    }
    
    /** calcul l'angle d'un vecteur **/
    public static double calculerAngle(PointD c, PointD p)
    {
        // The result lies in (-π/2, 3π/2]: atan on the right half-plane, π + atan on the left. For
        // (-1,-1) it gives 5π/4, and a zero vector gives 0.
        double xrelatif = p.x - c.x;
        double yrelatif = p.y - c.y;
        
        if(xrelatif == 0 && yrelatif == 0)
            return 0;
        
        if(xrelatif == 0 && yrelatif > 0)
            return Math.PI/2;
        if(xrelatif == 0 && yrelatif < 0)
            return -Math.PI/2;
        
        if(xrelatif > 0)
            return Math.atan(yrelatif / xrelatif);            
        else
            return Math.PI + Math.atan(yrelatif / xrelatif);
    }
    
	/**
	 * Signed angle from the direction c→p1 to c→p2, in [-π, π]. For directions of 170° and -170°,
	 * the raw difference is -340°, which is wrapped to +20°.
	 */
	public static double angleOrientSign(PointD centre, PointD p1, PointD p2,
			boolean sensTrigo) {
		double angle = 0.;

		PointD v1 = new PointD(p1.x - centre.x, p1.y - centre.y);
		PointD v2 = new PointD(p2.x - centre.x, p2.y - centre.y);  
	
		angle = Math.atan2(v2.y, v2.x) - 
		Math.atan2(v1.y, v1.x);
		
		// atan2 differences lie in (-2pi, 2pi); values above pi or below -pi are wrapped.
		// sensTrigo is ignored.
		if(angle > Math.PI)
			return -(2*Math.PI - angle);
		if(angle < -Math.PI)
			return angle + 2*Math.PI;
		return angle;

	}
	
    /** mesure l'angle entre deux vecteurs O, P1 et O, P2 **/
    public static double angleOrient(PointD centre, PointD p1, PointD p2, boolean sensTrigo)
    {        
        // The counterclockwise angle is in [0, 2π), and the clockwise one is 2π minus it, so equal
        // directions give 0 or 2π. For v1 along +x and v2 along +y: π/2 counterclockwise, 3π/2
        // clockwise.
        double angle = 0.;
        
        PointD v1 = new PointD(p1.x - centre.x, p1.y - centre.y);
        PointD v2 = new PointD(p2.x - centre.x, p2.y - centre.y);
        
        angle = Math.atan2(v2.y, v2.x) -
          	    Math.atan2(v1.y, v1.x);
        
        if(angle < 0)
            angle += 2*Math.PI;
        
        if(sensTrigo)
            return angle;
        else
            return 2*Math.PI - angle;
    }
    
    /**
     * Squares its argument.
     */
    private static double pow(double x) {
          return Math.pow(x,2);	
    }

	/** retourne la symetrie de points **/
	public static PointD[] symetry(Droite axe, PointD[] tabPts) {
		// Each point is reflected through the foot of its perpendicular on axe: p + 2(foot - p).
		// For axe y = 0 and p(1,2), the perpendicular is the vertical x = 1, the foot is (1,0) and
		// the result is (1,-2).
		PointD[] retour = new PointD[tabPts.length];
		for(int i = 0; i < tabPts.length; i++)
		{
			Droite perp = Droite.perpendiculaire(axe,tabPts[i]);
			PointD pmilieu = intersectionDroiteDroite(axe,perp);
			PointD symetrique = new PointD(tabPts[i].x + 2*(pmilieu.x-tabPts[i].x), tabPts[i].y + 2*(pmilieu.y-tabPts[i].y));
			retour[i] = symetrique;
		}
               
		return retour;
	}
	
	/** calcul un cercle en trois points **/
	public static PointD[] calculerCercle(PointD A, PointD B, PointD C)
	{
		// coordonnee du centre du cercle
				
		PointD centreCercle;
		// The centre is where the perpendicular bisectors of AB and AC cross. For A(0,0), B(2,0),
		// C(0,2), the bisectors are x = 1 and y = 1, so the centre is (1,1) and the radius is √2.
		// Equal bisector slopes mean the points are aligned, and null is returned.
		double rayon;
		
		// premier point d'intersection
		PointD inter1 = pointMilieu(A, B);
		
		// second point d'intersection
		PointD inter2 = pointMilieu(A, C);
		
		// on trouve les equation des droites
		Droite p1 = Droite.perpendiculaire(new Droite(A, B), inter1);
		Droite p2 = Droite.perpendiculaire(new Droite(A, C), inter2);
		
		// cas remarquable ou les points sont alignes
		if(p1.a == p2.a)
			return null;
		
		// l'intersection est le centre du cercle
		centreCercle = intersectionDroiteDroite(p1, p2);
		rayon = distance(centreCercle, A);
		return new PointD[] {centreCercle, new PointD(rayon)};
	}
	
	/** retourne le centre du cercle **/
	public static PointD[] regressionCercle(Vector<PointD[]> selectionPoints)
	{
	    // Only element [0] of each array is read. With exactly three entries the circle is exact.
	    Vector<PointD> centres = new Vector<PointD>();
	    
		if(selectionPoints.size() == 3)
			return calculerCercle(selectionPoints.elementAt(0)[0],
                                  selectionPoints.elementAt(1)[0],
                                  selectionPoints.elementAt(2)[0]);
		
	    // Every ordered triple of distinct indices is fitted, so each unordered triple is counted
	    // six times; 4 points give 24 fits. Triples whose points are aligned add nothing.
	    for(int i = 0; i < selectionPoints.size(); i++)
	    {
	        PointD p1 = selectionPoints.elementAt(i)[0];
	        
	        for(int j = 0; j < selectionPoints.size(); j++)
	        {
	            
	            if(i != j)
	            {
	                PointD p2 = selectionPoints.elementAt(j)[0];
	            	
		            for(int k = 0; k < selectionPoints.size(); k++)
		            {
		                if(i != k && j != k)
		                {
		                	PointD p3 = selectionPoints.elementAt(k)[0];
		                	PointD[] cercleintermediaire = calculerCercle(p1, p2, p3);
		                	if(cercleintermediaire != null)
		                		centres.addElement(cercleintermediaire[0]);
		                }
		            }
	            }
	        }
	    }
	    
	    double mx = 0.;
	    double my = 0.;
	    // On calcule la moyenne des points x et y des centres
	    for(int i = 0; i < centres.size(); i++)
	    {
	        mx += centres.elementAt(i).x;
	        my += centres.elementAt(i).y;
	    }
	    
	    // When no triple gives a circle, centres is empty and both means become 0/0, which is NaN.
	    mx = mx / (double)centres.size();
	    my = my / (double)centres.size();
	    
	    // On calcul le rayon
	    double radius = 0.;
	    for(int i = 0; i < selectionPoints.size(); i++)
	        radius += distance(new PointD(mx, my), selectionPoints.elementAt(i)[0]);
	    
	    // The radius is the mean distance from the averaged centre to each point.
	    radius = radius/ (double)selectionPoints.size();
	    
	    return new PointD[] {new PointD(mx, my), new PointD(radius)};
	}
	
	@Override
	public String toString ()
	{
	    // Formats as (x,y) with Java's default double text.
	    return "("+x+","+y+")";
	}
	

}
