/*
 * Wraps a ReferenceSignal and exposes its "signal" property as a list node of Double values, which
 * is its only accessor.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.ReferenceSignal;

public class ReferenceSignalNode extends APropertyNode<ReferenceSignal>
{

    public ReferenceSignalNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ReferenceSignal> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public ListPropertyNode<Double> getSignalNode()
    {
        return this.getChildListNode("signal", Double.class);
    }
}
