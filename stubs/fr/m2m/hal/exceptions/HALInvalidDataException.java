/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALInvalidDataException): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.exceptions;

public class HALInvalidDataException extends HALException {

	public HALInvalidDataException(String message) {
		super(message);
	}
}
