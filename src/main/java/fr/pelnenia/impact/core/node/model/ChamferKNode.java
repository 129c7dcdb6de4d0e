/*
 * Exposes the h and the two angles of a K chamfer, along with its KUU, KUV and KVU child nodes. It
 * reports as chamfer data its own values followed by the data of each child. Each child subclass
 * overrides that method to return only its own radii, so the collection goes one level deep.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;

import java.util.ArrayList;
import java.util.List;

public class ChamferKNode<T extends ChamferK> extends AsymmetricChamferNode<T> {

	public ChamferKNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getAngle1Node() {
		return getDoubleNode("angle1");
	}

	public final DoublePropertyNode getHNode() {
		return getDoubleNode("h");
	}

	public final DoublePropertyNode getAngle2Node() {
		return getDoubleNode("angle2");
	}

	public ChamferKUUNode getChamferKUUNode() {
		return getChildNode(ChamferKUU.class);
	}

	public ChamferKUVNode getChamferKUVNode() {
		return getChildNode(ChamferKUV.class);
	}

	public ChamferKVUNode getChamferKVUNode() {
		return getChildNode(ChamferKVU.class);
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		// The order is h, angle1, angle2, then the KUU radii (r1, r2), the KUV r and the KVU r, so
		// the list holds seven nodes.
		List<INode<?>> allNodes = new ArrayList<>();
		allNodes.add(getHNode());
		allNodes.add(getAngle1Node());
		allNodes.add(getAngle2Node());
		allNodes.addAll(getChamferKUUNode().getAllDataChamferNodes());
		allNodes.addAll(getChamferKUVNode().getAllDataChamferNodes());
		allNodes.addAll(getChamferKVUNode().getAllDataChamferNodes());
		return allNodes;
	}
}
