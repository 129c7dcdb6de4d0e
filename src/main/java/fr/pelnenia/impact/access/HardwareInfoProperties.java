/*
 * Stores twelve keys, grouped as min, max and ref for each of Conv, PASum, PAElem and TFM. Each
 * getter reads its key through getDoubleProperty and each setter writes it through
 * setDoubleProperty, both in the inherited ImpactProperties store.
 * CaptureInspectionPropertyManager fills that store from the inspection's hardware info entry.
 * GeneralPlatformProperties reads the Conv reference value from it.
 */
package fr.pelnenia.impact.access;

import fr.m2m.resources.ImpactProperties;

/**
 * Amplitude range of the instrument that recorded an inspection (min, max and reference value of
 * the raw amplitudes for each kind of data), stored in the inspection's hardware info entry. A
 * value that the entry does not hold reads as NaN.
 */
public class HardwareInfoProperties extends ImpactProperties {

	/**
	 * Pinned serialization id; changing it makes instances serialized with the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These strings are the keys as they appear in the entry. Renaming one makes a value stored
	 * under the old key read as NaN.
	 */
	private static final String CONV_AMPLITUDE_MAX_VALUE = "ConvAmplitudeMaxValue";
	private static final String CONV_AMPLITUDE_MIN_VALUE = "ConvAmplitudeMinValue";
	private static final String CONV_AMPLITUDE_REF_VALUE = "ConvAmplitudeRefValue";
	private static final String PA_SUM_AMPLITUDE_MAX_VALUE = "PASumAmplitudeMaxValue";
	private static final String PA_SUM_AMPLITUDE_MIN_VALUE = "PASumAmplitudeMinValue";
	private static final String PA_SUM_AMPLITUDE_REF_VALUE = "PASumAmplitudeRefValue";
	private static final String PA_ELEM_AMPLITUDE_MAX_VALUE = "PAElemAmplitudeMaxValue";
	private static final String PA_ELEM_AMPLITUDE_MIN_VALUE = "PAElemAmplitudeMinValue";
	private static final String PA_ELEM_AMPLITUDE_REF_VALUE = "PAElemAmplitudeRefValue";
	private static final String TFM_AMPLITUDE_MAX_VALUE = "TFMAmplitudeMaxValue";
	private static final String TFM_AMPLITUDE_MIN_VALUE = "TFMAmplitudeMinValue";
	private static final String TFM_AMPLITUDE_REF_VALUE = "TFMAmplitudeRefValue";

	/**
	 * Test results with Double.isNaN, since NaN fails every comparison: with an unread min or max,
	 * both max > min and max <= min are false.
	 */
	public double getConvAmplitudeMaxValue() {
		return getDoubleProperty(CONV_AMPLITUDE_MAX_VALUE, Double.NaN);
	}

	public void setConvAmplitudeMaxValue(double value) {
		setDoubleProperty(CONV_AMPLITUDE_MAX_VALUE, value);
	}

	public double getConvAmplitudeMinValue() {
		return getDoubleProperty(CONV_AMPLITUDE_MIN_VALUE, Double.NaN);
	}

	public void setConvAmplitudeMinValue(double value) {
		setDoubleProperty(CONV_AMPLITUDE_MIN_VALUE, value);
	}

	/**
	 * GeneralPlatformProperties.toString shows this value, printing NaN when the entry lacks the
	 * key.
	 */
	public double getConvAmplitudeRefValue() {
		return getDoubleProperty(CONV_AMPLITUDE_REF_VALUE, Double.NaN);
	}

	public void setConvAmplitudeRefValue(double value) {
		setDoubleProperty(CONV_AMPLITUDE_REF_VALUE, value);
	}

	/**
	 * The groups below repeat the Conv pattern with their own keys. Min, max and ref are stored
	 * and read independently, with no ordering check between them, so each group can be partly
	 * filled.
	 */
	public double getPASumAmplitudeMaxValue() {
		return getDoubleProperty(PA_SUM_AMPLITUDE_MAX_VALUE, Double.NaN);
	}

	public void setPASumAmplitudeMaxValue(double value) {
		setDoubleProperty(PA_SUM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getPASumAmplitudeMinValue() {
		return getDoubleProperty(PA_SUM_AMPLITUDE_MIN_VALUE, Double.NaN);
	}

	public void setPASumAmplitudeMinValue(double value) {
		setDoubleProperty(PA_SUM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getPASumAmplitudeRefValue() {
		return getDoubleProperty(PA_SUM_AMPLITUDE_REF_VALUE, Double.NaN);
	}

	public void setPASumAmplitudeRefValue(double value) {
		setDoubleProperty(PA_SUM_AMPLITUDE_REF_VALUE, value);
	}

	public double getPAElemAmplitudeMaxValue() {
		return getDoubleProperty(PA_ELEM_AMPLITUDE_MAX_VALUE, Double.NaN);
	}

	public void setPAElemAmplitudeMaxValue(double value) {
		setDoubleProperty(PA_ELEM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getPAElemAmplitudeMinValue() {
		return getDoubleProperty(PA_ELEM_AMPLITUDE_MIN_VALUE, Double.NaN);
	}

	public void setPAElemAmplitudeMinValue(double value) {
		setDoubleProperty(PA_ELEM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getPAElemAmplitudeRefValue() {
		return getDoubleProperty(PA_ELEM_AMPLITUDE_REF_VALUE, Double.NaN);
	}

	public void setPAElemAmplitudeRefValue(double value) {
		setDoubleProperty(PA_ELEM_AMPLITUDE_REF_VALUE, value);
	}

	public double getTFMAmplitudeMaxValue() {
		return getDoubleProperty(TFM_AMPLITUDE_MAX_VALUE, Double.NaN);
	}

	public void setTFMAmplitudeMaxValue(double value) {
		setDoubleProperty(TFM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getTFMAmplitudeMinValue() {
		return getDoubleProperty(TFM_AMPLITUDE_MIN_VALUE, Double.NaN);
	}

	public void setTFMAmplitudeMinValue(double value) {
		setDoubleProperty(TFM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getTFMAmplitudeRefValue() {
		return getDoubleProperty(TFM_AMPLITUDE_REF_VALUE, Double.NaN);
	}

	public void setTFMAmplitudeRefValue(double value) {
		setDoubleProperty(TFM_AMPLITUDE_REF_VALUE, value);
	}

}
