/*
 * Holds the lazily computed dimension result; the operator listens on its node and releases the
 * context before reading.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICaptureSizingWTDimensionMeasureContext {
    ILazyNode<ICaptureSizingWTDimensionMeasure> getMeasureLazyNode();
    void release();
}
