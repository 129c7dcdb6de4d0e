/*
 * Adds to BasicStringEntry a final calibrated flag read through ICalibrated; both constructors
 * hand the text, and optionally an indent, to the superclass before storing the flag.
 */
package fr.pelnenia.impact.presenter.controle.rapport.calibration;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;

public class CalibratedBasicStringEntry extends BasicStringEntry implements ICalibrated {

	final private boolean calibrated;

	public CalibratedBasicStringEntry(String value, boolean calibrated) {
		super(value);
		this.calibrated = calibrated;
	}

	public CalibratedBasicStringEntry(String value, int indent, boolean calibrated) {
		super(value, indent);
		this.calibrated = calibrated;
	}

	@Override
	public boolean isCalibrated() {
		return this.calibrated;
	}

}
