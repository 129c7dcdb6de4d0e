/*
 * Stand-in for the device HAL library (fr.m2m.hal.IIOManager): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal;

/** Digital inputs and outputs of the device, in groups. */
public interface IIOManager {

	int getIOGroupCount();

	String getIOGroupName(int groupIdx);

	int getIOInputCount(int groupIdx);

	String getIOInputName(int groupIdx, int inputIdx);

	boolean getIOInputState(int groupIdx, int inputIdx);

	int getIOOutputCount(int groupIdx);

	String getIOOutputName(int groupIdx, int outputIdx);

	void setIOOutputState(int groupIdx, int outputIdx, boolean state);

	void enableIODebugSignals(boolean enable);
}
