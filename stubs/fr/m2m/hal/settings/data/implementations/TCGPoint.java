/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.TCGPoint): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

public class TCGPoint implements java.io.Serializable {

	/** Gain in dB. */
	public double gain;
	/** Time of flight. */
	public double time;
}
