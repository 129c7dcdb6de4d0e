/*
 * Wraps a data source that holds both signal and image data and exposes a gated view of it,
 * limited to a distance and depth window. The constructor takes that window from the given range,
 * or from the wrapped source's own bounds. It then precomputes a start and end time for each shot
 * from that shot's raypath. Signal and image reads are fetched from the wrapped source and cut to
 * the window. Peak and echo reads run detection with the copied threshold, the linear gain and the
 * source's reference value, and peak reads can use a floating threshold. Frame ids, steps, value
 * bounds and timers pass straight through.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class SoftGateFromFtpDataAccess implements IDataAccess {
    /**
     * Wrapped source; every data read and most metadata calls delegate to it.
     */
    private final IDataAccess ftpDataAccess;

    private final int gateId;

    private final EnumModeDetection detection;

    private final Threshold threshold;

    private final float gain;

    private final FloatingGateStruct floatingGateStruct;

    private final float startDistance;

    private final float endDistance;

    private final float startDepth;

    private final float endDepth;

    /**
     * Indexed by shot index. Shots whose raypath falls outside the distance window are never
     * written, so both their start and end times stay 0.
     */
    private final float[] startTimes;

    private final float[] endTimes;

    public SoftGateFromFtpDataAccess (IDataAccess ftpDataAccess, IRaypathProvider raypathProvider, int gateId, Range range, EnumModeDetection detection, Threshold threshold, double gainSoft, FloatingGateStruct floatingGateStruct) {
        // Both signal and image data must be stored in the source, otherwise construction throws.
        // The isXxxStored methods below therefore report what the wrapped source reports.
        if (ftpDataAccess.isSignalDataStored() && ftpDataAccess.isImageDataStored()) {
            this.ftpDataAccess = ftpDataAccess;

            this.gateId = gateId;

            this.detection = detection;

            // The threshold is deep-cloned, so this gate keeps its own copy of level and type
            // instead of sharing the caller's object.
            this.threshold = threshold.deepClone();

            // Convert the soft gain from dB to a linear factor
            this.gain = (float) Math.pow(10, gainSoft / 20);

            this.floatingGateStruct = floatingGateStruct;

            // DepthRange keeps the source's distance bounds and sets only depth.
            // DistanceAndDepthRange sets both. SoundpathRange copies all four bounds from the
            // source, so the window is the source's full extent. Any other Range subtype throws.
            if (range instanceof DepthRange) {
                DepthRange depthRange = (DepthRange)range;

                this.startDistance = ftpDataAccess.getStartDistance();
                this.endDistance = ftpDataAccess.getEndDistance();
                this.startDepth = (float) depthRange.getStart();
                this.endDepth = (float) depthRange.getEnd();
            }
            else if (range instanceof DistanceAndDepthRange) {
                DistanceAndDepthRange distanceAndDepthRange = (DistanceAndDepthRange)range;

                this.startDistance = (float) distanceAndDepthRange.getStartDistance();
                this.endDistance = (float) distanceAndDepthRange.getEndDistance();
                this.startDepth = (float) distanceAndDepthRange.getStartDepth();
                this.endDepth = (float) distanceAndDepthRange.getEndDepth();
            }
            else if (range instanceof SoundpathRange) {
                this.startDistance = ftpDataAccess.getStartDistance();
                this.endDistance = ftpDataAccess.getEndDistance();
                this.startDepth = ftpDataAccess.getStartDepth();
                this.endDepth = ftpDataAccess.getEndDepth();
            }
            else
                throw new UnsupportedOperationException();

            // The arrays are sized from the raypath provider, while getShotCount reports the
            // source's count. Shot indices passed to the time and peak methods must fit the
            // provider's count or the array access throws.
            int shotCount = raypathProvider.getShotCount();

            this.startTimes = new float[shotCount];
            this.endTimes = new float[shotCount];

            // Time window per shot, only for shots whose raypath falls inside the distance range
            for (int shotIndex : MathUtil.count(shotCount)) {
                RaypathContainer.Raypath raypath = raypathProvider.getRaypathLocal(shotIndex, true);

                // The x coordinate of raypath point 1 is tested against inclusive distance bounds.
                // UVGateAlgo then converts the start and end depths into times along that raypath.
                if ((raypath.getX(1) >= this.startDistance) &&
                    (raypath.getX(1) <= this.endDistance)) {
                    this.startTimes[shotIndex] = (float)UVGateAlgo.computeCartesianTime(raypath, this.startDepth);
                    this.endTimes[shotIndex] = (float)UVGateAlgo.computeCartesianTime(raypath, this.endDepth);
                }
            }
        }
        else
            throw new UnsupportedOperationException();
    }

    @Override
    public int getSalvoId() {
        return this.ftpDataAccess.getSalvoId();
    }

    @Override
    public int getDataId() {
        return this.gateId;
    }

    /**
     * Peaks are derived from signal data, so they are reported as available whenever signal data
     * is.
     */
    @Override
    public boolean isPeakDataStored() {
        return this.ftpDataAccess.isSignalDataStored();
    }

    @Override
    public boolean isSignalDataStored() {
        return this.ftpDataAccess.isSignalDataStored();
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        return this.ftpDataAccess.isImageDataStored();
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return this.ftpDataAccess.isImageDataStored();
    }

    @Override
    public boolean isImageDataStored() {
        return this.ftpDataAccess.isImageDataStored();
    }

    @Override
    public IntList getFrameIds() {
        return this.ftpDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return this.ftpDataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        // The start column is rounded up and the end column rounded down, so only columns whose
        // coordinate lies inside the window are counted. Example: source start 10, step 0.5,
        // window 11.2 to 13.0 gives ceil(2.4)=3 and floor(6.0)=6, so 4 columns. Both indices are
        // clamped to the source's columns. A window narrower than one step, such as 11.1 to 11.3,
        // gives 3 and 2, so 0.
        int startColumnIndex = MathUtil.clamp((int)Math.ceil((this.startDistance - this.ftpDataAccess.getStartDistance()) / this.ftpDataAccess.getDistanceStep()), 0, this.ftpDataAccess.getHorizontalPixelCount() - 1);
        int endColumnIndex = MathUtil.clamp((int)Math.floor((this.endDistance - this.ftpDataAccess.getStartDistance()) / this.ftpDataAccess.getDistanceStep()), 0, this.ftpDataAccess.getHorizontalPixelCount() - 1);

        return endColumnIndex - startColumnIndex + 1;
    }

    @Override
    public int getVerticalPixelCount() {
        // Same rounding and clamping as the column count, applied to depth rows.
        int startRowIndex = MathUtil.clamp((int)Math.ceil((this.startDepth - this.ftpDataAccess.getStartDepth()) / this.ftpDataAccess.getDepthStep()), 0, this.ftpDataAccess.getVerticalPixelCount() - 1);
        int endRowIndex = MathUtil.clamp((int)Math.floor((this.endDepth - this.ftpDataAccess.getStartDepth()) / this.ftpDataAccess.getDepthStep()), 0, this.ftpDataAccess.getVerticalPixelCount() - 1);

        return endRowIndex - startRowIndex + 1;
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return this.ftpDataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return this.ftpDataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        ISignalData signalData = this.ftpDataAccess.getSignalData(frameId, shotIndex);

        // Without a signal for this frame and shot, the source's own peak data is returned
        // unchanged.
        if (signalData == null)
            return this.ftpDataAccess.getPeakData(frameId, shotIndex);

        // The floating threshold applies only when the struct and its gate are both present and
        // the gate's activation flag is set.
        if ((floatingGateStruct != null) && (floatingGateStruct.getFloatingGate() != null) && (floatingGateStruct.getFloatingGate().isActivation())) {
            // Floating gate: shift the threshold by the measured peak level relative to the reference, bounded by min/max dB
            ISampleData dataPeak = PeakUtils.computePeakData(signalData, EnumModeDetection.PIC_MAX, this.startTimes[shotIndex], this.endTimes[shotIndex], 0.0f, this.threshold.getType(), this.gain, this.ftpDataAccess.getRefValue());

            double amplitude = dataPeak.getValue() * this.gain;

            // deltaDB is the measured amplitude relative to the reference. Math.abs keeps the log
            // defined for negative values. A zero amplitude gives negative infinity, which the
            // lower clamp below turns into a finite level.
            double deltaDB = 20.0 * Math.log10(Math.abs(amplitude / this.floatingGateStruct.getThresholdRef()));

            double levelGateDB = 20.0 * Math.log10(Math.abs(this.threshold.getLevel() / this.floatingGateStruct.getThresholdRef()));

            // The new level is the gate level moved by deltaDB. Example: reference 1, amplitude 2
            // gives about +6.02 dB, and gate level 0.5 gives about -6.02 dB, so the new level is
            // about 0 dB before clamping.
            double levelNewGateDB = levelGateDB + deltaDB;

            // The upper bound is applied before the lower one, so if levelMinDB exceeds levelMaxDB
            // the lower bound wins. Continuing the example, with levelMaxDB 3 the level becomes
            // about -3.02 dB.
            if (levelNewGateDB > levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB()) {
                levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB();
            }

            if (levelNewGateDB < levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB()) {
                levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB();
            }

            // Converted back to linear and rescaled by the reference. In the example,
            // 10^(-3.02/20) is about 0.707.
            double levelNewGate = Math.pow(10.0, levelNewGateDB / 20.0) * this.floatingGateStruct.getThresholdRef();

            // Second pass uses the configured detection mode with the adjusted threshold level.
            return PeakUtils.computePeakData(signalData, detection, this.startTimes[shotIndex], this.endTimes[shotIndex], (float) levelNewGate, this.threshold.getType(), gain, this.ftpDataAccess.getRefValue());
        }
        else {
            // Fixed threshold: a single pass with the copied threshold level.
            return PeakUtils.computePeakData(signalData, this.detection, this.startTimes[shotIndex], this.endTimes[shotIndex], (float)this.threshold.getLevel(), this.threshold.getType(), this.gain, this.ftpDataAccess.getRefValue());
        }
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        ISignalData signalData = this.ftpDataAccess.getSignalData(frameId, shotIndex);

        // The signal is cut to the shot's time window. For shots outside the distance window that
        // window is 0 to 0.
        if (signalData != null)
            return signalData.limit(this.startTimes[shotIndex], this.endTimes[shotIndex]);
        else
            return null;
    }

    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {
        // Window bounds are made relative to the source's start distance and start depth before
        // being passed to limit.
        float startHorizontalCoord = this.startDistance - this.ftpDataAccess.getStartDistance();
        float endHorizontalCoord = this.endDistance - this.ftpDataAccess.getStartDistance();

        float startVerticalCoord = this.startDepth - this.ftpDataAccess.getStartDepth();
        float endVerticalCoord = this.endDepth - this.ftpDataAccess.getStartDepth();

        IImageData imageData = this.ftpDataAccess.getImageData(frameId);

        if (imageData != null) {
            IImageData limitedImageData = imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);

            // The cropped image is reduced row-wise for distance echoes. getDepthEchoData performs
            // the column-wise reduction.
            return PeakUtils.computeRowEchoData(limitedImageData, this.detection, (float)this.threshold.getLevel(), this.threshold.getType(), this.gain, this.getRefValue());
        }
        else
            return null;
    }

    @Override
    public IEchoData getDepthEchoData(int frameId) throws IOException {
        // Same relative window as getDistanceEchoData.
        float startHorizontalCoord = this.startDistance - this.ftpDataAccess.getStartDistance();
        float endHorizontalCoord = this.endDistance - this.ftpDataAccess.getStartDistance();

        float startVerticalCoord = this.startDepth - this.ftpDataAccess.getStartDepth();
        float endVerticalCoord = this.endDepth - this.ftpDataAccess.getStartDepth();

        IImageData imageData = this.ftpDataAccess.getImageData(frameId);

        if (imageData != null) {
            IImageData limitedImageData = imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);

            // Column-wise reduction of the cropped image, using the same detection settings as the
            // distance echo.
            return PeakUtils.computeColumnEchoData(limitedImageData, this.detection, (float)this.threshold.getLevel(), this.threshold.getType(), this.gain, this.getRefValue());
        }
        else
            return null;
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        IImageData imageData = this.ftpDataAccess.getImageData(frameId);

        // Window coordinates are computed only once the image is known to exist. A missing image
        // yields null, as in the echo methods.
        if (imageData != null) {
            float startHorizontalCoord = this.startDistance - this.ftpDataAccess.getStartDistance();
            float endHorizontalCoord = this.endDistance - this.ftpDataAccess.getStartDistance();

            float startVerticalCoord = this.startDepth - this.ftpDataAccess.getStartDepth();
            float endVerticalCoord = this.endDepth - this.ftpDataAccess.getStartDepth();

            return imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);
        }
        else
            return null;
    }

    @Override
    public float getStartTime(int shotIndex) {
        // Returns 0 for shots skipped in the constructor because their raypath was outside the
        // distance window.
        return this.startTimes[shotIndex];
    }

    @Override
    public float getEndTime(int shotIndex) {
        return this.endTimes[shotIndex];
    }

    @Override
    public float getTimeStep() {
        return this.ftpDataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        return this.startDistance;
    }

    @Override
    public float getEndDistance() {
        return this.endDistance;
    }

    @Override
    public float getDistanceStep() {
        return this.ftpDataAccess.getDistanceStep();
    }

    @Override
    public float getStartDepth() {
        return this.startDepth;
    }

    @Override
    public float getEndDepth() {
        return this.endDepth;
    }

    @Override
    public float getDepthStep() {
        return this.ftpDataAccess.getDepthStep();
    }

    @Override
    public float getMaxValue() {
        return this.ftpDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return this.ftpDataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        return this.ftpDataAccess.getRefValue();
    }

    @Override
    public float getMinStartTime() {
        // Takes the minimum over every shot, skipped shots included, and each skipped shot
        // contributes 0. An empty array returns positive infinity.
        return FloatListTools.accumulate(new FloatArrayList(this.startTimes), Float.POSITIVE_INFINITY, Math::min);
    }

    @Override
    public float getMaxEndTime() {
        // Takes the maximum over every shot, skipped shots contributing 0. An empty array returns
        // negative infinity.
        return FloatListTools.accumulate(new FloatArrayList(this.endTimes), Float.NEGATIVE_INFINITY, Math::max);
    }
}
