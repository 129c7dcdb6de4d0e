/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.SalvoInvalid): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

/** Stands for a salvo whose settings could not be built: no shot, nothing acquired. */
public class SalvoInvalid extends ASalvoBase {

	@Override
	public int getTimeslotCount() {
		return 0;
	}
}
