/*
 * Property node for an EnumDirectionExtrusion value, adding nothing to APropertyNode; parent, key
 * property and class are forwarded as given.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDirectionExtrusion;

public class EnumDirectionExtrusionNode extends APropertyNode<EnumDirectionExtrusion> {

	public EnumDirectionExtrusionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumDirectionExtrusion> cl) {
		super(parentNode, keyProperty, cl);
	}
}
