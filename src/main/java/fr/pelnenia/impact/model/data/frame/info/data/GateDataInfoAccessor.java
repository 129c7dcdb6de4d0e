/*
 * Exposes one gate's per-frame data (trigger, shot echoes, signal curve and projected distance and
 * depth echoes) using the gate's own signal buffer at a fixed compression factor. Each reader
 * finds a region through IFrameInfo (address and size), takes a view of it from IFrame, and lets
 * IFrameExtractor decode it. The signal is returned as decoded, with no trimming. The distance and
 * depth echoes pair a raypath clipped to the gate window, a synchronized one when the gate is
 * synchronized, with getSignal per shot.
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

public class GateDataInfoAccessor implements IDataInfoAccessor {

    private final IImmutableModelImpact model;
    private final IGridInfoAccessor gridInfo;
    private final IPlatformTools tools;
    private final int salvoId;
    private final IGate gate;
    /**
     * Used both as the multiplier of the signal step and as the key that selects the signal buffer
     * and its availability.
     */
    private final int compressionFactor;

    public GateDataInfoAccessor(IImmutableModelImpact model, IGridInfoAccessor gridInfo, IPlatformTools tools, int salvoId, IGate gate, int compressionFactor) {
        this.model = model;
        this.gridInfo = gridInfo;
        this.tools = tools;
        this.salvoId = salvoId;
        this.gate = gate;
        this.compressionFactor = compressionFactor;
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
        // E.g. a compression factor of 2 and a 10 ns sampling period give a 20 ns step.
        return (float) (this.compressionFactor * this.model.getSamplingPeriod());
    }

    @Override
    public float getPeakStep() {
        return (float) this.model.getSamplingPeriod();
    }

    @Override
    public int getShotCount() {
        // Shots across all sequences, e.g. 8 shots times 4 sequences gives 32.
        return this.model.getShotCount() * this.model.getSequenceCount();
    }

    @Override
    public int getSampleCount(int shotIndex) {
        // The rate is passed as the inverse of the period, with this shot's gate length and the
        // compression factor.
        return this.tools.computeGateSampleCount(1.0 / this.model.getSamplingPeriod(), this.gate.getLength(shotIndex), this.compressionFactor);
    }

    @Override
    public int getMaxSampleCount() {
        // Same computation with the gate's maximum length, giving the bound for any single shot.
        return this.tools.computeGateSampleCount(1.0 / this.model.getSamplingPeriod(), this.gate.getMaxLength(), this.compressionFactor);
    }

    @Override
    public IFrameExtractor.ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // The trigger region belongs to the whole frame and does not depend on the salvo or the
        // gate.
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
        // A single peak-echo block is preferred; per-shot peak records are the fallback, and when
        // neither exists an UnsupportedOperationException is thrown.
        if (frameInfo.hasPeakEchoData(this.salvoId, this.gate.getId())) {
            final long dataAddress = frameInfo.getPeakEchoDataAddress(frameId, this.salvoId, this.gate.getId());
            final int dataSize = frameInfo.getPeakEchoDataSize(frameId, this.salvoId, this.gate.getId());
            final ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
            return frameExtractor.extractPeakEchoData(dataBuffer, this.salvoId, this.gate.getId());
        }
        else if (frameInfo.hasPeakData(this.salvoId, this.gate.getId())) {
            // The count is taken from frameInfo for this salvo, not from getShotCount. Buffer
            // views are taken once, and each accessor re-decodes its shot's record on every call.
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
                    // The qualified this reaches the enclosing accessor's fields from inside the
                    // anonymous class.
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], GateDataInfoAccessor.this.salvoId, GateDataInfoAccessor.this.gate.getId(), shotIndex).isValid();
                }

                public boolean isNotDetected(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], GateDataInfoAccessor.this.salvoId, GateDataInfoAccessor.this.gate.getId(), shotIndex).isNotDetected();
                }

                @Override
                public boolean isSynchroLoss(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], GateDataInfoAccessor.this.salvoId, GateDataInfoAccessor.this.gate.getId(), shotIndex).isSynchroLoss();
                }

                @Override
                public float getValue(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], GateDataInfoAccessor.this.salvoId, GateDataInfoAccessor.this.gate.getId(), shotIndex).getValue();
                }

                @Override
                public int getSampleIndex(int shotIndex) {
                    return frameExtractor.extractPeakData(dataBuffers[shotIndex], GateDataInfoAccessor.this.salvoId, GateDataInfoAccessor.this.gate.getId(), shotIndex).getSampleIndex();
                }
            };
        }
        else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isSignalAvailable() {
        // Availability is checked for the same compression factor that getSignal reads.
        return this.gate.isSignalEnabled(this.compressionFactor);
    }

    @Override
    public IFrameExtractor.ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        final long dataAddress = frameInfo.getSignalDataAddress(frameId, this.salvoId, this.gate.getId(), this.compressionFactor, shotIndex);
        final int dataSize = frameInfo.getSignalDataSize(frameId, this.salvoId, this.gate.getId(), this.compressionFactor, shotIndex);
        final ByteBuffer dataBuffer = frame.getBufferView(dataAddress, dataSize);
        // The curve is returned untrimmed, so its sample count is whatever the extractor decodes.
        return frameExtractor.extractSignalData(dataBuffer, this.salvoId, this.gate.getId(), this.compressionFactor, shotIndex);
    }

    @Override
    public boolean isDistanceEchoAvailable() {
        return this.isSignalAvailable();
    }

    @Override
    public IFrameExtractor.IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // skipCount applies only in RAYPATH_REFLEXION display, otherwise 0. Times come straight
        // from the gate, and the signal supplier calls getSignal only when a shot is requested.
        return new ProjectedDistanceEchoData(this.gridInfo, shotIndex -> {
            final float startTime = (float) this.gate.getStart(shotIndex);
            final float endTime = (float) this.gate.getEnd(shotIndex);
            final int skipCount = (this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) ? this.model.getSkipCount() : 0;
            // A synchronized gate takes its raypath from getSynchronizedRaypath with the extra
            // argument 1; both branches clip to the same start and end times.
            if (this.gate.isSynchronized()) {
                return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount+3).limit(startTime, endTime);
            }
            else {
                return this.model.getRaypaths().getRaypath(shotIndex, skipCount+3).limit(startTime, endTime);
            }
        }, shotIndex -> this.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }

    @Override
    public boolean isDepthEchoAvailable() {
        return this.isSignalAvailable();
    }

    @Override
    public IFrameExtractor.IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Built like getDistanceEcho, with the same synchronized branch, but projected to depth.
        return new ProjectedDepthEchoData(this.gridInfo, shotIndex -> {
            final float startTime = (float) this.gate.getStart(shotIndex);
            final float endTime = (float) this.gate.getEnd(shotIndex);
            final int skipCount = (this.model.getReflexionDisplay() == EnumReflexionDisplay.RAYPATH_REFLEXION) ? this.model.getSkipCount() : 0;
            if (this.gate.isSynchronized()) {
                return this.model.getRaypaths().getSynchronizedRaypath(shotIndex, 1, skipCount+3).limit(startTime, endTime);
            }
            else {
                return this.model.getRaypaths().getRaypath(shotIndex, skipCount + 3).limit(startTime, endTime);
            }
        }, shotIndex -> this.getSignal(frameId, frameInfo, frameExtractor, frame, shotIndex));
    }

}
