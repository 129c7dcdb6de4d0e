/*
 * Makes an EnumTypeSizing value a node in the property tree by passing its parent, key property
 * and class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;

public class EnumTypeSizingNode extends APropertyNode<EnumTypeSizing> {
    public EnumTypeSizingNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeSizing> cl) {
        super(parentNode, keyProperty, cl);
    }
}
