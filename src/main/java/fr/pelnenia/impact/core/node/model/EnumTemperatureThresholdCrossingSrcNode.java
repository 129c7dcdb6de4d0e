/*
 * Fixes the generic APropertyNode to EnumTemperatureThresholdCrossingSrc values; the constructor
 * only forwards the parent node, key property and enum class to the superclass, adding no state or
 * behaviour.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTemperatureThresholdCrossingSrc;

public class EnumTemperatureThresholdCrossingSrcNode extends APropertyNode<EnumTemperatureThresholdCrossingSrc> {

	public EnumTemperatureThresholdCrossingSrcNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTemperatureThresholdCrossingSrc> cl) {
		super(parentNode, keyProperty, cl);
	}
}
