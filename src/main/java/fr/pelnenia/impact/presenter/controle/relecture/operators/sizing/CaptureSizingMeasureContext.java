/*
 * Wires a sizing measure into the node graph. The constructor creates a lazy node computed by
 * algorithms from the factory, with the status node and a dependency on the force-compute node.
 * The support is built on first request and reused, and release removes the force-compute
 * dependency.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;

public final class CaptureSizingMeasureContext implements ICaptureSizingMeasureContext {

    private final ILazyNode<ICaptureSizingMeasure> nodeAsynch;
    private final IRONode<Boolean> forceComputeNode;
    private ICaptureSizingMeasureSupport sizingMeasureSupport;

    public CaptureSizingMeasureContext(ICaptureAlgoFactory<ICaptureSizingMeasure> algoFactory, INode<NodeStatus> statusNode, IRONode<Boolean> forceComputeNode) {
	this.forceComputeNode = forceComputeNode;
	// The method reference defers algorithm creation to the node; nothing is computed during
	// construction.
	this.nodeAsynch = NodeFactory.getInstance().createLazyNode(ICaptureSizingMeasure.class, algoFactory::buildNewAlgo, statusNode, new IRONode[]{forceComputeNode});
    }

    @Override
    public ILazyNode<ICaptureSizingMeasure> getMeasureLazyNode() {
	return nodeAsynch;
    }

    @Override
    public ICaptureSizingMeasureSupport getSizingMeasureSupport() {
        // Built on first call around the same lazy node and returned unchanged afterwards.
        if (sizingMeasureSupport == null) {
            sizingMeasureSupport = new CaptureSizingMeasureSupport(this.nodeAsynch);
        }
        return sizingMeasureSupport;
    }

    @Override
    public void release() {
	nodeAsynch.removeDependencies(forceComputeNode);
    }

}
