/*
 * Fixes the generic APropertyNode to EnumSignalForm values; the constructor only forwards the
 * parent node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public class EnumSignalFormNode extends APropertyNode<EnumSignalForm> {

	public EnumSignalFormNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumSignalForm> cl) {
		super(parentNode, keyProperty, cl);
	}
}
