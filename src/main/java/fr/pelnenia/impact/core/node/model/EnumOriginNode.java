/*
 * Fixes the generic APropertyNode to EnumOrigin values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrigin;

public class EnumOriginNode extends APropertyNode<EnumOrigin> {

	public EnumOriginNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrigin> cl) {
		super(parentNode, keyProperty, cl);
	}
}
