/*
 * Wraps an EnumUnit value as a property node, passing parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class EnumUnitNode extends APropertyNode<EnumUnit> {
    public EnumUnitNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumUnit> cl) {
        super(parentNode, keyProperty, cl);
    }
}
