/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.TimeslotTFM): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.Map;
import java.util.TreeMap;

public class TimeslotTFM extends Timeslot {

	public int emissionTofGridIndex;
	public final Map<Integer, Integer> receptionTofGridIndices = new TreeMap<>();
}
