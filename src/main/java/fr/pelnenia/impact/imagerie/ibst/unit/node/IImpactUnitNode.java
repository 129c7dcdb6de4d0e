/*
 * Combines IUnitNode with IRONode<IUnit>, and adds the set of allowed unit types and the node
 * supplying the current unit type.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.Set;

public interface IImpactUnitNode extends IUnitNode, IRONode<IUnit> {

  Set<EnumUnit> getAllowedUnitTypes();

  IRONode<EnumUnit> getUnitTypeNode();
}
