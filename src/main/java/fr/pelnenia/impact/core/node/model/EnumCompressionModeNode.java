/*
 * Property node typed to EnumCompressionMode, adding no behaviour beyond APropertyNode; its
 * constructor forwards parent, key property and class unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;

public class EnumCompressionModeNode extends APropertyNode<EnumCompressionMode> {

	public EnumCompressionModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumCompressionMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
