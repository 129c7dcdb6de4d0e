/*
 * Fixes the generic APropertyNode to EnumSens values; the constructor only forwards the parent
 * node, key property and enum class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSens;

public class EnumSensNode extends APropertyNode<EnumSens> {

	public EnumSensNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumSens> cl) {
		super(parentNode, keyProperty, cl);
	}
}
