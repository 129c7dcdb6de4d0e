/*
 * Exposes the lazy measure node as a derived read-only node. getMeasureSizingNode builds it on
 * first call through buildSizingMeasureNode and caches it, so an override of that method takes
 * effect only once. The derived node declares the lazy node as its source and yields that node's
 * current value.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.IRONode;

public class CaptureSizingDepthMeasureSupport implements ICaptureSizingDepthMeasureSupport {

    private final ILazyNode<ICaptureSizingDepthMeasure> nodeAsynch;

    private IRONode<ICaptureSizingDepthMeasure> sizingMeasureNode;

    /**
         * Construit le support a partir de la node asyncrhone.
         *
         * @param nodeAsynch
         */
    public CaptureSizingDepthMeasureSupport(ILazyNode<ICaptureSizingDepthMeasure> nodeAsynch) {
        this.nodeAsynch = nodeAsynch;
    }

    /**
         * Check si la node a deja ete cree ou en creer une.
         */
    @Override
    public final IRONode<ICaptureSizingDepthMeasure> getMeasureSizingNode() {
        // The getter is final, so subclasses can change what node is built but not the caching.
        if (sizingMeasureNode == null) {
            sizingMeasureNode = buildSizingMeasureNode();
        }
        return sizingMeasureNode;
    }

    /**
         * Construit la proxy sizingMeasureNode
         */
    protected IRONode<ICaptureSizingDepthMeasure> buildSizingMeasureNode() {
        return new AComputeNode<ICaptureSizingDepthMeasure>(ICaptureSizingDepthMeasure.class, nodeAsynch) {

            @Override
            protected ICaptureSizingDepthMeasure computePropertyValue() {
                // The result is whatever the lazy node holds at that moment, null when it has no
                // value yet.
                if (nodeAsynch.getValue() != null) {
                    return nodeAsynch.getValue();
                }
                return null;
            }
        };
    }

}
