package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Position read on a coder input: start plus the coder count divided by the resolution (points per
 * unit).
 */
public class CoderPositionExtractor implements IPositionExtractor
{
    protected final int input;
    protected final double start;
    protected final double resolution;

    public CoderPositionExtractor(final int input, final double start, final double resolution)
    {
        this.input = input;
        this.start = start;
        this.resolution = resolution;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // The count is an int divided by a double, so there is no integer division: start 10,
        // count 2500 and resolution 100 give 35.0.
        return start + coders.get(input) / resolution;
    }
}
