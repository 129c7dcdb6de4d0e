/*
 * Fixes the generic APropertyNode to EnumOrientationWeld values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientationWeld;

public class EnumOrientationWeldNode extends APropertyNode<EnumOrientationWeld> {

	public EnumOrientationWeldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrientationWeld> cl) {
		super(parentNode, keyProperty, cl);
	}
}
