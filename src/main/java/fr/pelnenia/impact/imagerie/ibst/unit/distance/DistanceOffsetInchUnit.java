/*
 * Adds a fixed millimetre offset to raw values and shows the result in inches; getRaw undoes both
 * steps in reverse order.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.distance;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DistanceOffsetInchUnit extends AImpactUnit {

  private final double offset;

  public DistanceOffsetInchUnit(final double offset) {
    super(EnumUnit.INCH);
    this.offset = offset;
  }

  @Override
  public double getDisplayed(final double raw) {
    // Example: a raw 20.8 with offset 5 gives 1.0.
    return (raw + offset) / 25.4;
  }

  @Override
  public double getRaw(final double displayed) {
    return (displayed * 25.4)
        - offset;
  }

}
