/*
 * Holds the lazily computed detection result; the operator listens on its node and releases the
 * context before each read.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICaptureSizingWTDetectionMeasureContext {
    ILazyNode<ICaptureSizingWTDetectionMeasure> getMeasureLazyNode();
    void release();
}
