/*
 * Generic property node for RepereTransducer and its subtypes, so subclasses can reuse it with a
 * narrower value type. It exposes the "repereSabot" property as an enum child node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.RepereTransducer;

public class RepereTransducerNode<T extends RepereTransducer> extends APropertyNode<T>
{

    public RepereTransducerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public EnumRepereSabotNode getEnumRepereSabotNode()
    {
        return (EnumRepereSabotNode) this.getChildNode("repereSabot", EnumRepereSabot.class);
    }
}
