/*
 * X chamfer node for three-floor profiles, adding a third angle and a second height h2, plus typed
 * accessors to four three-floor child nodes. Its getAllDataChamferNodes replaces the one from
 * ChamferXNode. The result therefore holds angle3 and h2 but not angle1, angle2 or h.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferThreeFloors;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;

import java.util.ArrayList;
import java.util.List;

public class ChamferThreeFloorsNode<T extends ChamferThreeFloors> extends ChamferXNode<T> {
	
	public ChamferThreeFloorsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngle3Node()         { return this.getDoubleNode("angle3"); }
	public final DoublePropertyNode getH2Node()             { return this.getDoubleNode("h2"); }
	public final ChamferXVVUNode getChamferXVVUNode() {
		return (ChamferXVVUNode) this.getChildNode(ChamferXVVU.class);
	}
	public final ChamferXVVVNode getChamferXVVVNode() {
		return (ChamferXVVVNode) this.getChildNode(ChamferXVVV.class);
	}
	public final ChamferXUUUNode getChamferXUUUNode() {
		return (ChamferXUUUNode) this.getChildNode(ChamferXUUU.class);
	}
	public final ChamferXUUVNode getChamferXUUVNode() {
		return (ChamferXUUVNode) this.getChildNode(ChamferXUUV.class);
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		// A new list is built per call: angle3, h2, then the data nodes of the XUUU, XUUV and XVVU
		// children. Each of these children overrides the method with a flat list of its own
		// values, so the collection ends there.
		List<INode<?>> allNodes = new ArrayList<INode<?>>();

		allNodes.add(this.getAngle3Node());
		allNodes.add(this.getH2Node());
		allNodes.addAll(this.getChamferXUUUNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferXUUVNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferXVVUNode().getAllDataChamferNodes());
		return allNodes;
	}

}
