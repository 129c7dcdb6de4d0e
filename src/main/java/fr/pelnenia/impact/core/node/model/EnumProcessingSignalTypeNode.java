/*
 * Fixes the generic APropertyNode to EnumProcessingSignalType values; the constructor only
 * forwards the parent node, key property and enum class to the superclass, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;

public class EnumProcessingSignalTypeNode extends APropertyNode<EnumProcessingSignalType> {

	public EnumProcessingSignalTypeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumProcessingSignalType> cl) {
		super(parentNode, keyProperty, cl);
	}
}
