/*
 * Property node typed to EnumFTPSizeMode; it adds nothing to APropertyNode and forwards parent,
 * key property and class as given.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;

public class EnumFTPSizeModeNode extends APropertyNode<EnumFTPSizeMode> {

	public EnumFTPSizeModeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFTPSizeMode> cl) {
		super(parentNode, keyProperty, cl);
	}
}
