/*
 * Wraps an EnumDisplayDac value in a property node; the constructor hands parent, key property and
 * class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

public class EnumDisplayDacNode extends APropertyNode<EnumDisplayDac> {

	public EnumDisplayDacNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDisplayDac> cl) {
		super(parentNode, keyProperty, cl);
	}
}
