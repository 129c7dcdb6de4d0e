/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALTooManyData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** Settings whose data do not fit the memory or bandwidth of the device. */
public class HALTooManyData extends HALException {

	public HALTooManyData(String message) {
		super(message);
	}
}
