/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.FIROff): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.interfaces.IFIR;

/** No filtering. */
public class FIROff implements IFIR {

	@Override
	public double getMinFreq() {
		return Double.NaN;
	}

	@Override
	public double getMaxFreq() {
		return Double.NaN;
	}
}
