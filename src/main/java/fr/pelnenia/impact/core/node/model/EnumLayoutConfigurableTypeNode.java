/*
 * Property node for an EnumLayoutConfigurableType value; it adds nothing to APropertyNode and
 * forwards parent, key property and class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

public class EnumLayoutConfigurableTypeNode extends APropertyNode<EnumLayoutConfigurableType> {

	public EnumLayoutConfigurableTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumLayoutConfigurableType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
