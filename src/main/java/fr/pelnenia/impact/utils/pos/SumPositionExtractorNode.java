/*
 * Wraps two upstream extractors in a SumPositionExtractor, building a new one each time the value
 * is computed. DiffPositionExtractorNode has the same structure.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.SumPositionExtractor;

/**
 * Node to retrieve Sum position extractor.
 * */
public class SumPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final IRONode<IPositionExtractor> secondPositionExtractorNode;
    private final IRONode<IPositionExtractor> firstPositionExtractorNode;

    /**
     * The first extractor node is passed first to SumPositionExtractor and the second after it.
     * This follows the parameter order here, not the reversed field declarations.
     */
    public SumPositionExtractorNode(final IRONode<IPositionExtractor> firstPositionExtractorNode,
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
        // Inputs are handed over as read, with no null check, so a missing upstream extractor
        // reaches the wrapper unchanged.
        return new SumPositionExtractor(firstPositionExtractor, secondPositionExtractor);
    }

}
