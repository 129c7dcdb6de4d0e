/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ITrigger): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

public interface ITrigger extends java.io.Serializable {

	ETriggerType getType();

	/** Timer frequency in Hz, used when the type is TIMER. */
	double getTimerFrequency();
}
