/*
 * Holds one EnumFamilleAppType value as a property node; the constructor hands parent, key
 * property and class unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;

public class EnumFamilleAppTypeNode extends APropertyNode<EnumFamilleAppType> {

	public EnumFamilleAppTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFamilleAppType> cl) {
		super(parentNode, keyProperty, cl);
	}

}
