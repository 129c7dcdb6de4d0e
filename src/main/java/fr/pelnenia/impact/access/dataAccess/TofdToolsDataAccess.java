/*
 * Wraps another data source and realigns its per-shot signals against a reference signal read
 * once, at construction, from a given frame and shot. The reference's sample values are copied and
 * its peak is detected in a fixed time window; each getSignalData call detects the requested
 * signal's peak in the same window with the same settings. Depending on the straightening type,
 * the signal is then shifted by whole samples so its peak lands at the reference peak's time, and
 * may also have the reference samples subtracted inside the window. Image, echo and geometry
 * queries are not supported, and the rest is passed to the wrapped source.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class TofdToolsDataAccess implements IDataAccess {

    private final IDataAccess dataAccess;

    /**
     * This is the reference's peak in the window; its time is the target every later signal is
     * aligned to.
     */
    private ISampleData aScanRef;

    private ISignalData refSignalData;

    private final float startTime;

    private final float endTime;

    private final EnumModeDetection detection;

    private final float thresholdLevel;

    private final EnumThresholdType thresholdType;

    private final EnumTofdStraighteningType straighteningType;

    private final float gain;
    
    /**
     * These are the reference signal's sample values, copied once; removal indexes them by sample
     * index plus refOffset.
     */
    private float[] refs;

    public TofdToolsDataAccess(
            IDataAccess dataAccess, int refFrameIndex, int refShotIndex,
            float startTime, float endTime, EnumModeDetection detection, float thresholdLevel, EnumThresholdType thresholdType, EnumTofdStraighteningType straighteningType, double gainSoft) {
        this.dataAccess = dataAccess;
        this.startTime = startTime;
        this.endTime = endTime;
        this.detection = detection;
        this.thresholdLevel = thresholdLevel;
        this.thresholdType = thresholdType;
        this.straighteningType = straighteningType;
        // Converts gainSoft from decibels to a linear amplitude factor: 0 dB gives 1 and 20 dB
        // gives 10.
        this.gain = (float) Math.pow(10.0, gainSoft / 20);
        try {
            this.refSignalData = dataAccess.getSignalData(refFrameIndex, refShotIndex);
            int count = refSignalData.getSamples()
                .size();
            refs = new float[count];
            for (int i = 0; i < count; i++) {
                refs[i] = refSignalData.getSamples().get(i).getValue();
            }
            // The reference peak is found with the same detection, window, threshold, gain and
            // reference value later used for every signal, so the two peak times can be compared.
            this.aScanRef = PeakUtils.computePeakData(refSignalData, detection, this.startTime, this.endTime, thresholdLevel, thresholdType, gain, dataAccess.getRefValue());
        } catch (IOException e) {
            // A read failure here aborts construction as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getSalvoId() {
        return dataAccess.getSalvoId();
    }

    @Override
    public int getDataId() {
        return dataAccess.getDataId();
    }


    @Override
    public boolean isPeakDataStored() {
        return dataAccess.isPeakDataStored();
    }

    @Override
    public boolean isSignalDataStored() {
        return dataAccess.isSignalDataStored();
    }

    /**
     * Echo and image views are never produced by this wrapper, so these flags report false
     * whatever the source stores, and the matching getters throw.
     */
    @Override
    public boolean isDistanceEchoDataStored() {
        return false;
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return false;
    }

    @Override
    public boolean isImageDataStored() {
        return false;
    }

    @Override
    public IntList getFrameIds() {
        return dataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return dataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getVerticalPixelCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return dataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return dataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        // The peak is the source's own peak and is not realigned.
        return dataAccess.getPeakData(frameId, shotIndex);
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        // Only this call's copy of the type may be downgraded below; the field keeps the
        // configured type for later calls.
        EnumTofdStraighteningType type = straighteningType;
        final ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
        float deltaTime;
        if (signalData != null) {
            ISampleData currentPeak = PeakUtils.computePeakData(signalData, detection, startTime, endTime, thresholdLevel, thresholdType, gain, dataAccess.getRefValue());
            switch (this.straighteningType) {
            case LATERAL_WAVE_SYNCHRO:
            case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:
                // A positive delta means the signal's peak is earlier than the reference's. A
                // reference peak at 5.0 and a current peak at 4.6 give 0.4.
                deltaTime = aScanRef.getTime() - currentPeak.getTime();
                // When the detected time is infinite, no shift is applied and the type drops to
                // plain synchro, so this signal gets no subtraction.
                if (Float.isInfinite(currentPeak.getTime())) {
                	deltaTime = 0.0f;
                	type = EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO;
                }
                break;
            default:
                // Other straightening types apply no shift.
                deltaTime = 0.0f;
            }
            float signalStep = dataAccess.getTimeStep();
            // This converts the time shift to whole samples: 0.4 / 0.1 rounds to 4.
            int deltaIndex = Math.round(deltaTime / signalStep);
            // The window indexes are counted from the signal's own start time; refOffset turns
            // them into indexes of refs, which count from the reference signal's start time.
            int start = Math.round((startTime - signalData.getStartTime()) / signalStep);
            int end = Math.round((endTime - signalData.getStartTime()) / signalStep);
            // If both signals start at 3.0, refOffset is 0 and sample i is compared with refs[i].
            int refOffset = Math.round((signalData.getStartTime() - refSignalData.getStartTime()) / signalStep);
            return new RemovalLinearizedSignalData(start, end, deltaIndex, signalStep, signalData, refs, refOffset, type);
        } else {
            // A null from the source is passed on.
            return null;
        }
    }

    @Override
    public IEchoData getDistanceEchoData(int frameIndex) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IEchoData getDepthEchoData(int frameIndex) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartTime(int shotIndex) {
        return dataAccess.getStartTime(shotIndex);
    }

    @Override
    public float getTimeStep() {
        return dataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getDistanceStep() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartDepth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndDepth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getDepthStep() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndTime(int shotIndex) {
        return dataAccess.getEndTime(shotIndex);
    }

    @Override
    public float getMaxValue() {
    		return dataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
            return dataAccess.getMinValue();
    }
    
    @Override
    public float getRefValue() {
            return dataAccess.getRefValue();
    }

    /**
     * Presents a source signal shifted by deltaIndex samples, keeping its start time and sample
     * count.
     */
    private static class LinearizedSignalData extends ARegularSignalData implements ISignalData {

        protected final ISignalData signalData;

        protected final int deltaIndex;

        public LinearizedSignalData(int deltaIndex, float samplingPeriod, ISignalData signalData) {
            // The sampling period comes from the caller, which passes the wrapped source's time
            // step.
            super(signalData.getStartTime(), samplingPeriod, signalData.getSamples().size());
            this.signalData = signalData;
            this.deltaIndex = deltaIndex;
        }

        @Override
        protected float getSampleValue(int sampleIndex) {
            // Sample i takes source sample i - deltaIndex, so content moves later by deltaIndex.
            // With deltaIndex 4, sample 10 returns source sample 6, and a peak at 46 shows at 50.
            int linearizedSampleIndex = sampleIndex - deltaIndex;
            if (linearizedSampleIndex >= 0 && linearizedSampleIndex < getSampleCount()) {
                return signalData.getSamples().get(linearizedSampleIndex).getValue();
            } else {
                // Where the shifted index falls outside the signal, the unshifted source sample is
                // returned, so edges keep their original values instead of padding.
                return signalData.getSamples().get(sampleIndex).getValue();
            }
        }
    }

    /**
     * Adds optional subtraction of the reference samples, taken at the same times, on top of the
     * shift.
     */
    private static class RemovalLinearizedSignalData extends LinearizedSignalData {

        private final float[] refs;

        private final int start;

        private final int end;

        private final int refOffset;
        
        private final EnumTofdStraighteningType type;

        public RemovalLinearizedSignalData(int start, int end, int deltaIndex, float samplingPeriod, ISignalData signalData, float[] refs, int refOffset, EnumTofdStraighteningType type) {
            super(deltaIndex, samplingPeriod, signalData);
            this.start = start;
            this.end = end;
            this.refs = refs;
            this.refOffset = refOffset;
            this.type = type;
        }

        @Override
        protected float getSampleValue(int sampleIndex) {
            // This is the amplitude after the shift, so the subtraction acts on the realigned
            // signal.
            float amp = super.getSampleValue(sampleIndex);
            // Removal is limited to indexes start through end, both included. The reference sample
            // at the same time, sampleIndex + refOffset, must also be inside refs, whose length is
            // the reference signal's sample count.
            if (type == EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL) {
                final int refIndex = sampleIndex + refOffset;
                if (sampleIndex >= this.start && sampleIndex <= this.end && refIndex >= 0 && refIndex < refs.length) {
                    final float ref = refs[refIndex];
                    return amp - ref;
                }
                return amp;
            } else if (type == EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO) {
            	return amp;
            } else {
            	// Any other type reads the source sample unshifted; getSignalData uses a
            	// deltaIndex of 0 for such types anyway.
            	return signalData.getSamples().get(sampleIndex).getValue();
            }
        }
    }

	@Override
	public float getMinStartTime() {
		return dataAccess.getMinStartTime();
	}

	@Override
	public float getMaxEndTime() {
		return dataAccess.getMaxEndTime();
	}
}
