/*
 * Wires a depth sizing measure into the node graph. The constructor creates a lazy node computed
 * by algorithms from the factory, tied to the status node and depending on the force-compute node.
 * The support object is built on first request and reused, and release detaches the force-compute
 * dependency.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;

public class CaptureSizingDepthMeasureContext implements ICaptureSizingDepthMeasureContext {

    private final ILazyNode<ICaptureSizingDepthMeasure> nodeAsynch;
    private final IRONode<Boolean> forceComputeNode;
    private ICaptureSizingDepthMeasureSupport sizingMeasureSupport;

    public CaptureSizingDepthMeasureContext(ICaptureAlgoFactory<ICaptureSizingDepthMeasure> algoFactory, INode<NodeStatus> statusNode, IRONode<Boolean> forceComputeNode) {
	this.forceComputeNode = forceComputeNode;
	// buildNewAlgo is passed as a method reference, so no algorithm is built here; one is built
	// only when the node asks for it.
	this.nodeAsynch = NodeFactory.getInstance().createLazyNode(ICaptureSizingDepthMeasure.class, algoFactory::buildNewAlgo, statusNode, new IRONode[]{forceComputeNode});
    }

    @Override
    public ILazyNode<ICaptureSizingDepthMeasure> getMeasureLazyNode() {
	return nodeAsynch;
    }

    @Override
    public ICaptureSizingDepthMeasureSupport getSizingMeasureSupport() {
        // Created on the first call; later calls return the same instance wrapping the same lazy
        // node.
        if (sizingMeasureSupport == null) {
            sizingMeasureSupport = new CaptureSizingDepthMeasureSupport(this.nodeAsynch);
        }
        return sizingMeasureSupport;
    }

    @Override
    public void release() {
	// After this the lazy node no longer lists forceComputeNode among its dependencies.
	nodeAsynch.removeDependencies(forceComputeNode);
    }

}
