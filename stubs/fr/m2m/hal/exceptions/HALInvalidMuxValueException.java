/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALInvalidMuxValueException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** A channel the multiplexer of the device does not have. */
public class HALInvalidMuxValueException extends HALException {

	public HALInvalidMuxValueException(String message) {
		super(message);
	}
}
