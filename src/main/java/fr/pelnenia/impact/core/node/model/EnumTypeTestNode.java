/*
 * Wraps an EnumTypeTest value as a property node, passing parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeTest;

public class EnumTypeTestNode extends APropertyNode<EnumTypeTest> {
  public EnumTypeTestNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeTest> cl) {
    super(parentNode, keyProperty, cl);
  }
}
