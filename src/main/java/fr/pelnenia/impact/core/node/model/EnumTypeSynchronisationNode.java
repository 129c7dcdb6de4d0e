/*
 * Wraps an EnumTypeSynchronisation value as a property node, built on EnumPropertyNode rather than
 * directly on APropertyNode, with arguments passed through unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

public class EnumTypeSynchronisationNode extends EnumPropertyNode<EnumTypeSynchronisation> {
  public EnumTypeSynchronisationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeSynchronisation> cl) {
    super(parentNode, keyProperty, cl);
  }
}
