/*
 * Holds one EnumEmissionChannelConv value as a property node, forwarding parent, key property and
 * value class to APropertyNode without change.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;

public class EnumEmissionChannelConvNode extends APropertyNode<EnumEmissionChannelConv> {

	public EnumEmissionChannelConvNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumEmissionChannelConv> cl) {
		super(parentNode, keyProperty, cl);
	}
}
