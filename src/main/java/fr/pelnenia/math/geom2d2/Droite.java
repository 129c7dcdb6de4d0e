package fr.pelnenia.math.geom2d2;

/**
 * A line stored as slope a and intercept b, except that a vertical line has a = +/-infinity and b
 * holds its x. Every method here tests Double.isInfinite(a) before using b.
 */
public class Droite {
	// y = a.x + b
    /*
     * Slope of the line
     */
    public double a;
    /*
     * Intercept (x of the line when it is vertical)
     */
    public double b;
    /**
     * Line equation a.x + b = y
     */
    public Droite(PointD p1, PointD p2) {
        // Equal x gives +/-infinity from the division; two equal points give NaN, which matches
        // none of the branches below and leaves b as NaN.
        a = (p2.y-p1.y)/(p2.x-p1.x);
        if(Double.isInfinite(a)) {
            b = p1.x;
        } else
        if(Math.abs(a) > 1.0e+10) {
            a = Double.POSITIVE_INFINITY;
            b = p1.x;
        } else
        if(Math.abs(a) < 1.0e-10) {
            a = 0;
            b = p1.y;
        } else
            b = p1.y-a*p1.x;
    }
    public Droite(double a, double b)
    {
        this.a = a;
        this.b = b;
    }

    public double y(double x)
    {
        return a * x + b;
    }

    /**
     * Calcule la perpendiculaire a la droite src passant par le point p
     */
    public static Droite perpendiculaire(Droite src, PointD p)
    {
        double ap;
        double bp;

        if(Double.isInfinite(src.a))
        {
            bp = p.y;
            ap = 0;
        }
        else
        {
            ap = -1.0/src.a;
            bp = p.y - ap*p.x;
        }
        // A horizontal source gives ap = -1/0 = -infinity, a vertical line, so b must hold the x
        // of p instead of the intercept computed above.
        if(src.a == 0)
            bp = p.x;
        return new Droite(ap,bp);
    }

    /**
     * Calcule la parallele a la droite src passant par le point p
     */
    public static Droite parrallele(Droite src, PointD p)
    {
        double ap;
        double bp;

        // Vertical lines keep their infinite slope and take p.x as b; otherwise the intercept is
        // shifted by p's vertical offset from src, giving b = p.y - a*p.x.
        if(Double.isInfinite(src.a))
        {
            bp = p.x;
            ap = src.a;
        }
        else
        {
            ap = src.a;
            double ysrc = src.a*p.x + src.b;
            bp = src.b + (p.y - ysrc);
        }
        return new Droite(ap,bp);
    }

	/**
	 * Retourne le point situe sur une droite a une position
	 * relative a l'abscisse passee en parametre.
	 * @param distance   distance a partir de l'abscisse.
	 *                   - Si distance > 0 on retourne le point situe
	 *                   a une distance MAX en partant de l'origine
	 *                   - si dist < on retourne le point si situe
	 *                   a une distance min
	 * @param absisseRef Point servant de reference position
	 * @return PointD
	 */
	public PointD pointRelatifAunAutreSurDroite(double distance, PointD absisseRef)
	{
	    PointD retourPt; // le point relatif final

	    // Cas de la droite verticale
	    if(Double.isInfinite(a))
	    {
	    	if(distance > 0)
	    		return new PointD(absisseRef.x, absisseRef.y + distance);
	    	else
            	return new PointD(absisseRef.x, absisseRef.y + distance);
	    }
	    // Coefficients of the quadratic in x obtained by substituting y = a.x + b into (x-xr)^2 +
	    // (y-yr)^2 = distance^2 and multiplying by -1. Both roots lie |distance| away from the
	    // reference point.
	    double coeffa = -Math.pow(a,2)-1;
	    double coeffb = 2*absisseRef.x - 2*a*b + 2*a*absisseRef.y;
	    double coeffc = Math.pow(distance,2) - Math.pow(absisseRef.x,2)
		    			- Math.pow(b,2) + 2*b*absisseRef.y
	    				- Math.pow(absisseRef.y,2);

	    double delta = Math.pow(coeffb,2) - 4*coeffa*coeffc;
	    double retourx = ((-coeffb) + Math.sqrt(delta))/(2*coeffa);
	    double retourx2 = ((-coeffb) - Math.sqrt(delta))/(2*coeffa);
	    // Only the sign of distance picks the root: positive takes the larger x, otherwise the
	    // smaller x, whatever the magnitude.
	    if(distance > 0)
	    {
		    double retourxfin = Math.max(retourx,retourx2);
		    double retouryfin = a*retourxfin + b;
		    retourPt = new PointD(retourxfin, retouryfin);
	    }
	    else
	    {
		    double retourxfin = Math.min(retourx,retourx2);
		    double retouryfin = a*retourxfin + b;
		    retourPt = new PointD(retourxfin, retouryfin);
	    }

	    return retourPt;
	}

	@Override
	public String toString()
	{
		return "Slope = "+a+ "Inter Point = "+b;
	}

}
