/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.FIRLowPass): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.interfaces.IFIR;

public class FIRLowPass implements IFIR {

	public double maxFreq;

	public void setMaxFreq(double maxFreq) {
		this.maxFreq = maxFreq;
	}

	@Override
	public double getMinFreq() {
		return Double.NaN;
	}

	@Override
	public double getMaxFreq() {
		return maxFreq;
	}
}
