/*
 * Fixes the generic APropertyNode to EnumTofdUnit values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;

public class EnumTofdUnitNode extends APropertyNode<EnumTofdUnit> {

	public EnumTofdUnitNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTofdUnit> cl) {
		super(parentNode, keyProperty, cl);
	}
}
