/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.SettingsDataGenericGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import java.util.ArrayList;
import java.util.List;
import fr.m2m.hal.settings.data.interfaces.generator.ISalvoGenerator;
import fr.m2m.hal.settings.data.interfaces.generator.ITriggerGenerator;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;

/** Builds full generic settings from a trigger generator and one generator per salvo. */
public class SettingsDataGenericGenerator {

	private ITriggerGenerator triggerGenerator = new TriggerContinueGenerator();
	private final List<ISalvoGenerator> salvoGenerators = new ArrayList<>();
	private double amplitudeRefValue;

	public void setTriggerGenerator(ITriggerGenerator triggerGenerator) {
		this.triggerGenerator = triggerGenerator;
	}

	public void addSalvoGenerator(ISalvoGenerator salvoGenerator) {
		salvoGenerators.add(salvoGenerator);
	}

	public void setAmplitudeRefValue(double amplitudeRefValue) {
		this.amplitudeRefValue = amplitudeRefValue;
	}

	public FullSettingsDataGeneric createFullSettingsData() {
		FullSettingsDataGeneric data = new FullSettingsDataGeneric();
		data.trigger = triggerGenerator.createTrigger();
		data.amplitudeRefValue = amplitudeRefValue;
		for (ISalvoGenerator salvoGenerator : salvoGenerators)
			data.salvoes.add(salvoGenerator.createSalvo());
		return data;
	}
}
