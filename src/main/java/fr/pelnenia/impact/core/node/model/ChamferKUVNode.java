/*
 * Adds one radius to the K chamfer node for the UV variant; its chamfer data is that radius alone,
 * without the inherited h and angles.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferKUV;

import java.util.ArrayList;
import java.util.List;

public class ChamferKUVNode extends ChamferKNode<ChamferKUV> {

	public ChamferKUVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferKUV> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getRNode() {
		return getDoubleNode("r");
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<>(2);
		allNodes.add(getRNode());
		return allNodes;
	}
}
