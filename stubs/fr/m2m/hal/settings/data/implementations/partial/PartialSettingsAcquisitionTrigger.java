/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.partial;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.implementations.Coder;

public class PartialSettingsAcquisitionTrigger implements IPartialSettingsAcquisitionTrigger {

	public ITrigger trigger;
	public Coder coder;

	@Override
	public ITrigger getTrigger() {
		return trigger;
	}

	@Override
	public Coder getCoder() {
		return coder;
	}
}
