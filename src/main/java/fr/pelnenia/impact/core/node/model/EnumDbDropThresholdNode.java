/*
 * Holds one EnumDbDropThreshold value as a property node, relying entirely on APropertyNode, which
 * receives parent, key property and class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;

public class EnumDbDropThresholdNode extends APropertyNode<EnumDbDropThreshold> {

	public EnumDbDropThresholdNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDbDropThreshold> cl) {
		super(parentNode, keyProperty, cl);
	}
}
