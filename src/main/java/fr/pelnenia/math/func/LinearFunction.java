/*
 * Affine function y = a*x + b over a domain, which is all reals by default. Its end values and its
 * piecewise linear form come straight from the formula, and the sampled lookup comes from
 * AFunction.
 */
package fr.pelnenia.math.func;

import fr.pelnenia.math.geom2d.Point2DImm;

public final class LinearFunction extends AFunction implements IFunction {
	
	/* ********************************************************* */
	/* Fields                                                    */
	/* ********************************************************* */

	private final MathInterval domain;
	private final double a;
	private final double b;

	/* ********************************************************* */
	/* Constructors                                              */
	/* ********************************************************* */

	public LinearFunction(final double a, final double b) {
		this(MathInterval.AllRealNumbers, a, b);
	}
	public LinearFunction(final MathInterval domain, final double a, final double b) {
		this.domain =domain;
		this.a = a;
		this.b = b;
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
        return a*x + b;
    }

	@Override
	public double getYInf() {
        // An infinite lower end gives the limit of a*x + b: -infinity for a>0, +infinity for a<0,
        // and b for a=0. A finite end is evaluated whether it is included or not. The result is
        // the value at the left end, not the minimum: a=-2, b=1 on [0,3] gives 1 here and -5 from
        // getYSup.
        if (domain.getMin() == Double.NEGATIVE_INFINITY) {
            if (a == 0) return b;
            if (a > 0) return Double.NEGATIVE_INFINITY;
            return Double.POSITIVE_INFINITY;
        } else
            return a*domain.getMin() + b;
    }

	@Override
	public double getYSup() {
        // Mirrors getYInf at the upper end: toward +infinity a>0 gives +infinity and a<0 gives
        // -infinity.
        if (domain.getMax() == Double.POSITIVE_INFINITY) {
            if (a == 0) return b;
            if (a > 0) return Double.POSITIVE_INFINITY;
            return Double.NEGATIVE_INFINITY;
        } else
            return a*domain.getMax() + b;
    }
	
	@Override
    public IPiecewiseLinearFunction getPiecewiseLinearApproximation(final MathInterval domain, final int nbPiecesMax) {
		// The domain must be bounded and inside this one. Two end points describe a line exactly,
		// so nbPiecesMax is not used. Example: a=2, b=0 on [1,4] gives the points (1,2) and (4,8).
		if (!this.domain.includes(domain) || !domain.isBounded())
			throw new IllegalArgumentException();
		final double x1 = domain.getMin();
		final double x2 = domain.getMax();
		final Point2DImm p1 = new Point2DImm(x1, (a*x1 + b));
		final Point2DImm p2 = new Point2DImm(x2, (a*x2 + b));
		final Point2DImm[] lsPoints = new Point2DImm[] {p1, p2};
		return new PiecewiseLinearFunction(lsPoints);
    }


	/* ********************************************************* */
	/* Standard methods                                          */
	/* ********************************************************* */

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(a);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(b);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		// Folds the bits of both coefficients and the domain hash, the same fields that equals
		// compares.
		result = 31 * result + (domain == null ? 0 : domain.hashCode());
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
		final LinearFunction other = (LinearFunction) obj;
		if (Double.doubleToLongBits(a) != Double.doubleToLongBits(other.a))
			return false;
		if (Double.doubleToLongBits(b) != Double.doubleToLongBits(other.b))
			return false;
		if (domain == null) {
			if (other.domain != null)
				return false;
		} else if (!domain.equals(other.domain))
			return false;
		return true;
	}
}
