/*
 * Property node holding an EnumAlgoType value; it adds nothing to APropertyNode beyond fixing the
 * type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAlgoType;

public class EnumAlgoTypeNode extends APropertyNode<EnumAlgoType>
{
	public EnumAlgoTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAlgoType> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
