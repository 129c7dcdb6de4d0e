/*
 * Property node for an EnumFirFilterType value, relying wholly on APropertyNode, which receives
 * parent, key property and class as given.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;

public class EnumFirFilterTypeNode extends APropertyNode<EnumFirFilterType> {

	public EnumFirFilterTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFirFilterType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
