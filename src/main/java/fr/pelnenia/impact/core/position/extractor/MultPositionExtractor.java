/*
 * Scales the position of another extractor by a fixed factor on each call.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Position of another extractor multiplied by a factor.
 */
public class MultPositionExtractor implements IPositionExtractor
{
    protected final double factor;
    protected final IPositionExtractor originalPositionExtractor;

    public MultPositionExtractor(final double factor, final IPositionExtractor originalPositionExtractor)
    {
        this.factor = factor;
        this.originalPositionExtractor = originalPositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // Example: a factor of 2.5 on an inner position of 4 gives 10; a factor of -1 reverses the
        // direction.
        return factor * originalPositionExtractor.getPosition(time, coders);
    }
}
