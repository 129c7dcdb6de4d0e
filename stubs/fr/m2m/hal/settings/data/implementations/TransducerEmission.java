/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.TransducerEmission): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;

public class TransducerEmission implements ITransducerEmission {

	public boolean isPhasedArray;
	public boolean isDualContinuous;
	public double pulseTension;
	public double pulseWidth;
	public double centralFrequency;
	/** Transducer channel to device channel. */
	public final Map<Integer, Integer> channelsMapping = new TreeMap<>();

	public void setChannelMapping(int channel, int deviceChannel) {
		channelsMapping.put(channel, deviceChannel);
	}

	@Override
	public boolean isPhasedArray() {
		return isPhasedArray;
	}

	@Override
	public double getPulseTension() {
		return pulseTension;
	}

	@Override
	public double getPulseWidth() {
		return pulseWidth;
	}

	@Override
	public double getCentralFrequency() {
		return centralFrequency;
	}

	@Override
	public Set<Integer> getActiveChannels() {
		return Collections.unmodifiableSet(channelsMapping.keySet());
	}

	@Override
	public int getChannelMapping(int channel) {
		return channelsMapping.get(channel);
	}
}
