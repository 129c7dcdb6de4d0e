/*
 * Extends the weld node for tee welds, which have two chamfers and two back strips, each reached
 * as a child node under its own property name. The A and HC getters numbered 1 and 2 go through
 * the matching chamfer node, so A1 is the a field of teeWeldChamfer1. The e and t fields are read
 * directly on the weld.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;

public class TeeWeldNode extends WeldNode<TeeWeld>{

	public TeeWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TeeWeld> type) {
		super(parentNode, keyProperty, type);
	}

	public TeeWeldChamferNode getTeeWeldChamfer1Node(){
		return (TeeWeldChamferNode) getChildNode("teeWeldChamfer1", TeeWeldChamfer.class);
	}

	public TeeWeldChamferNode getTeeWeldChamfer2Node(){
		return (TeeWeldChamferNode) getChildNode("teeWeldChamfer2", TeeWeldChamfer.class);
	}
	
	public DoublePropertyNode getA1Node(){
		return getTeeWeldChamfer1Node().getANode();
	}

	public DoublePropertyNode getA2Node(){
		return getTeeWeldChamfer2Node().getANode();
	}
	
	public DoublePropertyNode getENode(){
		return getDoubleNode("e");
	}

	public DoublePropertyNode getHC1Node(){
		return getTeeWeldChamfer1Node().getHCNode();
	}
	
	public DoublePropertyNode getHC2Node(){
		return getTeeWeldChamfer2Node().getHCNode();
	}
	
	public DoublePropertyNode getTNode(){
		return getDoubleNode("t");
	}

	/**
	 * backStrip1 and backStrip2 share the BackStrip class, so only the property name tells the two
	 * children apart.
	 */
	public BackStripNode getBackStrip1Node() {
		return (BackStripNode) getChildNode("backStrip1", BackStrip.class);
	}
	
	public BackStripNode getBackStrip2Node() {
		return (BackStripNode) getChildNode("backStrip2", BackStrip.class);
	}
}
