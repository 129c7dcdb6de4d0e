/*
 * Function that returns one fixed value over a domain, which is all reals by default. It is also
 * its own piecewise linear form, with no intermediary points, so the point accessors all throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.math.func;

public final class ConstantFunction extends AFunction implements IPiecewiseLinearFunction {
	
	/* ********************************************************* */
	/* Fields                                                    */
	/* ********************************************************* */

	private final MathInterval domain;
	private final double value;

	/* ********************************************************* */
	/* Constructors                                              */
	/* ********************************************************* */

	public ConstantFunction(final double value) {
		this(MathInterval.AllRealNumbers, value);
	}
	public ConstantFunction(final MathInterval domain, final double value) {
		this.domain =domain;
		this.value = value;
	}

	/* ********************************************************* */
	/* Methods                                                   */
	/* ********************************************************* */

	@Override
	public MathInterval getDomain() {
		return domain;
	}

	@Override
	public double getY(final double x) {
		return value;
	}

	@Override
	public double getYFromShortX(final int x) {
		return value;
	}

	@Override
	public double getYInf() {
		return value;
	}

	@Override
	public double getYSup() {
		return value;
	}
	
	@Override
    public IPiecewiseLinearFunction getPiecewiseLinearApproximation(final MathInterval domain, final int nbPiecesMax) {
		// An equal domain returns this before the boundedness test, so an unbounded domain is
		// returned as is. Any other domain must be bounded and included, and yields a new constant
		// on it. nbPiecesMax is not used.
		if (this.domain.equals(domain)) return this;
		if (!this.domain.includes(domain) || !domain.isBounded())
			throw new IllegalArgumentException();
		return new ConstantFunction(domain, value);
	}

	@Override
	public int getNumberOfIntermediaryPoints() {
		return 0;
	}

	@Override
	public double getIntermediaryPointXValue(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getIntermediaryPointXShortValue(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getIntermediaryPointYValue(int index) {
		throw new UnsupportedOperationException();
	}

	/* ********************************************************* */
	/* Standard methods                                          */
	/* ********************************************************* */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the domain hash with the folded bits of the value, the same fields that equals
		// compares.
		result = 31 * result + (domain == null ? 0 : domain.hashCode());
		long temp;
		temp = Double.doubleToLongBits(value);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ConstantFunction other = (ConstantFunction) obj;
		if (domain == null) {
			if (other.domain != null)
				return false;
		} else if (!domain.equals(other.domain))
			return false;
		// Comparing bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
		if (Double.doubleToLongBits(value) != Double
				.doubleToLongBits(other.value))
			return false;
		return true;
	}

}
