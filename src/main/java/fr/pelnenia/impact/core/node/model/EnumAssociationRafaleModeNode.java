/*
 * Wraps an EnumAssociationRafaleMode value as a property node; the constructor only forwards
 * parent, key and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAssociationRafaleMode;

public class EnumAssociationRafaleModeNode extends APropertyNode<EnumAssociationRafaleMode>
{
	public EnumAssociationRafaleModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAssociationRafaleMode> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
