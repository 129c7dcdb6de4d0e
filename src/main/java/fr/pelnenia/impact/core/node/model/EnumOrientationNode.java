/*
 * Fixes the generic APropertyNode to EnumOrientation values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientation;

public class EnumOrientationNode extends APropertyNode<EnumOrientation> {

	public EnumOrientationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrientation> cl) {
		super(parentNode, keyProperty, cl);
	}
}
