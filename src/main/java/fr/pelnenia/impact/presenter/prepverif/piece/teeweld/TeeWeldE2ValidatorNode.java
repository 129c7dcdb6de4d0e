/*
 * Validates the piece's E2 thickness together with the weld that sits on it, re-checking on any
 * geometry or weld node listed by DependenciesTools. E2 must be positive, both side checks from
 * TeeWeldTools must pass, and the root face from computeTeeWeldRootFace must be positive.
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

public class TeeWeldE2ValidatorNode extends  AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;

    public TeeWeldE2ValidatorNode(PieceParametriqueNode node) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = node.getWeldNode().getTeeWeldNode();
        this.addDependencies(DependenciesTools.getPieceTeeWeldDependencies(pieceTeeWeldNode));
        this.addDependencies(DependenciesTools.getTeeWeldDependencies(teeWeldNode));
    }

    @Override
    public boolean verify(PieceParametrique value) {
        PieceTeeWeld pieceTeeWeld = pieceTeeWeldNode.getValue();
        if (pieceTeeWeld == null) {
            return true;
        }

        TeeWeld teeWeld = teeWeldNode.getValue();
        // With geometry but no weld yet, the result is valid.
        if (teeWeld == null) {
            return true;
        }

        double E2 = pieceTeeWeld.getE2();
        // The root face is computed before the && chain is evaluated, so it runs even when E2
        // already fails.
        double t = TeeWeldTools.computeTeeWeldRootFace(pieceTeeWeldNode.getValue(), teeWeld);
        // The && chain stops at the first failing test, so a non-positive E2 skips both side
        // checks.
        return E2 > 0 && TeeWeldTools.verifyLeftSide(pieceTeeWeld, teeWeld) && TeeWeldTools.verifyRightSide(pieceTeeWeld, teeWeld) && t > 0;
    }
}
