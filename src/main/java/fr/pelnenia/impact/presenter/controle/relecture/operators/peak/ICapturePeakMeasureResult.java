/*
 * Exposes the three peak measures of one capture, as filled by CapturePeakMeasureResult.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

public interface ICapturePeakMeasureResult {

	ICapturePeakMeasure getMeasureAmpMax();
	
	ICapturePeakMeasure getMeasureDepthMin();
	
	ICapturePeakMeasure getMeasureDepthMax();
}
