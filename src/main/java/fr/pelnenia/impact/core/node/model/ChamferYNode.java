/*
 * Asymmetric Y chamfer node whose only data value is an angle. Its override returns a new list
 * containing just that angle node, so only the angle is listed as chamfer data for this node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferY;

import java.util.ArrayList;
import java.util.List;

public class ChamferYNode extends AsymmetricChamferNode<ChamferY> {

	public ChamferYNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferY> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngleNode() { return this.getDoubleNode("angle"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>(2);
		allNodes.add(this.getAngleNode());
		return allNodes;
	}

}
