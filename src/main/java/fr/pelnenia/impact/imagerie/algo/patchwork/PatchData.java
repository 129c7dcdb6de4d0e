/*
 * Builds a quadrilateral patch between two shot segments, each a pair of end points stamped with
 * times, and maps any point inside it to a blend fraction between the shots and to a time. The
 * static factory picks a subclass according to where the two segment lines meet. The base class
 * keeps the corners and provides the outline queries shared by both subclasses. The factory also
 * finds the points on segment 2 that have segment 1's end times and passes them to the subclass,
 * which fixes its local axes once in its constructor.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork;

public abstract class PatchData
{

    /**
     * Projected points are found by linear interpolation in time along segment 2, even outside its
     * time range, so they may lie beyond its ends.
     */
    public static PatchData compute(double shotIndex1, double x1min, double y1min, double t1min, double x1max, double y1max, double t1max,
							 double shotIndex2, double x2min, double y2min, double t2min, double x2max, double y2max, double t2max) {
        // Fraction along segment 2 at which its time equals t1min; for example t2min=0, t2max=10,
        // t1min=4 gives 0.4, which puts (x2minp, y2minp) 40% of the way from the 2min end to the
        // 2max end.
        double apmin = (t1min - t2min) / (t2max - t2min);
		double x2minp = x2min + apmin * (x2max - x2min);
		double y2minp = y2min + apmin * (y2max - y2min);
		double apmax = (t1max - t2min) / (t2max - t2min);
		double x2maxp = x2min + apmax * (x2max - x2min);
		double y2maxp = y2min + apmax * (y2max - y2min);

        // Solves for the parameter along segment 1, in units of its length, at which the line
        // through segment 1 crosses the line through segment 2; ao=0 is the 1min end and ao=1 the
        // 1max end.
        double ao = ((x2max-x2min)*(y1min-y2min) - (y2max-y2min)*(x1min-x2min)) / 
                    ((y2max-y2min)*(x1max-x1min) - (x2max-x2min)*(y1max-y1min));
        // Parallel lines make the denominator zero, so ao becomes infinite, or NaN if the lines
        // coincide; both fail this test and give the linear form, as does a crossing more than
        // 1000 segment lengths away.
        if (Math.abs(ao) < 1000.) {
            return new ProjectivePatchData(shotIndex1, x1min, y1min, t1min, x1max, y1max, t1max,
						 				   shotIndex2, x2min, y2min, t2min, x2max, y2max, t2max,
                                           ao, x2minp, y2minp, x2maxp, y2maxp);
        } else {
            return new LinearPatchData(shotIndex1, x1min, y1min, t1min, x1max, y1max, t1max,
						 			   shotIndex2, x2min, y2min, t2min, x2max, y2max, t2max,
                                       x2minp, y2minp, x2maxp, y2maxp);
        }
    }

    /**
     * End points of shot 1: min end at (x1min, y1min) with time t1min, max end likewise.
     */
    private final double shotIndex1;
    private final double x1min;
    private final double y1min;
    private final double t1min;
    private final double x1max;
    private final double y1max;
    private final double t1max;

    /**
     * End points of shot 2, in the same layout as shot 1.
     */
    private final double shotIndex2;
    private final double x2min;
    private final double y2min;
    private final double t2min;
    private final double x2max;
    private final double y2max;
    private final double t2max;

    public PatchData(double shotIndex1, double x1min, double y1min, double t1min, double x1max, double y1max, double t1max,
			  		 double shotIndex2, double x2min, double y2min, double t2min, double x2max, double y2max, double t2max) 
	{
        this.shotIndex1 = shotIndex1;
		this.x1min = x1min;
		this.y1min = y1min;
		this.t1min = t1min;
		this.x1max = x1max;
		this.y1max = y1max;
		this.t1max = t1max;

        this.shotIndex2 = shotIndex2;
		this.x2min = x2min;
		this.y2min = y2min;
		this.t2min = t2min;
		this.x2max = x2max;
		this.y2max = y2max;
		this.t2max = t2max;
	}

    public double getShotIndex1() { return shotIndex1; }
    public double getX1min() { return x1min; }
    public double getY1min() { return y1min; }
    public double getT1min() { return t1min; }
    public double getX1max() { return x1max; }
    public double getY1max() { return y1max; }
    public double getT1max() { return t1max; }
    public double getShotIndex2() { return shotIndex2; }
    public double getX2min() { return x2min; }
    public double getY2min() { return y2min; }
    public double getT2min() { return t2min; }
    public double getX2max() { return x2max; }
    public double getY2max() { return y2max; }
    public double getT2max() { return t2max; }

	/**
	 * Both subclasses give alpha 0 on shot 1's line and 1 on shot 2's, and a time from the
	 * position along the patch.
	 */
	public abstract double computeShotAlpha(double x, double y);
	public abstract double computeTime(double x, double y);
	
	/**
	 * The outline runs 1max, 1min, 2min, 2max and back to 1max; for each edge whose y span holds
	 * y, the crossing x is found by interpolation and the smallest kept. Returns positive infinity
	 * when no edge reaches y.
	 */
	public double computeXMin(double y)
	{
	   	double xmin = Double.POSITIVE_INFINITY;
    	// A horizontal edge divides by zero, giving an infinite or NaN fraction that fails the
    	// range test, so that edge is skipped.
    	double a11 = (y-y1max) / (y1min-y1max);
    	if (a11 >= 0. && a11 <= 1.) {
    	    xmin = Math.min(xmin, x1max + a11 * (x1min - x1max));
    	}
    	double a12 = (y-y1min) / (y2min-y1min);
    	if (a12 >= 0. && a12 <= 1.) {
    	    xmin = Math.min(xmin, x1min + a12 * (x2min - x1min));
    	}
    	double a22 = (y-y2min) / (y2max-y2min);
    	if (a22 >= 0. && a22 <= 1.) {
    	    xmin = Math.min(xmin, x2min + a22 * (x2max - x2min));
    	}
    	double a21 = (y-y2max) / (y1max-y2max);
    	if (a21 >= 0. && a21 <= 1.) {
    	    xmin = Math.min(xmin, x2max + a21 * (x1max - x2max));
    	}
		return xmin;	
	}
	
	/**
	 * Same edge walk as computeXMin, keeping the largest crossing x; negative infinity when no
	 * edge reaches y.
	 */
	public double computeXMax(double y)
	{
	   	double xmax = Double.NEGATIVE_INFINITY;
    	double a11 = (y-y1max) / (y1min-y1max);
    	if (a11 >= 0. && a11 <= 1.) {
    	    xmax = Math.max(xmax, x1max + a11 * (x1min - x1max));
    	}
    	double a12 = (y-y1min) / (y2min-y1min);
    	if (a12 >= 0. && a12 <= 1.) {
    	    xmax = Math.max(xmax, x1min + a12 * (x2min - x1min));
    	}
    	double a22 = (y-y2min) / (y2max-y2min);
    	if (a22 >= 0. && a22 <= 1.) {
    	    xmax = Math.max(xmax, x2min + a22 * (x2max - x2min));
    	}
    	double a21 = (y-y2max) / (y1max-y2max);
    	if (a21 >= 0. && a21 <= 1.) {
    	    xmax = Math.max(xmax, x2max + a21 * (x1max - x2max));
    	}
		return xmax;	
	}
	
	/**
	 * Mirror of computeXMin with the axes swapped: crossings at a given x, smallest y kept,
	 * positive infinity if none.
	 */
	public double computeYMin(double x)
	{
	   	double ymin = Double.POSITIVE_INFINITY;
    	double a11 = (x-x1max) / (x1min-x1max);
    	if (a11 >= 0. && a11 <= 1.) {
    	    ymin = Math.min(ymin, y1max + a11 * (y1min - y1max));
    	}
    	double a12 = (x-x1min) / (x2min-x1min);
    	if (a12 >= 0. && a12 <= 1.) {
    	    ymin = Math.min(ymin, y1min + a12 * (y2min - y1min));
    	}
    	double a22 = (x-x2min) / (x2max-x2min);
    	if (a22 >= 0. && a22 <= 1.) {
    	    ymin = Math.min(ymin, y2min + a22 * (y2max - y2min));
    	}
    	double a21 = (x-x2max) / (x1max-x2max);
    	if (a21 >= 0. && a21 <= 1.) {
    	    ymin = Math.min(ymin, y2max + a21 * (y1max - y2max));
    	}
		return ymin;	
	}
	
	/**
	 * Largest y where the outline crosses the vertical at x; negative infinity if none.
	 */
	public double computeYMax(double x)
	{
	   	double ymax = Double.NEGATIVE_INFINITY;
    	double a11 = (x-x1max) / (x1min-x1max);
    	if (a11 >= 0. && a11 <= 1.) {
    	    ymax = Math.max(ymax, y1max + a11 * (y1min - y1max));
    	}
    	double a12 = (x-x1min) / (x2min-x1min);
    	if (a12 >= 0. && a12 <= 1.) {
    	    ymax = Math.max(ymax, y1min + a12 * (y2min - y1min));
    	}
    	double a22 = (x-x2min) / (x2max-x2min);
    	if (a22 >= 0. && a22 <= 1.) {
    	    ymax = Math.max(ymax, y2min + a22 * (y2max - y2min));
    	}
    	double a21 = (x-x2max) / (x1max-x2max);
    	if (a21 >= 0. && a21 <= 1.) {
    	    ymax = Math.max(ymax, y2max + a21 * (y1max - y2max));
    	}
		return ymax;	
	}
	
	/**
	 * Each signum is the side of the point relative to a directed line: shot 1, shot 2, the min
	 * edge 1min to 2min, and the max edge 1max to 2max.
	 */
	public boolean isInside(double x, double y) {
	    final double s1 = Math.signum((x-x1min) * (y1max-y1min) - (y-y1min) * (x1max-x1min));
	    final double s2 = Math.signum((x-x2min) * (y2max-y2min) - (y-y2min) * (x2max-x2min));
	    
	    final double smin = Math.signum((x-x1min) * (y2min-y1min) - (y-y1min) * (x2min-x1min));
	    final double smax = Math.signum((x-x1max) * (y2max-y1max) - (y-y1max) * (x2max-x1max));
	    
	    // The point must lie between the two shot lines and between the two end edges. A point
	    // exactly on one line gives signum 0, which differs from any nonzero side, so such
	    // boundary points count as inside.
	    return (s1 != s2) && (smin != smax); 
	}

    /**
     * Fan-shaped patch: both shot lines pass through the origin O, and alpha follows the ratio
     * u/v, which is constant along any ray from O.
     */
    private static class ProjectivePatchData extends PatchData {

    	private final double ox;
    	private final double oy;
    	private final double ux;
    	private final double uy;
    	private final double vx;
    	private final double vy;
    	private final double p1;
    	private final double p2;

    	private final double v0;
    	private final double speed; 

        public ProjectivePatchData(double shotIndex1, double x1min, double y1min, double t1min, double x1max, double y1max, double t1max,
                                   double shotIndex2, double x2min, double y2min, double t2min, double x2max, double y2max, double t2max,
                                   double ao, double x2minp, double y2minp, double x2maxp, double y2maxp) {
            super(shotIndex1, x1min, y1min, t1min, x1max, y1max, t1max,
				  shotIndex2, x2min, y2min, t2min, x2max, y2max, t2max);

	        // O is the crossing point of the two shot lines, at parameter ao along segment 1.
	        ox = x1min + ao * (x1max - x1min);
	        oy = y1min + ao * (y1max - y1min);
	        
	        // calcul de l'axe u
	
	        double unorm = Math.hypot(x2maxp - x1max, y2maxp - y1max);
	        ux = (x2maxp - x1max) / unorm;
	        uy = (y2maxp - y1max) / unorm;
	
	        // calcul de l'axe v
	        
	        final double cross = ux * (y1max - y1min) - uy * (x1max - x1min);
	        
	        // v is u turned a quarter turn, toward the side where segment 1 runs from its min to
	        // its max end, so that direction has a positive v component.
	        if (cross > 0.0) {
    	        vx = -uy;
    	        vy = ux;
	        } else if (cross < 0.0) {    	        
    	        vx = uy;
    	        vy = -ux;
	        } else {
	            // u parallel to segment 1 leaves no side to choose.
	            throw new UnsupportedOperationException();
	        }
		        
	        // calcul de p1 et p2
	        
	        final double u1min = ux * (x1min - ox) + uy * (y1min - oy);
	        final double v1min = vx * (x1min - ox) + vy * (y1min - oy);
	        
	        final double u1max = ux * (x1max - ox) + uy * (y1max - oy);
	        final double v1max = vx * (x1max - ox) + vy * (y1max - oy);
	        
	        if (v1min != 0.0) {
	            p1 = u1min / v1min;
    		} else if (v1max != 0.0) {
        	    p1 = u1max / v1max;
    		} else {
                throw new UnsupportedOperationException();
            }
	
	        final double u2min = ux * (x2min - ox) + uy * (y2min - oy);
	        final double v2min = vx * (x2min - ox) + vy * (y2min - oy);
	        
	        final double u2max = ux * (x2max - ox) + uy * (y2max - oy);
	        final double v2max = vx * (x2max - ox) + vy * (y2max - oy);
	        
	        if (v2min != 0.0) {
	            p2 = u2min / v2min;
    		} else if (v2max != 0.0) {
        	    p2 = u2max / v2max;
    		} else {
                throw new UnsupportedOperationException();
            }
	
			// calcul de la vitesse
			
			final double tmmin = (t1min + t2min) / 2.0;
			final double tmmax = (t1max + t2max) / 2.0;

			final double xmmin = (x1min + x2min) / 2.0;
			final double xmmax = (x1max + x2max) / 2.0;
			final double ymmin = (y1min + y2min) / 2.0;
			final double ymmax = (y1max + y2max) / 2.0;

			// Parameter along the line through the midpoints at which the averaged time is zero;
			// for example tmmin=10, tmmax=30 gives -0.5, half a segment before the min midpoint.
			final double a0 = -tmmin / (tmmax - tmmin);
			final double x0 = xmmin + a0 * (xmmax - xmmin);
			final double y0 = ymmin + a0 * (ymmax - ymmin);
			
			v0 = vx * (x0 - ox) + vy * (y0 - oy);
			
			final double vmin = vx * (xmmin - ox) + vy * (ymmin - oy);
			final double vmax = vx * (xmmax - ox) + vy * (ymmax - oy);
			
			// Change in v per unit of averaged time between the midpoints of the min ends and the
			// max ends.
			speed = (vmax - vmin ) / (tmmax - tmmin);
        }
        
    	@Override
        public double computeShotAlpha(double x, double y)
    	{
			// coordonnées (u, v) de la position dans le repère local
			
			final double u = ux * (x - ox) + uy * (y - oy);
			final double v = vx * (x - ox) + vy * (y - oy);

			// The point's ratio u/v; it is infinite for points with v = 0.
			final double p = u / v;

			return (p - p1) / (p2 - p1);		
    	}
    	
    	@Override
        public double computeTime(double x, double y)
    	{
			final double v = vx * (x - ox) + vy * (y - oy);

			// Time is linear in the v coordinate alone, with time zero at v0.
			return (v - v0) / speed;
		}
    }

    /**
     * Patch for nearly parallel shot lines, using oblique axes: u across from shot 1 to shot 2 at
     * time t1min, and v along the midline toward the max ends.
     */
    private static class LinearPatchData extends PatchData {

        private final double ox;
        private final double oy;
        private final double ux;
        private final double uy;
        private final double vx;
        private final double vy;
        private final double u0;
        private final double u1;

        private final double v0;
        private final double speed;

        public LinearPatchData(double shotIndex1, double x1min, double y1min, double t1min, double x1max, double y1max, double t1max,
                               double shotIndex2, double x2min, double y2min, double t2min, double x2max, double y2max, double t2max,
                               double x2minp, double y2minp, double x2maxp, double y2maxp) {
            super(shotIndex1, x1min, y1min, t1min, x1max, y1max, t1max,
				  shotIndex2, x2min, y2min, t2min, x2max, y2max, t2max);
            
			// calcul de l'origine
			
	        double xmmin = (x1min + x2minp) / 2.0;
	        double ymmin = (y1min + y2minp) / 2.0;
	        
	        double xmmax = (x1max + x2maxp) / 2.0;
	        double ymmax = (y1max + y2maxp) / 2.0;
	        
			ox = xmmin;
			oy = ymmin;
	
			// calcul de l'axe u
	
	        double unorm = Math.hypot(x2minp - x1min, y2minp - y1min);
	        // The u axis joins those two points, so their u coordinates are minus and plus half of
	        // unorm.
	        ux = (x2minp - x1min) / unorm;
	        uy = (y2minp - y1min) / unorm;
	        
	        // calcul de l'axe v
	        
	        double vnorm = Math.hypot(xmmax - xmmin, ymmax - ymmin);
	        // The v axis follows the midline and is in general not perpendicular to u.
	        vx = (xmmax - xmmin) / vnorm;
	        vy = (ymmax - ymmin) / vnorm;
	        
	        // calcul de u0 et u1
	        
	        u0 = (vx == 0.0 ? (x1min - ox) / ux : ((x1min - ox) * (vy / vx) - (y1min - oy)) / (ux * (vy / vx) - uy));
	        // Like u0, u1 is an oblique coordinate: the offset from O is split into parts along u
	        // and v, and the u part is kept; when v is vertical, dividing by ux alone gives it.
	        u1 = (vx == 0.0 ? (x2minp - ox) / ux : ((x2minp - ox) * (vy / vx) - (y2minp - oy)) / (ux * (vy / vx) - uy));

			// calcul de la vitesse
			
			final double a0 = -t1min / (t1max - t1min);
			final double x0 = xmmin + a0 * (xmmax - xmmin);
			final double y0 = ymmin + a0 * (ymmax - ymmin);
			
			// The v part of the time-zero point on the midline, by the same split with the roles
			// of u and v swapped.
			v0 = (ux == 0.0 ? (x0 - ox) / vx : ((x0 - ox) * (uy / ux) - (y0 - oy)) / (vx * (uy / ux) - vy));
			
			// Uses shot 1's times only; for example t1min=2, t1max=6, vnorm=8 gives speed 2,
			// v0=-4, and the origin gets time 2.
			speed = vnorm / (t1max - t1min);
        }
        
    	@Override
        public double computeShotAlpha(double x, double y)
    	{
			// Alpha is constant along lines parallel to v, rising from 0 at u0 to 1 at u1.
			double u = (vx == 0.0 ? (x - ox) / ux : ((x - ox) * (vy / vx) - (y - oy)) / (ux * (vy / vx) - uy));

			return (u - u0) / (u1 - u0);
    	}
    	
    	@Override
        public double computeTime(double x, double y)
    	{
			// The v part of the point's offset, turned into time as in the projective form.
			final double v = (ux == 0.0 ? (x - ox) / vx : ((x - ox) * (uy / ux) - (y - oy)) / (vx * (uy / ux) - vy));

			return (v - v0) / speed;
		}
    }
}
