/*
 * Fixes the generic APropertyNode to EnumMoyennage values; the constructor only forwards the
 * parent node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;

public class EnumMoyennageNode extends APropertyNode<EnumMoyennage> {

	public EnumMoyennageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumMoyennage> cl) {
		super(parentNode, keyProperty, cl);
	}
}
