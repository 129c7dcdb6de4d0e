/*
 * Real function on a MathInterval domain, with values at a point or a sampled index, values at the
 * domain ends, restriction and piecewise linear approximation.
 */
package fr.pelnenia.math.func;

public interface IFunction {
	// domain
    public MathInterval getDomain();

    //y value
    public double getY(double x);
    public double getYFromShortX(int x);
    public double getYInf();
    public double getYSup();

    public IFunction restrictTo(MathInterval domain);
    public IPiecewiseLinearFunction getPiecewiseLinearApproximation(MathInterval domain, int nbPiecesMax);
}
