/*
 * Wraps a TestPA value. It offers integer tensionEmetteur and largeurPic nodes, a double
 * emissionDelayOffset node, an EnumTypeTest child, a Porte child, and EnumScanType children for
 * the top and bottom views. The transducer node is built separately and cached in a field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.TestPA;
import fr.pelnenia.impact.uimodel.Transducer;

public class TestPANode extends APropertyNode<TestPA>{

	public TestPANode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TestPA> cl) {
		super(parentNode, keyProperty, cl);
	}	

	/**
	 * Created once, on the first call, with a null parent and a null key property; later calls
	 * return that same object.
	 */
	private TransducerNode transducerNode;
	public TransducerNode getTransducerNode(){
		if(null == transducerNode){
			transducerNode = new TransducerNode(null,null, Transducer.class);
		}
		return transducerNode;		
	}

	public IntegerPropertyNode getTensionEmetteurNode(){
		return getIntegerNode ("tensionEmetteur");
	}
	
	public IntegerPropertyNode getLargeurPicNode(){
		return getIntegerNode ("largeurPic");
	}

	/**
	 * These child getters are final, so subclasses cannot redirect the lookups by key and class.
	 */
	public final EnumTypeTestNode getEnumTypeTestNode() {
		return (EnumTypeTestNode) getChildNode("enumTypeTest", EnumTypeTest.class);
	}

	public final DoublePropertyNode getEmissionDelayOffsetNode() {
		return getDoubleNode("emissionDelayOffset");
	}

	public final PorteNode getPorteNode() {
		return (PorteNode) getChildNode("porte", Porte.class);
	}

	public final EnumScanTypeNode getTopViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("topViewScanType", EnumScanType.class);
	}

	public final EnumScanTypeNode getBottomViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("bottomViewscanType", EnumScanType.class);
	}

}
