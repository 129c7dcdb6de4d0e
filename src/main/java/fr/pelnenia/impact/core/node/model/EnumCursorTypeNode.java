/*
 * Holds one EnumCursorType value as a property node, forwarding parent, key property and class to
 * APropertyNode unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumCursorType;

public class EnumCursorTypeNode extends APropertyNode<EnumCursorType> {

	public EnumCursorTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumCursorType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
