/*
 * U-shaped chamfer node exposing an angle and a radius r. Its data list holds r then angle,
 * replacing the ChamferNotStraightNode list, so neither "s" nor the child chamfer nodes are
 * included.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferU;

import java.util.ArrayList;
import java.util.List;

public class ChamferUNode extends ChamferNotStraightNode<ChamferU> {

	public ChamferUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferU> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngleNode() { return this.getDoubleNode("angle"); }
	public final DoublePropertyNode getRNode()     { return this.getDoubleNode("r"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>();
		allNodes.add(this.getRNode());
		allNodes.add(this.getAngleNode());
		return allNodes;
	}


}
