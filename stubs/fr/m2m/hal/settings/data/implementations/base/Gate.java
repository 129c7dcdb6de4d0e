/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.base.Gate): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.base;

/** The gate under its former package: the same gate as implementations.Gate. */
public class Gate extends fr.m2m.hal.settings.data.implementations.Gate {

	public Gate() {
	}

	public Gate(fr.m2m.hal.settings.data.interfaces.IGate gate) {
		super(gate);
	}
}
