/*
 * Wraps a TemperatureInfo value. The current level and the shutdown level are double property
 * nodes. The temperature status and the threshold-crossing source are enum child nodes, each
 * fetched by property name and enum class and then cast to its node type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumTemperatureThresholdCrossingSrc;
import fr.pelnenia.impact.uimodel.TemperatureInfo;

public class TemperatureInfoNode extends APropertyNode<TemperatureInfo>{

	public TemperatureInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TemperatureInfo> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public DoublePropertyNode getLevelNode(){
		return getDoubleNode("level");
	}
	
	public DoublePropertyNode getShutdownLevelNode(){
		return getDoubleNode("shutdownLevel");
	}
	
	public EnumTemperatureStatusNode getEnumTemperatureStatusNode(){
		// The key is temperatureStatus, which differs from the getter's name; the lookup uses the
		// key.
		return (EnumTemperatureStatusNode) getChildNode("temperatureStatus", EnumTemperatureStatus.class);
	}
	
	public EnumTemperatureThresholdCrossingSrcNode getEnumTemperatureThresholdCrossingSrcNode() {
		return (EnumTemperatureThresholdCrossingSrcNode) getChildNode("temperatureThresholdCrossingSrc",EnumTemperatureThresholdCrossingSrc.class);
	}

}
