/*
 * Fixes the generic APropertyNode to EnumScanLimitationType values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;

public class EnumScanLimitationTypeNode extends APropertyNode<EnumScanLimitationType> {

	public EnumScanLimitationTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumScanLimitationType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
