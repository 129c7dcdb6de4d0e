/*
 * Symmetric chamfer node for the non-straight profiles, exposing the "s" value and typed accessors
 * to the U, V, double U, double V and X child nodes. getAllDataChamferNodes builds a new list on
 * every call, with no caching. It starts with "s", then appends the data nodes of the double U,
 * double V, U, V and X children in that order. Each child contributes through its own override.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;

import java.util.ArrayList;
import java.util.List;

public class ChamferNotStraightNode<T extends ChamferNotStraight> extends SymmetricChamferNode<T> {

	public ChamferNotStraightNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
	}

	public final DoublePropertyNode getSNode()             { return this.getDoubleNode("s"); }
	/**
	 * Each child getter looks the child up by its model class and casts it to the matching node
	 * type. The cast fails if a node of another type is registered under that class.
	 */
	public final ChamferXNode<ChamferX> getChamferXNode() {
		return (ChamferXNode<ChamferX>) this.getChildNode(ChamferX.class);
	}
	public final ChamferUNode getChamferUNode() {
		return (ChamferUNode) this.getChildNode(ChamferU.class);
	}
	public final ChamferVNode getChamferVNode() {
		return (ChamferVNode) this.getChildNode(ChamferV.class);
	}
	public final ChamferDoubleUNode getChamferDoubleUNode() {
		return (ChamferDoubleUNode) this.getChildNode(ChamferDoubleU.class);
	}
	public final ChamferDoubleVNode getChamferDoubleVNode() {
		return (ChamferDoubleVNode) this.getChildNode(ChamferDoubleV.class);
	}

	@Override
	public List<INode<?>> getAllDataChamferNodes() {
		List<INode<?>> allNodes = new ArrayList<INode<?>>();
		allNodes.add(this.getSNode());
		allNodes.addAll(this.getChamferDoubleUNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferDoubleVNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferUNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferVNode().getAllDataChamferNodes());
		allNodes.addAll(this.getChamferXNode().getAllDataChamferNodes());
		return allNodes;
	}

}
