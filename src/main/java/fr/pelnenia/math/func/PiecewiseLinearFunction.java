/*
 * Models a function of one real variable from an array of points sorted by strictly increasing x,
 * drawing straight segments between neighbours. The two-argument constructor gives a closed domain
 * from the first to the last x. The three-argument constructor spans all reals and extends the
 * ends with the given slopes. getY finds the segment holding x, and getYInf/getYSup give the
 * values or limits at the domain ends. The intermediary-point accessors expose the inner points:
 * every point for the unbounded form, and all but the two end points for the bounded form. The
 * point array is kept as passed in, so callers must not change it afterwards.
 */
package fr.pelnenia.math.func;

import fr.pelnenia.math.geom2d.Point2DImm;

import java.util.Arrays;

public final class PiecewiseLinearFunction extends AFunction implements IPiecewiseLinearFunction
{
	private final MathInterval domain;
	/**
	 * Slope used left of the first point; getY subtracts it times the distance, so a positive
	 * value makes y fall as x moves left.
	 */
	private final double coeffNegInfinity;
	private final double coeffPosInfinity;
	private final Point2DImm[] lsPoints;


	public PiecewiseLinearFunction(Point2DImm[] lsPoints)
	{
		// At least two points are needed so the closed domain has two distinct ends.
		if (lsPoints == null || lsPoints.length < 2 || !isSorted(lsPoints)) {
			throw new IllegalArgumentException();
		}
		this.domain = createInterval(lsPoints);
		// Zero end slopes make getY flat beyond the end points; the domain is bounded here anyway.
		this.coeffNegInfinity = this.coeffPosInfinity = 0.0d;
		this.lsPoints = lsPoints;	
	}
	
	
	public PiecewiseLinearFunction(Point2DImm[] lsPoints, double coeffNegInfinity, double coeffPosInfinity)
	{
		// One point is enough here, giving two rays that meet at that point.
		if (lsPoints == null || lsPoints.length < 1 || !isSorted(lsPoints)) {
			throw new IllegalArgumentException();
		}
		// Later methods test for this constant by identity (==), and that test is what marks the
		// unbounded form.
		this.domain = MathInterval.AllRealNumbers;
		this.coeffNegInfinity = coeffNegInfinity;
		this.coeffPosInfinity = coeffPosInfinity;
		this.lsPoints = lsPoints;
	}
	
	
	private static boolean isSorted(Point2DImm[] lsPoints)
	{
		for(int i=0;i<lsPoints.length-1;i++) {
			// Equal x values are rejected as well, since they would make a zero-width segment and
			// divide by zero in getY.
			if (lsPoints[i].getX()>=lsPoints[i+1].getX()) {
				return false;
			}
		}
		return true;
	}
	
	
	private static MathInterval createInterval(Point2DImm[] lsPoints)
	{
		return MathInterval.newInterval(lsPoints[0].getX(), lsPoints[lsPoints.length-1].getX(), true, true);
	}
	

	@Override
	public MathInterval getDomain()
	{
		return domain;
	}
	
	
	@Override
	public double getY(double x)
	{
		double firstX = lsPoints[0].getX();
		// Example: first point (0,1), coeffNegInfinity 2, x = -1 gives 1 - 2*1 = -1; in the
		// bounded form the slope is zero, so this returns 1.
		if (x<=firstX) {
			return lsPoints[0].getY() - this.coeffNegInfinity * (firstX-x);
		}
		for(int i=1;i<lsPoints.length;i++)
		{
			double currentX = lsPoints[i].getX();
			// Strict comparison sends an x equal to a point into the next segment with ratio 0,
			// which returns that point's y; x equal to the last point falls through with zero
			// offset.
			if (x<currentX) {
				double previousX = lsPoints[i-1].getX();
				// Example: between (0,1) and (2,5), x = 1 gives ratio 0.5 and y = 1 + 0.5*4 = 3.
				double ratio = (x-previousX)/(currentX-previousX);
				double currentY = lsPoints[i].getY();
				double previousY = lsPoints[i-1].getY();
				return previousY + ratio * (currentY-previousY);
			}
		}
		double lastX = lsPoints[lsPoints.length-1].getX();
		return lsPoints[lsPoints.length-1].getY() + this.coeffPosInfinity * (x-lastX);
	}


	@Override
	public double getYInf() {
		// A limit is infinite only for an unbounded lower end with a nonzero slope; a positive
		// slope falls leftwards, so the limit is -infinity.
		if (this.domain.getMin() == Double.NEGATIVE_INFINITY && this.coeffNegInfinity != 0.0d) {
			if (this.coeffNegInfinity > 0.0d) {
				return Double.NEGATIVE_INFINITY;
			}
			else {
				return Double.POSITIVE_INFINITY;
			}
		}
		return lsPoints[0].getY();		
	}
	
	
	@Override
	public double getYSup() {
		if (this.domain.getMax() == Double.POSITIVE_INFINITY && this.coeffPosInfinity != 0.0d) {
			if (this.coeffPosInfinity > 0.0d) {
				return Double.POSITIVE_INFINITY;
			}
			else {
				return Double.NEGATIVE_INFINITY;
			}
		}
		return lsPoints[this.lsPoints.length-1].getY();
	}

	
	@Override
	public IPiecewiseLinearFunction getPiecewiseLinearApproximation(MathInterval domain,	int nbPiecesMax) {
		// Only the function's own domain can be returned as is; a bounded sub-interval is refused
		// as unsupported, and anything else is an illegal argument.
		if (this.domain.isEqual(domain)) {
			return this;
		}
		else if (this.domain.includes(domain) && domain.isBounded())
		{
			throw new UnsupportedOperationException();
		}
		else {
			throw new IllegalArgumentException();
		}
	}


	@Override
	public int getNumberOfIntermediaryPoints() {
		if (this.domain == MathInterval.AllRealNumbers) {
			return this.lsPoints.length;
		}
		else {
			// The first and last points are the ends of the closed domain, so they are not counted
			// as intermediary.
			return this.lsPoints.length-2;
		}
	}


	@Override
	public double getIntermediaryPointXValue(int index) {
		if (this.domain == MathInterval.AllRealNumbers) {
			return this.lsPoints[index].getX();
		}
		else {
			// The index is shifted by one to skip the first point, which is the lower domain end.
			return this.lsPoints[index+1].getX();
		}
	}
	
	
	@Override
	public int getIntermediaryPointXShortValue(int index) {
		double x = getIntermediaryPointXValue(index);
		// map x from the domain onto the unsigned short range [1, 65535]
		final double min = this.domain.getMin();
		// Example: on domain [0,10], x = 5 gives r = 6553.4 and 5*6553.4 + 1.5 = 32768.5,
		// truncated to 32768; min maps to 1 and max to 65535, and the extra 0.5 rounds to the
		// nearest.
		final double r = 65534.0d / (this.domain.getMax() - min);
		int xUShort = (int)((x-min)*r + 1.5d);
		if (xUShort > 65535) {
			xUShort = 65535;
		}
		else if (xUShort < 1) {
			xUShort = 1;
		}
		return xUShort;
	}

	
	@Override
	public double getIntermediaryPointYValue(int index) {
		if (this.domain == MathInterval.AllRealNumbers) {
			return this.lsPoints[index].getY();
		}
		else {
			return this.lsPoints[index+1].getY();
		}
	}	


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(coeffNegInfinity);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(coeffPosInfinity);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		result = prime * result + Arrays.hashCode(lsPoints);
		return result;
	}


	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PiecewiseLinearFunction other = (PiecewiseLinearFunction) obj;
		// doubleToLongBits makes NaN equal to itself and tells 0.0 from -0.0, matching hashCode.
		if (Double.doubleToLongBits(coeffNegInfinity) != Double.doubleToLongBits(other.coeffNegInfinity))
			return false;
		if (Double.doubleToLongBits(coeffPosInfinity) != Double.doubleToLongBits(other.coeffPosInfinity))
			return false;
		if (domain == null) {
			if (other.domain != null)
				return false;
		}
		else if (!domain.equals(other.domain))
			return false;
		if (!Arrays.equals(lsPoints, other.lsPoints))
			return false;
		return true;
	}
}
