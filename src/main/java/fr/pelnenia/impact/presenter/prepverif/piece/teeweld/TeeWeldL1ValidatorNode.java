/*
 * Validates the tee-weld piece's L1 dimension within the parametric piece checks. The constructor
 * takes the piece geometry and weld sub-nodes from the given parametric piece node and registers
 * their dependency sets. verify reads both current values and requires L1 to be strictly positive
 * and both sides to pass the shared left and right side checks.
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

public class TeeWeldL1ValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;

    public TeeWeldL1ValidatorNode(final PieceParametriqueNode node) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = node.getWeldNode().getTeeWeldNode();

        this.addDependencies(DependenciesTools.getPieceTeeWeldDependencies(this.pieceTeeWeldNode));
        this.addDependencies(DependenciesTools.getTeeWeldDependencies(this.teeWeldNode));
    }

    @Override
    public boolean verify(PieceParametrique value) {
        // A missing piece geometry or weld makes the check pass, so no L1 error is reported until
        // both exist.
        final PieceTeeWeld pieceTeeWeld = this.pieceTeeWeldNode.getValue();
        if (pieceTeeWeld == null) {
            return true;
        }
        final TeeWeld teeWeld = this.teeWeldNode.getValue();
        if (teeWeld == null) {
            return true;
        }
        final double L1 = pieceTeeWeld.getL1();

        // CHECKSTYLE:OFF
        return ((L1 > 0.0) && TeeWeldTools.verifyLeftSide(pieceTeeWeld, teeWeld) && TeeWeldTools.verifyRightSide(pieceTeeWeld, teeWeld));
        // CHECKSTYLE:ON
    }

}
