/*
 * Wraps a TestConv value. The integer fields tensionEmetteur, largeurPic and receptionChannel are
 * integer property nodes. EnumTypeTestConv and EnumEmissionChannelConv are enum children, Porte is
 * a child node, and each of four diagonal views has its own EnumScanType child. The transducer
 * node is not fetched through getChildNode like the others; it is kept as a separate node in a
 * field.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.Transducer;

public class TestConvNode extends APropertyNode<TestConv>{

	public TestConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TestConv> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Built once, on the first call, with no parent node and no key property, unlike the children
	 * fetched through getChildNode. Later calls return the same instance.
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

	public final EnumTypeTestConvNode getEnumTypeTestConvNode() {
		// Each enum child is looked up by its property name together with its enum class, and the
		// result is cast to the matching node type.
		return (EnumTypeTestConvNode) getChildNode("enumTypeTestConv", EnumTypeTestConv.class);
	}
	
	public final EnumEmissionChannelConvNode getEnumEmissionChannelNode() {
		return (EnumEmissionChannelConvNode) getChildNode("enumEmissionChannelConv",EnumEmissionChannelConv.class);
	}

	public IntegerPropertyNode getReceptionChannelNode(){
		return getIntegerNode ("receptionChannel");
	}

	public final PorteNode getPorteNode() {
		return (PorteNode) getChildNode("porte", Porte.class);
	}
	
	/**
	 * Each view has its own key, passed exactly as written including its case, so renaming a key
	 * means changing the getter that uses it.
	 */
	public final EnumScanTypeNode getNorthEastViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("northEastViewscanType",EnumScanType.class);
	}
	
	public final EnumScanTypeNode getNorthWestViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("northWestViewScanType",EnumScanType.class);
	}
	
	public final EnumScanTypeNode getSouthEastViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("southEastViewscanType",EnumScanType.class);
	}
	
	public final EnumScanTypeNode getSouthWestViewEnumScanTypeNode() {
		return (EnumScanTypeNode) getChildNode("southWestViewScanType",EnumScanType.class);
	}

}
