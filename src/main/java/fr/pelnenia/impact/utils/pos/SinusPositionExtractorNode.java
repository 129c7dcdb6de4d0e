/*
 * Combines a radius extractor and a theta extractor, taken from two upstream nodes, into a
 * SinusPositionExtractor, building a new one on each computation. CosinusPositionExtractorNode
 * mirrors it with a CosinusPositionExtractor.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SinusPositionExtractor;

/**
 * Node to retrieve Sinus position extractor.
 * */
public class SinusPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final IRONode<IPositionExtractor> thetaPositionExtractorNode;
    private final IRONode<IPositionExtractor> radiusPositionExtractorNode;

    /**
     * Radius comes first both in this constructor and in the SinusPositionExtractor call,
     * regardless of the order in which the fields are declared.
     */
    public SinusPositionExtractorNode(final IRONode<IPositionExtractor> radiusPositionExtractorNode,
                                      final IRONode<IPositionExtractor> thetaPositionExtractorNode) {
        super(IPositionExtractor.class);
        this.radiusPositionExtractorNode = radiusPositionExtractorNode;
        this.thetaPositionExtractorNode = thetaPositionExtractorNode;
        addDependency(radiusPositionExtractorNode);
        addDependency(thetaPositionExtractorNode);
    }

    @Override
    protected IPositionExtractor computePropertyValue() {
        final IPositionExtractor radiusPositionExtractor = this.radiusPositionExtractorNode.getValue();
        final IPositionExtractor thetaPositionExtractor = this.thetaPositionExtractorNode.getValue();
        // Both inputs are passed as read, with no null check, so a missing upstream extractor
        // reaches the SinusPositionExtractor constructor unchanged.
        return new SinusPositionExtractor(radiusPositionExtractor, thetaPositionExtractor);
    }

}
