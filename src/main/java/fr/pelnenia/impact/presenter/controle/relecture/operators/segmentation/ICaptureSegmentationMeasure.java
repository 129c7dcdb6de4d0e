package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.segmentation.param3d.ICaptureSeg3DResult;

/**
 * Interface defining results returned by a segmentation algorithm.
 * 
 *
 */
public interface ICaptureSegmentationMeasure {

	ICaptureSeg3DResult getCaptureSeg3DResult();
	SegmentationAlgo.IResultSeg2DAlgo getResultSeg2DAlgo();
	/**
	 * Selects sequence ids over shot ids when building cursor bounds from a segment range.
	 */
	boolean isModeBalayageElectornic();
}
