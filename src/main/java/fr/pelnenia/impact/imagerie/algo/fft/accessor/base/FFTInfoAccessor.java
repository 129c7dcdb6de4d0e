/*
 * Immutable snapshot of the figures taken from an FFTResult: fmax, the 3 dB and 6 dB centre and
 * bandwidth values, sample count, axis origin and step, and the reference amplitude, optionally
 * with the spectrum itself. build is the entry point that filters out invalid results.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;

public class FFTInfoAccessor implements IFFTInfoAccessor {
	private final double fmax;
	private final double fc3dB;
	private final double bw3dB;
	private final double fc6dB;
	private final double bw6dB;

	private final int countSamples;
	private final double t0;
	private final double dt;

	/**
	 * The reference amplitude passed to build, returned by normalized().
	 */
	private final double normalized;

	/**
	 * The same array as in the FFTResult, not a copy; null unless built with relecture true.
	 */
	private final double[] fft;

	/**
	 * Returns null for an invalid result; relecture decides whether the spectrum array is kept, so
	 * getFFT returns null when it was false.
	 */
	public static IFFTInfoAccessor build(FFTUtil.FFTResult result, double t0, double dt, double normalized, boolean relecture) {
		if(result.valid) {
    		return new FFTInfoAccessor(
    				result.fmax,
    				result.bandW3dB.fc,
    				result.bandW3dB.bandW,
    				result.bandW6dB.fc,
    				result.bandW6dB.bandW,
    				result.fft.length,
    				t0,
    				dt,
    				normalized, relecture?result.fft:null);
    	}
    	return null;   
	}

	public FFTInfoAccessor(double fmax, double fc3dB, double bw3dB, double fc6dB, double bw6dB, int countSamples, double t0, double dt, double normalized, double[] fft) {
		this.fmax = fmax;
		this.fc3dB = fc3dB;
		this.bw3dB = bw3dB;
		this.fc6dB = fc6dB;
		this.bw6dB = bw6dB;
		this.countSamples = countSamples;
		this.t0 = t0;
		this.dt = dt;
		this.normalized = normalized;
		this.fft = fft;
	}

	@Override
	public double[] getFFT() {
		return fft;
	}

	@Override
	public int getCountSamples() {
		return countSamples;
	}


    @Override
    public double getT0() {
        return t0;
    }

    @Override
    public double getDt() {
        return dt;
    }

	@Override
	public double getFMax() {
		return fmax;
	}

	@Override
	public double getFc3dB() {
		return fc3dB;
	}

	@Override
	public double getBw3dB() {
		return bw3dB;
	}

	@Override
	public double getFc6dB() {
		return fc6dB;
	}

	@Override
	public double getBw6dB() {
		return bw6dB;
	}

	@Override
	public double normalized() {
		return normalized;
	}
}
