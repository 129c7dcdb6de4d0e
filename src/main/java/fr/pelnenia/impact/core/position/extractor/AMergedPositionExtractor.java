/*
 * Picks, for each position request, between a merge service and an original extractor. A call
 * without a frame always goes to the original extractor. A frame call goes to getMergedPosition
 * only when a merge service is present and reports itself enabled; otherwise it goes to the
 * original extractor with the frame. Scanning and increment hand the time, coders, frame and their
 * axis accessor to the service. Skew first reads the original position, then passes it on with the
 * frame and a salvo index.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.core.merge.IMergedService;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Position extractor of a merged data file: for a frame, the merge service gives the position
 * while it is enabled; otherwise, and when no frame is given, the original extractor does.
 */
public abstract class AMergedPositionExtractor implements IPositionExtractor
{
    /**
     * May be null; then the frame call never reaches getMergedPosition.
     */
    protected final IMergedService mergedService;
    /**
     * Used for every call without a frame, and for frame calls while merging is off.
     */
    protected final IPositionExtractor originalPositionExtractor;

    protected AMergedPositionExtractor(final IMergedService mergedService, final IPositionExtractor originalPositionExtractor)
    {
        this.mergedService = mergedService;
        this.originalPositionExtractor = originalPositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        return originalPositionExtractor.getPosition(time, coders);
    }

    @Override
    public double getPosition(final float time, final IntList coders, final int frameId)
    {
        // The null check comes first, so isServiceEnabled is never called on a missing service;
        // the enabled state is read on each call, so the choice may change between frames.
        if (mergedService != null && mergedService.isServiceEnabled())
            return getMergedPosition(time, coders, frameId);
        return originalPositionExtractor.getPosition(time, coders, frameId);
    }

    /**
     * Only called from the frame overload, once the service is known to be non-null and enabled,
     * so implementations may use mergedService directly.
     */
    protected abstract double getMergedPosition(float time, IntList coders, int frameId);

    /** Scanning axis position. */
    public static class MergedScanningPositionExtractor extends AMergedPositionExtractor
    {
        private final IAxisPositionAccessor positionAccessor;

        public MergedScanningPositionExtractor(final IMergedService mergedService,
                final IPositionExtractor originalPositionExtractor, final IAxisPositionAccessor positionAccessor)
        {
            super(mergedService, originalPositionExtractor);
            this.positionAccessor = positionAccessor;
        }

        @Override
        protected double getMergedPosition(final float time, final IntList coders, final int frameId)
        {
            return mergedService.positionScanMerged(time, coders, frameId, positionAccessor);
        }
    }

    /** Increment axis position. */
    public static class MergedIncrementPositionExtractor extends AMergedPositionExtractor
    {
        private final IAxisPositionAccessor positionAccessor;

        public MergedIncrementPositionExtractor(final IMergedService mergedService,
                final IPositionExtractor originalPositionExtractor, final IAxisPositionAccessor positionAccessor)
        {
            super(mergedService, originalPositionExtractor);
            this.positionAccessor = positionAccessor;
        }

        @Override
        protected double getMergedPosition(final float time, final IntList coders, final int frameId)
        {
            return mergedService.positionIncrementMerged(time, coders, frameId, positionAccessor);
        }
    }

    /** Skew position of a salvo: the original position corrected by the merge service. */
    public static class MergedSkewPositionExtractor extends AMergedPositionExtractor
    {
        private final int salvoIndex;

        public MergedSkewPositionExtractor(final IMergedService mergedService,
                final IPositionExtractor originalPositionExtractor, final int salvoIndex)
        {
            super(mergedService, originalPositionExtractor);
            this.salvoIndex = salvoIndex;
        }

        @Override
        protected double getMergedPosition(final float time, final IntList coders, final int frameId)
        {
            // The original extractor is asked with the frame as well, so a frame-aware original
            // still sees its frame before the service adjusts the value.
            return mergedService.positionSkewMerged(originalPositionExtractor.getPosition(time, coders, frameId), frameId,
                    salvoIndex);
        }
    }
}
