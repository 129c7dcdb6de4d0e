/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.TriggerDisplayOnTimerGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import fr.m2m.hal.settings.data.interfaces.generator.ITriggerGenerator;
import fr.m2m.hal.settings.data.implementations.Trigger;

/** A timer trigger at timerFrequency (Hz), as used to refresh a display. */
public class TriggerDisplayOnTimerGenerator implements ITriggerGenerator {

	public double timerFrequency;

	@Override
	public ITrigger createTrigger() {
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = timerFrequency;
		trigger.visualizationTimerFrequency = timerFrequency;
		return trigger;
	}
}
