/*
 * Exposes the radius and angle of a J chamfer as double property nodes, and reports both as its
 * chamfer data.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferJ;

import java.util.ArrayList;
import java.util.List;

public class ChamferJNode extends AsymmetricChamferNode<ChamferJ> {

	public ChamferJNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferJ> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getRNode() {
		return getDoubleNode("r");
	}

	public final DoublePropertyNode getAngleNode() {
		return getDoubleNode("angle");
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<>(2);
		allNodes.add(getRNode());
		allNodes.add(getAngleNode());
		return allNodes;
	}
}
