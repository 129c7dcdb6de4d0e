/*
 * Builds a new offset distance unit on each computation. It picks inch or millimetre display from
 * the preferences' distance unit node, and takes the offset from a second node.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.distance.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceOffsetInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceOffsetUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DistanceOffsetImpactUnitNode extends AImpactUnitNode {

  private final IRONode<Double> offsetNode;

  public DistanceOffsetImpactUnitNode(final IRONode<Double> offsetNode, final PreferencesNode preferencesNode) {
    super(preferencesNode.getDistanceUnitNode());
    this.offsetNode = offsetNode;
    // The superclass registers only the unit type node, so the offset node is added here as a
    // second dependency.
    addDependencies(offsetNode);
  }

  @Override
  protected IUnit computePropertyValue() {
    switch (getUnitTypeNode().getValue()) {
    case INCH:
      // The offset is copied into each new unit at compute time.
      return new DistanceOffsetInchUnit(offsetNode.getValue());

    case MILIMETER:
      return new DistanceOffsetUnit(offsetNode.getValue());

    default:
      throw new UnsupportedOperationException();
    }

  }
}
