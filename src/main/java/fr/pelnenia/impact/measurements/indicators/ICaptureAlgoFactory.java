/*
 * Declares a factory method that builds an ACaptureAlgo producing results of type T.
 */
package fr.pelnenia.impact.measurements.indicators;

public interface ICaptureAlgoFactory<T> {
	public ACaptureAlgo<T> buildNewAlgo();
}
