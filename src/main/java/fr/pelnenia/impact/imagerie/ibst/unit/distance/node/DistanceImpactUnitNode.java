/*
 * Computes the distance unit from the preferences' distance unit node, which the superclass
 * constructor registers as a dependency. It returns MilimeterUnit.get() or the shared inch
 * instance, depending on that node's current value.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.distance.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.DistanceInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DistanceImpactUnitNode extends AImpactUnitNode {

  public DistanceImpactUnitNode(final PreferencesNode preferencesNode) {
    super(preferencesNode.getDistanceUnitNode());
  }

  @Override
  protected IUnit computePropertyValue() {
    switch (getUnitTypeNode().getValue()) {
    case MILIMETER:
      return MilimeterUnit.get();

    case INCH:
      return DistanceInchUnit.get();

    default:
      // Any other unit type in the preference fails here rather than falling back to a default.
      throw new UnsupportedOperationException();
    }
  }
}
