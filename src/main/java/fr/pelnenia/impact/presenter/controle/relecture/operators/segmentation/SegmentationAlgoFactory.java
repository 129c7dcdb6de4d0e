/*
 * Builds a SegmentationAlgo from the current values of two read-only nodes: the acquisition
 * accessor and the segmentation parameters.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

public class SegmentationAlgoFactory implements ICaptureAlgoFactory<ICaptureSegmentationMeasure> {

    private final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataAccessorNode;// la donnee d'entree
    private final IRONode<CaptureSegmentationMeasureDataIn> segNode;// les paramettres pour la segmentation

    public SegmentationAlgoFactory(IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataAccessorNode, IRONode<CaptureSegmentationMeasureDataIn> segNode) {
	this.dataAccessorNode = dataAccessorNode;
	this.segNode = segNode;
    }

    @Override
    public ACaptureAlgo<ICaptureSegmentationMeasure> buildNewAlgo() {
	// Both node values are read at each call, so every new algorithm uses the inputs current at
	// that moment; a null parameter value makes the algorithm's run return null.
	final IIbstAccessor<CaptureSignalAcquisition> data = dataAccessorNode.getValue();
	return new SegmentationAlgo(data, segNode.getValue());
    }

}
