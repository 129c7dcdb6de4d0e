/*
 * Builds the convex hull of a list of integer points as a list of oriented triangles, growing it
 * one point at a time. The constructor seeds the hull with the four faces of a tetrahedron found
 * by getPointsInit. It then feeds the remaining points to addPoint: first those after the fourth
 * seed point, then those passed over while searching for the seeds. addPoint deletes the faces
 * that see the new point on their COTE_DIRECT side, keeps the edges bordering that region, and
 * closes it with new triangles that meet at the point.
 */
package fr.pelnenia.math.integer.geom3d;

import java.util.ArrayList;
import java.util.Iterator;

public class PolyedreConvexeInt extends PolyedreInt
{
	/**
	 * The list must hold Point3DInt objects. If no four points in general position are found, the
	 * checked exception is thrown.
	 */
	public PolyedreConvexeInt(ArrayList listePoints) throws PolyedreConvexeIntInvalideException, InterruptedException
	{
		
		TetraedreInt tetraedre = getPointsInit(listePoints);
		if(tetraedre == null)
		{
			throw new PolyedreConvexeIntInvalideException();
		}
		listeTrianglesDirects.addAll(tetraedre.getListeTrianglesDirects());

		Iterator it = listePoints.iterator();
		Point3DInt pt;
		ArrayList listePointsAAjouter = new ArrayList();
		// These loops match seed points by identity, which works because getPointsInit returned
		// the very objects from the list. The first loop never runs its body, since pt1 is the
		// first element, but its header consumes that element; each later loop gathers the points
		// passed over before the next seed. Example: for
		// (0,0,0),(0,0,0),(1,0,0),(2,0,0),(0,1,0),(0,0,1), the seeds are the first, third, fifth
		// and sixth points, and the duplicate origin and (2,0,0) are deferred.
		for(pt = (Point3DInt) it.next() ; pt != tetraedre.getPt1() ; pt = (Point3DInt) it.next())
		{
			listePointsAAjouter.add(pt);
		}
		for(pt = (Point3DInt) it.next() ; pt != tetraedre.getPt2() ; pt = (Point3DInt) it.next())
			listePointsAAjouter.add(pt);
		for(pt = (Point3DInt) it.next() ; pt != tetraedre.getPt3() ; pt = (Point3DInt) it.next())
			listePointsAAjouter.add(pt);
		for(pt = (Point3DInt) it.next() ; pt != tetraedre.getPt4() ; pt = (Point3DInt) it.next())
			listePointsAAjouter.add(pt);
		
		
		while(it.hasNext())
		{
			// Interruption is checked before each point of this pass only; the deferred pass below
			// does not check it.
			if(Thread.interrupted())
			{
				throw new InterruptedException();
			}
			
			pt = (Point3DInt) it.next();
			addPoint(pt);
		}
		for(it = listePointsAAjouter.iterator() ; it.hasNext() ; )
		{
			pt = (Point3DInt) it.next();
			addPoint(pt);
		}
	    
	}
	
	
	/**
	 * Each search resumes where the previous one stopped, so a rejected point is never
	 * reconsidered as a later seed. pt2 is the first point unequal to pt1, pt3 the first point not
	 * collinear with them, and pt4 the first point not coplanar with the three. Once the list runs
	 * out, the later loops do nothing and null is returned, as it is for an empty list.
	 */
	private static TetraedreInt getPointsInit(ArrayList listePoints)
	{
		Iterator it = listePoints.iterator();
		
		Point3DInt pt1 = null;
		Point3DInt pt2 = null;
		Point3DInt pt3 = null;
		Point3DInt pt4 = null;
		if(it.hasNext())
			pt1 = (Point3DInt) it.next();
		while(it.hasNext() && pt2 == null)
		{
			Point3DInt ptCourant = (Point3DInt) it.next();
			if(!pt1.equals(ptCourant))
				pt2 = ptCourant;
		}
		while(it.hasNext() && pt3 == null)
		{
			Point3DInt ptCourant = (Point3DInt) it.next();
			if(!Droite3DInt.colineaires(pt1, pt2, ptCourant))
				pt3 = ptCourant;
		}
		while(it.hasNext() && pt4 == null)
		{
			Point3DInt ptCourant = (Point3DInt) it.next();
			if(!Plan3DInt.isCoplanaire(pt1, pt2, pt3, ptCourant))
				pt4 = ptCourant;
		}
		
		if(pt1 != null && pt2 != null && pt3 != null && pt4 != null)
			return new TetraedreInt(pt1, pt2, pt3, pt4);
		else
			return null;
	}
	

	public void addPoint(Point3DInt newPoint)
	{
		// This is the same list object as the inherited field, so the removals and additions below
		// change the hull itself.
		ArrayList listeTrianglesDirects = super.getListeTriangles();
		ArrayList listeSegmentsVisibles = new ArrayList();
		ArrayList listeTrianglesVisibles = new ArrayList();
		
		for(Iterator it = listeTrianglesDirects.iterator() ; it.hasNext() ; )
		{
			Triangle3DInt triangleCourant = (Triangle3DInt) it.next();
			
			int cote = triangleCourant.getCote(newPoint);
			// A point for which no face reports COTE_DIRECT leaves the face list unchanged.
			if(cote == Triangle3DInt.COTE_DIRECT)
			{
				listeTrianglesVisibles.add(triangleCourant);
			}
		}
		
		// Visible triangles are removed in a second pass so that the list is not changed while it
		// is being iterated.
		for(Iterator it = listeTrianglesVisibles.iterator() ; it.hasNext() ; )
		{
			Triangle3DInt triangleCourant = (Triangle3DInt) it.next();
			listeTrianglesDirects.remove(triangleCourant);
			ajouteSupprimeSegments(listeSegmentsVisibles, triangleCourant);
		}
		
		for(Iterator it = listeSegmentsVisibles.iterator() ; it.hasNext() ; )
		{
			Segment3DInt segment = (Segment3DInt) it.next();
			Point3DInt pt1 = segment.getPoint1();
			Point3DInt pt2 = segment.getPoint2();
			// Each border edge keeps the direction it had in the removed triangle, and the new
			// point closes it into a face.
			Triangle3DInt newTriangle = new Triangle3DInt(pt1, pt2, newPoint);
			listeTrianglesDirects.add(newTriangle);
		}
	}

	
	private void ajouteSupprimeSegments(ArrayList listeSegments3D, Triangle3DInt triangle3D)
	{
		Segment3DInt s1 = new Segment3DInt(triangle3D.getPt1(), triangle3D.getPt2());
		ajouteSupprimeSegment(listeSegments3D, s1);
		Segment3DInt s2 = new Segment3DInt(triangle3D.getPt2(), triangle3D.getPt3());
		ajouteSupprimeSegment(listeSegments3D, s2);
		Segment3DInt s3 = new Segment3DInt(triangle3D.getPt3(), triangle3D.getPt1());
		ajouteSupprimeSegment(listeSegments3D, s3);
	}
	
	/**
	 * Toggles the edge. Segment3DInt.equals ignores direction, so an edge shared by two visible
	 * triangles is added by the first and removed by the second, which leaves only the border of
	 * the visible region. Example: visible faces (A,B,C) and (B,A,D) leave B→C, C→A, A→D and D→B.
	 */
	private void ajouteSupprimeSegment(ArrayList listeSegments3D, Segment3DInt segment3D)
	{
		if(listeSegments3D.contains(segment3D))
		{
			listeSegments3D.remove(segment3D);
		}
		else
		{
			listeSegments3D.add(segment3D);
		}
	}
	
	
    public static class PolyedreConvexeIntInvalideException extends Exception
    {
		private static final long serialVersionUID = 8919806848330062955L;
    }
}
