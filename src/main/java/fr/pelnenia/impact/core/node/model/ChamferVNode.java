/*
 * V-shaped chamfer node whose only data value is the angle. Its override returns a new one-element
 * list, so the "s" value and the child chamfer nodes are left out.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferV;

import java.util.ArrayList;
import java.util.List;

public class ChamferVNode extends ChamferNotStraightNode<ChamferV> {

	public ChamferVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferV> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngleNode() { return this.getDoubleNode("angle"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>();
		allNodes.add(this.getAngleNode());
		return allNodes;
	}

}
