/*
 * Holds one EnumJobFieldType value as a property node, with parent, key property and class handed
 * as given to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;

public class EnumJobFieldTypeNode extends APropertyNode<EnumJobFieldType> {

	public EnumJobFieldTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumJobFieldType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
