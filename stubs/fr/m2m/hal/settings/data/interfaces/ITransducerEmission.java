/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ITransducerEmission): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

import java.util.Set;

public interface ITransducerEmission extends java.io.Serializable {

	boolean isPhasedArray();

	double getPulseTension();

	double getPulseWidth();

	double getCentralFrequency();

	/** Channels of the transducer, in ascending order. */
	Set<Integer> getActiveChannels();

	int getChannelMapping(int channel);
}
