/*
 * Wraps an EnumBeamBalancingMode value as a property node; the constructor only forwards parent,
 * key and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;

public class EnumBeamBalancingModeNode extends APropertyNode<EnumBeamBalancingMode> {
	public EnumBeamBalancingModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumBeamBalancingMode> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
