/*
 * Splits a HardwareInfo value into four child nodes: batteries, temperature, screen and date-time.
 * Each is fetched through the inherited getChildNode with its property key and model class, so
 * callers go from here to the sub-node they need instead of reading the whole HardwareInfo.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BatteriesInfo;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.HardwareInfo;
import fr.pelnenia.impact.uimodel.ScreenInfo;
import fr.pelnenia.impact.uimodel.TemperatureInfo;

public class HardwareInfoNode extends APropertyNode<HardwareInfo> {

	public HardwareInfoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<HardwareInfo> cl) {
		super(parentNode, keyProperty, cl);

	}

	public BatteriesInfoNode getBatteriesInfoNode() {
		return getChildNode("batteriesInfo", BatteriesInfo.class);
	}
	
	public TemperatureInfoNode getTemperatureInfoNode() {
		return getChildNode("temperatureInfo", TemperatureInfo.class);
	}
	
	public ScreenInfoNode getScreenInfoNode() {
		return getChildNode("screenInfo", ScreenInfo.class);
	}

	public DateTimeInfoNode getDateTimeInfoNode() {
		return getChildNode("dateTimeInfo", DateTimeInfo.class);
	}

}
