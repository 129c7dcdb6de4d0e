/*
 * Represents a 3D line with integer coordinates as an origin point plus a direction vector. The
 * two-point and segment constructors both pass through the point-and-vector constructor, so every
 * instance gets the same check: it throws the nested checked exception when the vector's est_nul()
 * is true. TetraedreInt, Triangle3DInt and PolyedreConvexeInt use the static colineaires test to
 * reject degenerate triangles and to pick seed points.
 */
package fr.pelnenia.math.integer.geom3d;

public class Droite3DInt
{	
    private Point3DInt	 origine;
    private Vecteur3DInt vecteur;
    
    
    public Droite3DInt(Point3DInt origine, Vecteur3DInt vecteur) throws Droite3DInt.DroiteIntInvalideException
    {
        this.origine = origine;
        this.vecteur = vecteur;
        // Runs after both fields are set, because the check reads vecteur.
        assertDroiteValide();
    }
    public Droite3DInt(Point3DInt pt1, Point3DInt pt2) throws Droite3DInt.DroiteIntInvalideException
    {
    	this(pt1, new Vecteur3DInt(pt1, pt2));
    }
    public Droite3DInt(Segment3DInt segment) throws Droite3DInt.DroiteIntInvalideException
    {
    	this(segment.getPoint1(), segment.getPoint2());
    }
    
    
    public Point3DInt getOrigine()
    {
        return origine;
    }
    
    
    public Vecteur3DInt getVecteur()
    {
        return vecteur;
    }
    
    
    /**
     * The three points are collinear when AB x AC is the zero vector, compared on X, Y and Z.
     */
    public static boolean colineaires(Point3DInt ptA, Point3DInt ptB, Point3DInt ptC)
    {
    	// Example: A=(0,0,0), B=(1,2,3), C=(2,4,6) gives 1*4==2*2, 2*6==3*4 and 3*2==1*6, so the
    	// result is true. If B equals A, every difference on AB is 0 and the result is true for
    	// any C. Results are exact only while each product fits in a long.
    	long dxAB = ptB.getX() - ptA.getX();
    	long dyAB = ptB.getY() - ptA.getY();
    	long dzAB = ptB.getZ() - ptA.getZ();
    	long dxAC = ptC.getX() - ptA.getX();
    	long dyAC = ptC.getY() - ptA.getY();
    	long dzAC = ptC.getZ() - ptA.getZ();
    	return (dxAB * dyAC == dyAB * dxAC) && (dyAB * dzAC == dzAB * dyAC) && (dzAB * dxAC == dxAB * dzAC);
    }
    

    private void assertDroiteValide() throws Droite3DInt.DroiteIntInvalideException
    {
        if (vecteur.est_nul())
            throw new DroiteIntInvalideException();
    }
    
    
    /**
     * Checked exception thrown by every constructor when the direction vector reports est_nul().
     */
    public static class DroiteIntInvalideException extends Exception
    {
		private static final long serialVersionUID = -1026034210881564574L;
    }
}
