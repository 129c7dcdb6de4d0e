/*
 * Three-floor chamfer node for the XVVV model type; it adds nothing to ChamferThreeFloorsNode
 * beyond fixing that type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXVVV;

public class ChamferXVVVNode extends ChamferThreeFloorsNode<ChamferXVVV> {

	public ChamferXVVVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXVVV> type) {
		super(parentNode, keyProperty, type);
	}
}
