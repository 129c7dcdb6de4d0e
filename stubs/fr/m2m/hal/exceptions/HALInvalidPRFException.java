/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALInvalidPRFException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** A PRF the device cannot reach with the settings. */
public class HALInvalidPRFException extends HALException {

	public HALInvalidPRFException(String message) {
		super(message);
	}
}
