/*
 * Exposes one gate of a standard salvo, reading its detection mode, threshold and range from the
 * settings through CaptureGateUtil on each call. It also builds the data accesses that read the
 * gate's recorded signals and peaks. Both accesses receive per-shot start and end times from
 * getTimes: a sound path gate keeps one time for every shot, while a depth gate converts its bound
 * through each shot's ray path with timeAtDepth. Times are clamped to the salvo's digitization
 * window, except sound path bounds of synchronized gates below DigitGateImpl.DIGIT_GATE_ID.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.StandardPeakDataAccessImpl;
import fr.m2m.capture.review.dataAccess.StandardSignalDataAccessImpl;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.EThresholdType;
import fr.m2m.capture.review.gate.IDepthRange;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.ISoundpathRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.hal.access.IFrameAccess;
import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.access.CaptureTransducerUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;

import java.util.List;
import java.util.Set;

/**
 * A recorded gate of a standard salvo, read from the settings of the acquisition and its data
 * file. Times are in the unit of the settings.
 */
public class GateImpl implements IGate {

    protected final int salvoId;
    protected final int gateId;
    protected final Impact impact;
    protected final Rafale rafale;
    private final Porte porte;
    protected final ISalvo salvo;
    protected final IFrameAccess frameAccess;
    protected final HardwareInfoProperties hwInfoProperties;
    /**
     * Passed unchanged to each data access that getRecording builds.
     */
    protected final Set<Integer> triggerIds;
    /**
     * Given by the caller; the nine-argument constructor leaves it null, and getSynchronizingGate
     * returns it as stored.
     */
    private final IGate synchronizingGate;

    public GateImpl(int salvoId, int gateId, Impact impact, Rafale rafale, Porte porte, ISalvo salvo, IFrameAccess frameAccess,
            HardwareInfoProperties hwInfoProperties, Set<Integer> triggerIds) {
        this(salvoId, gateId, impact, rafale, porte, salvo, frameAccess, hwInfoProperties, triggerIds, null);
    }

    public GateImpl(int salvoId, int gateId, Impact impact, Rafale rafale, Porte porte, ISalvo salvo, IFrameAccess frameAccess,
            HardwareInfoProperties hwInfoProperties, Set<Integer> triggerIds, IGate synchronizingGate) {
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.impact = impact;
        this.rafale = rafale;
        this.porte = porte;
        this.salvo = salvo;
        this.frameAccess = frameAccess;
        this.hwInfoProperties = hwInfoProperties;
        this.triggerIds = triggerIds;
        this.synchronizingGate = synchronizingGate;
    }

    @Override
    public int getId() {
        return gateId;
    }

    @Override
    public EDetectionMode getDetectionMode() {
        // Maps the settings enum to the review enum by constant name, so valueOf throws
        // IllegalArgumentException for a name with no match.
        return EDetectionMode.valueOf(CaptureGateUtil.getGateDetectionMode(impact, salvoId, gateId).name());
    }

    @Override
    public IThreshold getThreshold() {
        // A gate with no threshold in the settings gives a null threshold, not a default one.
        if (porte.getThreshold() == null) {
            return null;
        }
        final EThresholdType type = EThresholdType.valueOf(CaptureGateUtil.getGateThresholdType(impact, salvoId, gateId).name());
        // the settings keep the level as a positive ratio, whatever the sign of the threshold
        final double level = Math.abs(CaptureGateUtil.getGateThresholdValue(impact, salvoId, gateId) / 100.0);
        // A stored value of -40 gives a positive value of 0.4 and a negative value of -0.4.
        return new IThreshold() {
            @Override
            public EThresholdType getThresholdType() {
                return type;
            }

            @Override
            public double getPositiveValue() {
                return level;
            }

            @Override
            public double getNegativeValue() {
                return -level;
            }
        };
    }

    @Override
    public IRange getRange() {
        final double start = CaptureGateUtil.getGateStart(impact, salvoId, gateId);
        final double end = CaptureGateUtil.getGateEnd(impact, salvoId, gateId);
        // Only TRUE_DEPTH yields a depth range; every other range type falls through to a sound
        // path range, whose asDepthRange returns null.
        if (CaptureGateUtil.getGateRangeType(impact, salvoId, gateId) == CaptureGateUtil.EGateRangeType.TRUE_DEPTH) {
            return new IDepthRange() {
                @Override
                public double getStartDepth() {
                    return start;
                }

                @Override
                public double getEndDepth() {
                    return end;
                }

                @Override
                public ISoundpathRange asSoundpathRange() {
                    return null;
                }

                @Override
                public IDepthRange asDepthRange() {
                    return this;
                }
            };
        }
        return new ISoundpathRange() {
            @Override
            public double getStartTime() {
                return start;
            }

            @Override
            public double getEndTime() {
                return end;
            }

            @Override
            public ISoundpathRange asSoundpathRange() {
                return this;
            }

            @Override
            public IDepthRange asDepthRange() {
                return null;
            }
        };
    }

    @Override
    public IGateRecording getRecording() {
        // The returned object holds no data: each method queries the frame info or settings again
        // when called.
        return new IGateRecording() {
            @Override
            public boolean hasSignal() {
                return frameAccess.getFrameInfo().hasSignalData(salvoId, gateId);
            }

            @Override
            public boolean hasPeak() {
                return frameAccess.getFrameInfo().hasPeakData(salvoId, gateId);
            }

            @Override
            public IStandardSignalDataAccess createSignalDataAccess(int decimationFactor) {
                // The shot count comes from the recorded frames and sizes both time lists handed
                // to the access.
                final int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
                // The sampling period is narrowed to float, and isConventional tells the access
                // whether the transducer has a single element.
                return new StandardSignalDataAccessImpl(salvoId, gateId, shotCount, getStartTimes(shotCount), getEndTimes(shotCount),
                        (float) CaptureConfigUtil.getSamplingPeriod(impact, salvoId), decimationFactor, frameAccess, triggerIds,
                        hwInfoProperties, isConventional());
            }

            @Override
            public IStandardPeakDataAccess createPeakDataAccess() {
                final int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
                return new StandardPeakDataAccessImpl(salvoId, gateId, shotCount, getStartTimes(shotCount), getEndTimes(shotCount),
                        (float) CaptureConfigUtil.getSamplingPeriod(impact, salvoId), frameAccess, triggerIds, hwInfoProperties,
                        isConventional());
            }
        };
    }

    @Override
    public IGate getSynchronizingGate() {
        return synchronizingGate;
    }

    /**
     * Exactly one element counts as conventional; any other count, zero included, does not.
     */
    private boolean isConventional() {
        return CaptureTransducerUtil.getElementCount(impact, salvoId) == 1;
    }

    protected FloatList getStartTimes(int shotCount) {
        return getTimes(shotCount, CaptureGateUtil.getGateStart(impact, salvoId, gateId));
    }

    protected FloatList getEndTimes(int shotCount) {
        return getTimes(shotCount, CaptureGateUtil.getGateEnd(impact, salvoId, gateId));
    }

    /**
     * Time of a gate bound for each shot: a sound path bound is the same for every shot (kept in
     * the digitization window unless the gate is synchronized); a depth bound is the time at which
     * the ray path of the shot reaches that depth. Both are limited to the digitization window.
     */
    private FloatList getTimes(int shotCount, double bound) {
        // The window runs from the digitization delay over the digitization depth, e.g. delay 10
        // and depth 40 give 10 to 50.
        final float digitStart = (float) CaptureConfigUtil.getDigitDelay(impact, salvoId);
        final float digitEnd = digitStart + (float) CaptureConfigUtil.getDigitDepth(impact, salvoId);
        // Only SOUNDPATH takes the constant branch; any other range type is treated as a depth
        // bound.
        if (CaptureGateUtil.getGateRangeType(impact, salvoId, gateId) == CaptureGateUtil.EGateRangeType.SOUNDPATH) {
            // A synchronized gate below DIGIT_GATE_ID keeps its raw bound, even outside the
            // window; the digitization gate and any gate with a higher id are clamped.
            if (gateId < DigitGateImpl.DIGIT_GATE_ID && GateTools.isSynchronized(rafale, gateId)) {
                return FloatListTools.nplicate((float) bound, shotCount);
            }
            // Bound 60 in a window of 10 to 50 gives 50 for each shot.
            return FloatListTools.nplicate(MathUtil.clamp((float) bound, digitStart, digitEnd), shotCount);
        }
        final float[] times = new float[shotCount];
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            // Shot i of the salvo's sweep gives the ray path for time i, so the sweep must list at
            // least shotCount shots or get throws.
            final IRaypath raypath = salvo.getSweep().getShots().get(shotIndex).getRaypath();
            times[shotIndex] = MathUtil.clamp((float) timeAtDepth(raypath, bound), digitStart, digitEnd);
        }
        return new FloatArrayList(times);
    }

    /**
     * @return the time the ray path first reaches the depth, interpolated between its points (its
     *         last time if it never does)
     */
    static double timeAtDepth(IRaypath raypath, double depth) {
        final List<Double> depths = raypath.getDepths();
        final List<Double> times = raypath.getTimes();
        // Walks consecutive point pairs; the product of the signed distances to the depth is zero
        // or negative when the depth lies between the two points or on one of them.
        for (int i = 1; i < depths.size(); i++) {
            final double d0 = depths.get(i - 1);
            final double d1 = depths.get(i);
            // Pairs of equal depth are skipped to avoid dividing by zero. For depths 0, 10, 20
            // with times 0, 4, 8 and depth 15: the first pair gives (-15)(-5) > 0, the second
            // gives (-5)(5) <= 0, so the result is 4 + 5/10 × 4 = 6.
            if ((d0 - depth) * (d1 - depth) <= 0 && d0 != d1) {
                return times.get(i - 1) + (depth - d0) / (d1 - d0) * (times.get(i) - times.get(i - 1));
            }
        }
        // With no crossing, including a ray path of one point, the last time is returned; an empty
        // time list makes get throw IndexOutOfBoundsException.
        return times.get(times.size() - 1);
    }
}
