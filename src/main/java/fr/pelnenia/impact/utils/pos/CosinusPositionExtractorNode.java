/*
 * Combines a radius extractor and a theta extractor, taken from two upstream nodes, into a
 * CosinusPositionExtractor. A new extractor is built on every computation.
 * SinusPositionExtractorNode takes the same two inputs and builds a SinusPositionExtractor
 * instead.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.CosinusPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Node to retrieve Cosinus position extractor.
 * */
public class CosinusPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final IRONode<IPositionExtractor> thetaPositionExtractorNode;
    private final IRONode<IPositionExtractor> radiusPositionExtractorNode;

    /**
     * Radius comes first and theta second here, while the fields are declared theta first. The
     * compute step keeps radius first when passing both on, so only the parameter order matters.
     */
    public CosinusPositionExtractorNode(final IRONode<IPositionExtractor> radiusPositionExtractorNode,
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
        // Both extractors are passed as read, with no null check, so a missing upstream value
        // reaches the CosinusPositionExtractor constructor unchanged.
        return new CosinusPositionExtractor(radiusPositionExtractor, thetaPositionExtractor);
    }
}
