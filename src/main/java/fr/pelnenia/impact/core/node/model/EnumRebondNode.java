/*
 * Fixes the generic APropertyNode to EnumRebond values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRebond;

public class EnumRebondNode extends APropertyNode<EnumRebond> {

	public EnumRebondNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRebond> cl) {
		super(parentNode, keyProperty, cl);
	}
}
