/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.generator.ITriggerGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.generator;

import fr.m2m.hal.settings.data.interfaces.ITrigger;

/** Builds the trigger of a generated settings data. */
public interface ITriggerGenerator {

	ITrigger createTrigger();
}
