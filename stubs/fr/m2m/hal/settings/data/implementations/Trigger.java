/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.Trigger): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.ITrigger;

public class Trigger implements ITrigger {

	public ETriggerType type = ETriggerType.CONTINUE;
	/** Timer frequency in Hz. */
	public double timerFrequency;
	/** Coder step between two triggers, in coder increments. */
	public int coderStep;
	public boolean inhibActive;
	/** Display refresh frequency in Hz while triggering on the coder. */
	public double visualizationTimerFrequency;

	public Trigger() {
	}

	public Trigger(ITrigger trigger) {
		type = trigger.getType();
		timerFrequency = trigger.getTimerFrequency();
		if (trigger instanceof Trigger) {
			coderStep = ((Trigger) trigger).coderStep;
			inhibActive = ((Trigger) trigger).inhibActive;
			visualizationTimerFrequency = ((Trigger) trigger).visualizationTimerFrequency;
		}
	}

	@Override
	public ETriggerType getType() {
		return type;
	}

	@Override
	public double getTimerFrequency() {
		return timerFrequency;
	}
}
