/*
 * Validates a TCG gain value against bounds that depend on the support's percent mode. In percent
 * mode the range is 0 to 100. Otherwise it is the hardware gain minimum and maximum from
 * HardwarePropertiesManager. The step is always 0.1.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;

public class GainTcgValidator implements INumberValidator<Double> {

	private ICalibrationAmplitudeSupport support;
	
	public GainTcgValidator(ICalibrationAmplitudeSupport support) {
		super();
		this.support = support;
	}

	@Override
	public boolean verify(Double value) {
		// Both bounds are inclusive: in percent mode 100.0 passes and 100.1 fails. A null value
		// throws when it is unboxed.
		return value <= getMaxValue() && value >= getMinValue();
	}

	public Double getMin() {
		return HardwarePropertiesManager.getGainNumTCGMin();
	}

	public Double getMax() {
		return HardwarePropertiesManager.getGainNumTCGMax();
	}

	@Override
	public Double getMinValue() {
		// The mode is read on each call, so changing the support or its percent setting changes
		// the bounds at once.
		if (getSupport().isPercent()) {
			return 0d;
		} else {
			return getMin();
		}
	}

	@Override
	public Double getMaxValue() {
		if (getSupport().isPercent()) {
			return 100d;
		} else {
			return getMax();
		}
	}

	@Override
	public Double getResolution() {
		return 0.1d;
	}

	@Override
	public Double formatValue(Number value) {
		// The cast requires the Number to be a Double; any other Number type throws
		// ClassCastException.
		return (Double) value;
	}

	@Override
	public Class<? extends Double> getType() {
		return Double.class;
	}

	public ICalibrationAmplitudeSupport getSupport() {
		return support;
	}

	public void setSupport(ICalibrationAmplitudeSupport support) {
		this.support = support;
	}

}
