package priroVio.gui.labels.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Simple wrapper implementation of a {@link UnitLabel} for speed units.
 */
public class SpeedUnitLabel extends UnitLabel {

	// ========================================= CONSTRUCTORS
	public SpeedUnitLabel() {
		// Metres per second comes first, so it is the unit selected initially.
		super(EnumUnit.METER_PER_SECOND, EnumUnit.INCH_PER_MICROSECOND);
	}

}
