/*
 * Fixes the generic APropertyNode to EnumTemperatureStatus values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;

public class EnumTemperatureStatusNode extends APropertyNode<EnumTemperatureStatus> {

	public EnumTemperatureStatusNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTemperatureStatus> cl) {
		super(parentNode, keyProperty, cl);
	}
}
