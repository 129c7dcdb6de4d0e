/*
 * Exposes a DepthRange value as a property node implementing IDepthRangeNode, with its start and
 * end bounds as double child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DepthRange;

public class DepthRangeNode extends APropertyNode<DepthRange> implements IDepthRangeNode {
	
	public DepthRangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<DepthRange> type) {
		super(parentNode, keyProperty, type);
	}
	
	/**
	 * Both getters go through getDoubleNode, keyed by the model field names "start" and "end".
	 */
	@Override
	public DoublePropertyNode getStartNode() {
		return getDoubleNode("start");
	}

	@Override
	public DoublePropertyNode getEndNode() {
		return getDoubleNode("end");
	}

}
