/*
 * Supplies the shared channel unit through a node whose unit type is an external node holding
 * NONE. The one-argument superclass constructor allows every EnumUnit.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class ChannelUnitNode extends AImpactUnitNode {

  public ChannelUnitNode() {
    super(NodeFactory.getInstance().createExternalNode(EnumUnit.NONE));
  }

  @Override
  protected IUnit computePropertyValue() {
    return ChannelUnit.get();
  }

}
