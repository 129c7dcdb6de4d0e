/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.partial;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.implementations.Coder;

public interface IPartialSettingsAcquisitionTrigger extends IPartialSettingsGeneratorData {

	ITrigger getTrigger();

	Coder getCoder();
}
