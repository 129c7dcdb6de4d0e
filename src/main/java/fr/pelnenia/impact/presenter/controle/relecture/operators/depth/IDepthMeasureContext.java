/*
 * Gives access to the shared asynchronous depth-measure node and to the min and max supports
 * derived from it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.ILazyNode;

public interface IDepthMeasureContext {

	ILazyNode<IDepthMeasure> getDepthMeasureLazyNode();

	IDepthMeasureSupport getDepthMinMeasureSupport();

	IDepthMeasureSupport getDepthMaxMeasureSupport();

}
