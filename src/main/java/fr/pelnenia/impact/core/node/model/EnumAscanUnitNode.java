/*
 * Property node holding an EnumAscanUnit value; it adds nothing to APropertyNode beyond fixing the
 * type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;

public class EnumAscanUnitNode extends APropertyNode<EnumAscanUnit>
{
	public EnumAscanUnitNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAscanUnit> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
