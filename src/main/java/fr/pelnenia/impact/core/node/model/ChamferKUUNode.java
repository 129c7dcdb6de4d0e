/*
 * Adds two radii to the K chamfer node for the UU variant; its chamfer data is only those radii
 * and excludes the inherited h and angles.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferKUU;

import java.util.ArrayList;
import java.util.List;

public class ChamferKUUNode extends ChamferKNode<ChamferKUU> {

	public ChamferKUUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferKUU> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getR1Node() {
		return getDoubleNode("r1");
	}

	public final DoublePropertyNode getR2Node() {
		return getDoubleNode("r2");
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<>(2);
		allNodes.add(getR1Node());
		allNodes.add(getR2Node());
		return allNodes;
	}
}
