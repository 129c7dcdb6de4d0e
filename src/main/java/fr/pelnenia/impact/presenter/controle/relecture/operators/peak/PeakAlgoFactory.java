/*
 * Builds a PeakAlgo from the current values of four nodes: the data accessor, the detection mode,
 * and the X and Y capture intervals. The node values are read on each buildNewAlgo call, so each
 * algorithm keeps the values of that moment and later changes to the nodes do not affect it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public final class PeakAlgoFactory implements ICaptureAlgoFactory<ICapturePeakMeasureResult> {
	
	private final IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode;
	private final IRONode<EnumModeDetection> modeDetectionNode;
	private final INode<CaptureInterval1D> xNode;
	private final INode<CaptureInterval1D> yNode;
	
	/**
	 * Constructor.
	 */
	public PeakAlgoFactory(
			IRONode<IIbstAccessor<DataAcquisition>> dataAccessorNode, 
			IRONode<EnumModeDetection> modeDetectionNode, 
			INode<CaptureInterval1D> xNode, 
			INode<CaptureInterval1D> yNode) {
		this.dataAccessorNode = dataAccessorNode;
		this.modeDetectionNode = modeDetectionNode;
		this.xNode = xNode;
		this.yNode = yNode;
	}

	/* Overrides */
	@Override
	public ACaptureAlgo<ICapturePeakMeasureResult> buildNewAlgo() {
		IIbstAccessor<DataAcquisition> datas = this.dataAccessorNode.getValue();
		// The detection mode is converted to a CaptureTypeMeasure here, so an unsupported mode
		// throws UnsupportedOperationException when the algorithm is built, before any data is
		// scanned.
		return new PeakAlgo(datas, CaptureTypeMeasure.transform(this.modeDetectionNode.getValue()), this.xNode.getValue(), this.yNode.getValue());
	}
}
