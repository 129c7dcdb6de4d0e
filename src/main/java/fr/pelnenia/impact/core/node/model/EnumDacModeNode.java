/*
 * Wraps an EnumDacMode value in a property node; all behaviour comes from APropertyNode, which
 * receives the constructor arguments as given.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDacMode;

public class EnumDacModeNode extends APropertyNode<EnumDacMode> {

	public EnumDacModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDacMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
