/*
 * Fixes the generic APropertyNode to EnumRecordingMode values; the constructor only forwards the
 * parent node, key property and enum class, adding nothing else.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;

public class EnumRecordingModeNode extends APropertyNode<EnumRecordingMode> {

	public EnumRecordingModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumRecordingMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
