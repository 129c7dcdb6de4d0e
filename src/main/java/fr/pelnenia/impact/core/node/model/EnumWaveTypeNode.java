/*
 * Exposes an EnumWaveType value as a node in the property tree by passing parent, key property and
 * class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumWaveType;

public class EnumWaveTypeNode extends APropertyNode<EnumWaveType> {
    public EnumWaveTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumWaveType> cl) {
        super(parentNode, keyProperty, cl);
    }
}
