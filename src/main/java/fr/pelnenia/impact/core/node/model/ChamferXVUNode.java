/*
 * X chamfer variant with a single radius r. Its override returns a new list holding only r, in
 * place of the angle, height and child entries of ChamferXNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXVU;

import java.util.ArrayList;
import java.util.List;

public class ChamferXVUNode extends ChamferXNode<ChamferXVU> {

	public ChamferXVUNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXVU> type) {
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
