/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALHwSecurityException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** The device refused an action to protect its hardware. */
public class HALHwSecurityException extends HALException {

	public HALHwSecurityException(String message) {
		super(message);
	}
}
