/*
 * Fixes the generic APropertyNode to EnumTypeOnde values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

public class EnumTypeOndeNode extends APropertyNode<EnumTypeOnde> {

	public EnumTypeOndeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeOnde> cl) {
		super(parentNode, keyProperty, cl);
	}
}
