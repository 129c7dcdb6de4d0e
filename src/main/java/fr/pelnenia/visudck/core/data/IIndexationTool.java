package fr.pelnenia.visudck.core.data;

/**
 * Defines an indexation tool which allows to define an index from specific
 * indices for any point contained in a given space of representation. This
 * interface also defines the "inverse" operation, that is to say how a set
 * of indices is computed from a specific index.
 * 
 * @param <INDICES>
 *            : class which contains the set of indices of a given point.
 */
public interface IIndexationTool<INDICES> {

    /**
     * Returns the index of a point defined by a set of indices.
     * 
     * @param indices
     *            : set of indices of a point.
     * @return the index of a point defined by a set of indices.
     */
    long getIndexFromIndices(INDICES indices);


    /**
     * Returns the set of indices of a point defined by an index.
     * 
     * @param index
     *            : index of a point.
     * @return the set of indices of a point defined by an index.
     */
    INDICES getIndicesFromIndex(long index);


    /**
     * Returns the neighbors of a given pixel, provided by its index.
     * 
     * @param index
     *            : index of the reference pixel.
     * @return the indexes of the neighbors of a given pixel, provided by its index.
     * @throws InterruptedException
     *             : if the neighbors' computing is interrupted.
     */
    long[] getNeighborsIndexes(long index) throws InterruptedException;
}
