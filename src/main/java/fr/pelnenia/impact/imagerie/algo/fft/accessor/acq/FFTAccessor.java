/*
 * Turns one A-scan into its FFT magnitude spectrum: getSamples pulls the samples from the wrapped
 * A-scan accessor, runs FFTUtil.fftMag with the reference amplitude and the axis values from getT0
 * and getDt, passes the derived spectrum info to the callback, and returns the magnitudes. Every
 * getSamples call on one accessor reuses the same FFTComputerIn instance.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.FFTInfoAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessorCB;
import fr.m2m.capture.collection.list.FloatList;

public class FFTAccessor implements IFFTAccessor {

    private final IAScanAccessor accessor;
    
    private final FFTUtil.FFTComputerIn computerIn;
    private final double samplingFrequency;
    private final int compressionFactor;
    private final double ampRef;
    private final IFFTInfoAccessorCB callBack;

    public FFTAccessor(IAScanAccessor accessor, double samplingFrequency, int compressionFactor, double ampRef, IFFTInfoAccessorCB callBack) {
        this.accessor = accessor;
        this.samplingFrequency = samplingFrequency;
        this.compressionFactor = compressionFactor;
        this.ampRef = ampRef;
        this.callBack = callBack;

        computerIn = new FFTUtil.FFTComputerIn();
    }

    @Override
    public FloatList getSamples() {
        FloatList sampleList = accessor.getSamples();

        double t0 = getT0();
        double dt = getDt();

        final FFTUtil.FFTResult result = FFTUtil.fftMag(sampleList, ampRef, t0, dt, computerIn);

        // The info object is built with relecture false, so it carries the band figures but not
        // the spectrum array; build gives null when the result is not valid.
        callBack.setGrObjAccessor(FFTInfoAccessor.build(result, t0, dt, ampRef, false));

        // The returned list reads straight from result.fft rather than copying it.
        return new FloatList() {
            @Override
            public int size() {
                return result.fft.length;
            }

            @Override
            public float get(int index) {
                return (float) result.fft[index];
            }
        };
    }

    @Override
    public double getT0() {
        double startTime = accessor.getStartTime();
        double endTime = accessor.getEndTime();
        // Reciprocal of the A-scan time span, e.g. start 0 and end 0.0001 give 10000; equal start
        // and end times give infinity.
        return 1 / (endTime - startTime);
    }

    @Override
    public double getDt() {
        // Reads the samples again to size the FFT from the count forceNbPowerof2 gives; e.g. 100e6
        // Hz, compression 2 and 1024 points give 48828.125.
        int nbPointAscanForFft = FFTUtil.forceNbPowerof2(accessor.getSamples().size());
        return samplingFrequency / compressionFactor / nbPointAscanForFft;
    }
}
