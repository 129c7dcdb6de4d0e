/*
 * Gives read-only node access to the sizing measure.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import fr.pelnenia.impact.core.node.IRONode;

public interface ICaptureSizingMeasureSupport {
    IRONode<ICaptureSizingMeasure> getMeasureSizingNode();
}
