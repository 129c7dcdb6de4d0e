/*
 * Maps per-dimension indices to one row-major global index and back, where the last dimension
 * varies fastest. Subclasses supply the dimension count and sizes through getDimCount and
 * getDimIndexMaxCount. Bounds are passed as flat pairs [min0, max0, min1, max1, ...], with min
 * inclusive and max exclusive, and can be counted or walked in row-major order.
 */
package fr.pelnenia.impact.access.indexer;

import java.util.Iterator;

public abstract class ADataIndexer implements IDataIndexer
{
    public final int getGlobalIndex( int... dimIndices )
    {
        int dimCount = getDimCount();
        // Indices are not range-checked. With sizes {3,4} and indices {2,1}: d=0 gives 0*3+2=2,
        // and d=1 gives 2*4+1=9.
        if ( dimIndices.length == dimCount ) {
            int globalIndex = 0;
            for ( int d = 0; d < dimCount; d++ ) {
                globalIndex *= getDimIndexMaxCount(d);
                globalIndex += dimIndices[d];
            }
            return globalIndex;
        }
        throw new IllegalArgumentException();
    }

    public final int getGlobalIndexMaxCount()
    {
        // Product of all sizes, which is 1 for zero dimensions; int overflow is not detected.
        int globalIndexMaxCount = 1;
        int dimCount = getDimCount();
        for ( int d = 0; d < dimCount; d++ )
        {
            globalIndexMaxCount *= getDimIndexMaxCount(d);
        }
        return globalIndexMaxCount;
    }

    public final int getDimIndex( int dim, int globalIndex )
    {
        final int dimCount = getDimCount();
        if ( dim < dimCount && globalIndex <= getGlobalIndexMaxCount() ) {
            // Divides by the sizes of all later dimensions, then takes the remainder by this
            // dimension's size. With sizes {3,4} and global index 9: dim 0 is 9/4=2, then 2%3=2;
            // dim 1 is 9%4=1.
            int dimIndex = globalIndex;
            for ( int d = dimCount - 1; d > dim; d-- )
            {
                dimIndex /= getDimIndexMaxCount(d);
            }
            dimIndex %= getDimIndexMaxCount(dim);
            return dimIndex;
        }
        throw new IllegalArgumentException();
    }

    public final int getGlobalIndexCount( int... dimBounds )
    {
        int dimCount = getDimCount();
        int globalIndexCount = 1;
        for ( int d = 0; d < dimCount; d++ ) {
            // Product of (max - min) over all dimensions, so any empty range gives 0; dimBounds
            // must hold 2*dimCount values.
            globalIndexCount *= ( dimBounds[(d << 1) + 1] - dimBounds[d << 1] );
        }
        return globalIndexCount;
    }

    public final Iterator<Integer> buildGlobalIndexIterator( int... dimBounds )
    {
        final int dimCount = getDimCount();
        return new Iterator<Integer>() {
            // Cursor of current per-dimension indices, starting at each dimension's min.
            private final int[] dimIndices = new int[dimCount];
            {
                for ( int d = 0; d < dimCount; d++ ) {
                    dimIndices[d] = dimBounds[(d << 1)];
                }
            }

            @Override
            public boolean hasNext()
            {
                int d = dimCount - 1;
                // Carrying happens here and not in next: a trailing dimension that reached its max
                // is reset to its min and the one before it is incremented. Call hasNext before
                // every next. For bounds {0,2,0,2}, after yielding (0,1) the cursor is (0,2), and
                // hasNext turns it into (1,0).
                while ( d > 0 && dimIndices[d] >= dimBounds[(d << 1) + 1] )
                {
                    dimIndices[d] = dimBounds[(d << 1)];
                    d--;
                    dimIndices[d]++;
                }
                return dimIndices[0] < dimBounds[1];
            }

            @Override
            public Integer next()
            {
                // Yields the global index of the current cursor, then advances only the last
                // dimension.
                int nextGlobalIndex = getGlobalIndex(dimIndices);
                dimIndices[dimCount - 1]++;
                return nextGlobalIndex;
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };
    }
}
