/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.full.FullSettingsDataAutotest): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.full;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataAutotest;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.Trigger;

public class FullSettingsDataAutotest implements IFullSettingsDataAutotest {

	private boolean allTestEnabled;
	private final Trigger trigger = new Trigger();
	private final Coder coder = new Coder();

	public void enableAllTest() {
		allTestEnabled = true;
	}

	@Override
	public boolean isAllTestEnabled() {
		return allTestEnabled;
	}

	@Override
	public ITrigger getTrigger() {
		return trigger;
	}

	@Override
	public Coder getCoder() {
		return coder;
	}

	@Override
	public boolean isAcquisitionAutoStop() {
		return false;
	}
}
