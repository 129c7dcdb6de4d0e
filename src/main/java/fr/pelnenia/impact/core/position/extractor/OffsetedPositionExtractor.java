/*
 * Adds a fixed offset to the position of another extractor on each call.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Position of another extractor shifted by an offset.
 */
public class OffsetedPositionExtractor implements IPositionExtractor
{
    protected final double offset;
    protected final IPositionExtractor originalPositionExtractor;

    public OffsetedPositionExtractor(final double offset, final IPositionExtractor originalPositionExtractor)
    {
        this.offset = offset;
        this.originalPositionExtractor = originalPositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // Example: offset 3 on an inner position of -1 gives 2; the inner extractor gets no frame,
        // since the frame call falls back to this form.
        return offset + originalPositionExtractor.getPosition(time, coders);
    }
}
