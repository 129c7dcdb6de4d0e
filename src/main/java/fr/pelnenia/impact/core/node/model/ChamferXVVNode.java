/*
 * X chamfer node for the XVV model type, with no values or overrides beyond ChamferXNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferXVV;

public class ChamferXVVNode extends ChamferXNode<ChamferXVV> {

	public ChamferXVVNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferXVV> type) {
		super(parentNode, keyProperty, type);
	}
}
