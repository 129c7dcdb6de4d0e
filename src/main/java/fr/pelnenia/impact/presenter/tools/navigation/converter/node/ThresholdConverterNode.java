package fr.pelnenia.impact.presenter.tools.navigation.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.navigation.converter.ThresholdConverter;

/**
 * A threshold property.
 * It depends on the reference amplitude node.
 */
public class ThresholdConverterNode extends AComputeNode<ThresholdConverter> {

    private final IRONode<Double> ampRefNode;

    /**
     * Constructs an instance.
     *
     * @param ampRefNode the reference amplitude node.
     */
    public ThresholdConverterNode(IRONode<Double> ampRefNode) {
        // Passing the amplitude node to the constructor registers it as a dependency, so the
        // converter follows changes to it.
        super(ThresholdConverter.class, ampRefNode);
        this.ampRefNode = ampRefNode;
    }

    @Override
    protected ThresholdConverter computePropertyValue() {
       // Each recompute builds a new converter from the current reference amplitude.
       return new ThresholdConverter(this.ampRefNode.getValue());
        
    }

}
