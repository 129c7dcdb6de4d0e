/*
 * Fixes the generic APropertyNode to EnumSplitGainAlgo values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;

public class EnumSplitGainAlgoNode extends APropertyNode<EnumSplitGainAlgo> {

	public EnumSplitGainAlgoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumSplitGainAlgo> cl) {
		super(parentNode, keyProperty, cl);
	}
}
