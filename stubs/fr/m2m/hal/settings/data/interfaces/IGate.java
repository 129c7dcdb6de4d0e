/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.interfaces.IGate): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.interfaces;

import java.util.Set;

/** A gate: start (delay) and length (depth) per timeslot, in time units of the sampling. */
public interface IGate extends java.io.Serializable {

	int getId();

	int getSynchroId();

	boolean isSynchronized();

	boolean isPeakEnabled();

	EThresholdType getThresholdType();

	int getTimeslotCount();

	double getStart(int timeslotIdx);

	double getLength(int timeslotIdx);

	double getEnd(int timeslotIdx);

	double getMinStart();

	double getMaxStart();

	double getMinEnd();

	double getMaxEnd();

	double getMaxLength();

	/** Decimation factors for which the gate's signal is recorded, in ascending order. */
	Set getSignalEnabled();

	boolean isSignalEnabled(int decimationFactor);

	int getMinDecimationFactor();

	int getMaxDecimationFactor();

	IGate cloneSettings();
}
