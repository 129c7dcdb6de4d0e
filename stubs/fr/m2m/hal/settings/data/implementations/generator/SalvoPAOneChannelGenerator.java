/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations.generator;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ISalvoBase;

/** A phased-array salvo of one timeslot on one emitting and one receiving channel. */
public class SalvoPAOneChannelGenerator extends AGeneratorValues {

	public enum ModePA1Chan {
		E_ONLY, E_R, R_ONLY
	}

	public ModePA1Chan mode = ModePA1Chan.E_R;
	public int transmissionActiveChannel;
	public int receptionActiveChannel;
	public double delayEmission;
	public double delayReception;

	@Override
	public ISalvoBase createSalvo() {
		Map<Integer, Double> emission = new TreeMap<>();
		Map<Integer, Double> reception = new TreeMap<>();
		if (mode != ModePA1Chan.R_ONLY)
			emission.put(transmissionActiveChannel, delayEmission);
		if (mode != ModePA1Chan.E_ONLY)
			reception.put(receptionActiveChannel, delayReception);
		return createSalvo(this, Collections.singletonList(timeslot(emission, reception)));
	}
}
