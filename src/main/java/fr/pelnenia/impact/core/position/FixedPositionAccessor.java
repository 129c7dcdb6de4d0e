/*
 * Degenerate axis made of one position: the count is 1 and the step is 0, and the first, last and
 * any indexed position all return that same value.
 */
package fr.pelnenia.impact.core.position;

/**
 * Axis of one single position, with a step of 0.
 */
public class FixedPositionAccessor implements IAxisPositionAccessor
{
    private final double position;

    public FixedPositionAccessor(final double position)
    {
        this.position = position;
    }

    /**
     * Any position maps to index 0, even one far from the fixed position.
     */
    @Override
    public int getIndex(final double position)
    {
        return 0;
    }

    @Override
    public int getPositionCount()
    {
        return 1;
    }

    @Override
    public double getPosition(final int index)
    {
        return position;
    }

    @Override
    public double getFirstPosition()
    {
        return position;
    }

    @Override
    public double getLastPosition()
    {
        return position;
    }

    @Override
    public double getPositionStep()
    {
        return 0;
    }
}
