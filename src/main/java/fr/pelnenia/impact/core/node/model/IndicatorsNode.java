/*
 * Wraps an Indicators model object as a property node, so that its indicator entries are read and
 * edited through the node tree.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

/**
 * Impact metamodel node representation of an {@link Indicators}
 *
 */
public class IndicatorsNode extends APropertyNode<Indicators>{

    public IndicatorsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indicators> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * @return {@link ListPropertyNode} of {@link Indicator}
     */
    public final ListPropertyNode<Indicator> getIndicatorNode() {
        // The child is found by the property name "indicator", singular, and Indicator sets the
        // type of each element of the list node.
        return getChildListNode("indicator", Indicator.class);
    }

}
