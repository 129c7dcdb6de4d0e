package fr.pelnenia.math.integer.geom2d;

import fr.pelnenia.common.util.HashUtil;

/**
 * <p>
 * This class contains the representation of a segment who is formed of two points.
 * <br/>This class is immutable.
 * </p>
 */
public final class SegmentImm
{
	/**
	 * Point of this segment.
	 */
	private final PointImm point1;
	
	/**
	 * Point of this segment.
	 */
	private final PointImm point2;

	/**
	 * Creates a new Segment formed by the specified points.
	 * 
	 * @param point1 Point of this segment.
	 * @param point2 Point of this segment.
	 */
	public SegmentImm(PointImm point1, PointImm point2)
	{
	    // Both points are required non-null so that equals and hashCode never need null checks.
	    super();
		if (point1 == null)
			throw new NullPointerException("point1 can't be null.");
		if (point2 == null)
			throw new NullPointerException("point2 can't be null.");

		this.point1 = point1;
		this.point2 = point2;
	}

	/**
	 * Returns the point 1.
	 * 
	 * @return the point 1.
	 */
	public PointImm getPoint1()
	{
		return point1;
	}

	/**
	 * Returns the point 2.
	 * 
	 * @return the point 2.
	 */
	public PointImm getPoint2()
	{
		return point2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof SegmentImm))
			return false;
		
		SegmentImm other = ((SegmentImm)obj);

		// AB = BA
		return point1.equals(other.point1) && point2.equals(other.point2)
				|| point1.equals(other.point2) && point2.equals(other.point1);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// AB = BA
		// fct qui lie point1 et point2 symetriquement
		int hashCode1 = HashUtil.hash(point1);
		// Addition is symmetric, so AB and BA hash alike, as equals requires. Overflow simply
		// wraps, which is harmless for a hash.
		int hashCode2 = HashUtil.hash(point2);
		return hashCode1 + hashCode2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getClass().getName() + "[point1=" + point1 + ",point2="
				+ point2 + "]";
	}

}
