/*
 * Wraps an ElementarySweep value as a property node that adds no accessors of its own, so all of
 * its behaviour comes from APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ElementarySweep;

public class ElementarySweepNode extends APropertyNode<ElementarySweep>
{
	public ElementarySweepNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ElementarySweep> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
