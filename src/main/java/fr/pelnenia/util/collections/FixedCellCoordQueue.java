/*
 * Stores integer (i, j) pairs in two parallel arrays of fixed capacity and hands them back last
 * in, first out: pushBack writes at index size and popBack reads index size minus 1.
 */
package fr.pelnenia.util.collections;

/**
 * Utilise une impl fixed array.
 */
public final class FixedCellCoordQueue
{
    private final int[][] queue;
    private int size;

    public FixedCellCoordQueue(int maxQueueSize)
    {
        super();
        this.queue = new int[2][maxQueueSize];
        this.size = 0;
    }

    public int size()
    {
        return this.size;
    }

    /**
     * The pair is copied into ij[0] and ij[1] instead of being returned; on an empty queue the
     * read at index -1 throws ArrayIndexOutOfBoundsException before size changes.
     */
    public void popBack(int[] ij)
    {
        assert ij != null;
        assert ij.length >= 2;
        int lastIndex = this.size - 1;
        ij[0] = this.queue[0][lastIndex];
        ij[1] = this.queue[1][lastIndex];
        this.size--;
    }

    /**
     * Pushing past maxQueueSize throws ArrayIndexOutOfBoundsException with size unchanged, because
     * size is only incremented after both writes.
     */
    public void pushBack(int i, int j)
    {
        int newIndex = this.size;
        this.queue[0][newIndex] = i;
        this.queue[1][newIndex] = j;
        this.size++;
    }
}
