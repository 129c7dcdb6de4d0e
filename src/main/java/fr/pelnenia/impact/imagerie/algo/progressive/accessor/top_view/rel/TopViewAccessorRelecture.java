/*
 * Holds a fixed snapshot of what a progressive top-view scan needs: time and depth bounds read
 * once from the data access at construction, cylinder flags, amplitude reference, colour mapping
 * and the magnification filter. Callers read these values through the accessor interface. The only
 * deferred piece is the progressive grid, which stays a Future until getProgressiveGrid blocks on
 * it. Ray paths are fetched from the raypath provider on each call and split from interleaved
 * four-value samples into separate position and time arrays.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.DoubleAdaptedList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

import java.awt.image.IndexColorModel;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class TopViewAccessorRelecture implements IProgressiveScanAccessor {
    private final IRaypathProvider raypathProvider;
    private final boolean dataLossEnabled;
    private final boolean isTofd;
    private final boolean isCylindreLongi;
    private final double radius;
    private final IAxisPositionAccessor scanPositionAccessor;
    private final float echRef;
    private final EnumDataType dataType;
    private final IndexColorModel colorModel;
    private final float minColorThreshold;
    private final float maxColorThreshold;
    private final MagFilter magFilter;
    /**
     * Kept as a Future so that building the accessor never waits for the grid; only
     * getProgressiveGrid blocks.
     */
    private final Future<IProgressiveGrid> grid;

    private final float minStartTime;
    private final float maxEndTime;
    private final float startDepth;
    private final float endDepth;
    private final float depthStep;
    private final float startDistance;
    private final float endDistance;
    private final float distanceStep;

    public TopViewAccessorRelecture(IDataAccess dataAccess, IRaypathProvider raypathProvider, boolean dataLossEnabled, boolean isTofd,
                                    boolean isCylindreLongi, double radius, IAxisPositionAccessor scanPositionAccessor, float echRef,
                                    EnumDataType dataType, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold,
                                    MagFilter magFilter, Future<IProgressiveGrid> grid) {
        this.raypathProvider = raypathProvider;
        this.dataLossEnabled = dataLossEnabled;

        this.isTofd = isTofd;

        this.isCylindreLongi = isCylindreLongi;
        this.radius = radius;
        this.scanPositionAccessor = scanPositionAccessor;
        this.echRef = echRef;
        this.dataType = dataType;
        this.colorModel = colorModel;
        this.minColorThreshold = minColorThreshold;
        this.maxColorThreshold = maxColorThreshold;
        this.magFilter = magFilter;
        this.grid = grid;

        // Each shot has its own start time; the adapted list reads them through the data access by
        // shot index, and the smallest over all shots becomes getMinTime.
        FloatList startTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getStartTime).asFloat();
        this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);

        // Same idea for end times: the largest end time over all shots becomes getMaxTime.
        FloatList endTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getEndTime).asFloat();
        this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);

        // Depth and distance bounds are copied once, so later changes behind the data access are
        // not seen by this instance.
        this.startDepth = dataAccess.getStartDepth();
        this.endDepth = dataAccess.getEndDepth();
        this.depthStep = dataAccess.getDepthStep();

        this.startDistance = dataAccess.getStartDistance();
        this.endDistance = dataAccess.getEndDistance();
        this.distanceStep = dataAccess.getDistanceStep();
    }

    @Override
    public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
        // A cancelled grid task is reported as an interruption, so callers treat it like a thread
        // interrupt. A task failure is rethrown unchecked with the task's own cause, without the
        // ExecutionException wrapper.
        try {
            return grid.get();
        } catch (CancellationException e) {
            throw new InterruptedException();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    @Override
    public boolean hasTrajets() {
        // getShotCount and getRayPath dereference the provider without a null check, so they are
        // usable only when this returns true.
        return raypathProvider != null;
    }

    @Override
    public int getShotCount() {
        return raypathProvider.getShotCount();
    }

    @Override
    public RayPath3D getRayPath(int shotIndex) {
        // The provider packs each point as x, y, z, t. A 12-value array gives 3 points: traj3d
        // gets 9 values and time gets 3. Any trailing values past a multiple of four are dropped
        // by the integer division.
        double[] raypath3d = raypathProvider.getRaypath3DLocal(shotIndex, null);
        double[] traj3d = new double[3 * raypath3d.length/4];
        double[] time = new double[raypath3d.length/4];

        for (int i = 0; i < raypath3d.length/4; i++) {
            traj3d[3*i] = raypath3d[4*i];
            traj3d[3*i+1] = raypath3d[4*i+1];
            traj3d[3*i+2] = raypath3d[4*i+2];
            time[i] = raypath3d[4*i+3];
        }
        return new RayPath3D(traj3d, time);
    }

    @Override
    public EnumDataType getDataType() {
        return dataType;
    }

    @Override
    public boolean isDataLossEnable() {
        return dataLossEnabled;
    }

    @Override
    public boolean isTofd() {
        return isTofd;
    }

    @Override
    public float getAmpRef() {
        return echRef;
    }

    @Override
    public float getMinTime() {
        return minStartTime;
    }

    @Override
    public float getMaxTime() {
        return maxEndTime;
    }

    @Override
    public float getMinDepth() {
        return startDepth;
    }

    @Override
    public float getMaxDepth() {
        return endDepth;
    }

    @Override
    public double getXIndex(double x) {
        // The scan axis goes through the position accessor rather than the start/step formula used
        // for y.
        return scanPositionAccessor.getIndex(x);
    }

    @Override
    public double getYIndex(double y) {
        // Linear distance-to-index mapping with no clamping. For example, start 10, step 0.5 and y
        // 12 give index 4.0. Distances outside the range give negative or past-end indices.
        return (y - startDistance) / distanceStep;
    }

    @Override
    public boolean isCylindreLongi() {
        return isCylindreLongi;
    }

    @Override
    public double getRadius() {
        return radius;
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return colorModel;
    }

    @Override
    public float getMinColorThreshold() {
        return minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold() {
        return maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter() {
        return magFilter;
    }
}
