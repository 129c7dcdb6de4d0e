/*
 * Creates a curve accessor for a given immutable model and frame reader. Curve3DAlgo calls it
 * again each time its model node is invalidated.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

public interface ICurve3DAccessorFactory {
    ICurve3DAccessor createAccessor(IImmutableModelImpact immutableModelImpact, FrameReaderManager frameReaderManager);
}
