/*
 * Fills tab with samples from t0 in steps of dt, returning it.
 */
package fr.pelnenia.ifunction;

public interface IFunction {
	public double[] getValues(double t0, double dt, double[] tab);
}
