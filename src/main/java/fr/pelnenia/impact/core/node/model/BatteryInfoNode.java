/*
 * Exposes a single BatteryInfo value as child nodes for its charge level and for its charging
 * status, level status and battery type enums, each fetched by property name through the inherited
 * helpers.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.BatteryInfo;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

public class BatteryInfoNode
extends APropertyNode<BatteryInfo> 
{
    public BatteryInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BatteryInfo> cl) 
    {
        super(parentNode, keyProperty, cl);
    }
    
    public IntegerPropertyNode getLevelNode() {
        return getIntegerNode("level");
    }

    /**
     * The property key "batteryChargingStatus" differs from the getter name, so a rename of the
     * model field must change this string and not only the method name.
     */
    public EnumBatteryChargingStatusNode getEnumChargingStatusNode()
    {
        return (EnumBatteryChargingStatusNode) getChildNode("batteryChargingStatus", EnumBatteryChargingStatus.class);
    }
    
    public EnumBatteryLevelStatusNode getEnumBatteryLevelStatusNode()
    {
        return (EnumBatteryLevelStatusNode) getChildNode("batteryLevelStatus", EnumBatteryLevelStatus.class);
    }
    
    public EnumBatteryTypeNode getEnumBatteryTypeNode()
    {
        return (EnumBatteryTypeNode) getChildNode("batteryType", EnumBatteryType.class);
    }
}
