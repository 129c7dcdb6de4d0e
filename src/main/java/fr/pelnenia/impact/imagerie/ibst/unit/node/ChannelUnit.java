/*
 * Singleton unit with type NONE. Its getDisplayed and getRaw are exact inverses, shifting by one
 * in opposite directions.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.node;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Displays zero-based channel indexes as one-based numbers.
 */
public class ChannelUnit extends AImpactUnit {

  private static ChannelUnit INSTANCE = new ChannelUnit();

  private ChannelUnit() {
    super(EnumUnit.NONE);
  }

  public static ChannelUnit get() {
    return INSTANCE;
  }

  @Override
  public double getDisplayed(final double raw) {
    // Example: channel index 0 shows as 1.
    return raw + 1;
  }

  @Override
  public double getRaw(final double displayed) {
    return displayed - 1;
  }
}
