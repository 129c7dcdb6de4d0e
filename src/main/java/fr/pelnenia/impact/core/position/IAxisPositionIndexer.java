package fr.pelnenia.impact.core.position;

/**
 * Index of a position on an axis sampled in positionCount positions.
 */
public interface IAxisPositionIndexer
{
    /**
     * Index of the nearest sampled position; it may fall outside [0, getPositionCount()[ for a
     * position outside the axis.
     */
    int getIndex(double position);

    /**
     * May be 0, for a regular axis whose end lies before its start.
     */
    int getPositionCount();
}
