/*
 * Fixes the generic APropertyNode to EnumMode values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumMode;

public class EnumModeNode extends APropertyNode<EnumMode> {

	public EnumModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
