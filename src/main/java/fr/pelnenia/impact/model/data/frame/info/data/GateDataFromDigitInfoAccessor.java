/*
 * Exposes one gate's per-frame data (trigger, shot echoes, signal curve and projected distance and
 * depth echoes), with the signal cut out of the wider recording of a second gate, digitGate. Start
 * and end times, peak data and sample counts follow gate, while the signal buffer, its step and
 * its availability come from digitGate at its maximum decimation factor. Each reader finds a
 * region through IFrameInfo (address and size), takes a view of it from IFrame, and hands it to
 * IFrameExtractor to decode. The distance and depth echoes combine a raypath clipped to the gate's
 * time window with getSignal.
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
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.nio.ByteBuffer;

public class GateDataFromDigitInfoAccessor implements IDataInfoAccessor {

    private final IImmutableModelImpact model;
    private final IGridInfoAccessor gridInfo;
    private final IPlatformTools tools;
    private final int salvoId;
    private final IGate gate;
    /**
     * Gate whose recorded signal is read and trimmed; gate itself only supplies the time window
     * and the peak data.
     */
    private final IGate digitGate;

    public GateDataFromDigitInfoAccessor(IImmutableModelImpact model,
                                         IGridInfoAccessor gridInfo,
                                         IPlatformTools tools,
                                         int salvoId,
                                         IGate gate,
                                         IGate digitGate) {
        this.model = model;
        this.gridInfo = gridInfo;
        this.tools = tools;
        this.salvoId = salvoId;
        this.gate = gate;
        this.digitGate = digitGate;
    }

    @Override
    public float getSignalStart(int shotIndex) {
        return (float) this.gate.getStart(shotIndex);
    }

    @Override
    public float getSignalEnd(int shotIndex) {
        return (float) this.gate.getEnd(shotIndex);
    }

    @Override
    public float getSignalStep() {
        // Time between samples of the decimated digitizer curve, e.g. factor 4 and a 10 ns period
        // give 40 ns.
        return (float) (digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod());
    }

    @Override
    public float getPeakStep() {
        return (float) this.model.getSamplingPeriod();
    }

    @Override
    public int getShotCount() {
        // Shots across all sequences, e.g. 16 shots times 2 sequences gives 32.
        return this.model.getShotCount() * this.model.getSequenceCount();
    }

    @Override
    public int getMaxSampleCount() {
        // The sampling rate is passed as the inverse of the period. The decimation factor here is
        // taken from digitGate, the same one getSignalStep uses.
        return this.tools.computeGateSampleCount(1.0 / this.model.getSamplingPeriod(), this.gate.getMaxLength(), this.digitGate.getMaxDecimationFactor());
    }

    @Override
    public int getSampleCount(int shotIndex) {
        // Same computation as getMaxSampleCount, but with this shot's gate length instead of the
        // maximum length.
        return this.tools.computeGateSampleCount(1.0 / this.model.getSamplingPeriod(), this.gate.getLength(shotIndex), this.digitGate.getMaxDecimationFactor());
    }

    @Override
    public IFrameExtractor.ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // The trigger region belongs to the whole frame, so neither salvoId nor either gate is
        // involved.
        final long triggerAddress = frameInfo.getTriggerAddress(frameId);
        final int triggerSize = frameInfo.getTriggerSize(frameId);
        final ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);
        return frameExtractor.extractTrigger(triggerBuffer);
    }

    @Override
    public boolean isShotEchoAvailable() {
        return this.gate.isPeakEnabled();
    }

    @Override
    public IFrameExtractor.IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // A single peak-echo block for the gate is preferred; per-shot peak records are the
        // fallback, and when the frame has neither an UnsupportedOperationException is thrown.
        if (frameInfo.hasPeakEchoData(this.salvoId, this.gate.getId())) {
            final long dataAddress = frameInfo.getPeakEchoDataAddress(frameId, this.salvoId, this.gate.getId());
            final int dataSize = frameInfo.getPeakEchoDataSize(frameId, this.salvoId, this.gate.getId());
            final ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
            return frameExtractor.extractPeakEchoData(dataBuffer, this.salvoId, this.gate.getId());
        }
        else if (frameInfo.hasPeakData(this.salvoId, this.gate.getId())) {
            // The count comes from frameInfo for this salvo, not from getShotCount. Views for
            // every shot are taken now, and each accessor below decodes its shot's record again on
            // every call.
            final int shotCount = frameInfo.getShotCount(this.salvoId);
            final ByteBuffer[] dataBuffers = new ByteBuffer[shotCount];
            for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                final long dataAddress = frameInfo.getPeakDataAddress(frameId, this.salvoId, this.gate.getId(), shotIndex);
                final int dataSize = frameInfo.getPeakDataSize(frameId, this.salvoId, this.gate.getId(), shotIndex);
                dataBuffers[shotIndex] = frame.getBufferView(dataAddress, dataSize);
            }
            return new IFrameExtractor.IEchoData() {
                @Override
                public int getPeakCount() {
                    return shotCount;
                }

                @Override
                public boolean isValid(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], salvoId, gate.getId(), shotIndex).isValid();
                }
                public boolean isNotDetected(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], salvoId, gate.getId(), shotIndex).isNotDetected();
                }

                @Override
                public boolean isSynchroLoss(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], salvoId, gate.getId(), shotIndex).isSynchroLoss();
                }

                @Override
                public float getValue(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], salvoId, gate.getId(), shotIndex).getValue();
                }

                @Override
                public int getSampleIndex(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], salvoId, gate.getId(), shotIndex).getSampleIndex();
                }
            };
        }
        else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isSignalAvailable() {
        // Judged on digitGate at its maximum decimation factor, the same buffer that getSignal
        // reads.
        return this.digitGate.isSignalEnabled(this.digitGate.getMaxDecimationFactor());
    }

    @Override
    public IFrameExtractor.ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        final long dataAddress = frameInfo.getSignalDataAddress(frameId, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);
        final int dataSize = frameInfo.getSignalDataSize(frameId, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);
        final ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        final IFrameExtractor.ICurveData signalData = frameExtractor.extractSignalData(dataBuffer, this.salvoId, this.digitGate.getId(), this.digitGate.getMaxDecimationFactor(), shotIndex);

        // Window of the digitizer signal covered by this gate
        final int firstSampleIndex = (int) Math.ceil((this.gate.getStart(shotIndex) - this.digitGate.getStart(shotIndex)) / (this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod()));
        // The last index is also capped at the final sample the extractor actually returned.
        final int lastSampleIndex = Math.min(signalData.getSampleCount() - 1, (int) Math.floor((this.gate.getStart(shotIndex) + this.gate.getLength(shotIndex) - this.digitGate.getStart(shotIndex)) / (this.digitGate.getMaxDecimationFactor() * this.model.getSamplingPeriod())));
        return new IFrameExtractor.ICurveData() {
            @Override
            public int getSampleCount() {
                return lastSampleIndex - firstSampleIndex + 1;
            }

            @Override
            public float getValue(int sampleIndex) {
                // Positions outside the extracted curve read as 0.0f; a negative first index, from
                // a gate starting before digitGate, yields leading zeros instead of an exception.
                return ((firstSampleIndex + sampleIndex >= 0) && (firstSampleIndex + sampleIndex < signalData.getSampleCount())) ? signalData.getValue(firstSampleIndex + sampleIndex) : 0.0f;
            }
        };
    }

    @Override
    public boolean isDistanceEchoAvailable() {
        return this.isSignalAvailable();
    }

    @Override
    public IFrameExtractor.IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // skipCount is used only in RAYPATH_REFLEXION display, otherwise 0, and the raypath is
        // clipped to the gate's start and end. The signal supplier calls getSignal with the
        // captured frame arguments only when a shot is requested.
        return new ProjectedDistanceEchoData(this.gridInfo, shotIndex -> {
            final float startTime = this.getSignalStart(shotIndex);
            final float endTime = this.getSignalEnd(shotIndex);
            final int skipCount = (this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) ? this.model.getSkipCount() : 0;
            return this.model.getRaypaths().getRaypath(shotIndex, skipCount+3).limit(startTime, endTime);
        }, shotIndex -> this.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }

    @Override
    public boolean isDepthEchoAvailable() {
        return this.isSignalAvailable();
    }

    @Override
    public IFrameExtractor.IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Built like getDistanceEcho but projected to depth; the raypath here never takes a
        // synchronized variant.
        return new ProjectedDepthEchoData(this.gridInfo, shotIndex -> {
            final float startTime = this.getSignalStart(shotIndex);
            final float endTime = this.getSignalEnd(shotIndex);
            final int skipCount = (this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) ? this.model.getSkipCount() : 0;
            return this.model.getRaypaths().getRaypath(shotIndex, skipCount+3).limit(startTime, endTime);
        }, shotIndex -> this.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }

}
