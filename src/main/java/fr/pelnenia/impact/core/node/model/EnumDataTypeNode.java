/*
 * Property node typed to EnumDataType; its constructor passes parent, key property and value class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDataType;

public class EnumDataTypeNode extends APropertyNode<EnumDataType> {

	public EnumDataTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDataType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
