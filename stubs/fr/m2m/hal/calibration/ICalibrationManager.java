/*
 * Stand-in for the device HAL library (fr.m2m.hal.calibration.ICalibrationManager): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.calibration;

import java.util.Date;

/** Calibration tables kept by the device, by type and index. */
public interface ICalibrationManager {

	enum Type {
		PA_GAIN, UT_GAIN
	}

	boolean hasCalibration(Type type, int index);

	ICalibrationData getCalibrationTable(Type type, int index);

	void setCalibrationTable(Type type, int index, ICalibrationData table, boolean store, double lnaThreshold);

	void resetCalibration(Type type, int index);

	Date getCalibrationDate();

	void setCalibrationDate();
}
