/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.overwritter.timer.FullSettingsDataGenericTimerOverwritter): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.overwritter.timer;

import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.Trigger;
import fr.m2m.hal.settings.data.implementations.overwritter.AFullSettingsDataGenericOverwritter;

/** The settings triggered on a timer at the given frequency (Hz). */
public class FullSettingsDataGenericTimerOverwritter extends AFullSettingsDataGenericOverwritter {

	private final double timerFrequency;

	public FullSettingsDataGenericTimerOverwritter(IFullSettingsDataGeneric data, double timerFrequency) {
		super(data);
		this.timerFrequency = timerFrequency;
	}

	@Override
	public ITrigger getTrigger() {
		return timerTrigger(data.getTrigger(), timerFrequency);
	}

	/** A timer trigger at the given frequency, keeping the other trigger values. */
	static ITrigger timerTrigger(ITrigger trigger, double timerFrequency) {
		Trigger result = new Trigger(trigger);
		result.type = ETriggerType.TIMER;
		result.timerFrequency = timerFrequency;
		return result;
	}
}
