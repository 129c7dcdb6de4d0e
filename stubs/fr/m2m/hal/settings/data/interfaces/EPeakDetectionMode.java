/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

public enum EPeakDetectionMode {
	PEAK_MAX, FIRST_PEAK, LAST_PEAK, FIRST_PEAK_THRESHOLD_CROSSING, PEAK_MAX_THRESHOLD_CROSSING
}
