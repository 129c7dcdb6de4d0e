/*
 * Wraps an EnumInspectionFace value in a property node; the constructor forwards parent, key
 * property and class unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

public class EnumInspectionFaceNode extends APropertyNode<EnumInspectionFace> {

	public EnumInspectionFaceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumInspectionFace> cl) {
		super(parentNode, keyProperty, cl);
	}
}
