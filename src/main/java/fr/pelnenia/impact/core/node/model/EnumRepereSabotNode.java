/*
 * Fixes the generic APropertyNode to EnumRepereSabot values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

public class EnumRepereSabotNode extends APropertyNode<EnumRepereSabot> {

	public EnumRepereSabotNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRepereSabot> cl) {
		super(parentNode, keyProperty, cl);
	}
}
