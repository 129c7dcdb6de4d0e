/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ISalvoTFM): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

public interface ISalvoTFM extends ISalvoBase {

	int getPixelXCount();

	int getPixelYCount();
}
