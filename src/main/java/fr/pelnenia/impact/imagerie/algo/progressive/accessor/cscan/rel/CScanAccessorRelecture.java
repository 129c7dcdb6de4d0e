/*
 * Holds a fixed snapshot of the settings a progressive scan accessor exposes: data type, geometry,
 * color scale, magnification filter, amplitude reference and a grid that is still pending. The
 * constructor reads every shot's start and end time from the data access once to get the time
 * range. When a raypath provider is present, it also converts those times to depths along each
 * shot's ray path to get the depth range. After construction the object only answers queries, and
 * only getProgressiveGrid can block, because it waits on the supplied future.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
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

public class CScanAccessorRelecture implements IProgressiveScanAccessor
{
    private final IRaypathProvider       raypathProvider;
    private final EnumDataType              dataType;
    private final boolean                   dataLossEnabled;
    private final boolean                   isTofd;
    private final boolean                   isCylindreLongi;
    private final double                    radius;
    private final IAxisPositionAccessor scanPositionAccessor;

    private final float                     echRef;

    private final IndexColorModel           colorModel;
    private final float                     minColorThreshold;
    private final float                     maxColorThreshold;
    private final MagFilter                 magFilter;

    private final float                     minStartTime;
    private final float                     maxEndTime;

    private final float                     minStartDepth;
    private final float                     maxEndDepth;

    /**
     * Keeping the future instead of the grid lets construction finish without waiting for the grid
     * computation.
     */
    private final Future<IProgressiveGrid>   grid;

    public CScanAccessorRelecture(
            IDataAccess dataAccess,
            IRaypathProvider raypathProvider,
            EnumDataType dataType,
            boolean dataLossEnabled,
            boolean isTofd,
            boolean isCylindreLongi,
            double radius,
            IAxisPositionAccessor scanPositionAccessor,
            float echRef,
            IndexColorModel colorModel,
            float minColorThreshold,
            float maxColorThreshold,
            MagFilter magFilter,
            Future<IProgressiveGrid> grid)
    {
        this.raypathProvider     = raypathProvider;
        this.dataType            = dataType;
        this.dataLossEnabled     = dataLossEnabled;
        this.isTofd              = isTofd;
        this.isCylindreLongi     = isCylindreLongi;
        this.radius              = radius;
        this.scanPositionAccessor = scanPositionAccessor;
        this.echRef              = echRef;
        this.colorModel          = colorModel;
        this.minColorThreshold   = minColorThreshold;
        this.maxColorThreshold   = maxColorThreshold;
        this.magFilter           = magFilter;
        this.grid                = grid;

        // The list is built from dataAccess's per-shot start time for each index below
        // getShotCount(), narrowed to float. Folding it with Math::min keeps the earliest start,
        // e.g. starts 3.0, 1.5, 2.0 give 1.5. The end times below are folded with Math::max to
        // keep the latest end.
        FloatList startTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getStartTime).asFloat();
        this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
        FloatList endTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getEndTime).asFloat();
        this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);

        // hasTrajets reads raypathProvider, so the field assignment above must come first. If this
        // block ran before it, every case would fall into the NaN branch.
        if (hasTrajets())
        {
            // For each shot, getRayPath rebuilds the ray path and the shot's start time is
            // converted to a depth along it. The smallest depth becomes the lower bound, and the
            // end-time pass below takes the largest depth as the upper bound. getRayPath runs
            // twice per shot during construction.
            FloatList startDepths = new DoubleAdaptedList(dataAccess.getShotCount(),
                    index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), dataAccess.getStartTime(index))).asFloat();
            this.minStartDepth = FloatListTools.accumulate(startDepths, Math::min);

            FloatList endDepths = new DoubleAdaptedList(dataAccess.getShotCount(),
                    index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), dataAccess.getEndTime(index))).asFloat();
            this.maxEndDepth = FloatListTools.accumulate(endDepths, Math::max);
        }
        else
        {
            // Without ray paths no depth can be derived, so getMinDepth and getMaxDepth return
            // NaN.
            this.minStartDepth = Float.NaN;
            this.maxEndDepth = Float.NaN;
        }
    }

    /**
     * Waits for the grid future. A cancelled future is reported as InterruptedException, so
     * callers treat cancellation like an interrupt. A failure inside the grid computation is
     * rethrown unchecked with its own cause instead of the ExecutionException wrapper.
     */
    @Override
    public IProgressiveGrid getProgressiveGrid() throws InterruptedException
    {
        try
        {
            return grid.get();
        }
        catch (CancellationException e)
        {
            throw new InterruptedException();
        }
        catch (ExecutionException e)
        {
            throw new RuntimeException(e.getCause());
        }
    }

    @Override
    public boolean hasTrajets()
    {
        return raypathProvider != null;
    }

    /**
     * Counts the raypath provider's shots, not dataAccess's. It dereferences raypathProvider, so
     * it needs hasTrajets() to be true.
     */
    @Override
    public int getShotCount()
    {
        return raypathProvider.getShotCount();
    }

    /**
     * The provider packs each point as four doubles, three coordinates followed by a time, and
     * they are split into a flat coordinate array and a parallel time array. For example, 12
     * doubles give 3 points, 9 coordinates and 3 times. Integer division drops trailing values
     * that do not fill a group of four. Needs hasTrajets() to be true.
     */
    @Override
    public RayPath3D getRayPath(int shotIndex)
    {
        double[] raypath3d = raypathProvider.getRaypath3DLocal(shotIndex, null);
        double[] traj3d = new double[3*raypath3d.length/4];
        double[] time = new double[raypath3d.length/4];

        for (int i =0; i< raypath3d.length/4; i++)
        {
            traj3d[3*i] = raypath3d[4*i];
            traj3d[3*i+1] = raypath3d[4*i+1];
            traj3d[3*i+2] = raypath3d[4*i+2];
            time[i] = raypath3d[4*i+3];
        }

        return new RayPath3D(traj3d, time);
    }

    @Override
    public EnumDataType getDataType()
    {
        return dataType;
    }

    @Override
    public boolean isDataLossEnable()
    {
        return dataLossEnabled;
    }

    @Override
    public boolean isTofd()
    {
        return isTofd;
    }

    /**
     * When built by CScanAccessorRelectureFactory, this is the dynamic range divided by the linear
     * software gain.
     */
    @Override
    public float getAmpRef()
    {
        return echRef;
    }

    @Override
    public float getMinTime()
    {
        return minStartTime;
    }

    @Override
    public float getMaxTime()
    {
        return maxEndTime;
    }

    @Override
    public float getMinDepth()
    {
        return minStartDepth;
    }

    @Override
    public float getMaxDepth()
    {
        return maxEndDepth;
    }

    /**
     * Scan positions are converted by the scan axis accessor, while getYIndex returns its argument
     * unchanged, so y values are already taken as indices.
     */
    @Override
    public double getXIndex(double x)
    {
        return scanPositionAccessor.getIndex(x);
    }

    @Override
    public double getYIndex(double y)
    {
        return y;
    }

    @Override
    public boolean isCylindreLongi()
    {
        return isCylindreLongi;
    }

    @Override
    public double getRadius()
    {
        return radius;
    }

    @Override
    public IndexColorModel getIndexColorModel()
    {
        return colorModel;
    }

    @Override
    public float getMinColorThreshold()
    {
        return minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold()
    {
        return maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter()
    {
        return magFilter;
    }
}
