/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALDataFileCorruptedException): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.exceptions;

public class HALDataFileCorruptedException extends HALException {

	public HALDataFileCorruptedException(String message) {
		super(message);
	}
}
