/*
 * Serves a gate signal taken from a digit gate's recording, read at the digit gate's largest
 * decimation factor and realigned on the peak that a synchronisation gate detects in the same
 * shot. Signal start, end and sample counts are differences between the digit gate's values and
 * the synchro gate's values. getSignal reads the signal buffer and the synchro peak from the
 * frame, turns the peak's sample index into an offset, and returns a view that shifts every read
 * by that offset. When phase shifting is on, that view blends two decimated samples. Distance and
 * depth echoes pair the same per-shot signal with a raypath cut to the signal window.
 */
package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.ProjectedDepthEchoData;
import fr.pelnenia.impact.model.data.frame.data.ProjectedDistanceEchoData;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameExtractor.ICurveData;
import fr.m2m.hal.access.IFrameExtractor.IEchoData;
import fr.m2m.hal.access.IFrameExtractor.IPeakData;
import fr.m2m.hal.access.IFrameExtractor.ITrigger;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;

/**
 * Class {@code LinearizedDigitGateDataInfoAccessor} define data info accessor for gate data linearized from digits.
 */
public class LinearizedDigitGateDataInfoAccessor implements IDataInfoAccessor {
    
    /** Model impact. */
    private final IImmutableModelImpact model;
    /** Grid info. */
    private final IGridInfoAccessor gridInfo;
    /** Platform tools API. */
    private final IPlatformTools tools;
    
    /** Salvo id. */
    private final int salvoId;
    /** Digit gate. */
    private final IGate digitGate;
    /** Synchronisation gate from digit. */
    private final IGate synchroGate;
    /** Flag indicating if the signal has to be phase shifted. */
    private final boolean phaseShift;
    
    
    /**
     * Constructor
     * @param model model impact
     * @param gridInfo grid info
     * @param tools platform tools API
     * @param salvoId salvo id
     * @param digitGate digit gate
     * @param synchroGate synchronisation gate
     * @param phaseShift flag indicating if the signal has to be phase shifted
     */
    public LinearizedDigitGateDataInfoAccessor(IImmutableModelImpact model, IGridInfoAccessor gridInfo, IPlatformTools tools, int salvoId, IGate digitGate, IGate synchroGate, boolean phaseShift) {
        this.model = model;
        this.gridInfo = gridInfo;
        this.tools = tools;
        this.salvoId = salvoId;
        this.digitGate = digitGate;
        this.synchroGate = synchroGate;
        this.phaseShift = phaseShift;
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalStart(int shotIndex) {
        // The start is the digit gate start minus the synchro gate start for this shot, so it is
        // relative to the synchro gate rather than absolute.
        return (float)(this.digitGate.getStart(shotIndex) - this.synchroGate.getStart(shotIndex));
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalEnd(int shotIndex) {
        // End minus end, not end minus start: a digit end of 40 with a synchro end of 10 gives 30.
        return (float)(this.digitGate.getEnd(shotIndex) - this.synchroGate.getEnd(shotIndex));
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalStep() {
        // One output sample spans the decimation factor times the raw sampling period, so a factor
        // of 4 with a period of 0.5 gives a step of 2.
        return (float)(this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod());
    }
    
    /** {@inheritDoc} */
    @Override
    public float getPeakStep() {
        // Peaks sit on the raw, undecimated sampling grid, so their step is the plain sampling
        // period.
        return (float)this.model.getSamplingPeriod();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getShotCount() {
        // There is one index for each shot of each sequence, so this is the product of the two
        // counts.
        return this.model.getShotCount() * this.model.getSequenceCount();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getMaxSampleCount() {
        // The sampling frequency is passed as 1/period, and the duration is the difference of the
        // two gates' maximum lengths, not the largest per-shot difference.
        return this.tools.computeGateSampleCount(1. / this.model.getSamplingPeriod(), this.digitGate.getMaxLength() - this.synchroGate.getMaxLength(), this.digitGate.getMaxDecimationFactor());
    }
    
    /** {@inheritDoc} */
    @Override
    public int getSampleCount(int shotIndex) {
        // The view returned by getSignal repeats this same computation for its own sample count,
        // so both must be changed together.
        return this.tools.computeGateSampleCount(1. / this.model.getSamplingPeriod(), this.digitGate.getLength(shotIndex) - this.synchroGate.getLength(shotIndex), this.digitGate.getMaxDecimationFactor());
    }
    
    
    /* Trigger data */
    /** {@inheritDoc} */
    @Override
    public ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        long triggerAddress = frameInfo.getTriggerAddress(frameId);
        int triggerSize = frameInfo.getTriggerSize(frameId);
        // The trigger is located only by the frame-level address and size for this frame id; no
        // gate takes part.
        ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);
        return frameExtractor.extractTrigger(triggerBuffer);
    }
    
    /* Shot echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isShotEchoAvailable() {
        // This accessor has no shot-echo source, so getShotEcho always throws and callers must
        // check this flag first.
        return false;
    }
    /** {@inheritDoc} */
    @Override
    public IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        throw new UnsupportedOperationException();
    }
    
    
    /* Signal data */
    /** {@inheritDoc} */
    @Override
    public boolean isSignalAvailable() {
        // Both conditions are required because getSignal reads the digit gate's signal at its
        // largest decimation factor and also the synchro gate's peak.
        return this.digitGate.isSignalEnabled(this.digitGate.getMaxDecimationFactor()) && this.synchroGate.isPeakEnabled();
    }
    /** {@inheritDoc} */
    @Override
    public ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        // Raw signal Data from digit value
        int digitDecimationFactor = this.digitGate.getMaxDecimationFactor();
        // The signal block is addressed by frame, salvo, digit gate, decimation factor and shot.
        // The same factor is used everywhere so the samples match getSignalStep.
        long dataAddress = frameInfo.getSignalDataAddress(frameId, this.salvoId, this.digitGate.getId(), digitDecimationFactor, shotIndex);
        int dataSize = frameInfo.getSignalDataSize(frameId, this.salvoId, this.digitGate.getId(), digitDecimationFactor, shotIndex);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        ICurveData signalData = frameExtractor.extractSignalData(dataBuffer, this.salvoId, this.digitGate.getId(), digitDecimationFactor, shotIndex);
        
        // Peak synchro Data
        long synchroDataAddress = frameInfo.getPeakDataAddress(frameId, this.salvoId, this.synchroGate.getId(), shotIndex);
        // The synchro gate's peak for the same shot gives the reference used to shift the signal.
        int synchroDataSize = frameInfo.getPeakDataSize(frameId, this.salvoId, this.synchroGate.getId(), shotIndex);
        ByteBuffer synchroDataBuffer = frame.getBufferView(synchroDataAddress, synchroDataSize);
        IPeakData synchroData = frameExtractor.extractPeakData(synchroDataBuffer, this.salvoId, this.synchroGate.getId(), shotIndex);
        // Synchro offset for signal data
        final int sampleIndexOffset;
        // When the synchro peak is invalid, the offset is 0 and the signal is read unshifted.
        if(synchroData.isValid()) {
            double deltaTime = synchroData.getSampleIndex() * this.model.getSamplingPeriod();
            // The offset is counted in raw, undecimated samples: the time divided by the period
            // gives back the peak's sample index, truncated toward zero (for example, 10).
            sampleIndexOffset = (int)(deltaTime / this.model.getSamplingPeriod());
        } else
            sampleIndexOffset = 0;
        
        // This view reads signalData lazily on each call and uses the offset and decimation factor
        // captured here.
        return new ICurveData() {
            @Override
            public int getSampleCount() {
                // This gives the same value as the accessor's getSampleCount for this shot,
                // because it uses the same lengths and the same factor.
                return LinearizedDigitGateDataInfoAccessor.this.tools.computeGateSampleCount(1. / LinearizedDigitGateDataInfoAccessor.this.model.getSamplingPeriod(), LinearizedDigitGateDataInfoAccessor.this.digitGate.getLength(shotIndex) - LinearizedDigitGateDataInfoAccessor.this.synchroGate.getLength(shotIndex), digitDecimationFactor);
            }
            
            @Override
            public float getValue(int sampleIndex) {
                // The raw-sample offset is split into whole decimated samples plus a remainder:
                // with factor 4 and offset 10, offset0 is 2 and doffset is 2.
                int offset0 = sampleIndexOffset / digitDecimationFactor;
                int doffset = sampleIndexOffset % digitDecimationFactor;
                // With no remainder, or with phase shifting off, the remainder is dropped: offset
                // 10 at factor 4 reads sample 2 + sampleIndex.
                if (doffset == 0 || !LinearizedDigitGateDataInfoAccessor.this.phaseShift)
                    return signalData.getValue(offset0 + sampleIndex);
                
                // Linear interpolation between the two neighbouring decimated samples
                int offset1 = offset0 + 1;
                float value0 = signalData.getValue(offset0 + sampleIndex);
                float value1 = signalData.getValue(offset1 + sampleIndex);
                
                // The later sample is weighted by the remainder fraction: doffset 2 of 4 gives a1
                // = 0.5 and a0 = 0.5, the mean of samples 2+i and 3+i.
                float a1 = (float)doffset / digitDecimationFactor;
                float a0 = 1.f - a1;
                return a0 * value0 + a1 * value1;
            }
        };
    }
    
    
    /* Distance echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isDistanceEchoAvailable() {
        // The distance echo is built only from getSignal, so it is available exactly when the
        // signal is.
        return isSignalAvailable();
    }
    
    /** {@inheritDoc} */
    @Override
    public IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // This passes two per-shot functions: one returns the raypath for a shot, and the other
        // calls getSignal with this frame's arguments captured.
        return new ProjectedDistanceEchoData(this.gridInfo, shotIndex -> {
            float startTime = getSignalStart(shotIndex);
            float endTime = getSignalEnd(shotIndex);
            // The skip count is used only in raypath-reflexion display mode; otherwise it is 0 and
            // the third argument becomes 3.
            int skipCount = this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? this.model.getSkipCount() : 0;
            // The raypath is cut to this accessor's signal window, which is relative to the
            // synchro gate.
            return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount + 3).limit(startTime, endTime);
        }, shotIndex -> getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }
    
    
    /* Depth echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isDepthEchoAvailable() {
        return isSignalAvailable();
    }
    
    /** {@inheritDoc} */
    @Override
    public IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // This builds the same pair of functions as getDistanceEcho, with a depth projection
        // instead, so keep both lambdas in step.
        return new ProjectedDepthEchoData(this.gridInfo, shotIndex -> {
            float startTime = getSignalStart(shotIndex);
            float endTime = getSignalEnd(shotIndex);
            int skipCount = this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? this.model.getSkipCount() : 0;
            return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount + 3).limit(startTime, endTime);
        }, shotIndex -> getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }
}
