/*
 * Fixes the generic APropertyNode to EnumRapportSelectExport values; the constructor only forwards
 * the parent node, key property and enum class to the superclass, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;

public class EnumRapportSelectExportNode extends APropertyNode<EnumRapportSelectExport> {

	public EnumRapportSelectExportNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRapportSelectExport> cl) {
		super(parentNode, keyProperty, cl);
	}
}
