/*
 * Property node for an EnumControlType value; the constructor hands parent, key property and class
 * straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumControlType;

public class EnumControlTypeNode extends APropertyNode<EnumControlType> {

	public EnumControlTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumControlType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
