/*
 * Validates a sound path entered in displayed units. It converts the value through the support's
 * time-of-flight formatter to a raw time of flight and asks the support whether that time is
 * inside its range. The limits are the support's minimum and maximum time of flight converted back
 * to displayed units. The resolution comes from the global preferences.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;

public class SoundpathValidator implements INumberValidator<Double> {

	private ICalibrationAmplitudeSupport support;
	
	public SoundpathValidator(ICalibrationAmplitudeSupport support) {
		super();
		this.support = support;
	}
	
	@Override
	public boolean verify(Double value) {
		// The formatter is read from its node on each call, so a change of display unit applies to
		// the next check without rebuilding the validator.
		double tof = getSupport().getTofFormatterNode().getValue().getRaw(value);
		return getSupport().isInside(tof);
	}

	@Override
	public Double getMinValue() {
		// The minimum is converted from raw time of flight to displayed units, so it matches what
		// the user types.
		return getSupport().getTofFormatterNode().getValue().getDisplayed(getSupport().getMinTof());
	}

	@Override
	public Double getMaxValue() {
		return getSupport().getTofFormatterNode().getValue().getDisplayed(getSupport().getMaxTof());
	}

	@Override
	public Double getResolution() {
		// The resolution is taken from the global context's preferences rather than from the
		// support, so every user of these preferences gets the same step.
		return DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode().getValue();
	}

	@Override
	public Double formatValue(Number value) {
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
