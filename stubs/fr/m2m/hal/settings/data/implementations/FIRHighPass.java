/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.FIRHighPass): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.interfaces.IFIR;

public class FIRHighPass implements IFIR {

	public double minFreq;

	public void setMinFreq(double minFreq) {
		this.minFreq = minFreq;
	}

	@Override
	public double getMinFreq() {
		return minFreq;
	}

	@Override
	public double getMaxFreq() {
		return Double.NaN;
	}
}
