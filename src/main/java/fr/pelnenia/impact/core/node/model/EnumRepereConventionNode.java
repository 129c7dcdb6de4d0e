/*
 * Fixes the generic APropertyNode to EnumRepereConvention values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;

public class EnumRepereConventionNode extends APropertyNode<EnumRepereConvention> {

	public EnumRepereConventionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRepereConvention> cl) {
		super(parentNode, keyProperty, cl);
	}
}
