/*
 * Holds one EnumFTPOrigin value as a property node, forwarding parent, key property and class
 * unchanged to APropertyNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;

public class EnumFTPOriginNode extends APropertyNode<EnumFTPOrigin> {

	public EnumFTPOriginNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<EnumFTPOrigin> cl) {
		super(parentNode, keyProperty, cl);
	}
}
