/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.IFIR): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

/** FIR filter of the reception: the pass band in MHz (NaN where the filter has no such bound). */
public interface IFIR extends java.io.Serializable {

	double getMinFreq();

	double getMaxFreq();
}
