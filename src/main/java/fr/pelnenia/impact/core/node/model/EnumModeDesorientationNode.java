/*
 * Wraps an EnumModeDesorientation value in a property node; the constructor hands parent, key
 * property and class unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;

public class EnumModeDesorientationNode extends APropertyNode<EnumModeDesorientation> {

	public EnumModeDesorientationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumModeDesorientation> cl) {
		super(parentNode, keyProperty, cl);
	}
}
