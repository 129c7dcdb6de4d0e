/*
 * Presents an Integer number node as a Double through IntegerToDoubleConverter, with a resolution
 * node supplied by the caller.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.tools.navigation.converter.IntegerToDoubleConverter;

public class ConvertedIntegerDoubleNode extends ConvertedNumberNode<Integer, Double> {

    public ConvertedIntegerDoubleNode(final INumberNode<Integer> refNode, final IRONode<Double> resolutionNode, final IActivity activity) {
        super(Double.class, refNode, resolutionNode, NodeFactory.getInstance().createExternalNode(new IntegerToDoubleConverter()), activity);
    }


    @Override
    public boolean verify() {
        // Also requires the Integer source node to pass its own verification.
        return super.verify() && refNode.verify();
    }
}
