/*
 * Builds a position extractor from three upstream values: an Integer input plus Double start and
 * resolution, each registered as a dependency. When all three are present, the result is a
 * CoderPositionExtractor; if any is missing, it falls back to a FixedPositionExtractor set at 0.
 */
package fr.pelnenia.impact.utils.pos;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;

/**
 * Node to retrieve Coder position extractor.
 * */
public class CoderPositionExtractorNode extends AComputeNode<IPositionExtractor> {

    private final IRONode<Integer> inputNode;
    private final IRONode<Double> startNode;
    private final IRONode<Double> resolutionNode;

    public CoderPositionExtractorNode(final IRONode<Integer> inputNode,
                                      final IRONode<Double> startNode,
                                      final IRONode<Double> resolutionNode) {
        super(IPositionExtractor.class);
        this.inputNode = inputNode;
        this.startNode = startNode;
        this.resolutionNode = resolutionNode;
        addDependency(inputNode);
        addDependency(startNode);
        addDependency(resolutionNode);
    }

    @Override
    protected IPositionExtractor computePropertyValue() {
        Integer input = this.inputNode.getValue();
        Double start = this.startNode.getValue();
        Double resolution = this.resolutionNode.getValue();

        // A single null among the three is enough to select the fixed extractor. For example, a
        // set input and start with no resolution still yields a constant zero position rather than
        // a coder extractor.
        if (input != null && start != null && resolution != null) {
            return new CoderPositionExtractor(input, start, resolution);
        } else {
            return new FixedPositionExtractor(0d);
        }
    }
}
