/*
 * Exposes a BatteriesInfo value as child nodes: the global charge level and its status, one
 * BatteryInfoNode for each of the keys firstBattery and secondBattery, the AC power status, and
 * the remaining life time, both as an integer number of seconds and as a preformatted string. Each
 * getter looks up its node by property name through the inherited APropertyNode helpers and casts
 * it to the expected node type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.BatteryInfo;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;

public class BatteriesInfoNode
extends APropertyNode<BatteriesInfo> 
{
    public BatteriesInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BatteriesInfo> cl) 
    {
        super(parentNode, keyProperty, cl);
    }
    
    public IntegerPropertyNode getGlobalLevelNode() {
        return getIntegerNode("globalLevel");
    }

    public EnumBatteryLevelStatusNode getEnumGlobalLevelStatusNode()
    {
        return (EnumBatteryLevelStatusNode) getChildNode("globalLevelStatus", EnumBatteryLevelStatus.class);
    }

    /**
     * Both battery getters request BatteryInfo.class, and the cast relies on getChildNode
     * returning a BatteryInfoNode for that class; only the key string tells the two batteries
     * apart.
     */
    public BatteryInfoNode getFirstBatteryInfoNode() {
        return (BatteryInfoNode) getChildNode("firstBattery", BatteryInfo.class);
    }

    public BatteryInfoNode getSecondBatteryInfoNode() {
        return (BatteryInfoNode) getChildNode("secondBattery", BatteryInfo.class);
    }
    
    public EnumACPowerStatusNode getEnumACPowerStatusNode()
    {
        return (EnumACPowerStatusNode) getChildNode("acPowerStatus", EnumACPowerStatus.class);
    }
    
    public IntegerPropertyNode getLifeTimeInSecondNode() {
        return getIntegerNode("lifeTimeInSecond");
    }
    
    public StringPropertyNode getLifeTimeFormattedNode() {
        return getStringNode("lifeTimeFormatted");
    }
}
