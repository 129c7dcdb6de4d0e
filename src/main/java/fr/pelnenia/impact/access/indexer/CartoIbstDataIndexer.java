/*
 * Places each (frame, shot) pair on a two-dimensional increment by scanning grid whose sequence
 * and shot dimensions have size 1. Each shot is displaced from the frame's scanning and increment
 * positions by its own offset pair, rotated using the skew angle read from the same frame.
 * Different shots of one frame can therefore land in different cells. As with the basic indexer,
 * the last pair written to a cell wins and out-of-grid pairs are skipped.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;

public class CartoIbstDataIndexer extends AIbstDataIndexer
{
    private final IAxisPositionAccessor firstAxisPositionAccessor;
    private final IAxisPositionAccessor secondAxisPositionAccessor;
    private final IPositionExtractor scanningPositionExtractor;
    private final IPositionExtractor incrementPositionExtractor;
    private final IPositionExtractor skewPositionExtractor;
    /**
     * One row per shot index, rotated and then added as scanning offset (entry 0) and increment
     * offset (entry 1); a shot index without a row throws.
     */
    private final double[][] pseudoTransducerOffsets;

    public CartoIbstDataIndexer( IAxisPositionAccessor firstAxisPositionAccessor, IAxisPositionAccessor secondAxisPositionAccessor,
                                 IPositionExtractor scanningPositionExtractor, IPositionExtractor incrementPositionExtractor,
                                 IPositionExtractor skewPositionExtractor, double[][] pseudoTransducerOffsets,boolean hardwareAxisInversion)
    {
        super(hardwareAxisInversion);
        this.firstAxisPositionAccessor = firstAxisPositionAccessor;
        this.secondAxisPositionAccessor = secondAxisPositionAccessor;
        this.scanningPositionExtractor = scanningPositionExtractor;
        this.incrementPositionExtractor = incrementPositionExtractor;
        this.skewPositionExtractor = skewPositionExtractor;
        this.pseudoTransducerOffsets = pseudoTransducerOffsets;
    }

    @Override
    public void fillGlobalIndexGrids( ITriggerAccess triggerAccess, int shotCount,
                                      int[] frameIndexMap, int[] shotIndexMap )
            throws IOException
    {
        // Computed once, since it does not change while the loop runs.
        int globalIndexMaxCount = getGlobalIndexMaxCount();
        IntList frameIds = triggerAccess.getFrameIds();
        IntIterator frameItreator = frameIds.iterator();
        while ( frameItreator.hasNext() )
        {
            int frameId = frameItreator.next();
            for ( int shotIndex = 0; shotIndex < shotCount; shotIndex++ )
            {
                int globalIndex = getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
                if ( globalIndex < globalIndexMaxCount )
                {
                    frameIndexMap[globalIndex] = frameId;
                    shotIndexMap[globalIndex] = shotIndex;
                }
            }
        }
    }

    @Override
    public int getFrameShotGlobalIndex( ITriggerAccess triggerAccess, int frameId, int shotIndex )
            throws IOException
    {
        float timer = triggerAccess.getTimer(frameId);
        IntList coders = triggerAccess.getCoders(frameId);

        if ( coders != null )
        {
            double skewPosition = skewPositionExtractor.getPosition(timer, coders, frameId);
            // The skew position is taken in degrees; for a skew of 0, cos is 1 and sin is 0.
            double skewCos = Math.cos(Math.toRadians(skewPosition));
            double skewSin = Math.sin(Math.toRadians(skewPosition));
            double[] offsets = MathUtil.rotate(skewCos, skewSin, pseudoTransducerOffsets[shotIndex]);

            // Entry 0 of the rotated offsets shifts the scanning position and entry 1 shifts the
            // increment position.
            double firstAxisPosition = scanningPositionExtractor.getPosition(timer, coders, frameId) + offsets[0];
            int firstAxisIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
            double secondAxisPosition = incrementPositionExtractor.getPosition(timer, coders, frameId) + offsets[1];
            int secondAxisIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);

            // Only the two axis indices are checked against the accessors' position counts, which
            // are the same values as the scanning and increment sizes.
            if ( firstAxisIndex >= 0 && firstAxisIndex < this.getFirstAxisPositionAccessor().getPositionCount()
                 && secondAxisIndex >= 0 && secondAxisIndex < this.getSecondAxisPositionAccessor().getPositionCount() )
            {
                // Sequence and shot are fixed at 0, so the result is increment*scanningCount +
                // scanning. With 100 scanning positions, increment 3 and scanning 7 give 307.
                return getGlobalIndex(secondAxisIndex, firstAxisIndex, 0, 0);
            }
            // The max count is the "outside grid" result, also returned below for frames without
            // coder values.
            return getGlobalIndexMaxCount();
        }
        return getGlobalIndexMaxCount();
    }

    public IAxisPositionAccessor getFirstAxisPositionAccessor()
    {
        return firstAxisPositionAccessor;
    }

    public IAxisPositionAccessor getSecondAxisPositionAccessor()
    {
        return secondAxisPositionAccessor;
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
        // Sizes of 1 make the max count equal to increment count times scanning count.
        return 1;
    }

    @Override
    public int getShotMaxCount()
    {
        return 1;
    }
}
