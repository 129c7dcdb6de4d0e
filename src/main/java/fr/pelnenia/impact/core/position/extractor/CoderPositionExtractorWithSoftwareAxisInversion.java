/*
 * Reads a coder count and turns it into a position: start plus the count over the resolution, with
 * the count negated when inverted is set.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Coder position whose direction is inverted by software when the axis is inverted.
 */
public class CoderPositionExtractorWithSoftwareAxisInversion implements IPositionExtractor
{
    protected final int input;
    protected final double start;
    protected final double resolution;
    protected final boolean inverted;

    public CoderPositionExtractorWithSoftwareAxisInversion(final int input, final double start, final double resolution,
            final boolean inverted)
    {
        this.input = input;
        this.start = start;
        this.resolution = resolution;
        this.inverted = inverted;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // Example: start 10, count 200 and resolution 100 give 12, or 8 when inverted; a zero
        // resolution yields an infinite or NaN result.
        return start + (inverted ? -1 : 1) * coders.get(input) / resolution;
    }
}
