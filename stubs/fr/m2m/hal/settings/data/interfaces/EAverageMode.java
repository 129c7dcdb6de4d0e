/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.EAverageMode): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

/** Averaging of successive shots: the number of shots averaged is the step. */
public enum EAverageMode {
	DISABLED(1), AVERAGE_2(2), AVERAGE_4(4), AVERAGE_8(8), AVERAGE_16(16);

	private final int step;

	EAverageMode(int step) {
		this.step = step;
	}

	public int getStep() {
		return step;
	}

	public static EAverageMode getModeFromStep(int step) {
		for (EAverageMode mode : values())
			if (mode.step == step)
				return mode;
		throw new IllegalArgumentException("No average mode for step " + step);
	}
}
