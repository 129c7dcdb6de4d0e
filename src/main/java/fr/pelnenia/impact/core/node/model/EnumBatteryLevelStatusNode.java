/*
 * Wraps an EnumBatteryLevelStatus value as a property node; the constructor only forwards parent,
 * key and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;

public class EnumBatteryLevelStatusNode extends APropertyNode<EnumBatteryLevelStatus>{
	public EnumBatteryLevelStatusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumBatteryLevelStatus> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
