/*
 * Fixes the generic APropertyNode to EnumProcessingType values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumProcessingType;

public class EnumProcessingTypeNode extends APropertyNode<EnumProcessingType> {

	public EnumProcessingTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumProcessingType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
