/*
 * Assembles the node graph behind a segmentation measure context from an indication. It wraps the
 * view's source node as a capture source, derives a domain node from the ROI view context, wraps
 * the gain node as a double node, and adds a compute node that turns the segmentation input's
 * detection signal type into a processing signal. These four feed a ROI signal accessor node,
 * which, together with the segmentation input node, builds the algorithm factory and then the
 * context.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDomainDefNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDoubleNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureProcessingSignal;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureRoiSignalAccessorNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureProcessingSignal;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.IROValueNode;

public final class CaptureSegmentationMeasureContextBuilder {

	private CaptureSegmentationMeasureContextBuilder() {
		// utility
	}

	/**
	 * Builds new context for signal measure
	 *
	 * @param captureIndication
	 * @param indicationStatusNode
	 * @param forceComputeNode
	 * @param segNode
	 * @return
	 */
	public static ICaptureSegmentationMeasureContext buildSegmentationMeasureContext(ICaptureIndication captureIndication,
																					 INode<NodeStatus> indicationStatusNode,
																					 INode<Boolean> forceComputeNode, IRONode<CaptureSegmentationMeasureDataIn> segNode) {
		final CaptureSrcNode captureSrcNode = new CaptureSrcNode(captureIndication.getIbstViewContext().getSourceNode());
		// The domain node is built on the same capture source node that the accessor receives
		// below, so both read one source.
		final CaptureDomainDefNode domainNode = CaptureDomainDefNode.buildDomainDefNode(captureIndication.getIndicationCtrlGrObj().getRoiViewContext(), captureSrcNode);
		// The cast throws ClassCastException if the view context's gain node is not an
		// IROValueNode.
		final IRONode<Double> gainSoftNode = new CaptureDoubleNode((IROValueNode) captureIndication.getIbstViewContext().getGainNode());
		// segNode is the only dependency given to this compute node, so a new segmentation input
		// is what leads it to build a new processing signal from the detection consign's signal
		// type.
		final IRONode<ICaptureProcessingSignal> processingSignalNode = new AComputeNode<ICaptureProcessingSignal>(ICaptureProcessingSignal.class, segNode) {
			@Override
			protected ICaptureProcessingSignal computePropertyValue() {
				// getValue is called on each compute, so the signal type always comes from the
				// current input, not from the one present when the builder ran.
				CaptureSegmentationMeasureDataIn dataIn = segNode.getValue();
				CaptureProcessingSignal signal = new CaptureProcessingSignal(dataIn.getDetectionConsign().getTypeSignal());
				return signal;
			}
		};

		final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataInstanceNode = CaptureRoiSignalAccessorNode.buildRoiSignalAccessorNode(captureSrcNode, domainNode, gainSoftNode, processingSignalNode);
		// The same segNode goes to both the algorithm factory and the context's lazy node, so the
		// algorithm reads the input whose changes trigger recomputation.
		ICaptureAlgoFactory<ICaptureSegmentationMeasure> algoFactory = new SegmentationAlgoFactory(dataInstanceNode, segNode);
		return new CaptureSegmentationMeasureContext(algoFactory, indicationStatusNode, dataInstanceNode, segNode, forceComputeNode);
	}

}
