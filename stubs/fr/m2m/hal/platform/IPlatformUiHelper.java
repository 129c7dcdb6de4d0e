/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformUiHelper): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/** Lets the HAL tell the program when it starts and ends creating a platform. */
public interface IPlatformUiHelper {

	void entryCreation(EnumPlatform enumPlatform);

	void leaveCreation(EnumPlatform enumPlatform);
}
