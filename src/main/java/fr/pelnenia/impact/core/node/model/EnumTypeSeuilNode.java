/*
 * Wraps an EnumTypeSeuil value as a property node, passing parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSeuil;

public class EnumTypeSeuilNode extends APropertyNode<EnumTypeSeuil> {
  public EnumTypeSeuilNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeSeuil> cl) {
    super(parentNode, keyProperty, cl);
  }
}
