/*
 * Wraps an EnumFTPMode value in a property node; the constructor passes parent, key property and
 * class to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFTPMode;

public class EnumFTPModeNode extends APropertyNode<EnumFTPMode> {

	public EnumFTPModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFTPMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
