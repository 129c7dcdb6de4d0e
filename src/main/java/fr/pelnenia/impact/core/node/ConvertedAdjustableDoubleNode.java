/*
 * Fixes both source and target of the adjustable converted number node to Double, so adjustments
 * are reverse-converted and passed to the referenced adjustable Double node. The two constructors
 * differ only in whether an activity is supplied.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

import org.jdesktop.beansbinding.Converter;

public class ConvertedAdjustableDoubleNode extends ConvertedAdjustableNumberNode<Double, Double> {
    public ConvertedAdjustableDoubleNode(IAdjustableNumberNode<Double> refNode,
                                         IRONode<? extends Converter<Double, Double>> converterNode) {
        super(Double.class, refNode, converterNode);
    }

    public ConvertedAdjustableDoubleNode(IAdjustableNumberNode<Double> refNode,
                                         IRONode<? extends Converter<Double, Double>> converterNode,
                                         IActivity activity) {
        super(Double.class, refNode, converterNode, activity);
    }
}
