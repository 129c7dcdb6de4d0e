/*
 * Implements IThresholdNode over a Threshold value. The level is a double property node, and the
 * type is an EnumThresholdTypeNode fetched as the child keyed type with the EnumThresholdType
 * class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;

public class ThresholdNode extends APropertyNode<Threshold> implements IThresholdNode{

	public ThresholdNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Threshold> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	@Override
	public DoublePropertyNode getLevelNode(){
		return getDoubleNode("level");
	}
	
	@Override
	public EnumThresholdTypeNode getTypeNode(){
		return (EnumThresholdTypeNode) getChildNode("type", EnumThresholdType.class);
	}

}
