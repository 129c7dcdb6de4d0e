/*
 * Wraps an EnumMapResolution value in a property node; the constructor passes parent, key property
 * and class straight to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumMapResolution;

public class EnumMapResolutionNode extends APropertyNode<EnumMapResolution> {

	public EnumMapResolutionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumMapResolution> cl) {
		super(parentNode, keyProperty, cl);
	}
}
