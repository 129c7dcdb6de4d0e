/*
 * Fixes the generic APropertyNode to EnumOrientationSonde values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumOrientationSonde;

public class EnumOrientationSondeNode extends APropertyNode<EnumOrientationSonde> {

	public EnumOrientationSondeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumOrientationSonde> cl) {
		super(parentNode, keyProperty, cl);
	}
}
