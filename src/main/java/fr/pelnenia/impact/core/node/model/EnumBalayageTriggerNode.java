/*
 * Wraps an EnumBalayageTrigger value as a property node; the constructor only forwards parent, key
 * and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumBalayageTrigger;

public class EnumBalayageTriggerNode extends APropertyNode<EnumBalayageTrigger> {
	
	public EnumBalayageTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumBalayageTrigger> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
