/*
 * Fixes the generic APropertyNode to EnumResolution values; the constructor only forwards the
 * parent node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumResolution;

public class EnumResolutionNode extends APropertyNode<EnumResolution> {

	public EnumResolutionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumResolution> cl) {
		super(parentNode, keyProperty, cl);
	}
}
