/*
 * Validates the weld itself by requiring the root face computed from the piece geometry and the
 * weld to be strictly positive. The validator is attached to the weld node. The constructor
 * registers the whole piece geometry node, its angle and E2 sub-nodes, and the weld's A1, A2, HC1
 * and HC2 sub-nodes as dependencies.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class TeeWeldRootFaceValidatorNode extends AValidatorNode<TeeWeld> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;

    public TeeWeldRootFaceValidatorNode(final PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.pieceTeeWeldNode = pieceNode.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();

        this.addDependency(this.pieceTeeWeldNode);
        this.addDependency(this.pieceTeeWeldNode.getAngleNode());
        this.addDependency(this.pieceTeeWeldNode.getE2Node());

        this.addDependency(this.teeWeldNode.getA1Node());
        this.addDependency(this.teeWeldNode.getA2Node());
        this.addDependency(this.teeWeldNode.getHC1Node());
        this.addDependency(this.teeWeldNode.getHC2Node());

    }

    @Override
    public boolean verify(TeeWeld teeWeld) {

        if (this.teeWeldNode.getValue() == null) {
            return true;
        }
        if (this.pieceTeeWeldNode.getValue() == null) {
            return true;
        }
        // The root face must be above zero, so a computed value of exactly 0.0 or below fails.
        final double t = TeeWeldTools.computeTeeWeldRootFace(this.pieceTeeWeldNode.getValue(), teeWeld);
        return t > 0.0;
    }

}
