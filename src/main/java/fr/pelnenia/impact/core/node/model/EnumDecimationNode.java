/*
 * Wraps an EnumDecimation value in a property node; the constructor forwards parent, key property
 * and class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDecimation;

public class EnumDecimationNode extends APropertyNode<EnumDecimation> {

	public EnumDecimationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDecimation> cl) {
		super(parentNode, keyProperty, cl);
	}
}
