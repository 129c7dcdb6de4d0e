package fr.pelnenia.impact.core.position;

/**
 * Axis sampled from start to end (included when it falls on a step) every step.
 */
public class RegularAxisPositionAccessor implements IAxisPositionAccessor
{
    /** Part of a step tolerated on the end, so that rounding errors do not lose the last position. */
    private static final double EPSILON = 1e-6;

    private final double start;
    private final double step;
    private final int positionCount;

    public RegularAxisPositionAccessor(final double start, final double end, final double step)
    {
        this.start = start;
        this.step = step;
        // Example: start 0, end 10, step 2.5 gives floor(4 + 1e-6) + 1 = 5 positions; end 9 gives
        // 4, up to 7.5. An end before the start gives 0 positions, and a step of 0 gives 1.
        this.positionCount = step == 0 ? 1 : Math.max(0, (int) Math.floor((end - start) / step + EPSILON) + 1);
    }

    @Override
    public int getIndex(final double position)
    {
        // Rounds to the nearest index without clamping, so positions outside the axis give indexes
        // below 0 or from positionCount up.
        return step == 0 ? 0 : (int) Math.round((position - start) / step);
    }

    @Override
    public int getPositionCount()
    {
        return positionCount;
    }

    @Override
    public double getPosition(final int index)
    {
        return start + index * step;
    }

    @Override
    public double getFirstPosition()
    {
        return start;
    }

    @Override
    public double getLastPosition()
    {
        // With 0 positions this gives start - step.
        return getPosition(positionCount - 1);
    }

    @Override
    public double getPositionStep()
    {
        return step;
    }
}
