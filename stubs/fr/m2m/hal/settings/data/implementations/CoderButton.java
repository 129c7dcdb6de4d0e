/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.CoderButton): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.EnumSet;
import java.util.Set;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.ELongPressDuration;

/** A coder input wired to a push button; a long press may reset other inputs. */
public class CoderButton extends ACoderInput {

	public ELongPressDuration longPressDuration = ELongPressDuration.LPD_1_SECOND;
	private final Set<ECoderInput> inputsResetByLongPress = EnumSet.noneOf(ECoderInput.class);

	public void addCoderInputResetByLongPress(ECoderInput input) {
		inputsResetByLongPress.add(input);
	}

	public Set<ECoderInput> getCoderInputsResetByLongPress() {
		return inputsResetByLongPress;
	}
}
