/*
 * Wraps an EnumColorMapType value in a property node; construction just forwards parent, key
 * property and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumColorMapType;

public class EnumColorMapTypeNode extends APropertyNode<EnumColorMapType> {

	public EnumColorMapTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumColorMapType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
