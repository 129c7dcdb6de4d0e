/*
 * Serves one gate's signal cut out of a digit gate's decimated recording, with the gate's start
 * and end taken relative to the peak a synchronisation gate finds in each shot. getSignal reads
 * one shot of digit samples and finds the synchro peak, either in a frame-level peak echo block or
 * in per-shot peak records. It turns the gate bounds plus the peak time into decimated sample
 * indexes and returns a view over that window. The gate's own shot echoes come from the same two
 * peak sources. Distance and depth echoes combine the windowed signal with a raypath cut to the
 * gate's start and end. Steps and counts use the gate's own times with the digit gate's largest
 * decimation factor.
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
import fr.m2m.hal.access.IFrameExtractor.ITrigger;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;

/**
 * Class {@code SynchronizedGateDataFromDigitInfoAccessor} define data info accessor for gate data from digits with respect to a synchronisation gate.
 */
public class SynchronizedGateDataFromDigitInfoAccessor implements IDataInfoAccessor {
    
    /** Model impact. */
    private final IImmutableModelImpact model;
    /** Grid info. */
    private final IGridInfoAccessor gridInfo;
    /** Platform tools API. */
    private final IPlatformTools tools;
    
    /** Salvo id. */
    private final int salvoId;
    /** Gate. */
    private final IGate gate;
    /** Synchronisation gate from digit. */
    private final IGate synchroGate;
    /** Digit gate. */
    private final IGate digitGate;
    
    
    /**
     * Constructor
     * @param model model impact
     * @param gridInfo grid info
     * @param tools platform tools API
     * @param salvoId salvo id
     * @param gate gate
     * @param synchroGate synchronisation gate
     * @param digitGate digit gate
     */
    public SynchronizedGateDataFromDigitInfoAccessor(IImmutableModelImpact model, IGridInfoAccessor gridInfo, IPlatformTools tools, int salvoId, IGate gate, IGate synchroGate, IGate digitGate) {
        this.model = model;
        this.gridInfo = gridInfo;
        this.tools = tools;
        this.salvoId = salvoId;
        this.gate = gate;
        this.synchroGate = synchroGate;
        this.digitGate = digitGate;
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalStart(int shotIndex) {
        // This is the gate's own start, not shifted by the synchro peak; the shift is applied only
        // when getSignal picks samples.
        return (float)this.gate.getStart(shotIndex);
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalEnd(int shotIndex) {
        // This is the gate's own end; like the start, it is not shifted by the synchro peak.
        return (float)this.gate.getEnd(shotIndex);
    }
    
    /** {@inheritDoc} */
    @Override
    public float getSignalStep() {
        // Samples come from the digit gate, so the step is its largest decimation factor times the
        // raw sampling period.
        return (float)(this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod());
    }
    
    /** {@inheritDoc} */
    @Override
    public float getPeakStep() {
        // Peaks sit on the raw, undecimated grid, so their step is the plain sampling period.
        return (float)this.model.getSamplingPeriod();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getShotCount() {
        // There is one index for each shot of each sequence.
        return this.model.getShotCount() * this.model.getSequenceCount();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getSampleCount(int shotIndex) {
        // The duration is the gate's end minus start for this shot, at the digit gate's decimation
        // factor; the synchro peak plays no part here.
        return this.tools.computeGateSampleCount(1. / this.model.getSamplingPeriod(), this.gate.getEnd(shotIndex) - this.gate.getStart(shotIndex), this.digitGate.getMaxDecimationFactor());
    }
    
    /** {@inheritDoc} */
    @Override
    public int getMaxSampleCount() {
        // The duration is the latest end minus the earliest start over all shots, which is at
        // least as long as any single shot's end minus start.
        return this.tools.computeGateSampleCount(1. / this.model.getSamplingPeriod(), this.gate.getMaxEnd() - this.gate.getMinStart(), this.digitGate.getMaxDecimationFactor());
    }
    
    
    /* Trigger data */
    /** {@inheritDoc} */
    @Override
    public ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        long triggerAddress = frameInfo.getTriggerAddress(frameId);
        int triggerSize = frameInfo.getTriggerSize(frameId);
        ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);
        return frameExtractor.extractTrigger(triggerBuffer);
    }
    
    /* Shot echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isShotEchoAvailable() {
        // This checks only that peaks are enabled on the gate; getShotEcho still throws when the
        // frame holds neither peak source.
        return this.gate.isPeakEnabled();
    }
    
    /** {@inheritDoc} */
    @Override
    public IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // A frame-level peak echo block, when present, is preferred and read through a single
        // buffer view.
        if(frameInfo.hasPeakEchoData(this.salvoId, this.gate.getId())) {
            long dataAddress = frameInfo.getPeakEchoDataAddress(frameId, this.salvoId, this.gate.getId());
            int dataSize = frameInfo.getPeakEchoDataSize(frameId, this.salvoId, this.gate.getId());
            ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
            return frameExtractor.extractPeakEchoData(dataBuffer, this.salvoId, this.gate.getId());
        }
            
        else if(frameInfo.hasPeakData(this.salvoId, this.gate.getId())) {
            // Otherwise there is one peak record per shot. The shot count comes from frameInfo for
            // the salvo, not from getShotCount, which multiplies by the sequence count.
            int shotCount = frameInfo.getShotCount(this.salvoId);
                
            // Views for every shot are built up front, but the records are only decoded when the
            // returned object is queried.
            ByteBuffer[] dataBuffers = new ByteBuffer[shotCount];
            for(int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
                long dataAddress = frameInfo.getPeakDataAddress(frameId, this.salvoId, this.gate.getId(), shotIndex);
                int dataSize = frameInfo.getPeakDataSize(frameId, this.salvoId, this.gate.getId(), shotIndex);
                dataBuffers[shotIndex] = frame.getBufferView(dataAddress, dataSize);
            }
                
            // The peak index is the shot index. Each method decodes that shot's record again on
            // every call and caches nothing, and an index outside 0..shotCount-1 fails on the
            // array.
            return new IEchoData() {
                @Override
                public int getPeakCount() {
                    return shotCount;
                }
                
                @Override
                public boolean isValid(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.gate.getId(), peakIndex).isValid();
                }
                
                public boolean isNotDetected(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.gate.getId(), peakIndex).isNotDetected();
                }
                
                @Override
                public boolean isSynchroLoss(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.gate.getId(), peakIndex).isSynchroLoss();
                }
                
                @Override
                public float getValue(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.gate.getId(), peakIndex).getValue();
                }
                
                @Override
                public int getSampleIndex(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.gate.getId(), peakIndex).getSampleIndex();
                }
            };
        } else
            throw new UnsupportedOperationException();
    }
    
    
    /* Signal data */
    /** {@inheritDoc} */
    @Override
    public boolean isSignalAvailable() {
        // Both are needed because getSignal reads the digit gate's samples and a synchro peak that
        // shifts the window.
        return this.digitGate.isSignalEnabled(this.digitGate.getMaxDecimationFactor()) && this.synchroGate.isPeakEnabled();
    }
    
    /** {@inheritDoc} */
    @Override
    public ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        // The whole digit-gate recording for the shot is read at its largest decimation factor;
        // the gate window is cut from it further down.
        long dataAddress = frameInfo.getSignalDataAddress(frameId, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);
        int dataSize = frameInfo.getSignalDataSize(frameId, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);
        ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        ICurveData signalData = frameExtractor.extractSignalData(dataBuffer, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);
        
        // The synchro peak source is picked in the same order as in getShotEcho. If neither source
        // exists, the exception is thrown before any window is computed.
        IEchoData synchroEchoData;
        if(frameInfo.hasPeakEchoData(this.salvoId, this.synchroGate.getId())) {
            long synchroDataAddress = frameInfo.getPeakEchoDataAddress(frameId, this.salvoId, this.synchroGate.getId());
            int synchroDataSize = frameInfo.getPeakEchoDataSize(frameId, this.salvoId, this.synchroGate.getId());
            ByteBuffer synchroDataBuffer = frame.getBufferView(synchroDataAddress, synchroDataSize);
            synchroEchoData = frameExtractor.extractPeakEchoData(synchroDataBuffer, this.salvoId, this.synchroGate.getId());
        } else if(frameInfo.hasPeakData(this.salvoId, this.synchroGate.getId())) {
            int shotCount = frameInfo.getShotCount(this.salvoId);
            
            // Views are built for every shot, although only the requested shot's peak is used
            // below.
            ByteBuffer[] dataBuffers = new ByteBuffer[shotCount];
            for(int tirIndex = 0; tirIndex < shotCount; tirIndex++) {
                long synchroDataAddress = frameInfo.getPeakDataAddress(frameId, this.salvoId, this.synchroGate.getId(), tirIndex);
                int synchroDataSize = frameInfo.getPeakDataSize(frameId, this.salvoId, this.synchroGate.getId(), tirIndex);
                dataBuffers[tirIndex] = frame.getBufferView(synchroDataAddress, synchroDataSize);
            }
            
            // This lazy wrapper mirrors the one in getShotEcho but decodes records of the synchro
            // gate; the peak index is the shot index.
            synchroEchoData = new IEchoData() {
                @Override
                public int getPeakCount() {
                    return shotCount;
                }
                
                @Override
                public boolean isValid(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.synchroGate.getId(), peakIndex).isValid();
                }
                
                public boolean isNotDetected(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.synchroGate.getId(), peakIndex).isNotDetected();
                }
                
                @Override
                public boolean isSynchroLoss(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.synchroGate.getId(), peakIndex).isSynchroLoss();
                }
                
                @Override
                public float getValue(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.synchroGate.getId(), peakIndex).getValue();
                }
                
                @Override
                public int getSampleIndex(int peakIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[peakIndex], SynchronizedGateDataFromDigitInfoAccessor.this.salvoId, SynchronizedGateDataFromDigitInfoAccessor.this.synchroGate.getId(), peakIndex).getSampleIndex();
                }
            };
        } else
            throw new UnsupportedOperationException();
        
        // Signal window of the gate, shifted by the synchronisation peak time
        double synchroTime = synchroEchoData.getSampleIndex(shotIndex) * this.model.getSamplingPeriod();
        // Rounding up keeps the first sample at or after the shifted start. With period 1, synchro
        // peak index 50, gate start 10 and factor 4, this gives ceil(60/4) = 15. The peak's
        // validity is not checked; its sample index is used as is.
        int firstSampleIndex = (int)Math.ceil((synchroTime + this.gate.getStart(shotIndex)) / (this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod()));
        // The last index is rounded down and capped at the last sample actually read, so reading
        // never goes past the end of the buffer. An index before the first sample reads as 0.
        int lastSampleIndex = Math.min(signalData.getSampleCount() - 1, (int)Math.floor((synchroTime + this.gate.getEnd(shotIndex)) / (this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod())));
        
        // Sample i of the view maps to decimated index firstSampleIndex + i. Continuing the
        // example with gate end 30, the last index is floor(80/4) = 20, giving 6 samples when at
        // least 21 were recorded.
        return new ICurveData() {
            @Override
            public int getSampleCount() {
                // Both ends are included in the count.
                return lastSampleIndex - firstSampleIndex + 1;
            }
            
            @Override
            public float getValue(int sampleIndex) {
                return (firstSampleIndex + sampleIndex >= 0) ? signalData.getValue(firstSampleIndex + sampleIndex) : 0.0f;
            }
        };
    }
    
    
    /* Distance echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isDistanceEchoAvailable() {
        // The distance echo uses only getSignal, so it is available exactly when the signal is.
        return isSignalAvailable();
    }
    
    /** {@inheritDoc} */
    @Override
    public IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // This passes two per-shot functions: one returns the raypath, and the other calls
        // getSignal with this frame's arguments captured.
        return new ProjectedDistanceEchoData(this.gridInfo, shotIndex -> {
            float startTime = getSignalStart(shotIndex);
            float endTime = getSignalEnd(shotIndex);
            // The skip count applies only in raypath-reflexion display mode; otherwise the third
            // argument is 3.
            int skipCount = this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? this.model.getSkipCount() : 0;
            // The raypath is cut to the gate's own start and end, unshifted by the synchro peak.
            return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount + 3).limit(startTime, endTime);
        }, shotIndex -> getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }
    
    
    /* Depth echo data */
    /** {@inheritDoc} */
    @Override
    public boolean isDepthEchoAvailable() {
        // The depth echo uses only getSignal, so it is available exactly when the signal is.
        return isSignalAvailable();
    }
    
    /** {@inheritDoc} */
    @Override
    public IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // This builds the same pair of functions as getDistanceEcho, projected into depth instead,
        // so keep both lambdas in step.
        return new ProjectedDepthEchoData(this.gridInfo, shotIndex -> {
            float startTime = getSignalStart(shotIndex);
            float endTime = getSignalEnd(shotIndex);
            int skipCount = this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION ? this.model.getSkipCount() : 0;
            return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount + 3).limit(startTime, endTime);
        }, shotIndex -> getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }
}
