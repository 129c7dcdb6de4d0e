/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.properties;

/** Gain ranges (dB) and amplitude scale of the standard-like firmwares. */
public interface IGekkoGenericFwGenericProperties extends IHALFirmwareProperties {

	int getSignalGateMinCapacity();

	int getSignalGateMaxCapacity();

	double getAnalogGainPAMin();

	double getAnalogGainPAMax();

	double getAnalogGainPAResolution();

	double getAnalogGainPAMinForCalibration();

	double getAnalogGainPAMaxForCalibration();

	double getAnalogGainConvMin();

	double getAnalogGainConvMax();

	double getAnalogGainConvResolution();

	double getAnalogGainConvMinForCalibration();

	double getAnalogGainConvMaxForCalibration();

	double getNumericGainMin();

	double getNumericGainMax();

	double getNumericGainResolution();

	double getNumericGainAjustementMin();

	double getNumericGainAjustementMax();

	double getNumericGainAjustementResolution();

	double getConvAmplitudeMinValue();

	double getConvAmplitudeMaxValue();

	double getConvAmplitudeRefValue();

	double getPAElemAmplitudeMinValue();

	double getPAElemAmplitudeMaxValue();

	double getPAElemAmplitudeRefValue();
}
