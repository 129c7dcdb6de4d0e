/*
 * Re-expresses a digit data access on the time base of a synchro data access, and can optionally
 * project it in space along a raypath. Each shot's start and end times become the digit value
 * minus the synchro value. Peak times are moved back by how far the synchro peak lies after the
 * synchro start. Signals are resampled from that same offset. When a raypath provider is given,
 * the constructor scans each shot's raypath once to fix the distance and depth extents, steps and
 * pixel counts. The echo-data methods then reuse these values to build projected echoes from this
 * class's own linearized signals. All remaining metadata and frame queries pass straight to the
 * digit access.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedRowEchoData;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.count;
import static fr.m2m.capture.collection.list.tools.FloatListTools.accumulate;
import static fr.m2m.capture.collection.list.tools.FloatListTools.copy;

public class LinearizedDigitDataAccess implements IDataAccess {

    /**
     * Source of the peak values, signal samples, frame ids and value range that are exposed.
     */
    private final IDataAccess digitDataAccess;
    /**
     * Reference access whose per-shot start, end and peak times define the linearized time origin.
     */
    private final IDataAccess synchroDataAccess;
    /**
     * May be null; when null, the spatial fields hold NaN or 0 and the echo-data methods throw.
     */
    private final IRaypathProvider synchroRaypathProvider;
    /**
     * When true, signal samples at a fractional offset are linearly interpolated between the two
     * neighbouring samples instead of taken from the lower one.
     */
    private final boolean phaseShift;

    private final int shotCount;
    /**
     * Per-shot digit-minus-synchro start times, copied once in the constructor.
     */
    private final float[] startTimes;
    private final float[] endTimes;
    /**
     * Smallest per-shot start time and largest per-shot end time over all shots.
     */
    private final float minStartTime;
    private final float maxEndTime;
    private final float timeStep;

    /**
     * Per-shot extents of the raypath inside that shot's linearized time window, or null without a
     * raypath provider.
     */
    private final float[] startDistance;
    private final float[] endDistance;
    private final float minStartDistance;
    private final float maxEndDistance;
    /**
     * Largest absolute distance covered along the raypath in one digit time step, taken over all
     * shots.
     */
    private final float distanceStep;
    private final int horizotalPixelCount;

    private final float[] startDepth;
    private final float[] endDepth;
    private final float minStartDepth;
    private final float maxEndDepth;
    private final float depthStep;
    /**
     * Depth span divided by depth step, rounded, plus one; 0 without a raypath provider.
     */
    private final int verticalPixelCount;

    /**
     * Reads all time and raypath information eagerly, so later queries return the stored extents
     * without rescanning.
     */
    public LinearizedDigitDataAccess(final IDataAccess digitDataAccess,
                                     final IDataAccess synchroDataAccess,
                                     final IRaypathProvider synchroRaypathProvider,
                                     final boolean phaseShift) {
        this.digitDataAccess = digitDataAccess;
        this.synchroDataAccess = synchroDataAccess;
        this.synchroRaypathProvider = synchroRaypathProvider;
        this.phaseShift = phaseShift;

        // time linearization info
        this.shotCount = digitDataAccess.getShotCount();
        this.timeStep = digitDataAccess.getTimeStep();
        // Adapted lists compute each difference on access; they are read in the raypath loop and
        // then copied into arrays at the end.
        final FloatList startTimeList = new FloatAdaptedList(this.shotCount,
            shotIndex -> digitDataAccess.getStartTime(shotIndex) - synchroDataAccess.getStartTime(shotIndex));
        final FloatList endTimeList = new FloatAdaptedList(this.shotCount,
            shotIndex -> digitDataAccess.getEndTime(shotIndex) - synchroDataAccess.getEndTime(shotIndex));
        // If a raypath is available, build the projection extrema and step info
        if (synchroRaypathProvider != null) {
            this.startDistance = new float[this.shotCount];
            this.endDistance = new float[this.shotCount];
            this.startDepth = new float[this.shotCount];
            this.endDepth = new float[this.shotCount];
            // Starts at negative infinity so the first shot's step always wins, and each later
            // shot can only raise it.
            double maxTimeStepX = Double.NEGATIVE_INFINITY;
            double maxTimeStepZ = Double.NEGATIVE_INFINITY;
            for (int nshot: count(this.shotCount)) {
                // get the raypath
                final RaypathContainer.Raypath raypath = synchroRaypathProvider.getRaypathLocal(nshot);
                // compute the maximum spatial step covered during one time step
                final double dx = raypath.getX(2) - raypath.getX(1);
                // Uses only points 1 and 2 of each raypath, so every raypath must hold at least
                // three points.
                final double dz = raypath.getZ(2) - raypath.getZ(1);
                final double dt = raypath.getTime(2) - raypath.getTime(1);
                // Spatial distance per time step: with a time step of 0.01, dx 0.5 and dt 0.02,
                // the step is |0.01 * 25| = 0.25.
                final double absTimeStepX = Math.abs(this.timeStep * (dx / dt));
                maxTimeStepX = MathUtil.max(maxTimeStepX, absTimeStepX);
                final double absTimeStepZ = Math.abs(this.timeStep * (dz / dt));
                maxTimeStepZ = MathUtil.max(maxTimeStepZ, absTimeStepZ);
                // Get the corresponding time limits
                final float startTime = startTimeList.get(nshot);
                final float endTime = endTimeList.get(nshot);
                // Limit the raypath to the time limits
                final RaypathContainer.Raypath limitedRaypath = raypath.limit(startTime, endTime);
                // Scan the limited raypath to determine the distance and depth extrema
                double minStartDistanceLocal = Double.POSITIVE_INFINITY;
                double maxEndDistanceLocal = Double.NEGATIVE_INFINITY;
                double minStartDepthLocal = Double.POSITIVE_INFINITY;
                double maxEndDepthLocal = Double.NEGATIVE_INFINITY;
                // If the limited raypath has no points, this shot keeps +infinity as its start and
                // -infinity as its end, which leaves the overall minimum and maximum unchanged.
                for (int pointIndex: count(limitedRaypath.getPointCount())) {
                    final double x = limitedRaypath.getX(pointIndex);
                    minStartDistanceLocal = MathUtil.min(minStartDistanceLocal, x);
                    maxEndDistanceLocal = MathUtil.max(maxEndDistanceLocal, x);
                    final double z = limitedRaypath.getZ(pointIndex);
                    minStartDepthLocal = MathUtil.min(minStartDepthLocal, z);
                    maxEndDepthLocal = MathUtil.max(maxEndDepthLocal, z);
                }
                // Save the extrema
                this.startDistance[nshot] = (float) minStartDistanceLocal;
                this.endDistance[nshot] = (float) maxEndDistanceLocal;
                this.startDepth[nshot] = (float) minStartDepthLocal;
                this.endDepth[nshot] = (float) maxEndDepthLocal;
            }
            // compute the distance extrema
            this.minStartDistance = accumulate(new FloatArrayList(this.startDistance), Float.POSITIVE_INFINITY, (x, y) -> Math.min(x, y));
            this.maxEndDistance = accumulate(new FloatArrayList(this.endDistance), Float.NEGATIVE_INFINITY, (x, y) -> Math.max(x, y));
            // compute the distance step
            this.distanceStep = (float) maxTimeStepX;
            // compute the horizontal pixel count
            this.horizotalPixelCount = Math.round((this.maxEndDistance - this.minStartDistance) / this.distanceStep) + 1;
            // compute the depth extrema
            this.minStartDepth = accumulate(new FloatArrayList(this.startDepth), Float.POSITIVE_INFINITY, (x, y) -> Math.min(x, y));
            // The pixel counts are the span divided by the step, rounded, plus one; for example,
            // distances 0 to 10 with step 0.25 give 40 + 1 = 41 pixels, with both ends included.
            this.maxEndDepth = accumulate(new FloatArrayList(this.endDepth), Float.NEGATIVE_INFINITY, (x, y) -> Math.max(x, y));
            // compute the depth step
            this.depthStep = (float) maxTimeStepZ;
            // compute the vertical pixel count
            this.verticalPixelCount = Math.round((this.maxEndDepth - this.minStartDepth) / this.depthStep) + 1;
        }
        // If no raypath is available, use null arrays and NaN or 0 limits and step
        else {
            // NaN extents and zero steps and counts mark the missing projection, and the spatial
            // getters and echo-data methods below never use them.
            this.startDistance = null;
            this.endDistance = null;
            this.minStartDistance = Float.NaN;
            this.maxEndDistance = Float.NaN;
            this.distanceStep = 0;
            this.horizotalPixelCount = 0;
            this.startDepth = null;
            this.endDepth = null;
            this.minStartDepth = Float.NaN;
            this.maxEndDepth = Float.NaN;
            this.depthStep = 0;
            this.verticalPixelCount = 0;
        }
        // Snapshots the lazily computed differences, so the arrays hold the values read from both
        // accesses at construction time.
        this.startTimes = copy(startTimeList);
        this.endTimes = copy(endTimeList);
        // Overall time window across shots: shot windows [1, 4] and [-2, 3] give a minimum start
        // of -2 and a maximum end of 4.
        this.minStartTime = accumulate(startTimeList, Float.POSITIVE_INFINITY, (x, y) -> Math.min(x, y));
        this.maxEndTime = accumulate(endTimeList, Float.NEGATIVE_INFINITY, (x, y) -> Math.max(x, y));
    }

    @Override
    public int getSalvoId() {
        return this.digitDataAccess.getSalvoId();
    }

    @Override
    public int getDataId() {
        return this.digitDataAccess.getDataId();
    }

    @Override
    public boolean isPeakDataStored() {
        return this.digitDataAccess.isPeakDataStored();
    }

    @Override
    public boolean isSignalDataStored() {
        return this.digitDataAccess.isSignalDataStored();
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        return false; // projection will be performed on the fly
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return false; // projection will be performed on the fly
    }

    @Override
    public boolean isImageDataStored() {
        return false; // digit data container does not contain image data
    }

    @Override
    public IntList getFrameIds() {
        return this.digitDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return this.digitDataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        return this.horizotalPixelCount;
    }

    @Override
    public int getVerticalPixelCount() {
        return this.verticalPixelCount;
    }

    @Override
    public float getTimer(final int frameId) throws IOException {
        return  this.digitDataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(final int frameId) throws IOException {
        return this.digitDataAccess.getCoders(frameId);
    }

    /**
     * Wraps the digit peak so its time is measured from the synchro peak instead of the digit time
     * origin.
     */
    @Override
    public ISampleData getPeakData(final int frameId, final int shotIndex) throws IOException {
        // Get the peak data from the synchro DAL and the current digit data DAL.
        final ISampleData synchroPeakData = this.synchroDataAccess.getPeakData(frameId, shotIndex);
        // The offset is the synchro peak time minus the synchro start, or 0 when the synchro peak
        // is missing or invalid; a synchro start of 10 and a peak of 12.5 give 2.5, so a digit
        // peak at 30 is reported at 27.5.
        final ISampleData digitPeakData = this.digitDataAccess.getPeakData(frameId, shotIndex);
        // Compute the linearization offset
        final float deltaTime = synchroPeakData != null && synchroPeakData.isValid()
            ? synchroPeakData.getTime() - this.synchroDataAccess.getStartTime(shotIndex)
            : 0;
        // return linearized data
        return new LinearizedPeakData(digitPeakData, deltaTime);
    }

    /**
     * Builds a signal that starts at the synchro peak's sample offset, using the synchro window of
     * the same shot and the digit time step.
     */
    @Override
    public ISignalData getSignalData(final int frameId, final int shotIndex) throws IOException {
        // Get the peak data from the synchro DAL and the signal data from the current digit data DAL.
        final ISampleData synchroPeakData = this.synchroDataAccess.getPeakData(frameId, shotIndex);
        final ISignalData digitSignalData = this.digitDataAccess.getSignalData(frameId, shotIndex);
        // Returns null when either the synchro peak or the digit signal is absent; an invalid but
        // present synchro peak still yields a signal with zero offset.
        if (synchroPeakData != null && digitSignalData != null) {
            // Compute the linearized signal data
            return new LinearizedSignalData(
                this.synchroDataAccess.getStartTime(shotIndex),
                this.synchroDataAccess.getEndTime(shotIndex),
                this.digitDataAccess.getTimeStep(),
                digitSignalData,
                synchroPeakData,
                this.phaseShift);
        }
        else {
            return null;
        }
    }

    /**
     * Read-through view of a peak that shifts only its time, keeping its value and validity.
     */
    private static class LinearizedPeakData implements ISampleData {

        private final ISampleData peakData;
        private final float deltaTime;

        public LinearizedPeakData(final ISampleData peakData, final float deltaTime) {
            this.peakData = peakData;
            this.deltaTime = deltaTime;
        }

        @Override
        public float getValue() {
            return this.peakData.getValue();
        }

        @Override
        public boolean isValid() {
            return this.peakData.isValid();
        }

        /**
         * The wrapped time minus the stored offset; an offset of 0 leaves the time unchanged.
         */
        @Override
        public float getTime() {
            return this.peakData.getTime() - this.deltaTime;
        }
    }

    /**
     * Regular signal whose sample i is read from the wrapped signal at index i plus the synchro
     * peak offset in samples.
     */
    private static class LinearizedSignalData extends ARegularSignalData implements ISignalData {

        private final ISignalData signalData;
        private final float offset;
        private final boolean phaseShift;

        public LinearizedSignalData(final float synchroStart,
                                    final float synchroEnd,
                                    final float samplingPeriod,
                                    final ISignalData signalData,
                                    final ISampleData synchroPeakData,
                                    final boolean phaseShift) {
           // Start is the signal start minus the synchro start, and the count drops the number of
           // whole periods in the synchro window; 1000 samples, a window of 2.0 and a period of
           // 0.01 leave 800 samples.
           super(signalData.getStartTime() - synchroStart,
               samplingPeriod,
               signalData.getSamples().size() - (int)((synchroEnd - synchroStart) / samplingPeriod));
           this.signalData = signalData;
           // An invalid synchro peak gives a zero offset, so samples are read from index 0 of the
           // wrapped signal.
           final float synchroTime = synchroPeakData.isValid() ? synchroPeakData.getTime() : 0;
           final float deltaTime = synchroPeakData.isValid() ? synchroTime - synchroStart : 0;
           // Offset in samples, possibly fractional: a peak 0.035 after the synchro start with a
           // period of 0.01 gives 3.5.
           this.offset = deltaTime / samplingPeriod;
           this.phaseShift = phaseShift;
        }

        /**
         * Floor and ceiling of the offset choose the two candidate source samples around
         * sampleIndex plus the offset.
         */
        @Override
        protected float getSampleValue(final int sampleIndex) {
            final int offset0 = (int)Math.floor(this.offset);
            final int offset1 = (int)Math.ceil(this.offset);
            // Interpolates only when a fractional part exists and the upper sample index is not
            // equal to the wrapped size; otherwise it falls back to the lower sample.
            if (this.phaseShift && offset0 != offset1 && offset1 + sampleIndex != this.signalData.getSamples().size()) {
                final float value0 = this.signalData.getSamples().get(offset0 + sampleIndex).getValue();
                final float value1 = this.signalData.getSamples().get(offset1 + sampleIndex).getValue();
                // Linear weights that sum to one: with an offset of 3.25, value0 at index 3 gets
                // (3.25 - 4) / (3 - 4) = 0.75 and value1 at index 4 gets 0.25.
                return (this.offset - offset1) / (offset0 - offset1) * value0
                     + (this.offset - offset0) / (offset1 - offset0) * value1;
            }
            else {
                // Without phase shift, or when the offset is an integer, the shift snaps to the
                // lower whole sample.
                return this.signalData.getSamples().get(offset0 + sampleIndex).getValue();
            }
        }
    }

    /**
     * Builds a row projection over the horizontal pixel grid starting at the minimum distance and
     * depth; each shot's raypath and linearized signal are obtained through the supplied lambdas.
     */
    @Override
    public IEchoData getDistanceEchoData(final int frameIndex) throws IOException {
        if (this.synchroRaypathProvider != null) {
            return new ProjectedRowEchoData(this.minStartDistance,
                    this.minStartDepth, this.distanceStep, this.horizotalPixelCount,
                    this.shotCount, shot -> this.synchroRaypathProvider.getRaypathLocal(shot),
                    shot -> this.getSignalData(frameIndex, shot));
        }
        else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Same inputs as the distance projection, but it uses the depth step and vertical pixel count
     * to build a column projection.
     */
    @Override
    public IEchoData getDepthEchoData(final int frameIndex) throws IOException {
        if (this.synchroRaypathProvider != null) {
            return new ProjectedColumnEchoData(this.minStartDistance,
                    this.minStartDepth, this.depthStep, this.verticalPixelCount,
                    this.shotCount, shot -> this.synchroRaypathProvider.getRaypathLocal(shot),
                    shot -> this.getSignalData(frameIndex, shot));
        }
        else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public IImageData getImageData(final int frameId) throws IOException {
        throw new UnsupportedOperationException(); // digit data container does not contain image data
    }

    /**
     * Computes the same difference as the constructor's start list, reading both accesses again on
     * each call.
     */
    @Override
    public float getStartTime(final int shotIndex) {
        return this.digitDataAccess.getStartTime(shotIndex) - this.synchroDataAccess.getStartTime(shotIndex);
    }

    @Override
    public float getEndTime(final int shotIndex) {
        return this.digitDataAccess.getEndTime(shotIndex) - this.synchroDataAccess.getEndTime(shotIndex);
    }

    @Override
    public float getTimeStep() {
        return this.digitDataAccess.getTimeStep();
    }

    @Override
    public float getMinStartTime() {
        return this.minStartTime;
    }

    @Override
    public float getMaxEndTime() {
        return this.maxEndTime;
    }

    /**
     * These spatial getters throw even when a raypath provider is present; the computed extents
     * are exposed only through the pixel counts and echo data.
     */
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
    public float getMaxValue() {
        return this.digitDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return this.digitDataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        return this.digitDataAccess.getRefValue();
    }
}
