package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Position of an axis for one acquisition trigger, from its time and its coder values.
 */
public interface IPositionExtractor
{
    double getPosition(float time, IntList coders);

    /**
     * Same, for one frame of a data file; the frame does not change the position unless an
     * extractor says otherwise.
     */
    default double getPosition(final float time, final IntList coders, final int frameId)
    {
        // Extractors that combine others override only this two-argument form, so a frame is never
        // passed on to their children.
        return getPosition(time, coders);
    }
}
