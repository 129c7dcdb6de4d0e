/*
 * Fixes the generic APropertyNode to EnumTimeMode values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;

public class EnumTimeModeNode extends APropertyNode<EnumTimeMode> {

	public EnumTimeModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTimeMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
