/*
 * Describes a reference signal through its sampling parameters, shape settings, a signal type and
 * the sample list itself, all set once by the constructor. The getters return the stored values
 * unchanged, and no value is derived from another.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumSignalType;

import java.util.List;

public class ReferenceSignalState implements IState {

	/**
	 * Nothing checks this count against signal.size(), so a count of 512 can sit alongside a list
	 * of 100 values. Readers must decide which one to trust.
	 */
	public final int sampleCount;
	public final double samplingFrequency;
	public final double bandWidth;
	public final int bandWidthAmp;
	public final double phase;
	public final double gain;
	public final double noise;
	public final double delay;
	public final EnumSignalType signalType;
	/**
	 * The list is the caller's own object, may be null or empty, and may hold null elements, since
	 * nothing here checks them.
	 */
	public final List<Double> signal;

	/**
	 * Several parameters are adjacent doubles (phase, gain, noise, delay), so reordering them at a
	 * call site compiles without warning.
	 */
	public ReferenceSignalState(	int sampleCount, double samplingFrequency, double bandWidth, int bandWidthAmp, double phase, double gain, double noise, double delay, EnumSignalType signalType, List<Double> signal) {
		this.sampleCount = sampleCount;
		this.samplingFrequency = samplingFrequency;
		this.bandWidth = bandWidth;
		this.bandWidthAmp = bandWidthAmp;
		this.phase = phase;
		this.gain = gain;
		this.noise = noise;
		this.delay = delay;
		this.signalType = signalType;
		this.signal = signal;
	}

	public final int getSampleCount() {
		return sampleCount;
	}

	public final double getSamplingFrequency() {
		return samplingFrequency;
	}

	public final double getBandWidth() {
		return bandWidth;
	}

	public final int getBandWidthAmp() {
		return bandWidthAmp;
	}

	public final double getPhase() {
		return phase;
	}

	public final double getGain() {
		return gain;
	}

	public final double getNoise() {
		return noise;
	}

	public final double getDelay() {
		return delay;
	}

	public final EnumSignalType getSignalType() {
		return signalType;
	}

	public final List<Double> getSignal() {
		return signal;
	}

}
