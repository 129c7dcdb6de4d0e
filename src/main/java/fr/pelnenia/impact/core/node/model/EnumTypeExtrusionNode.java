/*
 * Fixes the generic APropertyNode to EnumTypeExtrusion values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeExtrusion;

public class EnumTypeExtrusionNode extends APropertyNode<EnumTypeExtrusion> {

	public EnumTypeExtrusionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeExtrusion> cl) {
		super(parentNode, keyProperty, cl);
	}
}
