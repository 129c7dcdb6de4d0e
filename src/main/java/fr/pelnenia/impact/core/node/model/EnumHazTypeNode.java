/*
 * Wraps an EnumHazType value in a property node; the constructor forwards parent, key property and
 * class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumHazType;

public class EnumHazTypeNode extends APropertyNode<EnumHazType> {

	public EnumHazTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumHazType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
