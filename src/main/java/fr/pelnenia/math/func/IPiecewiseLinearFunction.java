/*
 * Piecewise linear function whose intermediary points can be read by index, as a real x, a sampled
 * x and a y.
 */
package fr.pelnenia.math.func;

public interface IPiecewiseLinearFunction extends IFunction {

	// Piecewise linear approximation
	public int getNumberOfIntermediaryPoints();
	public double getIntermediaryPointXValue(int index);
	public int getIntermediaryPointXShortValue(int index);
	public double getIntermediaryPointYValue(int index);
}
