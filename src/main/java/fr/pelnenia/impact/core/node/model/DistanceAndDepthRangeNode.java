/*
 * Exposes a DistanceAndDepthRange value as a property node with four double bounds. These are the
 * start and end distance and the start and end depth, each a child node looked up by field name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;

public class DistanceAndDepthRangeNode extends APropertyNode<DistanceAndDepthRange> implements IDistanceAndDepthRangeNode {
	
	public DistanceAndDepthRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DistanceAndDepthRange> type) {
		super(parentNode, keyProperty, type);
	}
	
	/**
	 * Callers see each bound only through INumberNode<Double>, not as a concrete double property
	 * node.
	 */
	@Override
	public INumberNode<Double> getStartDistanceNode() {
		return getDoubleNode("startDistance");
	}

	@Override
	public INumberNode<Double> getEndDistanceNode() {
		return getDoubleNode("endDistance");
	}

	@Override
	public INumberNode<Double> getStartDepthNode() {
		return getDoubleNode("startDepth");
	}

	@Override
	public INumberNode<Double> getEndDepthNode() {
		return getDoubleNode("endDepth");
	}
}
