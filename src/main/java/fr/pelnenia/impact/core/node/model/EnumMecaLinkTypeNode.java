/*
 * Holds one EnumMecaLinkType value as a property node, forwarding parent, key property and value
 * class unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;

public class EnumMecaLinkTypeNode extends APropertyNode<EnumMecaLinkType> {

	public EnumMecaLinkTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumMecaLinkType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
