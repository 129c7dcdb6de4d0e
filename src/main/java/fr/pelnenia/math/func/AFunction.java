/*
 * Base class for real functions. It supplies a default sampled lookup that maps the integers 1 to
 * 65535 onto a bounded domain, and a restriction that wraps the function in RestrictedFunction. A
 * wrapper answers its own domain and end values itself. Evaluation, further restriction and linear
 * approximation all go back to the wrapped function, so a restricted function restricted again
 * restricts the wrapped one rather than itself.
 */
package fr.pelnenia.math.func;

public abstract class AFunction implements IFunction {
	
	/* ********************************************************* */
	/*                                                           */
	/*                    Default methods                        */
	/*                                                           */
	/* ********************************************************* */

	/**
	 * Fast approximation of the function at a real value x obtained by
	 * mapping the bounded domain onto the integer range [1..65535].
	 * Throws UnsupportedOperationException if the domain is not bounded
	 * or if x is outside [1..65535].
	 */
    @Override
    public double getYFromShortX(int x) {
        if (!getDomain().isBounded() || x <= 0 || x > 65535)
            throw new UnsupportedOperationException();
        // r is the number of integer steps per unit of x, so x=1 lands on min and x=65535 on max.
        // Example: domain [0,10] gives r=6553.4, and x=32768 gives 32767/6553.4, about 5. A
        // single-point domain makes r infinite, so every x maps to min.
        final double r = 65534d / (getDomain().getMax() -  getDomain().getMin());
        final double xDouble = (x-1) / r + getDomain().getMin();
        return getY(xDouble);
    }

    @Override
    public IFunction restrictTo(final MathInterval domain) {
    	// Compared with equals, so the bounds must match bit for bit to get this back. Any other
    	// domain goes to the constructor, which rejects a domain the current one does not include.
    	if (domain.equals(getDomain()))
    		return this; // <<=== No new function in this case
    	return new RestrictedFunction<IFunction>(this, domain);
    }

	/* ********************************************************* */
	/*                                                           */
	/*                 Nested class RestrictedFunction           */
	/*                                                           */
	/* ********************************************************* */

	protected static class RestrictedFunction<F extends IFunction> extends AFunction {
		
		/* ********************************************************* */
		/* Fields                                                    */
		/* ********************************************************* */

		private final F function;
		private final MathInterval domain;

		/* ********************************************************* */
		/* Constructor                                               */
		/* ********************************************************* */
		
		public RestrictedFunction(F function, MathInterval domain) {
			// includes also accepts an equal domain, so wrapping with the same interval is allowed
			// here.
			if (!function.getDomain().includes(domain)) throw new IllegalArgumentException();
			this.function = function;
			this.domain = domain;
		}
		
		/* ********************************************************* */
		/* Methods                                                   */
		/* ********************************************************* */
		
		@Override
		public final MathInterval getDomain() {
	        return domain;
	    }
	
	    @Override
	    public final double getY(double x) {
	        return function.getY(x);
	    }

	    @Override
	    public final double getYInf() {
	    	// When the lower end is shared with the wrapped function, its own answer is reused,
	    	// which for LinearFunction also covers an infinite end. Otherwise the function is
	    	// evaluated at the new end.
	    	if (domain.getMin() == function.getDomain().getMin())
	    		return function.getYInf();
	    	else
	    		return function.getY(domain.getMin());
	    }

	    @Override
	    public final double getYSup() {
	    	if (domain.getMax() == function.getDomain().getMax())
	    		return function.getYSup();
	    	else
	    		return function.getY(domain.getMax());
	    }
	    
	    @Override
	    public final IFunction restrictTo(MathInterval domain) {
	    	// The new domain is checked against the wrapped function's domain, not against this
	    	// restriction, so it may be wider than the current one.
	    	return function.restrictTo(domain);
	    }
	    
	    @Override
	    public final IPiecewiseLinearFunction getPiecewiseLinearApproximation(MathInterval domain, int nbPiecesMax) {
	    	// The requested domain reaches the wrapped function unchanged, so only that function's
	    	// own checks apply to it.
	    	return function.getPiecewiseLinearApproximation(domain, nbPiecesMax);
	    }
	}
}
