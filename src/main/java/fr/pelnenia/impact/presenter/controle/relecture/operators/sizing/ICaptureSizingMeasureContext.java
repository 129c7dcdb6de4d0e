/*
 * Holds a lazily computed sizing measure together with its support object, and can be released.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICaptureSizingMeasureContext {
    ILazyNode<ICaptureSizingMeasure> getMeasureLazyNode();
    ICaptureSizingMeasureSupport getSizingMeasureSupport();
    void release();
}
