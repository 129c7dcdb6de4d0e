/*
 * Exposes the two angles and h2 of a double-V chamfer as double property nodes, and reports those
 * three as its chamfer data.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;

import java.util.ArrayList;
import java.util.List;

public class ChamferDoubleVNode extends ChamferNotStraightNode<ChamferDoubleV> {

	public ChamferDoubleVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferDoubleV> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngle1Node() {
		return getDoubleNode("angle1");
	}

	public final DoublePropertyNode getAngle2Node() {
		return getDoubleNode("angle2");
	}

	public final DoublePropertyNode getH2Node() {
		return getDoubleNode("h2");
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<>();
		allNodes.add(getAngle1Node());
		allNodes.add(getAngle2Node());
		allNodes.add(getH2Node());
		return allNodes;
	}
}
