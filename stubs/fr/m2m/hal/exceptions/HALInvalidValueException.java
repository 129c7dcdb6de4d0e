/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALInvalidValueException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** A setting out of the range of the device. */
public class HALInvalidValueException extends HALException {

	public HALInvalidValueException(String message) {
		super(message);
	}
}
