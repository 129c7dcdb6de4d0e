/*
 * Fixes the generic APropertyNode to EnumReflexionDisplay values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

public class EnumReflexionDisplayNode extends APropertyNode<EnumReflexionDisplay> {

	public EnumReflexionDisplayNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumReflexionDisplay> cl) {
		super(parentNode, keyProperty, cl);
	}
}
