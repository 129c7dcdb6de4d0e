/*
 * Derives timing and echoes from the difference between two gates of one salvo. The constructor
 * looks up the salvo in the global calibration context and sets two flags once: whether the salvo
 * has a synchronization gate, and whether gate2 is synchronized. When gate2 is synchronized,
 * timing, sample counts and the echo use gate2 alone; otherwise they use the gap or the union of
 * both gates. The shot echo first gathers, for each gate and shot, a validity, a sample index and
 * a value into arrays, reading either one peak-echo block or per-shot peak blocks. It then returns
 * their absolute differences. Raw signal, depth and distance echoes are not offered: their flags
 * return false and their getters throw.
 */
package fr.pelnenia.impact.model.data.frame.info.data;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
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

public class DeltaGateDataInfoAccessor implements IDataInfoAccessor {
    private final IImmutableModelImpact model;
    private final IPlatformTools tools;
    private final int salvoId;
    private final IGate gate1;
    private final IGate gate2;
    private final boolean sync1;
    private final boolean sync2;

    public DeltaGateDataInfoAccessor(IImmutableModelImpact model, IPlatformTools tools, int salvoId, IGate gate1, IGate gate2) {
        this.model = model;
        this.tools = tools;
        this.salvoId = salvoId;
        this.gate1 = gate1;
        this.gate2 = gate2;

        // salvoId is used as an index into the global salvo list, so construction needs the global
        // context to already hold that salvo.
        Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);

        // The flags are computed once here and never refreshed, so later changes to the salvo are
        // not seen by this accessor.
        this.sync1 = GateTools.hasSynchroGate(rafale);
        this.sync2 = GateTools.isSecondSynchronized(rafale, gate2.getId());
    }

    @Override
    public float getSignalStart(int shotIndex) {
        // Order matters: sync2 wins over sync1. Otherwise the result is the gap between the gates;
        // e.g. gate1 ending at 10 and gate2 starting at 14 give 4. Overlapping gates give 0.
        if (sync2) {
            return (float) gate2.getStart(shotIndex);
        } else if (sync1) {
            return 0f;
        }

        if (gate1.getEnd(shotIndex) < gate2.getStart(shotIndex)) {
            return (float) (gate2.getStart(shotIndex) - gate1.getEnd(shotIndex));

        } else if (gate2.getEnd(shotIndex) < gate1.getStart(shotIndex)) {
            return (float) (gate1.getStart(shotIndex) - gate2.getEnd(shotIndex));

        } else {
            return 0f;
        }
    }

    @Override
    public float getSignalEnd(int shotIndex) {
        // Without synchronization this computes the same gap as getSignalStart, so start and end
        // are equal there; with sync2 it is gate2's own end.
        if (sync2) {
            return (float) gate2.getEnd(shotIndex);
        } else if (sync1) {
            return 0f;
        }

        if (gate1.getEnd(shotIndex) < gate2.getStart(shotIndex)) {
            return (float) (gate2.getStart(shotIndex) - gate1.getEnd(shotIndex));

        } else if (gate2.getEnd(shotIndex) < gate1.getStart(shotIndex)) {
            return (float) (gate1.getStart(shotIndex) - gate2.getEnd(shotIndex));

        } else {
            return 0f;
        }
    }

    @Override
    public float getSignalStep() {
        // Signal and peak steps are both the model's sampling period, which also scales the gate
        // starts into sample offsets in getShotEcho.
        return (float) model.getSamplingPeriod();
    }

    @Override
    public float getPeakStep() {
        return (float) model.getSamplingPeriod();
    }

    @Override
    public int getShotCount() {
        // One shot per model shot in each sequence; e.g. 4 shots and 3 sequences give 12.
        return model.getShotCount() * model.getSequenceCount();
    }

    @Override
    public int getSampleCount(int shotIndex) {
        double min, max;
        // With sync2 the span is gate2 alone; otherwise it runs from the earlier start to the
        // later end; e.g. gate1 [2,5] and gate2 [4,9] span 7. The span and the sampling frequency
        // 1 / period then go to computeGateSampleCount.
        if (sync2) {
            min = gate2.getStart(shotIndex);
            max = gate2.getEnd(shotIndex);
        } else {
            min = Math.min(gate1.getStart(shotIndex), gate2.getStart(shotIndex));
            max = Math.max(gate1.getEnd(shotIndex), gate2.getEnd(shotIndex));
        }

        return tools.computeGateSampleCount(1 / model.getSamplingPeriod(), max - min, 1);
    }

    @Override
    public int getMaxSampleCount() {
        double min, max;
        // Same choice as getSampleCount, but over each gate's minimum start and maximum end,
        // giving a bound across shots.
        if (sync2) {
            min = gate2.getMinStart();
            max = gate2.getMaxEnd();
        } else {
            min = Math.min(gate1.getMinStart(), gate2.getMinStart());
            max = Math.max(gate1.getMaxEnd(), gate2.getMaxEnd());
        }

        return tools.computeGateSampleCount(1 / model.getSamplingPeriod(), max - min, 1);
    }

    @Override
    public ITrigger getTrigger(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        long triggerAddress = frameInfo.getTriggerAddress(frameId);
        int triggerSize = frameInfo.getTriggerSize(frameId);
        ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);

        return frameExtractor.extractTrigger(triggerBuffer);
    }

    @Override
    public boolean isShotEchoAvailable() {
        // Both gates need peak detection, because the echo always reads peak data for both gates,
        // even when only gate2's result is used.
        return gate1.isPeakEnabled() && gate2.isPeakEnabled();
    }

    @Override
    public IEchoData getShotEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        // Arrays are sized by the frame info shot count, so shots that receive no data keep false,
        // 0 and 0.0 and count as invalid.
        final int shotCount = frameInfo.getShotCount(salvoId);
        final boolean[] g1Validities = new boolean[shotCount];
        final int[] g1SampleIndices = new int[shotCount];
        final float[] g1Values = new float[shotCount];
        final boolean[] g2Validities = new boolean[shotCount];
        final int[] g2SampleIndices = new int[shotCount];
        final float[] g2Values = new float[shotCount];

        // A whole peak-echo block is used first, then per-shot peak blocks. A gate with neither
        // throws, so both gates must have data even when sync2 ignores gate1.
        if (frameInfo.hasPeakEchoData(salvoId, gate1.getId())) {
            long g1DataAddress = frameInfo.getPeakEchoDataAddress(frameId, salvoId, gate1.getId());
            int g1DataSize = frameInfo.getPeakEchoDataSize(frameId, salvoId, gate1.getId());

            ByteBuffer g1DataBuffer = frame.getBufferView(g1DataAddress, g1DataSize);
            IEchoData g1Data = frameExtractor.extractPeakEchoData(g1DataBuffer, salvoId, gate1.getId());

            // The loop runs to the extracted peak count, not shotCount, and echo-block sample
            // indices are stored without any gate-start shift.
            for (int shotIndex = 0; shotIndex < g1Data.getPeakCount(); ++ shotIndex) {
                g1Validities[shotIndex] = g1Data.isValid(shotIndex);
                g1SampleIndices[shotIndex] = g1Data.getSampleIndex(shotIndex);
                g1Values[shotIndex] = g1Data.getValue(shotIndex);
            }

        } else if (frameInfo.hasPeakData(salvoId, gate1.getId())) {
            for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                long g1DataAddress = frameInfo.getPeakDataAddress(frameId, salvoId, gate1.getId(), shotIndex);
                int g1DataSize = frameInfo.getPeakDataSize(frameId, salvoId, gate1.getId(), shotIndex);

                ByteBuffer g1DataBuffer = frame.getBufferView(g1DataAddress, g1DataSize);
                IPeakData peakData = frameExtractor.extractPeakData(g1DataBuffer, salvoId, gate1.getId(), shotIndex);

                g1Validities[shotIndex] = peakData.isValid();
                // Unless gate2 is synchronized, the index is shifted by the gate start in samples,
                // truncated toward zero; e.g. start 3.0 with step 0.5 adds 6.
                g1SampleIndices[shotIndex] = sync2 ? peakData.getSampleIndex() : peakData.getSampleIndex() + (int) (gate1.getStart(shotIndex) / getPeakStep());
                g1Values[shotIndex] = peakData.getValue();
            }
        } else {
            throw new UnsupportedOperationException();
        }

        // Gate2 uses the same source order and failure rule as gate1.
        if (frameInfo.hasPeakEchoData(salvoId, gate2.getId())) {
            long g2DataAddress = frameInfo.getPeakEchoDataAddress(frameId, salvoId, gate2.getId());
            int g2DataSize = frameInfo.getPeakEchoDataSize(frameId, salvoId, gate2.getId());

            ByteBuffer g2DataBuffer = frame.getBufferView(g2DataAddress, g2DataSize);
            IEchoData g2Data = frameExtractor.extractPeakEchoData(g2DataBuffer, salvoId, gate2.getId());

            for (int shotIndex = 0; shotIndex < g2Data.getPeakCount(); ++ shotIndex) {
                g2Validities[shotIndex] = g2Data.isValid(shotIndex);
                g2SampleIndices[shotIndex] = g2Data.getSampleIndex(shotIndex);
                g2Values[shotIndex] = g2Data.getValue(shotIndex);
            }

        } else if (frameInfo.hasPeakData(salvoId, gate2.getId())) {
            for (int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                long g2DataAddress = frameInfo.getPeakDataAddress(frameId, salvoId, gate2.getId(), shotIndex);
                int g2DataSize = frameInfo.getPeakDataSize(frameId, salvoId, gate2.getId(), shotIndex);

                ByteBuffer g2DataBuffer = frame.getBufferView(g2DataAddress, g2DataSize);
                IPeakData peakData = frameExtractor.extractPeakData(g2DataBuffer, salvoId, gate2.getId(), shotIndex);

                g2Validities[shotIndex] = peakData.isValid();
                // Same shift as for gate1, using gate2's start for that shot.
                g2SampleIndices[shotIndex] = sync2 ? peakData.getSampleIndex() : peakData.getSampleIndex() + (int) (gate2.getStart(shotIndex) / getPeakStep());
                g2Values[shotIndex] = peakData.getValue();
            }
        } else {
            throw new UnsupportedOperationException();
        }

        // The returned echo reads only the filled arrays, so it no longer needs the frame or the
        // extractor.
        return new IEchoData() {
            @Override
            public int getPeakCount() {
                return shotCount;
            }

            @Override
            public int getSampleIndex(int shotIndex) {
                if (sync2) {
                    // With sync2 this is gate2's index made non-negative; otherwise it is the
                    // distance between the two indices; e.g. 12 and 20 give 8 in either order.
                    return Math.abs(g2SampleIndices[shotIndex]);
                } else {
                    return Math.abs(g2SampleIndices[shotIndex] - g1SampleIndices[shotIndex]);
                }
            }

            @Override
            public float getValue(int shotIndex) {
                if (sync2) {
                    // Amplitudes follow the same rule: gate2's value alone, or the absolute gate2
                    // minus gate1 difference.
                    return Math.abs(g2Values[shotIndex]);
                } else {
                    return Math.abs(g2Values[shotIndex] - g1Values[shotIndex]);
                }
            }

            @Override
            public boolean isValid(int shotIndex) {
                if (sync2) {
                    // With sync2 only gate2's validity counts; otherwise both gates must be valid
                    // for that shot.
                    return g2Validities[shotIndex];
                } else {
                    return g1Validities[shotIndex] && g2Validities[shotIndex];
                }
            }

            public boolean isNotDetected(int shotIndex) {
                // Not-detected is the exact complement of isValid.
                return !isValid(shotIndex);
            }

            @Override
            public boolean isSynchroLoss(int peakIndex) {
                // Synchro loss is never reported by this echo.
                return false;
            }
        };
    }

    @Override
    public boolean isSignalAvailable() {
        // No raw signal is offered, which matches getSignal always throwing.
        return false;
    }

    @Override
    public ICurveData getSignal(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int shotIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDepthEchoAvailable() {
        return false;
    }

    @Override
    public IEchoData getDepthEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDistanceEchoAvailable() {
        return false;
    }

    @Override
    public IEchoData getDistanceEcho(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {
        throw new UnsupportedOperationException();
    }
}
