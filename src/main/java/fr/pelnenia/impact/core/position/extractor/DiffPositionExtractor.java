/*
 * Combines two extractors by subtracting the second's position from the first's, both read with
 * the same time and coders.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * First position minus the second.
 */
public class DiffPositionExtractor implements IPositionExtractor
{
    protected final IPositionExtractor firstPositionExtractor;
    protected final IPositionExtractor secondPositionExtractor;

    public DiffPositionExtractor(final IPositionExtractor firstPositionExtractor, final IPositionExtractor secondPositionExtractor)
    {
        this.firstPositionExtractor = firstPositionExtractor;
        this.secondPositionExtractor = secondPositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // Order matters: first 5 and second 3 give 2, swapped they give -2; neither inner
        // extractor gets the frame, since the frame call falls back to this form.
        return firstPositionExtractor.getPosition(time, coders) - secondPositionExtractor.getPosition(time, coders);
    }
}
