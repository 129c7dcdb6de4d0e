/*
 * Validates the tee-weld piece's L2 dimension. It is built and wired like the L1 validator: it
 * reads the piece geometry and weld sub-nodes of the parametric piece and registers their
 * dependency sets.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class TeeWeldL2ValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;

    public TeeWeldL2ValidatorNode(final PieceParametriqueNode node) {
        super(node);

        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = node.getWeldNode().getTeeWeldNode();

        this.addDependencies(DependenciesTools.getPieceTeeWeldDependencies(this.pieceTeeWeldNode));
        this.addDependencies(DependenciesTools.getTeeWeldDependencies(this.teeWeldNode));

    }

    @Override
    public boolean verify(PieceParametrique value) {
        // A missing piece geometry or weld counts as valid, so this check stays silent until both
        // are set.
        final PieceTeeWeld pieceTeeWeld = this.pieceTeeWeldNode.getValue();
        if (pieceTeeWeld == null) {
            return true;
        }
        final TeeWeld teeWeld = this.teeWeldNode.getValue();
        if (teeWeld == null) {
            return true;
        }
        // L2 must be at least 0.01, not merely positive, so 0.005 fails while 0.01 passes. The
        // same left and right side checks as for L1 must then also hold, and the && chain skips
        // them once L2 is too small.
        final double L2 = pieceTeeWeld.getL2();

        // CHECKSTYLE:OFF
        return ((L2 >= 0.01)) && TeeWeldTools.verifyLeftSide(pieceTeeWeld, teeWeld)
                && TeeWeldTools.verifyRightSide(pieceTeeWeld, teeWeld);
        // CHECKSTYLE:ON

    }

}
