/*
 * Fixes the generic APropertyNode to EnumThicknessType values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumThicknessType;

public class EnumThicknessTypeNode extends APropertyNode<EnumThicknessType> {

	public EnumThicknessTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumThicknessType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
