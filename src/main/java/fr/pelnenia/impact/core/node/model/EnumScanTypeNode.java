/*
 * Fixes the generic APropertyNode to EnumScanType values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class EnumScanTypeNode extends APropertyNode<EnumScanType> {

	public EnumScanTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumScanType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
