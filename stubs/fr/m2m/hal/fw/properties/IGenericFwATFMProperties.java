/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.properties.IGenericFwATFMProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.properties;

/** Properties of the ATFM firmware. */
public interface IGenericFwATFMProperties extends IGekkoGenericFwGenericProperties {

	@Override
	default EHALFwPropertiesType type() {
		return EHALFwPropertiesType.EHALFwATFMProperties;
	}

	/** Highest analog gain (dB) of the ATFM firmware. */
	double getAnalogGainMax();

	/** Reference count of TOF along an axis. */
	int getATFMTofCountRef();

	int getATFMSampleCountMax();

	double getATFMAmplitudeMinValue();

	double getATFMAmplitudeMaxValue();

	double getATFMAmplitudeRefValue();
}
