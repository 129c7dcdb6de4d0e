/*
 * Describes a plane by a point on it and a normal vector. The plane can be given directly, as six
 * longs, or derived from three points. Both fields can be changed through the setters and set().
 * equals compares the stored normal and origin exactly, so two descriptions of the same geometric
 * plane with different origins or scaled normals are unequal.
 */
package fr.pelnenia.math.integer.geom3d;

public class Plan3DInt
{	
	private Point3DInt origine;
	private Vecteur3DInt normale;
	
	public Plan3DInt(Point3DInt origine, Vecteur3DInt normale)
	{
		this.origine = origine;
		this.normale = normale;
	}

	public Plan3DInt(long xPlan, long yPlan, long zPlan,
			long xNormalePlan, long yNormalePlan, long zNormalePlan)
	{
		this.origine = new Point3DInt(xPlan, yPlan, zPlan);
		this.normale = new Vecteur3DInt(xNormalePlan, yNormalePlan, zNormalePlan);
	}
	
	public Plan3DInt(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3)
	{
		set(pt1, pt2, pt3);
	}
	
	public Vecteur3DInt getNormale()
	{
		return normale;
	}
	
	public Point3DInt getOrigine()
	{
		return origine;
	}
	
	public void setNormale(Vecteur3DInt normale)
	{
		this.normale = normale;
	}
	
	public void setOrigine(Point3DInt origine)
	{
		this.origine = origine;
	}
	
	@Override
	public boolean equals(Object o)
	{
	    if (o instanceof Plan3DInt)
		{
	    	Plan3DInt p = (Plan3DInt) o;
			return (normale.equals(p.normale) && origine.equals(p.origine));
		}
	    else
			return false;
	}
	
	/**
	 * Delegates to Triangle3DInt, which tests the sign of a triple product and does not use this
	 * plane's fields.
	 */
	public static boolean isCoplanaire(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3, Point3DInt ptP)
	{
		return Triangle3DInt.isCoplanaire(pt1, pt2, pt3, ptP);
	}
	
	public void set(Point3DInt p1, Point3DInt p2, Point3DInt p3)
	{
		// The normal depends on the order of the three points: swapping p2 and p3 swaps the
		// operands of produit_vectoriel. The origin is the p1 object itself, not a copy.
		normale = new Vecteur3DInt(p1,p2).produit_vectoriel(new Vecteur3DInt(p1,p3));
		origine = p1;
	}
}
