/*
 * Represents a triangle of integer points whose vertex order gives it an orientation. getCote
 * classifies a point as lying on one side, on the other side, or in the triangle's plane, from the
 * sign of a triple product. The coplanarity tests, the tetrahedron faces and the hull updates all
 * rest on getCote. equals ignores vertex order, so a triangle equals its reversed copy.
 */
package fr.pelnenia.math.integer.geom3d;

public class Triangle3DInt
{
	/**
	 * These are the values returned by getCote.
	 */
	public static final int COTE_INDIRECT = -1;
	public static final int COPLANAIRE = 0;
	public static final int COTE_DIRECT = 1;
	
	private Point3DInt[] tabPts;
	
	public Triangle3DInt(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3)
	{
		tabPts = new Point3DInt[3];
		tabPts[0] = pt1;
		tabPts[1] = pt2;
		tabPts[2] = pt3;
		
	}
	
	public Point3DInt[] getTabPts()
	{
		return tabPts;
	}

	public Point3DInt getPt1()
	{
		return tabPts[0];
	}
	public Point3DInt getPt2()
	{
		return tabPts[1];
	}
	public Point3DInt getPt3()
	{
		return tabPts[2];
	}
	
	public boolean isValide()
	{
		boolean valide = true;
		
		valide = valide && !tabPts[0].equals(tabPts[1]);
		valide = valide && !tabPts[1].equals(tabPts[2]);
		valide = valide && !tabPts[0].equals(tabPts[2]);
		// Equal points are rejected first, though colineaires would also return true for them.
		valide = valide && !Droite3DInt.colineaires(tabPts[0], tabPts[1], tabPts[2]);
		
		return valide;
	}
	
	/**
	 * Depends on vertex order, as getCote does; reversing the triangle swaps the operands of
	 * produit_vectoriel.
	 */
	public Vecteur3DInt getNormale()
	{
		Point3DInt ptA = tabPts[0];
		Point3DInt ptB = tabPts[1];
		Point3DInt ptC = tabPts[2];
		
		Vecteur3DInt vectAB = new Vecteur3DInt(ptA, ptB);
		Vecteur3DInt vectAC = new Vecteur3DInt(ptA, ptC);
		
		return vectAB.produit_vectoriel(vectAC);
	}
	
	public Plan3DInt getPlan()
	{
		Point3DInt pt1 = tabPts[0];
		Point3DInt pt2 = tabPts[1];
		Point3DInt pt3 = tabPts[2];
		return new Plan3DInt(pt1, pt2, pt3);
	}
	
	public int getCote(Point3DInt ptD)
	{
		Point3DInt ptA = tabPts[0];
		Point3DInt ptB = tabPts[1];
		Point3DInt ptC = tabPts[2];
		long xDA = ptA.getX() - ptD.getX();
		long yDA = ptA.getY() - ptD.getY();
		long zDA = ptA.getZ() - ptD.getZ();
		long xDB = ptB.getX() - ptD.getX();
		long yDB = ptB.getY() - ptD.getY();
		long zDB = ptB.getZ() - ptD.getZ();
		long xDC = ptC.getX() - ptD.getX();
		long yDC = ptC.getY() - ptD.getY();
		long zDC = ptC.getZ() - ptD.getZ();
		
		// This is the triple product of DA, DB and DC, six times the signed volume of ABCD. It is
		// exact only while the products fit in a long.
		long volume = xDA * (yDB * zDC - zDB * yDC)
					+ yDA * (zDB * xDC - xDB * zDC)
					+ zDA * (xDB * yDC - yDB * xDC);
		

		// A negative volume maps to 1, the value of COTE_DIRECT. Example: triangle
		// (0,0,0),(1,0,0),(0,1,0) with D=(0,0,1) gives -1, so COTE_DIRECT; D=(0,0,-1) gives +1, so
		// COTE_INDIRECT.
		if(volume < 0)
		{
			return 1;
		}
		else if(volume > 0)
		{
			return Triangle3DInt.COTE_INDIRECT;
		}
		else
		{
			return Triangle3DInt.COPLANAIRE;
		}
	}


	public boolean isCoplanaire(Point3DInt pt)
	{
		return (getCote(pt) == Triangle3DInt.COPLANAIRE);
	}

	public static boolean isCoplanaire(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3, Point3DInt ptP)
	{
		Triangle3DInt t123 = new Triangle3DInt(pt1, pt2, pt3);
		return t123.isCoplanaire(ptP);
	}
	
	@Override
	public boolean equals(Object obj)
	{
	    if (obj instanceof Triangle3DInt)
		{
			if(this == obj)
				return true;
	    	Triangle3DInt tr = (Triangle3DInt) obj;
			
			// Each vertex only needs to appear somewhere in the other triangle, so orientation is
			// ignored. With repeated vertices, (A,A,B) also equals (A,B,C).
			boolean pt1Ok = ((tabPts[0].equals(tr.tabPts[0])) || (tabPts[0].equals(tr.tabPts[1])) || (tabPts[0].equals(tr.tabPts[2])));
			boolean pt2Ok = ((tabPts[1].equals(tr.tabPts[0])) || (tabPts[1].equals(tr.tabPts[1])) || (tabPts[1].equals(tr.tabPts[2])));
			boolean pt3Ok = ((tabPts[2].equals(tr.tabPts[0])) || (tabPts[2].equals(tr.tabPts[1])) || (tabPts[2].equals(tr.tabPts[2])));

			return (pt1Ok && pt2Ok && pt3Ok);
		}
		else
			return false;
	}
	
	public String toString()
	{
		return (tabPts[0] + " " + tabPts[1] + " " + tabPts[2]);
	}
}
