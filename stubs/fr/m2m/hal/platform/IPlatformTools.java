/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformTools): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.platform;

public interface IPlatformTools {
}
