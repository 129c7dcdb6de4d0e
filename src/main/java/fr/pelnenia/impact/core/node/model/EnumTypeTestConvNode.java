/*
 * Exposes an EnumTypeTestConv value as a node in the property tree by passing parent, key property
 * and class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;

public class EnumTypeTestConvNode extends APropertyNode<EnumTypeTestConv> {
  public EnumTypeTestConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeTestConv> cl) {
    super(parentNode, keyProperty, cl);
  }
}
