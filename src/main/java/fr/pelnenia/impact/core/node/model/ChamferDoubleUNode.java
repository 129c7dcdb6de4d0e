/*
 * Exposes the two angles, the two radii and h2 of a double-U chamfer as double property nodes, and
 * reports all five as its chamfer data.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;

import java.util.ArrayList;
import java.util.List;

public class ChamferDoubleUNode extends ChamferNotStraightNode<ChamferDoubleU> {

	public ChamferDoubleUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferDoubleU> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngle1Node() {
		return getDoubleNode("angle1");
	}

	public final DoublePropertyNode getAngle2Node() {
		return getDoubleNode("angle2");
	}

	public final DoublePropertyNode getR1Node() {
		return getDoubleNode("r1");
	}

	public final DoublePropertyNode getR2Node() {
		return getDoubleNode("r2");
	}

	public final DoublePropertyNode getH2Node() {
		return getDoubleNode("h2");
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<>();
		allNodes.add(getAngle1Node());
		allNodes.add(getAngle2Node());
		allNodes.add(getR1Node());
		allNodes.add(getR2Node());
		allNodes.add(getH2Node());
		return allNodes;
	}
}
