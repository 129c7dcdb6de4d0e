/*
 * Stand-in for the device HAL library (fr.m2m.hal.fw.tools.IHALFirmwareTools): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.fw.tools;

import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;

/** Computations of a firmware; asFwTFMTools gives those of the TFM firmwares. */
public interface IHALFirmwareTools {

	default IFwTFMTools asFwTFMTools() {
		return this instanceof IFwTFMTools ? (IFwTFMTools) this : null;
	}
}
