/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.properties.IGekkoFwTFMProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.properties;

import java.util.List;

/** Properties of the TFM firmwares. */
public interface IGekkoFwTFMProperties extends IGekkoGenericFwGenericProperties {

	@Override
	default EHALFwPropertiesType type() {
		return EHALFwPropertiesType.EHALFwTFMProperties;
	}

	/** Resolution factors the firmware offers for the TOF grid. */
	List<Double> getTFMResolutionFactorList();

	/** Reference count of TOF along an axis, at resolution factor 1. */
	int getTFMTofCountRef();

	/** Highest count of TOF samples (pixels) of an image. */
	int getTFMSampleCountMax();

	double getTFMAmplitudeMinValue();

	double getTFMAmplitudeMaxValue();

	double getTFMAmplitudeRefValue();
}
