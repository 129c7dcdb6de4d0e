/*
 * Wraps an EnumFace value in a property node, passing parent, key property and class straight to
 * APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFace;

public class EnumFaceNode extends APropertyNode<EnumFace> {

	public EnumFaceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFace> cl) {
		super(parentNode, keyProperty, cl);
	}
}
