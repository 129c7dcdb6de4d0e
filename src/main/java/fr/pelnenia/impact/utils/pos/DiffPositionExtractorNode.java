/*
 * Wraps two upstream extractors in a DiffPositionExtractor, creating a new one each time the value
 * is computed. SumPositionExtractorNode follows the same shape with a SumPositionExtractor.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.DiffPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Node to retrieve Diff position extractor.
 * */
public class DiffPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final IRONode<IPositionExtractor> secondPositionExtractorNode;
    private final IRONode<IPositionExtractor> firstPositionExtractorNode;

    /**
     * DiffPositionExtractor receives the extractors in this parameter order, first then second.
     * The fields are declared in the opposite order, which has no effect on what is passed.
     */
    public DiffPositionExtractorNode(final IRONode<IPositionExtractor> firstPositionExtractorNode,
                                     final IRONode<IPositionExtractor> secondPositionExtractorNode) {
        super(IPositionExtractor.class);
        this.firstPositionExtractorNode = firstPositionExtractorNode;
        this.secondPositionExtractorNode = secondPositionExtractorNode;
        addDependency(firstPositionExtractorNode);
        addDependency(secondPositionExtractorNode);
    }

    @Override
    protected IPositionExtractor computePropertyValue() {
        final IPositionExtractor firstPositionExtractor = this.firstPositionExtractorNode.getValue();
        final IPositionExtractor secondPositionExtractor = this.secondPositionExtractorNode.getValue();
        // Inputs are not checked for null; they reach the wrapper exactly as read.
        return new DiffPositionExtractor(firstPositionExtractor, secondPositionExtractor);
    }

}
