/*
 * Presents one gate of one salvo from acquired frames as an IDataAccess, serving per-shot peak
 * samples, A-scan signals and distance or depth echo projections for a requested frame. The
 * constructor does all fixed work once: it copies the per-shot gate windows, checks which data
 * kinds the frame info holds, and sets up per-thread part buffers only for those kinds. When a
 * raypath provider is given, it also derives the distance and depth grid bounds, steps and pixel
 * counts. The data getters then read frames lazily through each thread's buffers and divide raw
 * amplitudes by the hardware reference value, so getRefValue can report 1.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedRowEchoData;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.hal.access.buffer.PeakDataPartBuffer;
import fr.m2m.hal.access.buffer.PeakEchoDataPartBuffer;
import fr.m2m.hal.access.buffer.SignalDataPartBuffer;

import java.io.IOException;

public class GateDataAccess implements IDataAccess {
    private final IFrameAccess frameAccess;
    private final ITriggerAccess triggerAccess;
    /**
     * Number of shots in this salvo, read from the frame info. It sizes the per-thread buffer
     * arrays and the per-shot distance and depth arrays.
     */
    private final int shotCount;
    private final HardwareInfoProperties hwProperties;
    private final boolean conventional;
    private final int salvoId, gateId;
    private final IRaypathProvider raypathProvider;
    /**
     * Per-shot gate window bounds, indexed by shot. They are copied from the lists passed in, so
     * later changes to those lists do not reach this object.
     */
    private final float[] startTimes, endTimes;
    /**
     * minStartTime and maxEndTime are the earliest start and latest end over all shots.
     * samplingPeriod is the raw period; the signal time step multiplies it by compressionFactor.
     */
    private final float minStartTime, maxEndTime, samplingPeriod;
    private final int compressionFactor;
    private final boolean decimated;
    /**
     * These fields stay NaN, or 0 for the steps, when no raypath provider is given; the
     * stored-data checks that read the steps then return false.
     */
    private final float minStartDistance, maxEndDistance, distanceStep, minStartDepth, maxEndDepth, depthStep;
    private final int horizotalPixelCount, verticalPixelCount;
    private final boolean peakDataStored, peakEchoDataStored, signalDataStored;
    /**
     * Each thread gets its own buffers, because a buffer keeps the frame it last read and reuses
     * it. The fields hold null when the matching data kind is absent, so only the getters guarded
     * by the matching stored flag touch them.
     */
    private final ThreadLocal<PeakDataPartBuffer[]> peakDataPartBuffersLocal;
    private final ThreadLocal<PeakEchoDataPartBuffer> peakEchoDataPartBufferLocal;
    private final ThreadLocal<SignalDataPartBuffer[]> signalDataPartBuffersLocal;

    public GateDataAccess(IFrameAccess frameAccess, ITriggerAccess triggerAccess, HardwareInfoProperties hwProperties,
                          boolean conventional, int salvoId, int gateId, IRaypathProvider raypathProvider,
                          FloatList startTimes, FloatList endTimes, float samplingPeriod, int compressionFactor,
                          boolean decimated) {
        this.frameAccess = frameAccess;
        this.triggerAccess = triggerAccess;
        this.shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
        this.hwProperties = hwProperties;
        this.conventional = conventional;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.raypathProvider = raypathProvider;
        this.startTimes = FloatListTools.copy(startTimes);
        this.endTimes = FloatListTools.copy(endTimes);
        this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
        this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);
        this.samplingPeriod = samplingPeriod;
        this.compressionFactor = compressionFactor;
        this.decimated = decimated;
        this.peakDataStored = frameAccess.getFrameInfo().hasPeakData(salvoId, gateId);
        if(peakDataStored) {
            // initialValue runs the first time a thread calls get. It builds one buffer per shot,
            // so a thread that never reads peak data allocates nothing.
            this.peakDataPartBuffersLocal = new ThreadLocal<PeakDataPartBuffer[]>() {
                @Override
                protected PeakDataPartBuffer[] initialValue() {
                    PeakDataPartBuffer[] peakDataPartBuffers = new PeakDataPartBuffer[shotCount];
                    for(int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                        peakDataPartBuffers[shotIndex] = new PeakDataPartBuffer(frameAccess, salvoId, gateId, shotIndex);
                    }
                    return peakDataPartBuffers;
                }
            };
        } else {
            this.peakDataPartBuffersLocal = null;
        }
        this.peakEchoDataStored = frameAccess.getFrameInfo().hasPeakEchoData(salvoId, gateId);
        if(peakEchoDataStored) {
            // A single peak-echo buffer serves all shots: the data it returns is indexed by shot,
            // unlike peak and signal data, which keep one buffer per shot.
            this.peakEchoDataPartBufferLocal = new ThreadLocal<PeakEchoDataPartBuffer>() {
                @Override
                protected PeakEchoDataPartBuffer initialValue() {
                    return new PeakEchoDataPartBuffer(frameAccess, salvoId, gateId);
                }
            };
        } else {
            this.peakEchoDataPartBufferLocal = null;
        }
        this.signalDataStored = frameAccess.getFrameInfo().hasSignalData(salvoId, gateId);
        if(signalDataStored) {
            this.signalDataPartBuffersLocal = new ThreadLocal<SignalDataPartBuffer[]>() {
                @Override
                protected SignalDataPartBuffer[] initialValue() {
                    SignalDataPartBuffer[] signalDataPartBuffers = new SignalDataPartBuffer[shotCount];
                    for(int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                        // The compression factor is handed to each signal buffer, which fits the
                        // signal time step of samplingPeriod * compressionFactor used in
                        // getSignalData.
                        signalDataPartBuffers[shotIndex] = new SignalDataPartBuffer(frameAccess, salvoId, gateId, compressionFactor, shotIndex);
                    }
                    return signalDataPartBuffers;
                }
            };
        } else {
            this.signalDataPartBuffersLocal = null;
        }

        // For each shot, the grid step comes from the slope between raypath points 1 and 2, scaled
        // to one compressed sample. The extent comes from the bounding box of the raypath cut to
        // that shot's gate window. startTimes and endTimes must therefore hold at least shotCount
        // entries.
        if(raypathProvider != null) {
            float[] startDistances = new float[shotCount], endDistances = new float[shotCount];
            float[] startDepths = new float[shotCount], endDepths = new float[shotCount];
            double xStepMax = Double.NEGATIVE_INFINITY, zStepMax = Double.NEGATIVE_INFINITY;
            for(int shotIndex = 0; shotIndex < shotCount; ++shotIndex) {
                RaypathContainer.Raypath raypath = raypathProvider.getRaypathLocal(shotIndex);
                double dx = raypath.getX(2) - raypath.getX(1);
                double dz = raypath.getZ(2) - raypath.getZ(1);
                double dt = raypath.getTime(2) - raypath.getTime(1);
                // Worked example: dx = 0.5 and dt = 0.25 give dx/dt = 2; with compressionFactor 2
                // and samplingPeriod 0.01, xStep = |2 * 0.01 * 2| = 0.04. Taking abs makes the
                // step positive even when the ray runs toward negative x or z.
                double xStep = Math.abs(compressionFactor * samplingPeriod * (dx / dt));
                xStepMax = MathUtil.max(xStepMax, xStep);
                double zStep = Math.abs(compressionFactor * samplingPeriod * (dz / dt));
                zStepMax = MathUtil.max(zStepMax, zStep);
                float startTime = startTimes.get(shotIndex), endTime = endTimes.get(shotIndex);
                // Only the raypath points inside the gate window set the bounds, so each shot's
                // box covers what its gated signal can reach.
                RaypathContainer.Raypath limitedRaypath = raypath.limit(startTime, endTime);
                double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
                double zMin = Double.POSITIVE_INFINITY, zMax = Double.NEGATIVE_INFINITY;
                for(int pointIndex : MathUtil.count(limitedRaypath.getPointCount())) {
                    double x = limitedRaypath.getX(pointIndex);
                    xMin = MathUtil.min(xMin, x);
                    xMax = MathUtil.max(xMax, x);
                    double z = limitedRaypath.getZ(pointIndex);
                    zMin = MathUtil.min(zMin, z);
                    zMax = MathUtil.max(zMax, z);
                }
                startDistances[shotIndex] = (float) xMin;
                endDistances[shotIndex] = (float) xMax;
                startDepths[shotIndex] = (float) zMin;
                endDepths[shotIndex] = (float) zMax;
            }
            // The steps are the largest over all shots, so no shot's samples fall closer together
            // than the grid spacing.
            this.minStartDistance = FloatListTools.accumulate(new FloatArrayList(startDistances), Float.POSITIVE_INFINITY, Math::min);
            this.maxEndDistance = FloatListTools.accumulate(new FloatArrayList(endDistances), Float.NEGATIVE_INFINITY, Math::max);
            this.distanceStep = (float) xStepMax;
            // The count includes both end points. Example: min 2, max 10, step 0.04 gives 8 / 0.04
            // = 200, rounded, plus 1 = 201 pixels.
            this.horizotalPixelCount = Math.round((maxEndDistance - minStartDistance) / distanceStep) + 1;
            this.minStartDepth = FloatListTools.accumulate(new FloatArrayList(startDepths), Float.POSITIVE_INFINITY, Math::min);
            this.maxEndDepth = FloatListTools.accumulate(new FloatArrayList(endDepths), Float.NEGATIVE_INFINITY, Math::max);
            this.depthStep = (float) zStepMax;
            this.verticalPixelCount = Math.round((maxEndDepth - minStartDepth) / depthStep) + 1;
        } else {
            this.minStartDistance = Float.NaN;
            this.maxEndDistance = Float.NaN;
            this.distanceStep = 0.f;
            this.horizotalPixelCount = 0;
            this.minStartDepth = Float.NaN;
            this.maxEndDepth = Float.NaN;
            this.depthStep = 0.f;
            this.verticalPixelCount = 0;
        }
    }

    @Override
    public int getSalvoId() {
        return salvoId;
    }

    @Override
    public int getDataId() {
        return gateId;
    }

    @Override
    public boolean isPeakDataStored() {
        // A decimated gate reports no peak data even when peak or peak-echo data exist in the
        // frames.
        return !decimated && (peakDataStored || peakEchoDataStored);
    }

    @Override
    public boolean isSignalDataStored() {
        return signalDataStored;
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        // The distance projection needs a horizontal step above 0.01, while the depth projection
        // needs only a positive vertical step.
        return signalDataStored && distanceStep > .01;
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return signalDataStored && depthStep > 0.f;
    }

    @Override
    public boolean isImageDataStored() {
        return false;
    }

    @Override
    public IntList getFrameIds() {
        // The list is a live view: each call asks frameAccess again, so its size and contents
        // follow the frames available at the moment of the call.
        return new IntList() {
            @Override
            public int size() {
                return frameAccess.getAvailableFrameCount();
            }

            @Override
            public int get(int index) {
                return frameAccess.getAvailableFrameId(index);
            }

            @Override
            public boolean contains(int id) {
                return frameAccess.isFrameAvailable(id);
            }
        };
    }

    @Override
    public int getShotCount() {
        return shotCount;
    }

    @Override
    public int getHorizontalPixelCount() {
        return horizotalPixelCount;
    }

    @Override
    public int getVerticalPixelCount() {
        return verticalPixelCount;
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return triggerAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return triggerAccess.getCoders(frameId);
    }

    /**
     * Peak-echo data takes priority when both kinds are stored. The method returns null if the
     * current thread is interrupted after the buffer read, and throws when neither kind is stored.
     */
    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        if(peakEchoDataStored) {
            PeakEchoDataPartBuffer peakEchoDataPartBuffer = peakEchoDataPartBufferLocal.get();
            // The read happens only when the buffer holds a different frame, so many shots read
            // from the same frame share one read per thread.
            if(peakEchoDataPartBuffer.getCurrentFrameId() != frameId) {
                peakEchoDataPartBuffer.read(frameId);
            }
            if(Thread.currentThread().isInterrupted()) {
                return null;
            }
            IFrameExtractor.IEchoData peakEchoData = peakEchoDataPartBuffer.getCurrentFrameData();
            // The returned sample reads from the frame data fetched above. It can change if this
            // thread's buffer later reads another frame before the sample is used.
            return new ISampleData() {
                @Override
                public boolean isValid() {
                    return peakEchoData.isValid(shotIndex);
                }

                @Override
                public float getValue() {
                    if(peakEchoData.isValid(shotIndex)) {
                        if(conventional) {
                            // Amplitudes are divided by the reference value of the active mode,
                            // conventional or phased-array sum. Example: raw 512 with a reference
                            // of 1024 gives 0.5.
                            return peakEchoData.getValue(shotIndex) / (float) hwProperties.getConvAmplitudeRefValue();
                        } else {
                            return peakEchoData.getValue(shotIndex) / (float) hwProperties.getPASumAmplitudeRefValue();
                        }
                    } else {
                        return 0.f;
                    }
                }

                @Override
                public float getTime() {
                    if(peakEchoData.isValid(shotIndex)) {
                        // The time counts raw sampling periods, not compressed ones, from the
                        // shot's gate start. Example: start 5, period 0.1, sample index 30 gives 5
                        // + 3 = 8.
                        return startTimes[shotIndex] + samplingPeriod * peakEchoData.getSampleIndex(shotIndex);
                    } else {
                        // An invalid sample is reported as NaN when synchronisation was lost, and
                        // as positive infinity otherwise, so callers can tell a lost shot from a
                        // shot with no peak.
                        if(peakEchoData.isSynchroLoss(shotIndex)) {
                            return Float.NaN;
                        } else {
                            return Float.POSITIVE_INFINITY;
                        }
                    }
                }
            };
        } else if(peakDataStored) {
            PeakDataPartBuffer[] peakDataPartBuffers = peakDataPartBuffersLocal.get();
            // The shot index selects a per-shot buffer here, so it must lie in [0, shotCount).
            PeakDataPartBuffer peakDataPartBuffer = peakDataPartBuffers[shotIndex];
            if(peakDataPartBuffer.getCurrentFrameId() != frameId) {
                peakDataPartBuffer.read(frameId);
            }
            if(Thread.currentThread().isInterrupted()) {
                return null;
            }
            IFrameExtractor.IPeakData peakData = peakDataPartBuffer.getCurrentFrameData();
            return new ISampleData() {
                @Override
                public boolean isValid() {
                    return peakData.isValid();
                }

                @Override
                public float getValue() {
                    if(peakData.isValid()) {
                        if(conventional) {
                            return peakData.getValue() / (float) hwProperties.getConvAmplitudeRefValue();
                        } else {
                            return peakData.getValue() / (float) hwProperties.getPASumAmplitudeRefValue();
                        }
                    } else {
                        return 0.f;
                    }
                }

                @Override
                public float getTime() {
                    if(peakData.isValid()) {
                        // The timing rule matches the peak-echo branch above: the gate start plus
                        // the sample index times the raw sampling period.
                        return startTimes[shotIndex] + samplingPeriod * peakData.getSampleIndex();
                    } else {
                        if(peakData.isSynchroLoss()) {
                            return Float.NaN;
                        } else {
                            return Float.POSITIVE_INFINITY;
                        }
                    }
                }
            };
        } else {
            throw new UnsupportedOperationException("No peak echo data stored !");
        }
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        if(signalDataStored) {
            SignalDataPartBuffer[] signalDataPartBuffers = signalDataPartBuffersLocal.get();
            SignalDataPartBuffer signalDataPartBuffer = signalDataPartBuffers[shotIndex];
            if(signalDataPartBuffer.getCurrentFrameId() != frameId) {
                signalDataPartBuffer.read(frameId);
            }
            if(Thread.currentThread().isInterrupted()) {
                return null;
            }
            IFrameExtractor.ICurveData signalData = signalDataPartBuffer.getCurrentFrameData();
            // Sample k sits at startTimes[shot] + k * samplingPeriod * compressionFactor. The
            // sample count comes from the frame data, not from the gate window.
            return new ARegularSignalData(startTimes[shotIndex], samplingPeriod * compressionFactor, signalData.getSampleCount()) {
                @Override
                protected float getSampleValue(int sampleIndex) {
                    if(conventional) {
                        return signalData.getValue(sampleIndex) / (float) hwProperties.getConvAmplitudeRefValue();
                    } else {
                        return signalData.getValue(sampleIndex) / (float) hwProperties.getPASumAmplitudeRefValue();
                    }
                }
            };
        } else {
            throw new UnsupportedOperationException("No signal data stored !");
        }
    }

    @Override
    public IEchoData getDistanceEchoData(int frameIndex) throws IOException {
        if(!signalDataStored) { throw new UnsupportedOperationException(); }
        // The projection pulls raypaths and signals per shot through these lambdas. Each signal
        // call goes through getSignalData, so it uses this thread's buffers and may yield null
        // when interrupted.
        return new ProjectedRowEchoData(minStartDistance, minStartDepth, distanceStep, horizotalPixelCount, shotCount,
                i -> raypathProvider.getRaypathLocal(i), i -> getSignalData(frameIndex, i));
    }

    @Override
    public IEchoData getDepthEchoData(int frameIndex) throws IOException {
        if(!signalDataStored) { throw new UnsupportedOperationException(); }
        // The depth projection gets the vertical step and vertical pixel count, with the same grid
        // origin and per-shot suppliers as the distance projection.
        return new ProjectedColumnEchoData(minStartDistance, minStartDepth, depthStep, verticalPixelCount, shotCount,
                i -> raypathProvider.getRaypathLocal(i), i -> getSignalData(frameIndex, i));
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartTime(int shotIndex) {
        return startTimes[shotIndex];
    }

    @Override
    public float getEndTime(int shotIndex) {
        return endTimes[shotIndex];
    }

    @Override
    public float getTimeStep() {
        // The time step between stored signal samples, which matches the step used to build each
        // ARegularSignalData.
        return compressionFactor * samplingPeriod;
    }

    @Override
    public float getStartDistance() {
        return minStartDistance;
    }

    @Override
    public float getEndDistance() {
        return maxEndDistance;
    }

    @Override
    public float getDistanceStep() {
        return distanceStep;
    }

    @Override
    public float getStartDepth() {
        return minStartDepth;
    }

    @Override
    public float getEndDepth() {
        return maxEndDepth;
    }

    @Override
    public float getDepthStep() {
        return depthStep;
    }

    @Override
    public float getMaxValue() {
        if(conventional) {
            // The bounds use the same division by the reference value as the sample getters, so
            // they share the same scale as the returned values.
            return (float) (hwProperties.getConvAmplitudeMaxValue() / hwProperties.getConvAmplitudeRefValue());
        } else {
            return (float) (hwProperties.getPASumAmplitudeMaxValue() / hwProperties.getPASumAmplitudeRefValue());
        }
    }

    @Override
    public float getMinValue() {
        if(conventional) {
            return (float) (hwProperties.getConvAmplitudeMinValue() / hwProperties.getConvAmplitudeRefValue());
        } else {
            return (float) (hwProperties.getPASumAmplitudeMinValue() / hwProperties.getPASumAmplitudeRefValue());
        }
    }

    @Override
    public float getRefValue() {
        // Always 1, because every value this class returns has already been divided by the
        // hardware reference.
        return 1.f;
    }

    @Override
    public float getMinStartTime() {
        // Earliest start over all shots' gate windows, worked out once in the constructor.
        return minStartTime;
    }

    @Override
    public float getMaxEndTime() {
        // Latest end over all shots' gate windows, worked out once in the constructor.
        return maxEndTime;
    }
}
