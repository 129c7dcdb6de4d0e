/*
 * Returns the value given at construction for every request, whatever the time, coders or frame.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Always the same position.
 */
public class FixedPositionExtractor implements IPositionExtractor
{
    protected final double position;

    public FixedPositionExtractor(final double position)
    {
        this.position = position;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        return position;
    }
}
