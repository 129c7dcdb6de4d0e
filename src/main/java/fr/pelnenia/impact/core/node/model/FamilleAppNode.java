/*
 * Gives typed access to the child nodes of a FamilleApp value, namely its acquisition layout and
 * its application family type, each fetched by property name from APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;

public class FamilleAppNode extends APropertyNode<FamilleApp> {

  public FamilleAppNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FamilleApp> cl) {
    super(parentNode, keyProperty, cl);
  }

  /**
   * The cast relies on the child built for LayoutAcquisition being a LayoutAcquisitionNode;
   * otherwise a ClassCastException is thrown.
   */
  public LayoutAcquisitionNode getLayoutAcquisitionNode() {
    return (LayoutAcquisitionNode) getChildNode("layoutAcquisition", LayoutAcquisition.class);
  }

  public EnumFamilleAppTypeNode getTypeNode() {
    return (EnumFamilleAppTypeNode) getChildNode("type", EnumFamilleAppType.class);
  }
}
