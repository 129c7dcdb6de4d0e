/*
 * Narrows IAlgoSupport to a CoordContext input and an image result, which is both passed in and
 * returned.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;

public abstract class AImageAlgoSupport<Acc extends IAccessor, IR extends IImageResult>
        implements IAlgoSupport<CoordContext, Acc, IR> {

    @Override
    public abstract IR build(CoordContext ctx, Acc accessor, IR result);
}
