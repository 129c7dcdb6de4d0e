/*
 * X chamfer node holding a height h and two angles, with typed accessors to its XUU, XUV, XVU, XVV
 * and three-floor child nodes. getAllDataChamferNodes builds a new list with angle1, angle2 and h,
 * followed by the data nodes of the XUU, XUV, XVU and three-floor children. The "s" value from
 * ChamferNotStraightNode is not included.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferThreeFloors;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;

import java.util.ArrayList;
import java.util.List;

public class ChamferXNode<T extends ChamferX> extends ChamferNotStraightNode<T> {

	public ChamferXNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getHNode()              { return this.getDoubleNode("h"); }
	public final DoublePropertyNode getAngle1Node()         { return this.getDoubleNode("angle1"); }
	public final DoublePropertyNode getAngle2Node()         { return this.getDoubleNode("angle2"); }
	public final ChamferXUUNode getChamferXUUNode() {
		return (ChamferXUUNode) this.getChildNode(ChamferXUU.class);
	}
	public final ChamferXUVNode getChamferXUVNode() {
		return (ChamferXUVNode) this.getChildNode(ChamferXUV.class);
	}
	public final ChamferXVUNode getChamferXVUNode() {
		return (ChamferXVUNode) this.getChildNode(ChamferXVU.class);
	}
	public final ChamferXVVNode getChamferXVVNode() {
		return (ChamferXVVNode) this.getChildNode(ChamferXVV.class);
	}
	/**
	 * The cast to the generic three-floor node type is unchecked, so a wrong child type would fail
	 * later, when it is used.
	 */
	public final ChamferThreeFloorsNode<ChamferThreeFloors> getChamferThreeFloorsNode() {
		return (ChamferThreeFloorsNode<ChamferThreeFloors>) this.getChildNode(ChamferThreeFloors.class);
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>();
		allNodes.add(this.getAngle1Node());
		allNodes.add(this.getAngle2Node());
		allNodes.add(this.getHNode());
		// Each child appended here overrides getAllDataChamferNodes itself, so these calls do not
		// run this method again on the children.
		allNodes.addAll(this.getChamferXUUNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferXUVNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferXVUNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferThreeFloorsNode().getAllDataChamferNodes());
		return allNodes;
	}
}
