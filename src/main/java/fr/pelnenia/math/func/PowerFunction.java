/*
 * Evaluates coeff * x^power + offset with a non-negative power over a domain. It reports the end
 * values or the limits at infinity, and samples itself evenly into a PiecewiseLinearFunction on a
 * bounded sub-interval. Equality and hashing cover the domain and all three parameters.
 */
package fr.pelnenia.math.func;

import fr.pelnenia.math.geom2d.Point2DImm;

public final class PowerFunction extends AFunction implements IFunction
{
	private final MathInterval domain;
	private final double coeff;
	private final double power;
	private final double offset;
	
	
	/**
	 * The int power widens to double, and the domain spans all reals.
	 */
	public PowerFunction(double coeff, int power, double offset)
	{
		this(MathInterval.AllRealNumbers, coeff, power, offset);
	}
	
	
	public PowerFunction(MathInterval domain, double coeff, double power, double offset)
	{
		if (power < 0) {
			throw new IllegalArgumentException();
		}
		this.domain = domain;
		this.coeff = coeff;
		this.power = power;
		this.offset = offset;
	}
	

	@Override
	public MathInterval getDomain()
	{
		return this.domain;
	}
	
	
	@Override
	public double getY(double x)
	{
		// Math.pow yields NaN for a negative x with a non-integer power.
		return coeff * Math.pow(x, power) + offset;
	}
	
	
	@Override
	public double getYInf() {
		if (this.domain.getMin() == Double.NEGATIVE_INFINITY) {
			if (this.coeff == 0.0d) {
				return this.offset;
			}
			else if (this.power == 0.0d) {
				// With power 0, x^0 is 1, so the function is the constant coeff + offset.
				return this.coeff + this.offset;
			}
			else {
				// y -> +oo or -oo when x -> -oo
				final boolean b = ((this.coeff > 0.0d) ^ (this.power % 2.0d == 0.0d));
				if (b) {
					return Double.NEGATIVE_INFINITY;
				}
				else {
					return Double.POSITIVE_INFINITY;
				}
			}
		}
		else {
			// For a bounded lower end this returns the function's value there, not a minimum over
			// the domain.
			return this.coeff * Math.pow(this.domain.getMin(), this.power) + this.offset;
		}
	}
	
	
	@Override
	public double getYSup() {
		if (this.domain.getMax() == Double.POSITIVE_INFINITY) {
			if (this.coeff == 0.0d) {
				return this.offset;
			}
			else if (this.power == 0.0d) {
				return this.coeff + this.offset;
			}			
			else {
				// y -> +oo or -oo when x -> +oo
				if (this.coeff > 0.0d) {
					return Double.POSITIVE_INFINITY;
				}
				else {
					return Double.NEGATIVE_INFINITY;
				}
			}
		}
		else {
			return this.coeff * Math.pow(this.domain.getMax(), this.power) + this.offset;
		}
	}


	@Override
	public IPiecewiseLinearFunction getPiecewiseLinearApproximation(MathInterval domain, int nbPiecesMax)
	{
		if (this.domain.includes(domain) && domain.isBounded())
		{
			// The grid holds nbPiecesMax + 1 evenly spaced x values; for example, [0,1] with 4
			// pieces gives 0, 0.25, 0.5, 0.75 and 1.
			double[] lsX = new double[nbPiecesMax+1];
			double x1 = domain.getMin();
			double x2 = domain.getMax();
			lsX[0] = x1;
			
			for(int i=0;i<nbPiecesMax-1;i++) {
				double ratio = (i+1.0d) / nbPiecesMax;
				lsX[i+1] = x1 + ratio * (x2-x1);
			}
			
			// The last x is set to the exact upper bound rather than computed, so the result's
			// domain matches the request.
			lsX[nbPiecesMax] = x2;
			
			Point2DImm[] lsPoints = new Point2DImm[lsX.length];
			for (int i = 0; i < lsX.length; i++) {
				lsPoints[i] = new Point2DImm(lsX[i] ,getY(lsX[i]));
			}
			// The bounded constructor rejects fewer than two points or an interval with equal
			// ends, so nbPiecesMax = 0, or min equal to max, ends in an IllegalArgumentException
			// there.
			return new PiecewiseLinearFunction(lsPoints);
		}
		else {
			throw new IllegalArgumentException();
		}
	}


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(coeff);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((domain == null) ? 0 : domain.hashCode());
		temp = Double.doubleToLongBits(offset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(power);
		result = prime * result + (int) (temp ^ (temp >>> 32));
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
		PowerFunction other = (PowerFunction) obj;
		if (Double.doubleToLongBits(coeff) != Double.doubleToLongBits(other.coeff))
			return false;
		if (domain == null) {
			if (other.domain != null)
				return false;
		}
		else if (!domain.equals(other.domain))
			return false;
		if (Double.doubleToLongBits(offset) != Double.doubleToLongBits(other.offset))
			return false;
		if (Double.doubleToLongBits(power) != Double.doubleToLongBits(other.power))
			return false;
		return true;
	}
}
