/*
 * Stand-in for the device HAL library: part of the emulated device. One group of four digital
 * inputs (all low) and four outputs, whose states are kept.
 */
package fr.m2m.hal.emu;

import fr.m2m.hal.IIOManager;

final class EmuIOManager implements IIOManager {

	private static final int COUNT = 4;

	private final boolean[] outputs = new boolean[COUNT];
	private boolean debugSignals;

	@Override
	public int getIOGroupCount() {
		return 1;
	}

	@Override
	public String getIOGroupName(int groupIdx) {
		return "IO";
	}

	@Override
	public int getIOInputCount(int groupIdx) {
		return COUNT;
	}

	@Override
	public String getIOInputName(int groupIdx, int inputIdx) {
		return "IN" + (inputIdx + 1);
	}

	@Override
	public boolean getIOInputState(int groupIdx, int inputIdx) {
		return false;
	}

	@Override
	public int getIOOutputCount(int groupIdx) {
		return COUNT;
	}

	@Override
	public String getIOOutputName(int groupIdx, int outputIdx) {
		return "OUT" + (outputIdx + 1);
	}

	@Override
	public synchronized void setIOOutputState(int groupIdx, int outputIdx, boolean state) {
		outputs[outputIdx] = state;
	}

	@Override
	public synchronized void enableIODebugSignals(boolean enable) {
		debugSignals = enable;
	}
}
