/*
 * Exposes the properties of a CalibrationAVGRef model object as typed child nodes, each getter
 * resolving a named property through the inherited APropertyNode lookups: five double values, two
 * integer identifiers and one nested params-ref node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.CalibrationAVGRef;

public class CalibrationAVGRefNode  extends APropertyNode<CalibrationAVGRef> {

	public CalibrationAVGRefNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAVGRef> type) {
		super(parentNode, keyProperty, type);
	}
	
	/**
	 * The cast assumes the node built for the "paramsRef" property is a NativeAvgParamsRefNode;
	 * any other node type throws ClassCastException here.
	 */
	public final NativeAvgParamsRefNode getAvgParamsRefNode() {
		return (NativeAvgParamsRefNode) getChildNode("paramsRef", NativeAvgParamsRef.class);
	}
	
	public DoublePropertyNode getDepartNode() {
		return getDoubleNode("depart");
	}
	
	public DoublePropertyNode getProfondeurNode() {
		return getDoubleNode("profondeur");
	}	
	
	public DoublePropertyNode getGainRefNode() {
		return getDoubleNode("gainRef");
	}	
	
	public DoublePropertyNode getAMaxNode() {
		return getDoubleNode("aMax");
	}	
	
	public DoublePropertyNode getTofNode() {
		return getDoubleNode("tof");
	}	
	
	public IntegerPropertyNode getIdTirNode() {
		return getIntegerNode("idTir");
	}	
	
	/**
	 * The model key is "idSeq", which is shorter than the method name.
	 */
	public IntegerPropertyNode getIdSequenceNode() {
		return getIntegerNode("idSeq");
	}	
		
}
