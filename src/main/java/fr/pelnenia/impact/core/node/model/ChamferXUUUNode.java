/*
 * Three-floor X chamfer with U parts on every floor, adding radii r1, r2 and r3. Its override
 * returns only these three radii, in that order. The angle3 and h2 entries of
 * ChamferThreeFloorsNode and the X angles and height are not part of its data list.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXUUU;

import java.util.ArrayList;
import java.util.List;

public class ChamferXUUUNode extends ChamferThreeFloorsNode<ChamferXUUU> {

	public ChamferXUUUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXUUU> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getR1Node() { return this.getDoubleNode("r1"); }
	public final DoublePropertyNode getR2Node() { return this.getDoubleNode("r2"); }
	public final DoublePropertyNode getR3Node() { return this.getDoubleNode("r3"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>(3);
		allNodes.add(this.getR1Node());
		allNodes.add(this.getR2Node());
		allNodes.add(this.getR3Node());
		return allNodes;
	}
}
