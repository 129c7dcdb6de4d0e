/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.full;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.implementations.Coder;

/** Everything the device needs for one acquisition. */
public interface IFullSettingsData extends java.io.Serializable {

	ITrigger getTrigger();

	Coder getCoder();

	boolean isAcquisitionAutoStop();
}
