/*
 * Extends the generic indexer with a fixed four-dimensional view (increment, scanning, sequence,
 * shot) and named-argument forms. It adds two methods that map an acquisition's frames and shots
 * onto global indices. The implementations here use getGlobalIndexMaxCount() as the result for a
 * pair outside the grid.
 */
package fr.pelnenia.impact.access.indexer;

import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.util.Iterator;

public interface IIbstDataIndexer extends IDataIndexer
{
    /**
     * Both arrays must be at least getGlobalIndexMaxCount() long. Each reachable cell receives the
     * frame id and shot index placed there, and other cells are left untouched.
     */
    void fillGlobalIndexGrids( ITriggerAccess triggerAccess, int shotCount,
                               int[] frameIdMap, int[] shotIndexMap ) throws IOException;
    int getFrameShotGlobalIndex( ITriggerAccess triggerAccess, int frameId, int shotIndex ) throws IOException;

    /// dim indices -> global index ///
    int getGlobalIndex( int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex );

    /// dim bounds -> global indices ///
    int getGlobalIndexCount( int incrementIndexMin, int incrementIndexMax, int scanningIndexMin, int scanningIndexMax,
                                    int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax );

    /**
     * Each pair is min inclusive and max exclusive.
     */
    Iterator<Integer> buildGlobalIndexIterator( int incrementIndexMin, int incrementIndexMax,
                                                int scanningIndexMin, int scanningIndexMax,
                                                int sequenceIndexMin, int sequenceIndexMax,
                                                int shotIndexMin, int shotIndexMax );

    /// global index -> dim indices ///
    int getIncrementIndex( int globalIndex );
    int getScanningIndex( int globalIndex );
    int getSequenceIndex( int globalIndex );
    int getShotIndex( int globalIndex );

    /// geometry ///
    int getIncrementMaxCount();
    int getScanningMaxCount();
    int getSequenceMaxCount();
    int getShotMaxCount();
}
