/*
 * Validates the tee-weld piece's L3 dimension alone by requiring it to be strictly positive.
 * Unlike the L1 and L2 validators, it depends only on the L3 sub-node and never reads the weld.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;

public class TeeWeldL3ValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;

    public TeeWeldL3ValidatorNode(final PieceParametriqueNode node) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();

        this.addDependency(this.pieceTeeWeldNode.getL3Node());

    }

    @Override
    public boolean verify(PieceParametrique value) {
        final PieceTeeWeld pieceTeeWeld = this.pieceTeeWeldNode.getValue();
        // With no piece geometry there is nothing to check, so the value passes.
        if (pieceTeeWeld == null) {
            return true;
        }
        final double L3 = pieceTeeWeld.getL3();

        return (L3 > 0.0);
    }

}
