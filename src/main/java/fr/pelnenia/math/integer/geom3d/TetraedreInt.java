/*
 * Holds four integer points and derives from them four triangles wound the same way, with the
 * fourth point on the COTE_INDIRECT side of the base. getListeTrianglesDirects rebuilds these
 * faces on every call. The containment tests evaluate which side of each face a point lies on, and
 * isValide reports whether the points span a real solid.
 */
package fr.pelnenia.math.integer.geom3d;

import java.util.ArrayList;

public class TetraedreInt
{
	
	private Point3DInt[] tabPts;
	
	
	public TetraedreInt(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3, Point3DInt pt4)
	{
		// Points are stored in argument order. getPt1 to getPt4 and PolyedreConvexeInt rely on
		// that order and on the objects being kept as passed.
		tabPts = new Point3DInt[4];
		tabPts[0] = pt1;
		tabPts[1] = pt2;
		tabPts[2] = pt3;
		tabPts[3] = pt4;
		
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
	public Point3DInt getPt4()
	{
		return tabPts[3];
	}
	
	public boolean isValide()
	{
		boolean valide = true;
		
		valide = valide && !tabPts[0].equals(tabPts[1]);
		valide = valide && !tabPts[1].equals(tabPts[2]);
		valide = valide && !tabPts[0].equals(tabPts[2]);
		
		// The fourth point is not compared with the others directly; a duplicate of one of them is
		// coplanar and fails the next test.
		valide = valide && !Droite3DInt.colineaires(tabPts[0], tabPts[1], tabPts[2]);
		
		valide = valide && !Plan3DInt.isCoplanaire(tabPts[0], tabPts[1], tabPts[2], tabPts[3]);
		
		return valide;
	}
	
	public ArrayList getListeTrianglesDirects()
	{
		Point3DInt ptA = tabPts[0];
		Point3DInt ptB = tabPts[1];
		Point3DInt ptC = tabPts[2];
		Point3DInt ptS = tabPts[3];
		// Each base edge reappears reversed in exactly one side face, for example pt1→pt2 as
		// pt2→pt1 in t3, so all four faces share one winding.
		Triangle3DInt triangleBase = orienteTriangle(ptA, ptB, ptC, ptS);
		Point3DInt pt1 = triangleBase.getPt1();
		Point3DInt pt2 = triangleBase.getPt2();
		Point3DInt pt3 = triangleBase.getPt3();
		Triangle3DInt t2 = new Triangle3DInt(pt3, pt2, ptS);
		Triangle3DInt t3 = new Triangle3DInt(pt2, pt1, ptS);
		Triangle3DInt t4 = new Triangle3DInt(pt1, pt3, ptS);
		
		ArrayList listeTriangles = new ArrayList();
		listeTriangles.add(triangleBase);
		listeTriangles.add(t2);
		listeTriangles.add(t3);
		listeTriangles.add(t4);
		
		return listeTriangles;
	}
	
	public boolean contient(Point3DInt pt)
	{
		ArrayList listeTrianglesDirects = getListeTrianglesDirects();
		Triangle3DInt t1 = (Triangle3DInt) listeTrianglesDirects.get(0);
		Triangle3DInt t2 = (Triangle3DInt) listeTrianglesDirects.get(1);
		Triangle3DInt t3 = (Triangle3DInt) listeTrianglesDirects.get(2);
		Triangle3DInt t4 = (Triangle3DInt) listeTrianglesDirects.get(3);
		// True when no face reports COTE_DIRECT, so points lying on a face count as contained.
		return ((t1.getCote(pt) != Triangle3DInt.COTE_DIRECT)
		     && (t2.getCote(pt) != Triangle3DInt.COTE_DIRECT)
		     && (t3.getCote(pt) != Triangle3DInt.COTE_DIRECT)
		     && (t4.getCote(pt) != Triangle3DInt.COTE_DIRECT));
	}

	public boolean contientStrict(Point3DInt pt)
	{
		ArrayList listeTrianglesDirects = getListeTrianglesDirects();
		Triangle3DInt t1 = (Triangle3DInt) listeTrianglesDirects.get(0);
		Triangle3DInt t2 = (Triangle3DInt) listeTrianglesDirects.get(1);
		Triangle3DInt t3 = (Triangle3DInt) listeTrianglesDirects.get(2);
		Triangle3DInt t4 = (Triangle3DInt) listeTrianglesDirects.get(3);
		// Unlike contient, a point lying in any face's plane fails here.
		return ((t1.getCote(pt) == Triangle3DInt.COTE_INDIRECT)
	     && (t2.getCote(pt) == Triangle3DInt.COTE_INDIRECT)
	     && (t3.getCote(pt) == Triangle3DInt.COTE_INDIRECT)
	     && (t4.getCote(pt) == Triangle3DInt.COTE_INDIRECT));
	}

	private static Triangle3DInt orienteTriangle(Point3DInt pt1, Point3DInt pt2, Point3DInt pt3, Point3DInt pt4)
	{
		return orienteTriangle(new Triangle3DInt(pt1, pt2, pt3), pt4);
	}
	
	
	private static Triangle3DInt orienteTriangle(Triangle3DInt t, Point3DInt pt4)
	{
		// Example: A(0,0,0), B(1,0,0), C(0,1,0) and S(0,0,1) give volume -1, which is COTE_DIRECT,
		// so the triangle comes back as (C, B, A). A coplanar fourth point also takes the
		// reversing branch.
		int sensRotation = t.getCote(pt4);
		if (sensRotation == Triangle3DInt.COTE_INDIRECT)
		{
			return t;
		}
		else
		{
			return new Triangle3DInt(t.getPt3(), t.getPt2(), t.getPt1());
		}
	}
}
