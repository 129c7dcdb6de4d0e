package fr.pelnenia.impact.access.indexer;

import java.util.Iterator;

/**
 * Convention: a global index runs from 0 up to, but not including, getGlobalIndexMaxCount, in
 * row-major order. Bounds are given as min and max pairs, with max exclusive.
 */
public interface IDataIndexer
{
    /// dim indices -> global index ///
    int getGlobalIndex( int... dimIndices );

    /// global index -> dim indices ///
    int getGlobalIndexMaxCount();
    int getDimIndex( int dim, int globalIndex );

    /// geometry ///
    int getDimIndexMaxCount(int dim);
    int getDimCount();

    /// dim bounds -> global indices ///
    int getGlobalIndexCount( int... dimBounds );
    Iterator<Integer> buildGlobalIndexIterator( int... dimBounds );
}
