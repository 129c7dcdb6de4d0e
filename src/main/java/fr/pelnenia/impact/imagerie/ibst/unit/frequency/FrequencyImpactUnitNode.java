/*
 * Supplies the megahertz unit whatever the given unit node holds. The superclass still registers
 * that node as a dependency and allows every EnumUnit.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.frequency;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.MegaherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class FrequencyImpactUnitNode extends AImpactUnitNode {

  public FrequencyImpactUnitNode(final IRONode<EnumUnit> unitNode) {
    super(unitNode);
  }

  @Override
  protected IUnit computePropertyValue() {
    return MegaherzUnit.get();
  }
}
