/*
 * Three-floor X chamfer adding radii r1 and r2. Its override returns a new two-element list of r1
 * then r2, leaving out the angle and height entries listed by its parent classes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXUUV;

import java.util.ArrayList;
import java.util.List;

public class ChamferXUUVNode extends ChamferThreeFloorsNode<ChamferXUUV> {

	public ChamferXUUVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXUUV> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getR1Node() { return this.getDoubleNode("r1"); }
	public final DoublePropertyNode getR2Node() { return this.getDoubleNode("r2"); }

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>(2);
		allNodes.add(this.getR1Node());
		allNodes.add(this.getR2Node());
		return allNodes;
	}
}
