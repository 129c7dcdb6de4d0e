/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.base.ECoderInput): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces.base;

/** The coder inputs under their former package: the same values as interfaces.ECoderInput. */
public final class ECoderInput {

	public static final fr.m2m.hal.settings.data.interfaces.ECoderInput INPUT_1 = fr.m2m.hal.settings.data.interfaces.ECoderInput.INPUT_1;
	public static final fr.m2m.hal.settings.data.interfaces.ECoderInput INPUT_2 = fr.m2m.hal.settings.data.interfaces.ECoderInput.INPUT_2;
	public static final fr.m2m.hal.settings.data.interfaces.ECoderInput INPUT_3 = fr.m2m.hal.settings.data.interfaces.ECoderInput.INPUT_3;
	public static final fr.m2m.hal.settings.data.interfaces.ECoderInput INPUT_TIME = fr.m2m.hal.settings.data.interfaces.ECoderInput.INPUT_TIME;
	public static final fr.m2m.hal.settings.data.interfaces.ECoderInput INPUT_TRIGGER = fr.m2m.hal.settings.data.interfaces.ECoderInput.INPUT_TRIGGER;

	private ECoderInput() {
	}
}
