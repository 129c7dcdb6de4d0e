/*
 * Validates back strip 1's length by delegating to TeeWeldTools.verifyLeftSide with the geometry
 * value and the TeeWeld passed to verify. Its dependencies are the full sets returned by
 * DependenciesTools for the geometry and weld nodes, so any change in either re-runs the check.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripL1ValidatorNode extends AValidatorNode<TeeWeld> {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripL1ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        addDependencies(DependenciesTools.getPieceTeeWeldDependencies(pieceTeeWeldNode));
        addDependencies(DependenciesTools.getTeeWeldDependencies(teeWeldNode));
    }

    @Override
    public boolean verify(TeeWeld teeWeld) {

        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }

        // Without a weld or back strip 1, the left-side check is skipped and the result is valid.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip1Node().getValue() == null)) {
            return true;
        }

        // The TeeWeld argument is checked here, not the weld node's current value.
        return TeeWeldTools.verifyLeftSide(pieceTeeWeldNode.getValue(), teeWeld);

    }

}
