/*
 * Holds the lazily computed segmentation measure for one indication. The constructor keeps the
 * signal accessor, segmentation input and force-compute nodes, then asks the node factory for a
 * lazy node whose value comes from the algorithm factory's buildNewAlgo and which depends on the
 * status node and those three inputs. getMeasureLazyNode hands that node to the owning operator,
 * and release later detaches it from the three kept inputs.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSignalAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

public class CaptureSegmentationMeasureContext implements ICaptureSegmentationMeasureContext {

	private final ILazyNode<ICaptureSegmentationMeasure> nodeAsynch;
	private final IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataInstanceNode;
	private final INode<Boolean> forceComputeNode;
	private final IRONode<CaptureSegmentationMeasureDataIn> segNode;

	public CaptureSegmentationMeasureContext(
			ICaptureAlgoFactory<ICaptureSegmentationMeasure> algoFactory,
			INode<NodeStatus> statusNode,
			IRONode<IIbstAccessor<CaptureSignalAcquisition>> dataInstanceNode,
			IRONode<CaptureSegmentationMeasureDataIn> segNode, INode<Boolean> forceComputeNode) {
		this.dataInstanceNode = dataInstanceNode;
		this.forceComputeNode = forceComputeNode;
		this.segNode = segNode;

		this.nodeAsynch = NodeFactory.getInstance().createLazyNode(
				ICaptureSegmentationMeasure.class,
				algoFactory::buildNewAlgo,
				statusNode,
				dataInstanceNode, segNode, forceComputeNode);
	}

	@Override
	public ILazyNode<ICaptureSegmentationMeasure> getMeasureLazyNode() {
		return nodeAsynch;
	}

	@Override
	public void release() {
		// Detaching stops later changes on these inputs from reaching the lazy node, which is why
		// they are kept as fields after the constructor.
		nodeAsynch.removeDependencies(dataInstanceNode, forceComputeNode, segNode);
	}

}
