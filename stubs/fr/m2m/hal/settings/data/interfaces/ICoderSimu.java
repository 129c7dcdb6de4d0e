/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ICoderSimu): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

/** Coder simulation of an emulated device: per input, on/off, frequency and direction. */
public interface ICoderSimu {

	boolean isSimuEnabled(ECoderInput input);

	Integer getFreq(ECoderInput input);

	boolean isDirectionInverted(ECoderInput input);
}
