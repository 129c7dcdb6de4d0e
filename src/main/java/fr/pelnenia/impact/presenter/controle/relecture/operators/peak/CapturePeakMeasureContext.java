/*
 * Owns one lazy node that computes an ICapturePeakMeasureResult with algorithms from algoFactory
 * and is wired to the status, data and force-compute nodes. It hands that node to three peak
 * measure supports (depth min, depth max, amp max). Each support is created on first request and
 * then reused, so all three read the same result. release detaches the data and force-compute
 * nodes from the lazy node.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

/**
 * Classe conçue pour gérer le cycle de vie des instances de {@link ICapturePeakMeasureSupport}
 * <p>
 * NB : La lecture de ce code nécessite une connaissance de {@link ILazyNode} provenant de la
 * bibliothèque de noeuds (c.f fr.pelnenia.impact.core.node)
 *
 */
public final class CapturePeakMeasureContext implements ICapturePeakMeasureContext {
	private final ILazyNode<ICapturePeakMeasureResult> nodeAsynch;
	/**
	 * Kept only so that release can pass it back to removeDependencies.
	 */
	private final IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode;
	private final INode<Boolean> forceComputeNode;
	private ICapturePeakMeasureSupport depthMinMeasureSupport;
	private ICapturePeakMeasureSupport depthMaxMeasureSupport;
	private ICapturePeakMeasureSupport ampMaxMeasureSupport;

	public CapturePeakMeasureContext(ICaptureAlgoFactory<ICapturePeakMeasureResult> algoFactory, INode<NodeStatus> statusNode,
			                         IRONode<IIbstAccessor<DataAcquisition>> dataInstanceNode, INode<Boolean> forceComputeNode) {
		this.dataInstanceNode = dataInstanceNode;
		this.forceComputeNode = forceComputeNode;
		// algoFactory::buildNewAlgo is passed as a method reference, so the factory is asked for
		// an algorithm by the lazy node rather than here.
		this.nodeAsynch  = NodeFactory.getInstance().createLazyNode(ICapturePeakMeasureResult.class, algoFactory::buildNewAlgo, statusNode, dataInstanceNode, forceComputeNode);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    public ILazyNode<ICapturePeakMeasureResult> getMeasureLazyNode() {
        return nodeAsynch;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
    public ICapturePeakMeasureSupport getDepthMinPeakMeasureSupport() {
		// Built at most once per context; later calls return the same support and therefore the
		// same derived peak node.
		if(depthMinMeasureSupport == null) {
			depthMinMeasureSupport = new CaptureDepthMinPeakMeasureSupport(nodeAsynch);
		}
	    return depthMinMeasureSupport;
    }


	/**
	 * {@inheritDoc}
	 */
	@Override
    public ICapturePeakMeasureSupport getDepthMaxPeakMeasureSupport() {
		if(depthMaxMeasureSupport == null) {
			depthMaxMeasureSupport = new CaptureDepthMaxPeakMeasureSupport(nodeAsynch);
		}
	    return depthMaxMeasureSupport;
    }


	/**
	 * {@inheritDoc}
	 */
	@Override
    public ICapturePeakMeasureSupport getAmpMaxPeakMeasureSupport() {
		if(ampMaxMeasureSupport == null) {
			ampMaxMeasureSupport = new CaptureAmpMaxPeakMeasureSupport(nodeAsynch);
		}
	    return ampMaxMeasureSupport;
    }
	
	/**
     * {@inheritDoc}
     */
    @Override
    public void release() {
		// The status node given to createLazyNode is not removed here.
		nodeAsynch.removeDependencies(dataInstanceNode, forceComputeNode);
    }
}
