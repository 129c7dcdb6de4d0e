/*
 * Wraps an EnumAutoManualMode value as a property node; the constructor only forwards its three
 * arguments to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;

public class EnumAutoManualModeNode extends APropertyNode<EnumAutoManualMode>
{
	public EnumAutoManualModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumAutoManualMode> cl)
	{
		super(parentNode, keyProperty, cl);
	}
}
