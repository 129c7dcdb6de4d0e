/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;

/**
 * A conventional salvo of one timeslot: E fires the emission transducer, R receives on the
 * reception transducer (E_R and Ex_R both fire and receive; Ex_R with separate transducers).
 */
public class SalvoOneConvGenerator extends AGeneratorValues {

	public enum ModeConv {
		E_ONLY, E_R, Ex_R, R_ONLY
	}

	public ModeConv mode = ModeConv.E_R;
	public double delayEmission;
	public double delayReception;

	@Override
	public ISalvoBase createSalvo() {
		Map<Integer, Double> emission = new TreeMap<>();
		Map<Integer, Double> reception = new TreeMap<>();
		if (mode != ModeConv.R_ONLY && transducerEmission != null)
			for (int channel : transducerEmission.getActiveChannels())
				emission.put(channel, delayEmission);
		if (mode != ModeConv.E_ONLY && transducerReception != null)
			for (int channel : transducerReception.getActiveChannels())
				reception.put(channel, delayReception);
		return createSalvo(this, Collections.singletonList(timeslot(emission, reception)));
	}
}
