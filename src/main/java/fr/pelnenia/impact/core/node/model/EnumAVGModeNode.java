/*
 * Property node holding an EnumAVGMode value; it adds nothing to APropertyNode beyond fixing the
 * type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAVGMode;

public class EnumAVGModeNode extends APropertyNode<EnumAVGMode> {
	public EnumAVGModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAVGMode> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
