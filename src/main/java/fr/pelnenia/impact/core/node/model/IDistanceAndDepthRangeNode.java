/*
 * Contract for a DistanceAndDepthRange node that gives four double number nodes: start distance,
 * end distance, start depth and end depth. Each can be edited on its own.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;

public interface IDistanceAndDepthRangeNode extends INode<DistanceAndDepthRange> {

	INumberNode<Double> getStartDistanceNode();

	INumberNode<Double> getEndDistanceNode();

	INumberNode<Double> getStartDepthNode();

	INumberNode<Double> getEndDepthNode();

}
