/*
 * Groups what a peak capture exposes: an ILazyNode carrying the combined result, one measure
 * support for each of the three peak kinds, and a release call.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICapturePeakMeasureContext {

	ILazyNode<ICapturePeakMeasureResult> getMeasureLazyNode(); 
	
	ICapturePeakMeasureSupport getDepthMinPeakMeasureSupport();
	
	ICapturePeakMeasureSupport getDepthMaxPeakMeasureSupport();
	
	ICapturePeakMeasureSupport getAmpMaxPeakMeasureSupport();
	
	void release();
}
