/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.EnumPlatform): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.platform;

public enum EnumPlatform {
	AUTO, GEKKO, GEKKO_EMU, IGUANA, IGUANA_EMU, MANTIS, MANTIS_EMU, PANTHER, PANTHER_EMU, PC_NO_EMU, SALAMANDER, SALAMANDER_EMU;
}
