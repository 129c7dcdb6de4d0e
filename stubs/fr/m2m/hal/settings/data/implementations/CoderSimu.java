/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.CoderSimu): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.EnumMap;
import java.util.Map;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.ICoderSimu;

/** Coder simulation settings of an emulated device, per input. */
public class CoderSimu implements ICoderSimu {

	private final Map<ECoderInput, Boolean> enabled = new EnumMap<>(ECoderInput.class);
	private final Map<ECoderInput, Integer> freq = new EnumMap<>(ECoderInput.class);
	private final Map<ECoderInput, Boolean> inverted = new EnumMap<>(ECoderInput.class);

	public void setSimuEnabled(ECoderInput input, boolean simuEnabled) {
		enabled.put(input, simuEnabled);
	}

	public void setFreq(ECoderInput input, Integer frequency) {
		freq.put(input, frequency);
	}

	public void setDirectionInverted(ECoderInput input, boolean directionInverted) {
		inverted.put(input, directionInverted);
	}

	@Override
	public boolean isSimuEnabled(ECoderInput input) {
		return enabled.getOrDefault(input, false);
	}

	@Override
	public Integer getFreq(ECoderInput input) {
		return freq.get(input);
	}

	@Override
	public boolean isDirectionInverted(ECoderInput input) {
		return inverted.getOrDefault(input, false);
	}
}
