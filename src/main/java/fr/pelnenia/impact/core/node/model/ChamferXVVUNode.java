/*
 * Three-floor X chamfer with a single radius r. Its data list holds only r, replacing the angle3,
 * h2 and child entries of ChamferThreeFloorsNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXVVU;

import java.util.ArrayList;
import java.util.List;

public class ChamferXVVUNode extends ChamferThreeFloorsNode<ChamferXVVU> {

	public ChamferXVVUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXVVU> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getRNode() { return this.getDoubleNode("r"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>(1);
		allNodes.add(this.getRNode());
		return allNodes;
	}
}
