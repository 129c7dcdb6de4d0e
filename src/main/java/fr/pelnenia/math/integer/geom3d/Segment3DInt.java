/*
 * Models an undirected segment between two integer points, built from both ends or from a start
 * point and a translation vector. equals accepts the same endpoints in either order, and hashCode
 * agrees with it. PolyedreConvexeInt relies on this to cancel the edges that two faces share.
 */
package fr.pelnenia.math.integer.geom3d;

public class Segment3DInt
{	
	private Point3DInt pt1;
	private Point3DInt pt2;
	
	public Segment3DInt(Point3DInt pt1, Point3DInt pt2)
	{
		this.pt1 = pt1;
		this.pt2 = pt2;
	}
    public Segment3DInt(Point3DInt pt1, Vecteur3DInt vecteur)
    {
    	// The end point is a new object, while pt1 is stored as given, not copied.
    	Point3DInt pt2 = pt1.calculer_translation(vecteur);
    	this.pt1 = pt1;
    	this.pt2 = pt2;
    }
    
    
    public Point3DInt getPoint1()
    {
        return pt1;
    }
    
    
    public Point3DInt getPoint2()
    {
        return pt2;
    }

    
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof Segment3DInt)
        {
        	Segment3DInt s2 = (Segment3DInt) obj;
        	Point3DInt ptA1 = this.getPoint1();
        	Point3DInt ptB1 = this.getPoint2();
        	Point3DInt ptA2 = s2.getPoint1();
        	Point3DInt ptB2 = s2.getPoint2();
        	
            // Example: a segment A→B equals B→A. Endpoints are compared through Point3DInt.equals,
            // which also compares the weight slot.
            return (((ptA1.equals(ptA2)) && (ptB1.equals(ptB2)))
        	     || ((ptA1.equals(ptB2)) && (ptA2.equals(ptB1))));
        }
        	return false;
    }

    @Override
    public int hashCode()
    {
        // Symmetric like equals; Point3DInt has no hashCode of its own.
        return java.util.Arrays.hashCode(pt1.asArray()) + java.util.Arrays.hashCode(pt2.asArray());
    }
}
