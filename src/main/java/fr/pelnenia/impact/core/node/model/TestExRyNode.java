/*
 * Wraps a TestExRy value. It offers integer tensionEmetteur and largeurPic nodes, a Porte child,
 * an EnumScanType child for the top view and a boolean emissionEqualReception node. Like the other
 * test nodes, it keeps its own transducer node in a field instead of fetching it through
 * getChildNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.Transducer;

public class TestExRyNode extends APropertyNode<TestExRy>{

	public TestExRyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TestExRy> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Built lazily with a null parent and a null key property, then reused on every later call.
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

	public final PorteNode getPorteNode() {
		return (PorteNode) getChildNode("porte", Porte.class);
	}

	public final EnumScanTypeNode getTopViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("topViewScanType", EnumScanType.class);
	}
	
	public BooleanPropertyNode getEmissionEqualReceptionNode() {
		return getBooleanNode("emissionEqualReception");
	}


}
