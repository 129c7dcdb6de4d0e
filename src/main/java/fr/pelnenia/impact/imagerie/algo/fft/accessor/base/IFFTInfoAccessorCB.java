/*
 * Receives the spectrum info each time an FFT accessor computes its samples.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.base;

public interface IFFTInfoAccessorCB {
	void setGrObjAccessor(IFFTInfoAccessor accessor);
}
