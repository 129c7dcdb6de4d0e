/*
 * Fixes the generic APropertyNode to EnumOrientationChamfer values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

public class EnumOrientationChamferNode extends APropertyNode<EnumOrientationChamfer> {

	public EnumOrientationChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrientationChamfer> cl) {
		super(parentNode, keyProperty, cl);
	}
}
