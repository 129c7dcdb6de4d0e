/*
 * Base for grid accessors that keeps the model given at construction and answers every axis
 * position indexer and extractor query by forwarding to that model, leaving shot timing and grid
 * geometry to subclasses.
 */
package fr.pelnenia.impact.model.data.frame.info.grid.base;

import fr.pelnenia.impact.core.position.IAxisPositionIndexer;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Implémentation de l'interface {@link fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor}.
 *
 */
public abstract class AGridInfoAccessor implements IGridInfoAccessor {

    private final IImmutableModelImpact model;

    public AGridInfoAccessor(IImmutableModelImpact model) {
        this.model = model;
    }

    /**
     * Final, so every subclass reads the same model instance passed to the constructor.
     */
    protected final IImmutableModelImpact getModel() {
        return this.model;
    }

    @Override
    public IAxisPositionIndexer getFirstAxisPositionIndexer() {
        // The first-axis indexer comes from the model's getFirstAxisPositionAccessor.
        return this.model.getFirstAxisPositionAccessor();
    }

    @Override
    public IAxisPositionIndexer getSecondAxisPositionIndexer() {
        return this.model.getSecondAxisPositionAccessor();
    }

    @Override
    public IPositionExtractor getFirstAxisPositionExtractor() {
        return this.model.getFirstAxisPositionExtractor();
    }

    @Override
    public IPositionExtractor getSecondAxisPositionExtractor() {
        return this.model.getSecondAxisPositionExtractor();
    }

    @Override
    public IPositionExtractor getSkewPositionExtractor() {
        return this.model.getSkewPositionExtractor();
    }

}
