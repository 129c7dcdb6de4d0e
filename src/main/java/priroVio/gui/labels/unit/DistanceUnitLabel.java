package priroVio.gui.labels.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Simple wrapper implementation of a {@link UnitLabel} for distance units.
 */
public class DistanceUnitLabel extends UnitLabel {

	// ========================================= CONSTRUCTORS
	public DistanceUnitLabel() {
		// Millimetre is the first value, so it is the unit shown initially.
		super(EnumUnit.MILIMETER, EnumUnit.INCH);
	}

}
