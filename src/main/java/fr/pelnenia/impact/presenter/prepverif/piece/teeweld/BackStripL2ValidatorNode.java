/*
 * Validates back strip 2's length through TeeWeldTools.verifyRightSide, the right-hand counterpart
 * of the back strip 1 length check. Unlike that check, it registers an explicit set of nodes: back
 * strip 2 and its length, chamfer 2 and its height, and the piece angle, L1, L2 and E2. Only
 * changes to those nodes re-run verify.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripL2ValidatorNode extends AValidatorNode<TeeWeld> {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripL2ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(this.teeWeldNode.getBackStrip2Node());
        this.addDependency(this.teeWeldNode.getBackStrip2Node().getLNode());
        this.addDependency(this.teeWeldNode.getTeeWeldChamfer2Node());
        this.addDependency(this.teeWeldNode.getTeeWeldChamfer2Node().getHCNode());
        this.addDependency(this.pieceTeeWeldNode.getAngleNode());
        this.addDependency(this.pieceTeeWeldNode.getL1Node());
        this.addDependency(this.pieceTeeWeldNode.getL2Node());
        this.addDependency(this.pieceTeeWeldNode.getE2Node());
    }

    @Override
    public boolean verify(TeeWeld teeWeld) {

        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }
        // A missing weld or back strip 2 makes the node valid without calling verifyRightSide.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip2Node().getValue() == null)) {
            return true;
        }
        // The TeeWeld argument is passed through, not the weld node's current value.
        return TeeWeldTools.verifyRightSide(pieceTeeWeldNode.getValue(), teeWeld);
    }
}
