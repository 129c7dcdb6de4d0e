/*
 * Wraps an EnumWorkflow value as a property node, passing parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumWorkflow;

public class EnumWorkflowNode extends APropertyNode<EnumWorkflow> {
  public EnumWorkflowNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumWorkflow> cl) {
    super(parentNode, keyProperty, cl);
  }
}
