/*
 * Holds one EnumIncrementDirection value as a property node, passing parent, key property and
 * value class unchanged to APropertyNode for all behaviour.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;

public class EnumIncrementDirectionNode extends APropertyNode<EnumIncrementDirection> {

	public EnumIncrementDirectionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumIncrementDirection> cl) {
		super(parentNode, keyProperty, cl);
	}
}
