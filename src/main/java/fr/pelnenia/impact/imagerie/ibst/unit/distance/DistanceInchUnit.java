/*
 * Converts between raw millimetre values and displayed inches at 25.4 millimetres per inch. get()
 * exposes one shared instance, but the public constructor still allows other copies to be made.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.distance;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DistanceInchUnit extends AImpactUnit {

  private static final DistanceInchUnit instance = new DistanceInchUnit();

  public static DistanceInchUnit get() {
    return instance;
  }

  public DistanceInchUnit() {
    super(EnumUnit.INCH);
  }

  @Override
  public double getDisplayed(final double raw) {
    // Example: a raw 50.8 gives 2.0 displayed.
    return raw / 25.4;
  }

  @Override
  public double getRaw(final double displayed) {
    return displayed * 25.4;
  }

}
