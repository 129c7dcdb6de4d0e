/*
 * Immutable ordered pair of non-null 3D points. Equality and hash compare the two points position
 * by position, so swapping them gives a different segment.
 */
package fr.pelnenia.xtools.geom.g3d;

import fr.pelnenia.common.util.HashUtil;

public final class Segment3d
{
	private final Point3d pt1 ;
	private final Point3d pt2 ;
	
	/**
	 * Constructeur.
	 */
	public Segment3d(Point3d pt1, Point3d pt2)
	{
		if (pt1 == null)
			throw new IllegalArgumentException("pt1 can't be null.") ;
		if (pt2 == null)
			throw new IllegalArgumentException("pt2 can't be null.") ;
		
		this.pt1 = pt1 ;
		this.pt2 = pt2 ;
	}
	
	public Point3d getPoint1() { return pt1 ; }
	public Point3d getPoint2() { return pt2 ; }
	
	@Override
	public boolean equals(Object obj)
	{
        if (this == obj)
			return true;
		
		if (!(obj instanceof Segment3d))
			return false;
		
		Segment3d other = (Segment3d) obj;
		
		Point3d thisPt1 = getPoint1() ;
		Point3d thisPt2 = getPoint2() ;
		Point3d otherPt1 = other.getPoint1() ;
		Point3d otherPt2 = other.getPoint2() ;
		// Order matters: a segment from A to B does not equal one from B to A.
		return thisPt1.equals(otherPt1) && thisPt2.equals(otherPt2) ;
	}
	
	@Override
	public int hashCode()
	{
		// The hash folds pt1 then pt2, matching the ordered comparison in equals.
		int hash = HashUtil.seed();
		hash = HashUtil.hash(hash, pt1) ;
		hash = HashUtil.hash(hash, pt2) ;
		return hash;
	}
	
	@Override
	public String toString()
	{
		return getClass().getName() + "[pt1=" + pt1 + ",pt2=" + pt2 + "]" ;
	}
}
