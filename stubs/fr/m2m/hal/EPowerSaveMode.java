/*
 * Stand-in for the device HAL library (fr.m2m.hal.EPowerSaveMode): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

public enum EPowerSaveMode {
	None, Level_1
}
