/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.base.EThresholdType): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.base;

/** The threshold types under their former package: the same values as interfaces.EThresholdType. */
public final class EThresholdType {

	public static final fr.m2m.hal.settings.data.interfaces.EThresholdType POSITIVE = fr.m2m.hal.settings.data.interfaces.EThresholdType.POSITIVE;
	public static final fr.m2m.hal.settings.data.interfaces.EThresholdType NEGATIVE = fr.m2m.hal.settings.data.interfaces.EThresholdType.NEGATIVE;
	public static final fr.m2m.hal.settings.data.interfaces.EThresholdType ABSOLUTE = fr.m2m.hal.settings.data.interfaces.EThresholdType.ABSOLUTE;

	private EThresholdType() {
	}
}
