/*
 * Places each (frame, shot) pair of an acquisition into the four-dimensional grid. Both axis
 * positions are read from the frame's timer and coder values and turned into indices, and the shot
 * index is split into sequence and shot. Grid sizes are the two accessors' position counts and the
 * constructor's sequence and shot counts. fillGlobalIndexGrids walks every frame id and shot, and
 * a later pair that lands on the same cell overwrites an earlier one.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;

public class BasicIbstDataIndexer extends AIbstDataIndexer
{
    private final IPositionExtractor firstAxisPositionExtractor;
    private final IPositionExtractor secondAxisPositionExtractor;
    private final IAxisPositionAccessor firstAxisPositionAccessor;
    private final IAxisPositionAccessor secondAxisPositionAccessor;
    /**
     * Sequence and shot dimension sizes; an incoming shot index spans sequenceCount*shotCount
     * values.
     */
    private final int sequenceCount;
    private final int shotCount;

    public BasicIbstDataIndexer( IPositionExtractor firstAxisPositionExtractor, IPositionExtractor secondAxisPositionExtractor,
                                 IAxisPositionAccessor firstAxisPositionAccessor, IAxisPositionAccessor secondAxisPositionAccessor,
                                 int sequenceCount, int shotCount, boolean hardwareAxisInversion)
    {
        super(hardwareAxisInversion);
        this.firstAxisPositionExtractor = firstAxisPositionExtractor;
        this.secondAxisPositionExtractor = secondAxisPositionExtractor;
        this.firstAxisPositionAccessor = firstAxisPositionAccessor;
        this.secondAxisPositionAccessor = secondAxisPositionAccessor;
        this.sequenceCount = sequenceCount;
        this.shotCount = shotCount;
    }

    @Override
    public void fillGlobalIndexGrids( ITriggerAccess triggerAccess, int shotCount,
                                      int[] frameIdMap, int[] shotIndexMap ) throws IOException
    {
        IntList frameIds = triggerAccess.getFrameIds();
        IntIterator frameIterator = frameIds.iterator();
        while ( frameIterator.hasNext() )
        {
            int frameId = frameIterator.next();
            // The parameter shotCount shadows the field here; the unchecked cast lets
            // MathUtil.count be iterated as Integers.
            for ( int shotIndex : (Iterable<Integer>) (Iterable) MathUtil.count(shotCount) )
            {
                int globalIndex = getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
                // Results equal to the max count mark pairs outside the grid and are skipped;
                // cells no pair reaches keep the caller's initial values.
                if ( globalIndex < getGlobalIndexMaxCount() )
                {
                    frameIdMap[globalIndex] = frameId;
                    shotIndexMap[globalIndex] = shotIndex;
                }
            }
        }
    }

    @Override
    public int getFrameShotGlobalIndex( ITriggerAccess triggerAccess, int frameId, int shotIndex ) throws IOException
    {
        // The second axis gives the increment index and the first axis gives the scanning index.
        final float timer = triggerAccess.getTimer(frameId);
        final IntList coders = triggerAccess.getCoders(frameId);
        if ( coders != null )
        {
            double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders, frameId);
            int firstAxisPositionIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
            double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders, frameId);
            int secondAxisPositionIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);
            // The combined shot index must be below sequence*shot. With a shot size of 4,
            // shotIndex 9 becomes sequence 9/4=2 and shot 9%4=1.
            if ( secondAxisPositionIndex >= 0 && secondAxisPositionIndex < this.getIncrementMaxCount()
                 && firstAxisPositionIndex >= 0 && firstAxisPositionIndex < this.getScanningMaxCount()
                 && shotIndex >= 0 && shotIndex < this.getSequenceMaxCount() * this.getShotMaxCount() )
            {
                return getGlobalIndex(secondAxisPositionIndex, firstAxisPositionIndex,
                                      shotIndex / this.getShotMaxCount(), shotIndex % this.getShotMaxCount());
            }
            // The max count is the "outside grid" result, also returned below for frames without
            // coder values.
            return getGlobalIndexMaxCount();
        }
        return getGlobalIndexMaxCount();
    }

    @Override
    public int getIncrementMaxCount()
    {
        return secondAxisPositionAccessor.getPositionCount();
    }

    @Override
    public int getScanningMaxCount()
    {
        return firstAxisPositionAccessor.getPositionCount();
    }

    @Override
    public int getSequenceMaxCount()
    {
        return sequenceCount;
    }

    @Override
    public int getShotMaxCount()
    {
        return shotCount;
    }
}
