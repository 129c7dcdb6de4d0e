package fr.pelnenia.impact.presenter.controle.rapport.calibration;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.common.ui.fmt.IToStringConverter;

/**
 * Report entry holding an Integer that records whether its value came from a calibration
 * parameter. Both constructors set the flag once; it never changes afterwards.
 */
public class CalibratedBasicIntegerEntry extends BasicIntegerEntry implements ICalibrated {

	final private boolean calibrated;
	
	/**
	 * 
	 * @param value
	 * @param unit
	 * @param calibrated : Est ce que la valeur provient d'un paramètre de calibration ou pas ?
	 */
	public CalibratedBasicIntegerEntry(Integer value, EEntryValueUnit unit,boolean calibrated) {
		// This constructor passes no converter, so the superclass decides the text form of the
		// value.
		super(value, unit);
		this.calibrated = calibrated;
	}

	/**
	 * 
	 * @param value
	 * @param toStringConverter
	 * @param unit
	 * @param calibrated : Est ce que la valeur provient d'un paramètre de calibration ou pas ?
	 */
	public CalibratedBasicIntegerEntry(Integer value, IToStringConverter toStringConverter, EEntryValueUnit unit,
			boolean calibrated) {
		super(value, toStringConverter, unit);
		this.calibrated = calibrated;
	}

	@Override
	public boolean isCalibrated() {
		return this.calibrated;
	}

}
