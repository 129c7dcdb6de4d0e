/*
 * Uses the trigger time itself as the position, ignoring the coders and the frame.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * The trigger time as position.
 */
public class TimePositionExtractor implements IPositionExtractor
{
    public TimePositionExtractor()
    {
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // Widening float to double is exact.
        return time;
    }
}
