/*
 * Node for a SoftSpecimen model that exposes its piece and its integer color.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.SoftSpecimen;

public class SoftSpecimenNode extends APropertyNode<SoftSpecimen> {

	public SoftSpecimenNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftSpecimen> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final PieceNode<Piece> getPieceNode() {
		// The cast to PieceNode<Piece> is unchecked; a child of another class fails only when the
		// cast is made, and a wrong generic type is not caught here.
		return (PieceNode<Piece>) getChildNode("piece", Piece.class);
	}

	public final IntegerPropertyNode getColorNode() {
		return getIntegerNode("color");
	}
}
