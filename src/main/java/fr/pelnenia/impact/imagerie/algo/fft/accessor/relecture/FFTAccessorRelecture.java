/*
 * Computes, on demand, the FFT magnitude spectrum of one recorded signal, chosen by frame id and
 * shot index, for review display. getSamples reads the signal and runs FFTUtil.fftMag with the
 * reference amplitude and the values of getT0 and getDt. It then hands an info accessor built from
 * the same result to the callback. The three results sit in lazy holders, and the samples supplier
 * reads both scalar getters. When the data access has no such frame id, the scalars become
 * negative infinity, the samples an empty list, and the callback receives null.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.FFTInfoAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessorCB;
import fr.m2m.capture.collection.lazy.DoubleLazy;
import fr.m2m.capture.collection.lazy.Lazy;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.List;

public class FFTAccessorRelecture implements IFFTAccessor {

    private final int frameId;
    private final int shotIndex;
    private final IDataAccess dataAccess;
    private final double samplingFrequency;
    private final int compressionFactor;
    /**
     * Lazy holders, each filled by the supplier passed to its computeIfAbsent call.
     */
    private final DoubleLazy t0 = new DoubleLazy();
    private final DoubleLazy dt = new DoubleLazy();
    private final Lazy<FloatList> samples = new Lazy<>();
    /**
     * Reference amplitude, passed both to the FFT and to the info accessor built from its result.
     */
    final double ampRef;
    /**
     * Receives the info accessor when the samples supplier runs, or null when the frame is
     * missing.
     */
    final IFFTInfoAccessorCB callback;

    public FFTAccessorRelecture(int gateId,
                                int frameId,
                                int shotIndex,
                                IDataAccess dataAccess,
                                float gain,
                                double samplingFrequency,
                                int compressionFactor,
                                double ampRef,
                                IFFTInfoAccessorCB callback) {
        super();

        this.frameId = frameId;
        this.shotIndex = shotIndex;
        this.dataAccess = dataAccess;
        this.samplingFrequency = samplingFrequency;
        this.compressionFactor = compressionFactor;

        this.ampRef = ampRef;
        this.callback = callback;
    }

    @Override
    public double getT0() {
        return t0.computeIfAbsent(() -> {
            try {
                if (dataAccess.getFrameIds().contains(frameId)) {
                    ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
                    double startTime = signalData.getStartTime();
                    double endTime = signalData.getEndTime();
                    // Reciprocal of the signal duration: a start of 0 and an end of 0.002 give
                    // 500.
                    return 1.0 / (endTime - startTime);
                } else {
                    // Negative infinity marks a frame absent from the data access, and no
                    // exception is thrown.
                    return Double.NEGATIVE_INFINITY;
                }
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so the IOException is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public double getDt() {
        return dt.computeIfAbsent(() -> {
            try {
                if (dataAccess.getFrameIds().contains(frameId)) {
                    ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);

                    int nbPointAscanForFft = FFTUtil.forceNbPowerof2(signalData.getSamples().size());

                    // Frequency step per FFT bin: with a sampling frequency of 100e6, a
                    // compression factor of 2 and 1024 points, the step is 100e6 / 2 / 1024 =
                    // 48828.125.
                    return samplingFrequency / compressionFactor / nbPointAscanForFft;
                } else {
                    return Double.NEGATIVE_INFINITY;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public FloatList getSamples() {
        return samples.computeIfAbsent(() -> {

            if (dataAccess.getFrameIds().contains(frameId)) {
                try {
                    ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);

                    List<ISampleData> sampleList = signalData.getSamples();

                    // getT0 and getDt fetch the signal data again inside their own suppliers.
                    FFTUtil.FFTResult fftResult = FFTUtil.fftMag(sampleList, ampRef, getT0(), getDt());

                    callback.setGrObjAccessor(FFTInfoAccessor.build(fftResult, getT0(), getDt(), ampRef, true));

                    // Reads straight from the FFT result array, narrowing each double magnitude to
                    // float on access.
                    return new FloatList() {

                        @Override
                        public int size() {
                            return fftResult.fft.length;
                        }

                        @Override
                        public float get(int index) {
                            return (float) fftResult.fft[index];
                        }
                    };

                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Passing null leaves no spectrum info published for a missing frame.
                callback.setGrObjAccessor(null);
                return FloatListTools.empty();
            }

        });
    }
}
