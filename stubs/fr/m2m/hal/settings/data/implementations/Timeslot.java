/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.Timeslot): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.Map;
import java.util.TreeMap;

/** One shot of a salvo: delay laws of the emitting and receiving channels. */
public class Timeslot implements java.io.Serializable {

	public final Map<Integer, Double> emissionDelays = new TreeMap<>();
	public final Map<Integer, Double> receptionDelays = new TreeMap<>();
	public TCGCurve tcgCurve;
}
