/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.tools.tfm;

/** Image and TOF grid of a TFM area. */
public interface ITFMAreaProperties {

	boolean isValid();

	int getPixelX();

	int getPixelZ();

	int getTofX();

	int getTofZ();
}
