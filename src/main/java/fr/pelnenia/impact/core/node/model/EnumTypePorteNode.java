/*
 * Exposes an EnumTypePorte value as a node in the property tree by handing the parent, key
 * property and value class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypePorte;

public class EnumTypePorteNode extends APropertyNode<EnumTypePorte> {
    public EnumTypePorteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypePorte> cl) {
        super(parentNode, keyProperty, cl);
    }
}
