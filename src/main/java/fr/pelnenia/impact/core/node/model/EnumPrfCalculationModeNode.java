/*
 * Fixes the generic APropertyNode to EnumPrfCalculationMode values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;

public class EnumPrfCalculationModeNode extends APropertyNode<EnumPrfCalculationMode> {

	public EnumPrfCalculationModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumPrfCalculationMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
