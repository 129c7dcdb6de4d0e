/*
 * Contract for a DepthRange node that exposes its start and its end as separate double number
 * nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.uimodel.DepthRange;

public interface IDepthRangeNode extends INode<DepthRange> {

	INumberNode<Double> getStartNode();

	INumberNode<Double> getEndNode();
}
