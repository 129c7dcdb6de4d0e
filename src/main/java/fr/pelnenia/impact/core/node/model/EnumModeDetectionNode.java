/*
 * Holds one EnumModeDetection value as a property node, passing parent, key property and class
 * straight through to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;

public class EnumModeDetectionNode extends APropertyNode<EnumModeDetection> {

	public EnumModeDetectionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumModeDetection> cl) {
		super(parentNode, keyProperty, cl);
	}
}
