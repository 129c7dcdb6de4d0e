/*
 * Holds a fixed snapshot of the settings a progressive scan accessor exposes, plus two axis
 * position accessors, one for the scan axis and one for the increment axis. The constructor takes
 * the time range from each shot's start and end times in the data access. When a raypath provider
 * is present, it also takes the depth range by converting those times to depths along each shot's
 * ray path. Positions on both axes become fractional indices from each axis's first position and
 * step. The grid is kept as a future and only awaited in getProgressiveGrid.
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

public class CScanMecaAccessorRelecture implements IProgressiveScanAccessor
{
    private final IRaypathProvider       raypathProvider;
    private final EnumDataType              dataType;
    private final boolean                   dataLossEnabled;
    private final boolean                   isTofd;
    private final boolean                   isCylindreLongi;
    private final double                    radius;
    private final IAxisPositionAccessor incPositionAccessor;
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

    private final Future<IProgressiveGrid>   grid;

    /**
     * The scan accessor comes before the increment accessor in the parameter list. Both share a
     * type, so swapping the arguments still compiles and silently exchanges the X and Y index
     * mappings.
     */
    public CScanMecaAccessorRelecture(
            IDataAccess dataAccess,
            IRaypathProvider raypathProvider,
            EnumDataType dataType,
            boolean dataLossEnabled,
            boolean isTofd,
            boolean isCylindreLongi,
            double radius,
            IAxisPositionAccessor scanPositionAccessor,
            IAxisPositionAccessor incPositionAccessor,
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
        this.incPositionAccessor = incPositionAccessor;
        this.scanPositionAccessor = scanPositionAccessor;
        this.echRef              = echRef;
        this.colorModel          = colorModel;
        this.minColorThreshold   = minColorThreshold;
        this.maxColorThreshold   = maxColorThreshold;
        this.magFilter           = magFilter;
        this.grid                = grid;

        // Start times from every dataAccess shot are folded with Math::min into the earliest
        // start, e.g. 3.0, 1.5, 2.0 give 1.5. End times are folded with Math::max into the latest
        // end.
        FloatList startTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getStartTime).asFloat();
        this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
        FloatList endTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getEndTime).asFloat();
        this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);

        // hasTrajets reads the raypathProvider field, so it must be assigned above or every case
        // lands in the NaN branch.
        if (hasTrajets())
        {
            // Each shot's start time is converted to a depth along its ray path, rebuilt by
            // getRayPath. The minimum is the lower bound, and the end-time pass below gives the
            // upper bound through Math::max.
            FloatList startDepths = new DoubleAdaptedList(dataAccess.getShotCount(),
                    index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), dataAccess.getStartTime(index))).asFloat();
            this.minStartDepth = FloatListTools.accumulate(startDepths, Math::min);

            FloatList endDepths = new DoubleAdaptedList(dataAccess.getShotCount(),
                    index -> UVGateAlgo.computeCartesianDepth(getRayPath(index), dataAccess.getEndTime(index))).asFloat();
            this.maxEndDepth = FloatListTools.accumulate(endDepths, Math::max);
        }
        else
        {
            // With no raypath provider there is no path to turn times into depths, so both depth
            // getters report NaN.
            this.minStartDepth = Float.NaN;
            this.maxEndDepth = Float.NaN;
        }
    }

    /**
     * Waits on the grid future. Cancellation surfaces as InterruptedException, and a computation
     * failure is rethrown as an unchecked exception carrying the original cause.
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
     * Uses the raypath provider's count rather than dataAccess's, and needs hasTrajets() to be
     * true because it dereferences that provider.
     */
    @Override
    public int getShotCount()
    {
        return raypathProvider.getShotCount();
    }

    /**
     * Each group of four doubles from the provider is three coordinates followed by a time. A
     * 12-element array becomes 9 coordinates and 3 times. Leftover values short of a full group
     * are ignored by the integer division.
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

    @Override
    public double getXIndex(double x)
    {// position convertie en indice fractionnaire selon le pas de l'axe de scan
        // With a first position of 10 and a step of 2, x = 15 gives 2.5. Positions before the
        // first one give negative indices, and a zero step gives an infinite or NaN index under
        // double arithmetic.
        return (x-scanPositionAccessor.getFirstPosition())/scanPositionAccessor.getPositionStep();

    }

    @Override
    public double getYIndex(double y)
    {// position convertie en indice fractionnaire selon le pas de l'axe d'incrément
        // With a first position of 0 and a step of 0.5, y = 1.25 gives 2.5. The same sign and
        // zero-step behavior as the scan axis applies.
        return (y-incPositionAccessor.getFirstPosition())/incPositionAccessor.getPositionStep();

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
