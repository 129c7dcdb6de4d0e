/*
 * Stand-in for the device HAL library (fr.m2m.hal.calibration.ICalibrationData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.calibration;

/** A calibration table of the device. */
public interface ICalibrationData {

	double[] getData();

	void setData(double[] data);
}
