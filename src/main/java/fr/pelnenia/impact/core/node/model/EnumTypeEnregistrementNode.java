/*
 * Fixes the generic APropertyNode to EnumTypeEnregistrement values; the constructor only forwards
 * the parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;

public class EnumTypeEnregistrementNode extends APropertyNode<EnumTypeEnregistrement> {

	public EnumTypeEnregistrementNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTypeEnregistrement> cl) {
		super(parentNode, keyProperty, cl);
	}
}
