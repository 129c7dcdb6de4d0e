package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICaptureSegmentationMeasureContext {

	/**
	 * Gets the lazy segmentation measure node
	 * 
	 * @return
	 */
	public ILazyNode<ICaptureSegmentationMeasure> getMeasureLazyNode();

	/**
	 * Releases internal node dependencies
	 */
	public void release();

}
