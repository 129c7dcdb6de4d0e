/*
 * Holds one EnumCodeur value as a property node, passing parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumCodeur;

public class EnumCodeurNode extends APropertyNode<EnumCodeur> {

	public EnumCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumCodeur> cl) {
		super(parentNode, keyProperty, cl);
	}
}
