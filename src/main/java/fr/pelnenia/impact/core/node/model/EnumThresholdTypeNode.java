/*
 * Fixes the generic APropertyNode to EnumThresholdType values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

public class EnumThresholdTypeNode extends APropertyNode<EnumThresholdType> {

	public EnumThresholdTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumThresholdType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
