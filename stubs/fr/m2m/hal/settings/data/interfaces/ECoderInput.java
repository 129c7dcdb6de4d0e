/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ECoderInput): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

/** Coder inputs of the device; the index is the position of the input's value in a trigger. */
public enum ECoderInput {
	INPUT_1, INPUT_2, INPUT_3, INPUT_TIME, INPUT_TRIGGER;

	public int getIdx() {
		return ordinal();
	}

	public static ECoderInput getInputFromIdx(int idx) {
		return values()[idx];
	}
}
