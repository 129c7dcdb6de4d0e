/*
 * Generic indexer whose dimension sizes are the constructor's arguments in row-major order; the
 * array is kept by reference.
 */
package fr.pelnenia.impact.access.indexer;

public class DataIndexer extends ADataIndexer {

    private final int dimIndexMaxCounts[];

    public DataIndexer(int... dimIndexMaxCounts)
    {
        this.dimIndexMaxCounts = dimIndexMaxCounts;
    }

    @Override
    public int getDimIndexMaxCount(int dim)
    {
        return this.dimIndexMaxCounts[dim];
    }

    @Override
    public int getDimCount()
    {
        return dimIndexMaxCounts.length;
    }
}
