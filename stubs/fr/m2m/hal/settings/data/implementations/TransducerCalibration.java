/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.TransducerCalibration): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.Map;
import java.util.TreeMap;

public class TransducerCalibration implements java.io.Serializable {

	public boolean isPhasedArray;
	public final Map<Integer, Integer> channelsMapping = new TreeMap<>();
	/** Balancing gain of each channel in dB. */
	public final Map<Integer, Double> balancingGains = new TreeMap<>();
}
