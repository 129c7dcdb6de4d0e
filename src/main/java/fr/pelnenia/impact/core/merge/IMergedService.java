package fr.pelnenia.impact.core.merge;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Positions of the frames of a merged data file (several acquisitions joined into one) for one
 * salvo. The position methods are to be called only while the service is enabled.
 */
public interface IMergedService
{
    boolean isServiceEnabled();

    /**
     * Only while isServiceEnabled() is true. The position comes from the frame's timer and coder
     * values.
     */
    double positionScanMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor);

    double positionIncrementMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor);

    /**
     * Adjusts an already computed position for the given frame and salvo.
     */
    double positionSkewMerged(double position, int frameIndex, int salvoIndex);
}
