/*
 * Converts one Double number node into another through a converter node. The resolution defaults
 * to a constant external node of 0.1 unless a resolution node is given.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;

import org.jdesktop.beansbinding.Converter;

public class ConvertedDoubleNode extends ConvertedNumberNode<Double, Double> {
    public ConvertedDoubleNode(INumberNode<Double> refNode, IRONode<? extends Converter<Double, Double>> converterNode) {
        super(Double.class, refNode, NodeFactory.getInstance().createExternalNode(0.1), converterNode, TrueActivity.get());
    }

    public ConvertedDoubleNode(INumberNode<Double> refNode, IRONode<? extends Converter<Double, Double>> converterNode, IActivity activity) {
        super(Double.class, refNode, NodeFactory.getInstance().createExternalNode(0.1), converterNode, activity);
    }

    public ConvertedDoubleNode(INumberNode<Double> refNode, IRONode<Double> resolutionNode, IRONode<? extends Converter<Double, Double>> converterNode, IActivity activity) {
        super(Double.class, refNode, resolutionNode, converterNode, activity);
    }

    @Override
    public boolean verify() {
        // Valid only when this node's own check passes and the referenced node also verifies, so
        // an invalid source makes the converted node invalid even if the converted value looks
        // acceptable.
        return super.verify() && refNode.verify();
    }
}
