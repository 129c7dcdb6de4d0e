/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALException): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.exceptions;

public class HALException extends RuntimeException {

	public HALException(String message) {
		super(message);
	}
}
