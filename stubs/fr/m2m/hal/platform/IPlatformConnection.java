/*
 * Stand-in for the device HAL library (fr.m2m.hal.platform.IPlatformConnection): only the members the program calls,
 * written from its callers; the device side is a plain emulated device.
 */
package fr.m2m.hal.platform;

public interface IPlatformConnection {

	class HALPlatformConnectionException extends Exception {

		public HALPlatformConnectionException(String message) {
			super(message);
		}
	}
}
