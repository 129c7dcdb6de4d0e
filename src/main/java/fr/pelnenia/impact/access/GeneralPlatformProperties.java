package fr.pelnenia.impact.access;

import fr.m2m.hal.IGeneralPlatformProperties;

/**
 * Platform properties handed to the HAL when it opens recorded data: the amplitude range of the
 * instrument that recorded it.
 */
public final class GeneralPlatformProperties implements IGeneralPlatformProperties {

	private final HardwareInfoProperties hardwareInfoProperties;

	/**
	 * Private, so instances come only through build.
	 */
	private GeneralPlatformProperties(HardwareInfoProperties hardwareInfoProperties) {
		this.hardwareInfoProperties = hardwareInfoProperties;
	}

	public static GeneralPlatformProperties build(HardwareInfoProperties hardwareInfoProperties) {
		return new GeneralPlatformProperties(hardwareInfoProperties);
	}

	@Override
	public String toString() {
		// Shows only the conventional reference value, which reads NaN when the entry lacks it.
		return "GeneralPlatformProperties[convRef=" + hardwareInfoProperties.getConvAmplitudeRefValue() + "]";
	}
}
