/*
 * Wraps a lazy node, created through NodeFactory, whose value is built by the algorithm factory's
 * buildNewAlgo and which depends on a status node and a force-compute node. getMeasureLazyNode
 * exposes that node to callers. The force-compute node is kept in a field so that release can
 * remove it from the lazy node's dependencies. After release, that link is gone, while the lazy
 * node itself stays reachable through the getter.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;

public final class CaptureSizingWTDetectionMeasureContext implements ICaptureSizingWTDetectionMeasureContext {

    private final ILazyNode<ICaptureSizingWTDetectionMeasure> nodeAsynch;
    private final IRONode<Boolean> forceComputeNode;

    public CaptureSizingWTDetectionMeasureContext(ICaptureAlgoFactory<ICaptureSizingWTDetectionMeasure> algoFactory,
                                           INode<NodeStatus> statusNode, IRONode<Boolean> forceComputeNode) {

        this.forceComputeNode = forceComputeNode;

        nodeAsynch =  NodeFactory.getInstance().createLazyNode(ICaptureSizingWTDetectionMeasure.class, algoFactory::buildNewAlgo, statusNode, forceComputeNode);

    }


    @Override
    public ILazyNode<ICaptureSizingWTDetectionMeasure> getMeasureLazyNode() {
        return nodeAsynch;
    }


    @Override
    public void release() {
        nodeAsynch.removeDependencies(forceComputeNode);
    }

}
