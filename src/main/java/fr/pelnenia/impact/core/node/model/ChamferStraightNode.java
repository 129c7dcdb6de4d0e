/*
 * Symmetric chamfer node for the straight profile; it only fixes the model type to
 * ChamferStraight.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ChamferStraight;

public class ChamferStraightNode extends SymmetricChamferNode<ChamferStraight> {

	public ChamferStraightNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ChamferStraight> type) {
		super(parentNode, keyProperty, type);
	}

}
