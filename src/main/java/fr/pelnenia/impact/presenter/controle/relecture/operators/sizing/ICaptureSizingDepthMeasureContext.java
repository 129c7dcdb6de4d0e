/*
 * Holds a lazily computed depth sizing measure together with its support object, and can be
 * released.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface ICaptureSizingDepthMeasureContext {
    ILazyNode<ICaptureSizingDepthMeasure> getMeasureLazyNode();
    ICaptureSizingDepthMeasureSupport getSizingMeasureSupport();
    void release();
}
