/*
 * Shifts raw values by a fixed offset for display while keeping the millimetre unit type; getRaw
 * subtracts the offset back.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.distance;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DistanceOffsetUnit extends AImpactUnit {

  private final double offset;

  public DistanceOffsetUnit(final double offset) {
    super(EnumUnit.MILIMETER);
    this.offset = offset;
  }

  @Override
  public double getDisplayed(final double raw) {
    // Example: a raw 10 with offset -2 shows 8.
    return raw + offset;
  }

  @Override
  public double getRaw(final double displayed) {
    return displayed - offset;
  }
}
