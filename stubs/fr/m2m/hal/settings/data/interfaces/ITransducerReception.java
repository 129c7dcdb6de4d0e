/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.ITransducerReception): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

import java.util.Set;

public interface ITransducerReception extends java.io.Serializable {

	boolean isPhasedArray();

	double getSamplingFrequency();

	EAverageMode getAverageMode();

	/** Channels of the transducer, in ascending order. */
	Set<Integer> getActiveChannels();

	int getChannelMapping(int channel);
}
