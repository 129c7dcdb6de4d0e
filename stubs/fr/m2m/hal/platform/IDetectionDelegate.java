/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IDetectionDelegate): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.platform;

/** Follows a device detection: progress text, and whether the user cancels. */
public interface IDetectionDelegate {

	void setInformations(String informations);

	boolean hasToCancel();
}
