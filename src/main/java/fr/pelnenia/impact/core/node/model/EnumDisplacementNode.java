/*
 * Holds one EnumDisplacement value as a property node, passing parent, key property and value
 * class unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDisplacement;

public class EnumDisplacementNode extends APropertyNode<EnumDisplacement> {

	public EnumDisplacementNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDisplacement> cl) {
		super(parentNode, keyProperty, cl);
	}
}
