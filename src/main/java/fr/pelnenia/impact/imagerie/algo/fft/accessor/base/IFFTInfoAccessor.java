/*
 * Read-only view of the figures derived from one FFT result, published after each spectrum
 * computation.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

public interface IFFTInfoAccessor {
	int getCountSamples();
	double[] getFFT();
	double getT0();
	double getDt();
	double getFMax();
	double getFc3dB();
    double getBw3dB();
    double getFc6dB();
    double getBw6dB();
    double normalized();
}
