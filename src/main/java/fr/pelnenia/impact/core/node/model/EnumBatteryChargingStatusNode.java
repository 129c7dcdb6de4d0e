/*
 * Wraps an EnumBatteryChargingStatus value as a property node; the constructor only forwards
 * parent, key and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;

public class EnumBatteryChargingStatusNode extends APropertyNode<EnumBatteryChargingStatus>{
	public EnumBatteryChargingStatusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumBatteryChargingStatus> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
