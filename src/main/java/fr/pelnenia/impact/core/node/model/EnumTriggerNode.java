/*
 * Fixes the generic APropertyNode to EnumTrigger values; the constructor only forwards the parent
 * node, key property and enum class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTrigger;

public class EnumTriggerNode extends APropertyNode<EnumTrigger> {

	public EnumTriggerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumTrigger> cl) {
		super(parentNode, keyProperty, cl);
	}
}
