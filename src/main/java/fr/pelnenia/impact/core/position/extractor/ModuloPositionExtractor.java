/*
 * Wraps another extractor and folds its position between min and max through MathUtil.modulo,
 * reading the inner position anew on each call.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

/**
 * Position of another extractor brought into [min, max[ by whole periods.
 */
public class ModuloPositionExtractor implements IPositionExtractor
{
    protected final double min;
    protected final double max;
    protected final IPositionExtractor originalPositionExtractor;

    public ModuloPositionExtractor(final double min, final double max, final IPositionExtractor originalPositionExtractor)
    {
        this.min = min;
        this.max = max;
        this.originalPositionExtractor = originalPositionExtractor;
    }

    @Override
    public double getPosition(final float time, final IntList coders)
    {
        // The bounds are passed on as stored; the inner extractor gets no frame, since the frame
        // call falls back to this two-argument form.
        return MathUtil.modulo(originalPositionExtractor.getPosition(time, coders), min, max);
    }
}
