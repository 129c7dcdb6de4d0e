/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.Gate): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.IGate;

/**
 * A gate as the program builds it: per-timeslot delay (start) and depth (length), the decimation
 * factors whose signal is recorded and whether the peak is detected. A timeslot past the last one
 * set takes the last value, so a gate set for one timeslot applies to all of them.
 */
public class Gate implements IGate {

	public int id;
	public int synchroId;
	public EThresholdType thresholdType = EThresholdType.ABSOLUTE;
	public double threshold;
	public EPeakDetectionMode peakDetectionMode = EPeakDetectionMode.PEAK_MAX;
	public boolean isSynchronized;
	public boolean isReferentGateForSynchro;

	private final List<Double> delays = new ArrayList<>();
	private final List<Double> depths = new ArrayList<>();
	private final SortedSet<Integer> signalEnabled = new TreeSet<>();
	private boolean peakEnabled;

	public Gate() {
	}

	public Gate(IGate gate) {
		id = gate.getId();
		synchroId = gate.getSynchroId();
		thresholdType = gate.getThresholdType();
		isSynchronized = gate.isSynchronized();
		peakEnabled = gate.isPeakEnabled();
		for (Object factor : gate.getSignalEnabled())
			signalEnabled.add((Integer) factor);
		for (int i = 0; i < gate.getTimeslotCount(); i++) {
			delays.add(gate.getStart(i));
			depths.add(gate.getLength(i));
		}
		if (gate instanceof Gate) {
			Gate src = (Gate) gate;
			threshold = src.threshold;
			peakDetectionMode = src.peakDetectionMode;
			isReferentGateForSynchro = src.isReferentGateForSynchro;
		}
	}

	private static void set(List<Double> values, int index, double value) {
		while (values.size() <= index)
			values.add(values.isEmpty() ? 0. : values.get(values.size() - 1));
		values.set(index, value);
	}

	private static double get(List<Double> values, int index) {
		if (values.isEmpty())
			return 0.;
		return values.get(Math.min(index, values.size() - 1));
	}

	public void setDelay(int timeslotIdx, double delay) {
		set(delays, timeslotIdx, delay);
	}

	public void setDepth(int timeslotIdx, double depth) {
		set(depths, timeslotIdx, depth);
	}

	public void setAllDelays(int timeslotCount, double delay) {
		delays.clear();
		for (int i = 0; i < timeslotCount; i++)
			delays.add(delay);
	}

	public void setAllDepths(int timeslotCount, double depth) {
		depths.clear();
		for (int i = 0; i < timeslotCount; i++)
			depths.add(depth);
	}

	public void enableSignal(int decimationFactor) {
		signalEnabled.add(decimationFactor);
	}

	public void setSignalEnabled(int decimationFactor, boolean enabled) {
		if (enabled)
			signalEnabled.add(decimationFactor);
		else
			signalEnabled.remove(decimationFactor);
	}

	public void enablePeak() {
		peakEnabled = true;
	}

	public void setPeakEnabled(boolean enabled) {
		peakEnabled = enabled;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getSynchroId() {
		return synchroId;
	}

	@Override
	public boolean isSynchronized() {
		return isSynchronized;
	}

	@Override
	public boolean isPeakEnabled() {
		return peakEnabled;
	}

	@Override
	public EThresholdType getThresholdType() {
		return thresholdType;
	}

	@Override
	public int getTimeslotCount() {
		return Math.max(delays.size(), depths.size());
	}

	@Override
	public double getStart(int timeslotIdx) {
		return get(delays, timeslotIdx);
	}

	@Override
	public double getLength(int timeslotIdx) {
		return get(depths, timeslotIdx);
	}

	@Override
	public double getEnd(int timeslotIdx) {
		return getStart(timeslotIdx) + getLength(timeslotIdx);
	}

	private double extreme(boolean end, boolean max) {
		int count = Math.max(1, getTimeslotCount());
		double result = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		for (int i = 0; i < count; i++) {
			double value = end ? getEnd(i) : getStart(i);
			result = max ? Math.max(result, value) : Math.min(result, value);
		}
		return result;
	}

	@Override
	public double getMinStart() {
		return extreme(false, false);
	}

	@Override
	public double getMaxStart() {
		return extreme(false, true);
	}

	@Override
	public double getMinEnd() {
		return extreme(true, false);
	}

	@Override
	public double getMaxEnd() {
		return extreme(true, true);
	}

	@Override
	public double getMaxLength() {
		double result = 0.;
		for (int i = 0; i < Math.max(1, getTimeslotCount()); i++)
			result = Math.max(result, getLength(i));
		return result;
	}

	@Override
	public Set getSignalEnabled() {
		return Collections.unmodifiableSortedSet(signalEnabled);
	}

	@Override
	public boolean isSignalEnabled(int decimationFactor) {
		return signalEnabled.contains(decimationFactor);
	}

	/** The smallest recorded decimation factor, 1 when no signal is recorded. */
	@Override
	public int getMinDecimationFactor() {
		return signalEnabled.isEmpty() ? 1 : signalEnabled.first();
	}

	/** The largest recorded decimation factor, 1 when no signal is recorded. */
	@Override
	public int getMaxDecimationFactor() {
		return signalEnabled.isEmpty() ? 1 : signalEnabled.last();
	}

	@Override
	public Gate cloneSettings() {
		return new Gate(this);
	}
}
