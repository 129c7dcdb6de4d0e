/*
 * Fixes the generic APropertyNode to EnumNumberingDual values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;

public class EnumNumberingDualNode extends APropertyNode<EnumNumberingDual> {

	public EnumNumberingDualNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumNumberingDual> cl) {
		super(parentNode, keyProperty, cl);
	}
}
