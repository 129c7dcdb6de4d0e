/*
 * Wraps an EnumChannelNumber value as a property node; the constructor only forwards its three
 * arguments to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;

public class EnumChannelNumberNode extends APropertyNode<EnumChannelNumber>
{
	public EnumChannelNumberNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumChannelNumber> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
