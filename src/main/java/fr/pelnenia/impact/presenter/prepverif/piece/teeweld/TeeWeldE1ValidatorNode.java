/*
 * Requires the piece's E1 thickness to be strictly positive, re-checking whenever the E1 node
 * changes. Zero or a negative value fails, and a piece with no tee-weld geometry passes.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class TeeWeldE1ValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;

    public TeeWeldE1ValidatorNode(PieceParametriqueNode node) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(pieceTeeWeldNode.getE1Node());
    }

    @Override
    public boolean verify(PieceParametrique value) {
        PieceTeeWeld pieceTeeWeld = pieceTeeWeldNode.getValue();
        if (pieceTeeWeld == null) {
            return true;
        }
        // E1 is read from the geometry node's value, not from the PieceParametrique argument.
        double E1 = pieceTeeWeld.getE1();
        return E1 > 0;
    }
}
