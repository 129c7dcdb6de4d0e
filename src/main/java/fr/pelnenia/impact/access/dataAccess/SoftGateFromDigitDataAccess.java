/*
 * Wraps another data access and exposes a gated view of it. Each shot's signal is restricted to a
 * time window derived from a sound-path, depth, or distance-and-depth range through the shot's
 * raypath. The constructor computes every window, plus the overall distance/depth extent, pixel
 * steps and pixel counts, once. All later calls read those fields. Peaks are detected inside each
 * window, optionally with a floating threshold, and echo views project the windowed signals along
 * the raypaths. Frame ids, timers, coders and value bounds are passed through to the wrapped
 * access.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedRowEchoData;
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
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class SoftGateFromDigitDataAccess implements IDataAccess {

    private final IDataAccess digitDataAccess;
    private final IRaypathProvider raypathProvider;
    private final int gateId;
    private final EnumModeDetection detection;
    private final Threshold threshold;
    private final float gain;
    private final FloatingGateStruct floatingGateStruct;
    
    private final int shotCount;
    private final FloatList startTimeList;
    private final FloatList endTimeList;
    private final float minStartTime;
    private final float maxEndTime;
    private final float timeStep;
    private final float minStartDistance;
    private final float maxEndDistance;
    private final float distanceStep;
    private final int horizontalPixelCount;
    private final float minStartDepth;
    private final float maxEndDepth;
    private final float depthStep;
    private final int verticalPixelCount;
    
    public SoftGateFromDigitDataAccess(IDataAccess digitDataAccess, int gateId,
        IRaypathProvider raypathProvider, Range range,
        EnumModeDetection detection, Threshold threshold, double gainSoft, FloatingGateStruct floatingGateStruct)
    {
        // gainSoft is in decibels and is turned into a linear amplitude factor: 20 dB gives 10, 0
        // dB gives 1, and -20 dB gives 0.1.
        float gain = (float)Math.pow(10, gainSoft / 20);
        
        this.digitDataAccess = digitDataAccess;
        this.raypathProvider = raypathProvider;
        this.gateId = gateId;
        this.detection = detection;
        this.threshold = threshold;
        this.gain = gain;
        this.floatingGateStruct = floatingGateStruct;
        
        // The constructor dereferences raypathProvider here and in the loops below, so it must be
        // non-null at construction.
        shotCount = raypathProvider.getShotCount();
        
        final float minTime = digitDataAccess.getMinStartTime();
        final float maxTime = digitDataAccess.getMaxEndTime();
        // A sound-path range gives every shot the same window, clamped to the wrapped data's time
        // span. For example, a range of 5..50 over data spanning 10..40 yields 10..40 for each
        // shot.
        if (range instanceof SoundpathRange soundpathRange) {
            startTimeList = FloatListTools.nplicate(MathUtil.clamp((float)soundpathRange.getStart(), minTime, maxTime), shotCount);
            endTimeList = FloatListTools.nplicate(MathUtil.clamp((float)soundpathRange.getEnd(), minTime, maxTime), shotCount);
        }
        else if (range instanceof DepthRange depthRange) {
            final var startTimes = new float[shotCount];
            final var endTimes = new float[shotCount];
            for (int shotIndex: MathUtil.count(shotCount)) {
                // The raypath is first limited to the wrapped data's time span, so any
                // depth-to-time conversion falls inside recorded samples.
                final var raypath = raypathProvider.getRaypathLocal(shotIndex, true).limit(minTime, maxTime);
                startTimes[shotIndex] = (float)UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthRange.getStart());
                endTimes[shotIndex] = (float)UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthRange.getEnd());
            }
            startTimeList = new FloatArrayList(startTimes);
            endTimeList = new FloatArrayList(endTimes);
        }
        else if (range instanceof DistanceAndDepthRange distanceAndDepthRange) {
            final var startTimes = new float[shotCount];
            final var endTimes = new float[shotCount];
            for (int shotIndex: MathUtil.count(shotCount)) {
                final var raypath = raypathProvider.getRaypathLocal(shotIndex, true).limit(minTime, maxTime);
                final var interval = UVGateAlgo.computeTimeIntervalFromUVArea(raypath, distanceAndDepthRange.getStartDistance(), distanceAndDepthRange.getEndDistance(), distanceAndDepthRange.getStartDepth(), distanceAndDepthRange.getEndDepth());
                // When a shot's raypath never crosses the area, the shot gets an empty window with
                // start +inf and end -inf. Such a shot cannot pull the min/max aggregates below,
                // and limiting a raypath to it leaves no points.
                if (interval != null) {
                    startTimes[shotIndex] = (float)interval.getMin();
                    endTimes[shotIndex] = (float)interval.getMax();
                }
                else {
                    startTimes[shotIndex] = Float.POSITIVE_INFINITY;
                    endTimes[shotIndex] = Float.NEGATIVE_INFINITY;
                }
            }
            startTimeList = new FloatArrayList(startTimes);
            endTimeList = new FloatArrayList(endTimes);
        }
        else {
            // Any other Range subtype is rejected.
            throw new UnsupportedOperationException();
        }
        
        // These are the overall bounds across all shot windows. With no shots, or with every
        // window empty, they stay +inf and -inf.
        minStartTime = FloatListTools.accumulate(startTimeList, Float.POSITIVE_INFINITY, Math::min);
        maxEndTime = FloatListTools.accumulate(endTimeList, Float.NEGATIVE_INFINITY, Math::max);
        
        timeStep = digitDataAccess.getTimeStep();
        
        final var startDistance = new float[shotCount];
        final var endDistance = new float[shotCount];
        final var startDepth = new float[shotCount];
        final var endDepth = new float[shotCount];
        double xStepMax = Double.NEGATIVE_INFINITY;
        double zStepMax = Double.NEGATIVE_INFINITY;
        // For each shot, this loop estimates the spatial distance covered per time sample and the
        // spatial extent of the raypath inside the shot's window. It reads points 1 and 2, so each
        // raypath needs at least three points.
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            final var raypathLocal = raypathProvider.getRaypathLocal(shotIndex);
            {
                final var dx = raypathLocal.getX(2) - raypathLocal.getX(1);
                final var dz = raypathLocal.getZ(2) - raypathLocal.getZ(1);
                final var dt = raypathLocal.getTime(2) - raypathLocal.getTime(1);
                // The step is timeStep times the slope of the segment between points 1 and 2:
                // timeStep 0.1 with dx 2 over dt 0.5 gives 0.4. The largest step over all shots
                // becomes the grid step, so the grid follows the ray that covers the most ground
                // per sample.
                final var xStep = Math.abs(timeStep * (dx / dt));
                xStepMax = MathUtil.max(xStepMax, xStep);
                final var zStep = Math.abs(timeStep * (dz / dt));
                zStepMax = MathUtil.max(zStepMax, zStep);
            }
            final var startTime = startTimeList.get(shotIndex);
            final var endTime = endTimeList.get(shotIndex);
            // The raypath is fetched here without the flag used above and then cut to this shot's
            // window. An empty window yields no points, so this shot's min and max stay infinite.
            final var raypathFiltered = raypathLocal.limit(startTime, endTime);
            double minX = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double minZ = Double.POSITIVE_INFINITY;
            double maxZ = Double.NEGATIVE_INFINITY;
            for (int pointIndexFiltered: MathUtil.count(raypathFiltered.getPointCount())) {
                final var x = raypathFiltered.getX(pointIndexFiltered);
                minX = MathUtil.min(minX, x);
                maxX = MathUtil.max(maxX, x);
                final var z = raypathFiltered.getZ(pointIndexFiltered);
                minZ = MathUtil.min(minZ, z);
                maxZ = MathUtil.max(maxZ, z);
            }
            startDistance[shotIndex] = (float)minX;
            endDistance[shotIndex] = (float)maxX;
            startDepth[shotIndex] = (float)minZ;
            endDepth[shotIndex] = (float)maxZ;
        }
        minStartDistance = FloatListTools.accumulate(new FloatArrayList(startDistance), Float.POSITIVE_INFINITY, Math::min);
        maxEndDistance = FloatListTools.accumulate(new FloatArrayList(endDistance), Float.NEGATIVE_INFINITY, Math::max);
        distanceStep = (float)xStepMax;
        // The pixel count is the extent divided by the step, rounded, plus one. For example, 0..10
        // with step 0.4 gives 25 + 1 = 26 pixels. The same rule gives verticalPixelCount below.
        horizontalPixelCount = Math.round((maxEndDistance - minStartDistance) / distanceStep) + 1;
        minStartDepth = FloatListTools.accumulate(new FloatArrayList(startDepth), Float.POSITIVE_INFINITY, Math::min);
        maxEndDepth = FloatListTools.accumulate(new FloatArrayList(endDepth), Float.NEGATIVE_INFINITY, Math::max);
        depthStep = (float)zStepMax;
        verticalPixelCount = Math.round((maxEndDepth - minStartDepth) / depthStep) + 1;
    }
    
    @Override
    public int getSalvoId()
    {
        return digitDataAccess.getSalvoId();
    }

    @Override
    public int getDataId()
    {
        return gateId;
    }

    /**
     * Peak availability follows signal availability, because peaks are computed here from the
     * wrapped signal rather than read from storage.
     */
    @Override
    public boolean isPeakDataStored()
    {
        return digitDataAccess.isSignalDataStored();
    }

    @Override
    public boolean isSignalDataStored()
    {
        return digitDataAccess.isSignalDataStored();
    }

    @Override
    public boolean isDistanceEchoDataStored()
    {
        // Distance echo data is offered only when the derived horizontal step exceeds 0.01. Depth
        // echo data below needs a positive vertical step.
        return digitDataAccess.isDistanceEchoDataStored() && (distanceStep > 0.01);
    }

    @Override
    public boolean isDepthEchoDataStored()
    {
        return digitDataAccess.isDepthEchoDataStored() && (depthStep > 0.0f);
    }

    @Override
    public boolean isImageDataStored()
    {
        return false;
    }

    @Override
    public IntList getFrameIds()
    {
        return digitDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount()
    {
        return shotCount;
    }

    @Override
    public float getTimer(int frameIndex) throws IOException
    {
        return digitDataAccess.getTimer(frameIndex);
    }

    @Override
    public IntList getCoders(int frameIndex) throws IOException
    {
        return digitDataAccess.getCoders(frameIndex);
    }

    @Override
    public ISampleData getPeakData(int frameIndex, int localIndex) throws IOException
    {
        final var signalData = digitDataAccess.getSignalData(frameIndex, localIndex);
        if (signalData != null) {
    		// The floating gate moves the threshold with the strongest peak in the shot's window.
    		// Without an active floating gate, the fixed threshold level is used instead.
    		if(floatingGateStruct!=null && floatingGateStruct.getFloatingGate()!=null && floatingGateStruct.getFloatingGate().isActivation())
    		{
    			//Trouver le pic max, apply floating gate
    			ISampleData dataPeak = PeakUtils.computePeakData(signalData, EnumModeDetection.PIC_MAX,  startTimeList.get(localIndex), endTimeList.get(localIndex), 0, threshold.getType(), gain, digitDataAccess.getRefValue());
    			// The maximum peak is scaled by the gain, then expressed in dB against the
    			// floating gate's reference amplitude. The configured gate level is converted the
    			// same way.
    			double maxAmplitude = dataPeak.getValue()*gain;
    			double amplitudeRef = floatingGateStruct.getThresholdRef();
    			double maxAmplitudeDB = 20.0*Math.log10(Math.abs(maxAmplitude/amplitudeRef));
    			double gateLevelDB = threshold.getLevel();
    			double gateLevelRefDB = 20.0*Math.log10(Math.abs(gateLevelDB/amplitudeRef));
    			// The new level is the gate level raised by the peak's dB value, then clamped into
    			// [gate + levelMinDB, gate + levelMaxDB]. For example, with reference 1, level 10
    			// (20 dB), peak 2 (about 6.02 dB) and bounds -3..+3, the result is 26.02 dB,
    			// clamped to 23 dB.
    			double newGateLevelDB = gateLevelRefDB+maxAmplitudeDB;
    			
    			if(newGateLevelDB>gateLevelRefDB+floatingGateStruct.getFloatingGate().getLevelMaxDB())
    				newGateLevelDB = gateLevelRefDB+floatingGateStruct.getFloatingGate().getLevelMaxDB();
    			if(newGateLevelDB<gateLevelRefDB+floatingGateStruct.getFloatingGate().getLevelMinDB())
    				newGateLevelDB = gateLevelRefDB+floatingGateStruct.getFloatingGate().getLevelMinDB();
    			
    			// The clamped dB value is converted back to a linear amplitude: 23 dB against
    			// reference 1 gives about 14.1.
    			double newGateLevel =  amplitudeRef * Math.pow(10,newGateLevelDB/20);    			
    			// This second detection pass uses the configured detection mode with the adjusted
    			// level. The first pass always used maximum-peak mode and was only needed to find
    			// the reference peak.
    			return PeakUtils.computePeakData(signalData, detection, startTimeList.get(localIndex), endTimeList.get(localIndex), (float)newGateLevel, threshold.getType(), gain, digitDataAccess.getRefValue());
    		}
    		else {
    			
    			return PeakUtils.computePeakData(signalData, detection, startTimeList.get(localIndex), endTimeList.get(localIndex), (float)threshold.getLevel(), threshold.getType(), gain, digitDataAccess.getRefValue());
    		}
        }
        // When the wrapped access returns no signal for this shot, there is no peak either.
        return null;
    }

    @Override
    final public ISignalData getSignalData(int frameIndex, int localIndex) throws IOException
    {
        final var signalData = digitDataAccess.getSignalData(frameIndex, localIndex);
        if (signalData != null) {
            // The signal is cut to this shot's window, so every consumer of signal data, including
            // the echo views below, sees only gated samples.
            return signalData.limit(startTimeList.get(localIndex), endTimeList.get(localIndex));
        }
        return null;
    }

    @Override
    public IEchoData getDistanceEchoData(int frameIndex) throws IOException
    {
        if (raypathProvider != null) {
            // The row echo view receives per-shot suppliers instead of data. The raypath and the
            // windowed signal for the captured frame are fetched whenever the view asks for a
            // shot.
            return new ProjectedRowEchoData(
                minStartDistance, minStartDepth, distanceStep, horizontalPixelCount, shotCount,
                localIndex -> raypathProvider.getRaypathLocal(localIndex),
                localIndex -> getSignalData(frameIndex, localIndex)
            );
        }
        return null;
    }

    @Override
    public IEchoData getDepthEchoData(int frameIndex) throws IOException
    {
        if (raypathProvider != null) {
            // The column echo view mirrors the row view but uses the vertical step and vertical
            // pixel count.
            return new ProjectedColumnEchoData(
                minStartDistance, minStartDepth, depthStep, verticalPixelCount, shotCount,
                localIndex -> raypathProvider.getRaypathLocal(localIndex),
                localIndex -> getSignalData(frameIndex, localIndex)
            );
        }
        return null;
    }

    @Override
    public IImageData getImageData(int frameIndex) throws IOException
    {
        // Image data is never available here, consistent with isImageDataStored returning false.
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartTime(int localIndex)
    {
        // Shots whose raypath never crossed a distance-and-depth area report an empty window with
        // start +inf.
        return startTimeList.get(localIndex);
    }

    @Override
    public float getEndTime(int localIndex)
    {
        return endTimeList.get(localIndex);
    }

    @Override
    public float getTimeStep()
    {
        // The step is read from the wrapped access on each call. The constructor captured the same
        // value to size the spatial steps.
        return digitDataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance()
    {
        return minStartDistance;
    }

    @Override
    public float getEndDistance()
    {
        return maxEndDistance;
    }

    @Override
    public float getDistanceStep()
    {
        return distanceStep;
    }

    @Override
    public int getHorizontalPixelCount()
    {
        return horizontalPixelCount;
    }

    @Override
    public float getStartDepth()
    {
        return minStartDepth;
    }

    @Override
    public float getEndDepth()
    {
        return maxEndDepth;
    }

    @Override
    public float getDepthStep()
    {
        return depthStep;
    }

    @Override
    public int getVerticalPixelCount()
    {
        return verticalPixelCount;
    }

    @Override
    public float getMaxValue()
    {
        return digitDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue()
    {
        return digitDataAccess.getMinValue();
    }

    @Override
    public float getRefValue()
    {
        return digitDataAccess.getRefValue();
    }

    @Override
    public float getMinStartTime()
    {
        // This minimum and the maximum below span every shot's window, not one particular shot's
        // window.
        return minStartTime;
    }

    @Override
    public float getMaxEndTime()
    {
        return maxEndTime;
    }

}
