/*
 * Fixes the generic APropertyNode to EnumTypePattern values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypePattern;

public class EnumTypePatternNode extends APropertyNode<EnumTypePattern> {

	public EnumTypePatternNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypePattern> cl) {
		super(parentNode, keyProperty, cl);
	}
}
