/*
 * Wraps one fixed unit in a node whose unit type comes from an external node created for that
 * type, with only that type allowed. A static registry, built when the class loads, holds one node
 * for each of seven unit types and is looked up through get().
 */
package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MegaherzUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.PercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.SecondUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Implementation of AImpactUnitNode for units shared by the whole application.
 */
public class BasicImpactUnitNode extends AImpactUnitNode {

  private static Map<EnumUnit, AImpactUnitNode> unitNodeMap = new EnumMap<>(EnumUnit.class);

  static {
    unitNodeMap.put(EnumUnit.DECIBEL, new BasicImpactUnitNode(DecibelUnit.get()));
    unitNodeMap.put(EnumUnit.PERCENT, new BasicImpactUnitNode(PercentUnit.get()));
    unitNodeMap.put(EnumUnit.MICROSECONDS, new BasicImpactUnitNode(MicrosecondUnit.get()));
    unitNodeMap.put(EnumUnit.MILIMETER, new BasicImpactUnitNode(MilimeterUnit.get()));
    unitNodeMap.put(EnumUnit.SECONDS, new BasicImpactUnitNode(SecondUnit.get()));
    unitNodeMap.put(EnumUnit.DEGREE, new BasicImpactUnitNode(DegreeUnit.get()));
    unitNodeMap.put(EnumUnit.MEGAHERZ, new BasicImpactUnitNode(MegaherzUnit.get()));
  }

  public static AImpactUnitNode get(final EnumUnit unitType) {
    // Returns null for types without an entry, such as NONE.
    return unitNodeMap.get(unitType);
  }

  private final AImpactUnit unit;

  public BasicImpactUnitNode(final AImpactUnit unit) {
    // Finds the unit type by matching getName() to an EnumUnit constant name; Enum.valueOf throws
    // IllegalArgumentException when none matches.
    this(unit, Enum.valueOf(EnumUnit.class, unit.getName()));
  }

  private BasicImpactUnitNode(final AImpactUnit unit, final EnumUnit unitType) {
    // The one-element allowed set makes getAllowedUnitNames return a single name.
    super(NodeFactory.getInstance().createExternalNode(unitType), EnumSet.of(unitType));
    this.unit = unit;
  }

  @Override
  protected IUnit computePropertyValue() {
    // The same unit object is returned on every computation.
    return unit;
  }

}
