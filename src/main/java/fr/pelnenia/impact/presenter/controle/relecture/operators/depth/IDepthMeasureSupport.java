/*
 * Exposes one depth extreme as a read-only node of the full measure and one of its depth value.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.depth;

import fr.pelnenia.impact.core.node.IRONode;

public interface IDepthMeasureSupport {

	IRONode<IDepthMeasure> getDepthMeasureNode();

	IRONode<Double> getDepthValueNode();

}
