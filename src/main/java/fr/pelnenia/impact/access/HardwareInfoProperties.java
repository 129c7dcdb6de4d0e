package fr.pelnenia.impact.access;

import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Amplitude range of the instrument that recorded an inspection (min, max and reference value of
 * the raw amplitudes for each kind of data), saved as a properties entry beside the data. A value
 * that the entry does not hold reads as NaN.
 */
public class HardwareInfoProperties {

	private static final String KEY_CONV_AMPLITUDE_MAX_VALUE = "ConvAmplitudeMaxValue";
	private static final String KEY_CONV_AMPLITUDE_MIN_VALUE = "ConvAmplitudeMinValue";
	private static final String KEY_CONV_AMPLITUDE_REF_VALUE = "ConvAmplitudeRefValue";
	private static final String KEY_PA_SUM_AMPLITUDE_MAX_VALUE = "PASumAmplitudeMaxValue";
	private static final String KEY_PA_SUM_AMPLITUDE_MIN_VALUE = "PASumAmplitudeMinValue";
	private static final String KEY_PA_SUM_AMPLITUDE_REF_VALUE = "PASumAmplitudeRefValue";
	private static final String KEY_PA_ELEM_AMPLITUDE_MAX_VALUE = "PAElemAmplitudeMaxValue";
	private static final String KEY_PA_ELEM_AMPLITUDE_MIN_VALUE = "PAElemAmplitudeMinValue";
	private static final String KEY_PA_ELEM_AMPLITUDE_REF_VALUE = "PAElemAmplitudeRefValue";
	private static final String KEY_TFM_AMPLITUDE_MAX_VALUE = "TFMAmplitudeMaxValue";
	private static final String KEY_TFM_AMPLITUDE_MIN_VALUE = "TFMAmplitudeMinValue";
	private static final String KEY_TFM_AMPLITUDE_REF_VALUE = "TFMAmplitudeRefValue";

	private final Properties properties = new Properties();

	public void load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			load(in);
		}
	}

	public void load(IEntry entry) throws IOException {
		try (InputStream in = entry.read()) {
			load(in);
		}
	}

	private void load(InputStream in) throws IOException {
		properties.clear();
		properties.load(in);
	}

	public void save(IEntry entry) throws IOException {
		try (OutputStream out = entry.create()) {
			properties.store(out, "Hardware information");
		}
	}

	private double getDouble(String key) {
		String value = properties.getProperty(key);
		if (value == null) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private void setDouble(String key, double value) {
		properties.setProperty(key, Double.toString(value));
	}

	public double getConvAmplitudeMaxValue() {
		return getDouble(KEY_CONV_AMPLITUDE_MAX_VALUE);
	}

	public void setConvAmplitudeMaxValue(double value) {
		setDouble(KEY_CONV_AMPLITUDE_MAX_VALUE, value);
	}

	public double getConvAmplitudeMinValue() {
		return getDouble(KEY_CONV_AMPLITUDE_MIN_VALUE);
	}

	public void setConvAmplitudeMinValue(double value) {
		setDouble(KEY_CONV_AMPLITUDE_MIN_VALUE, value);
	}

	public double getConvAmplitudeRefValue() {
		return getDouble(KEY_CONV_AMPLITUDE_REF_VALUE);
	}

	public void setConvAmplitudeRefValue(double value) {
		setDouble(KEY_CONV_AMPLITUDE_REF_VALUE, value);
	}

	public double getPASumAmplitudeMaxValue() {
		return getDouble(KEY_PA_SUM_AMPLITUDE_MAX_VALUE);
	}

	public void setPASumAmplitudeMaxValue(double value) {
		setDouble(KEY_PA_SUM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getPASumAmplitudeMinValue() {
		return getDouble(KEY_PA_SUM_AMPLITUDE_MIN_VALUE);
	}

	public void setPASumAmplitudeMinValue(double value) {
		setDouble(KEY_PA_SUM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getPASumAmplitudeRefValue() {
		return getDouble(KEY_PA_SUM_AMPLITUDE_REF_VALUE);
	}

	public void setPASumAmplitudeRefValue(double value) {
		setDouble(KEY_PA_SUM_AMPLITUDE_REF_VALUE, value);
	}

	public double getPAElemAmplitudeMaxValue() {
		return getDouble(KEY_PA_ELEM_AMPLITUDE_MAX_VALUE);
	}

	public void setPAElemAmplitudeMaxValue(double value) {
		setDouble(KEY_PA_ELEM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getPAElemAmplitudeMinValue() {
		return getDouble(KEY_PA_ELEM_AMPLITUDE_MIN_VALUE);
	}

	public void setPAElemAmplitudeMinValue(double value) {
		setDouble(KEY_PA_ELEM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getPAElemAmplitudeRefValue() {
		return getDouble(KEY_PA_ELEM_AMPLITUDE_REF_VALUE);
	}

	public void setPAElemAmplitudeRefValue(double value) {
		setDouble(KEY_PA_ELEM_AMPLITUDE_REF_VALUE, value);
	}

	public double getTFMAmplitudeMaxValue() {
		return getDouble(KEY_TFM_AMPLITUDE_MAX_VALUE);
	}

	public void setTFMAmplitudeMaxValue(double value) {
		setDouble(KEY_TFM_AMPLITUDE_MAX_VALUE, value);
	}

	public double getTFMAmplitudeMinValue() {
		return getDouble(KEY_TFM_AMPLITUDE_MIN_VALUE);
	}

	public void setTFMAmplitudeMinValue(double value) {
		setDouble(KEY_TFM_AMPLITUDE_MIN_VALUE, value);
	}

	public double getTFMAmplitudeRefValue() {
		return getDouble(KEY_TFM_AMPLITUDE_REF_VALUE);
	}

	public void setTFMAmplitudeRefValue(double value) {
		setDouble(KEY_TFM_AMPLITUDE_REF_VALUE, value);
	}

}
