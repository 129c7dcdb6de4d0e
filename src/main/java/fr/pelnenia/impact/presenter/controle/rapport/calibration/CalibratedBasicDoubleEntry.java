/*
 * Extends BasicDoubleEntry with a calibrated flag, fixed when the entry is built and read through
 * ICalibrated, so report code can mark the value, for example with getCalibratedLabel.
 */
package fr.pelnenia.impact.presenter.controle.rapport.calibration;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

public class CalibratedBasicDoubleEntry extends BasicDoubleEntry implements ICalibrated {

	final private boolean calibrated;
	
	/**
	 * Value, converter and unit go unchanged to BasicDoubleEntry; the final field keeps the flag
	 * for the entry's whole life.
	 */
	public CalibratedBasicDoubleEntry(Double value, IToStringConverter toStringConverter, EEntryValueUnit unit,
			boolean calibrated) {
		super(value, toStringConverter, unit);
		this.calibrated = calibrated;
	}

	@Override
	public boolean isCalibrated() {
		return this.calibrated;
	}

}
