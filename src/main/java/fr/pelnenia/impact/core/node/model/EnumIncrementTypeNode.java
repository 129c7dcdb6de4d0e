/*
 * Property node typed to EnumIncrementType; parent, key property and class go straight to
 * APropertyNode, which supplies every behaviour.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;

public class EnumIncrementTypeNode extends APropertyNode<EnumIncrementType> {

	public EnumIncrementTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumIncrementType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
