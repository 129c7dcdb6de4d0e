/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALFileAccessException): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.exceptions;

public class HALFileAccessException extends HALException {

	public HALFileAccessException(String message) {
		super(message);
	}
}
