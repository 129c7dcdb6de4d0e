/*
 * Fixes the generic APropertyNode to EnumReflectorType values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumReflectorType;

public class EnumReflectorTypeNode extends APropertyNode<EnumReflectorType> {

	public EnumReflectorTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumReflectorType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
