/*
 * Wraps an EnumBatteryType value as a property node; the constructor only forwards its three
 * arguments to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

public class EnumBatteryTypeNode extends APropertyNode<EnumBatteryType>{
	public EnumBatteryTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumBatteryType> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
