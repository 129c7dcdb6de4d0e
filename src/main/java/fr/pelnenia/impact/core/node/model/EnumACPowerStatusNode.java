/*
 * Wraps an EnumACPowerStatus value as a property node; the constructor only passes parent, key and
 * class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;

public class EnumACPowerStatusNode extends APropertyNode<EnumACPowerStatus>{
	public EnumACPowerStatusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumACPowerStatus> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
