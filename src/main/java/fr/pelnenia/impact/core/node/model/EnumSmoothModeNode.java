/*
 * Fixes the generic APropertyNode to EnumSmoothMode values; the constructor only forwards the
 * parent node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;

public class EnumSmoothModeNode extends APropertyNode<EnumSmoothMode> {

	public EnumSmoothModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumSmoothMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
