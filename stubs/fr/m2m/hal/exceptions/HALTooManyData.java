/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALTooManyData): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.exceptions;

public class HALTooManyData extends HALException {

	public HALTooManyData(String message) {
		super(message);
	}
}
