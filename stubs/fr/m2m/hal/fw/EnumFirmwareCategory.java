/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.EnumFirmwareCategory): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw;

/** The firmwares a device can run. */
public enum EnumFirmwareCategory {
	STANDARD, TFM, TFM_HR, ATFM, AUTOTEST
}
