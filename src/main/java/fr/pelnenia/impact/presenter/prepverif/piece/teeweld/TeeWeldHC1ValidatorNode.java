/*
 * Checks chamfer 1's height against the geometry and back strip 1 whenever E, HC1, back strip 1,
 * its height, the piece angle or L4 change. It passes only when all three conditions hold. L4 must
 * exceed the raw HC1. E must not exceed TeeWeldTools.getMaxE. The true chamfer height must be
 * strictly below h1.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class TeeWeldHC1ValidatorNode extends  AValidatorNode<TeeWeld>  {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public TeeWeldHC1ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(this.teeWeldNode.getENode());
        this.addDependency(this.teeWeldNode.getHC1Node());
        this.addDependency(this.teeWeldNode.getBackStrip1Node());
        this.addDependency(this.teeWeldNode.getBackStrip1Node().getHNode());
        this.addDependency(this.pieceTeeWeldNode.getAngleNode());
        this.addDependency(this.pieceTeeWeldNode.getL4Node());

    }

    @Override
    public boolean verify(TeeWeld teeWeld) {

        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }

        // Without a weld or back strip 1 there is no height to compare, so the node is valid.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip1Node().getValue() == null)) {
            return true;
        }

        double h1 = teeWeldNode.getBackStrip1Node().getHNode().getValue();

        boolean chamfer1 = teeWeldNode.getTeeWeldChamfer1Node().getValue() != null;

        // Without chamfer 1, HC1 and A1 count as zero.
        double hc1 = chamfer1 ? teeWeldNode.getHC1Node().getValue() : 0.0;
        double a1 = chamfer1 ? teeWeldNode.getA1Node().getValue() : 0.0;
        double angle = pieceTeeWeldNode.getAngleNode().getValue();
        double e = teeWeldNode.getENode().getValue();
        double L4 = pieceTeeWeldNode.getL4Node().getValue();

        // L4 is compared unprojected here, unlike the back-strip height checks that multiply it by
        // sin(180 - angle). The true-height test is strict, so a chamfer exactly as high as h1
        // fails.
        return L4 > hc1 &&  e <= TeeWeldTools.getMaxE(teeWeldNode.getValue()) && TeeWeldTools.computeTrueHc(angle, a1, hc1) < h1;

    }

}
