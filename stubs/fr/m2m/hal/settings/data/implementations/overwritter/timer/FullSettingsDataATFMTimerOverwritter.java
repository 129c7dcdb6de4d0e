/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.timer.FullSettingsDataATFMTimerOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.timer;

import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataATFMOverwritter;

/** The ATFM settings triggered on a timer at the given frequency (Hz). */
public class FullSettingsDataATFMTimerOverwritter extends AFullSettingsDataATFMOverwritter {

	private final double timerFrequency;

	public FullSettingsDataATFMTimerOverwritter(IFullSettingsDataATFM data, double timerFrequency) {
		super(data);
		this.timerFrequency = timerFrequency;
	}

	@Override
	public ITrigger getTrigger() {
		return FullSettingsDataGenericTimerOverwritter.timerTrigger(data.getTrigger(), timerFrequency);
	}
}
