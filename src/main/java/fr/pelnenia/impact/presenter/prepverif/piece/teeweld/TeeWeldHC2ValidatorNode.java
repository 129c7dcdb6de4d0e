/*
 * Side 2 counterpart of the chamfer 1 height check: it reads HC2, A2 and back strip 2's height. It
 * re-checks whenever E, HC2, back strip 2, its height, the piece angle or L4 change. It passes
 * only when L4 exceeds the raw HC2, E is at most TeeWeldTools.getMaxE, and the true chamfer height
 * stays strictly below h2.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class TeeWeldHC2ValidatorNode extends  AValidatorNode<TeeWeld> {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public TeeWeldHC2ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(this.teeWeldNode.getENode());
        this.addDependency(this.teeWeldNode.getHC2Node());
        this.addDependency(this.teeWeldNode.getBackStrip2Node());
        this.addDependency(this.teeWeldNode.getBackStrip2Node().getHNode());
        this.addDependency(this.pieceTeeWeldNode.getAngleNode());
        this.addDependency(this.pieceTeeWeldNode.getL4Node());
    }

    @Override
    public boolean verify(TeeWeld teeWeld) {
        if (pieceTeeWeldNode.getValue() == null) {
            return true;
        }
        // A missing weld or back strip 2 skips the check and reports valid.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip2Node().getValue() == null)) {
            return true;
        }
        double h2 = teeWeldNode.getBackStrip2Node().getHNode().getValue();

        boolean chamfer2 = teeWeldNode.getTeeWeldChamfer2Node().getValue() != null;

        // With no chamfer 2, its height and A are taken as zero before the checks.
        double hc2 = chamfer2 ? teeWeldNode.getHC2Node().getValue() : 0.0;
        double a2 = chamfer2 ? teeWeldNode.getA2Node().getValue() : 0.0;
        double angle = pieceTeeWeldNode.getAngleNode().getValue();
        double e = teeWeldNode.getENode().getValue();
        double L4 = pieceTeeWeldNode.getL4Node().getValue();
        // For L4 = 10 and HC2 = 4 the first test passes. The last test fails when computeTrueHc
        // returns exactly h2, since the comparison is strict.
        return L4 > hc2 &&  e <= TeeWeldTools.getMaxE(teeWeldNode.getValue()) && TeeWeldTools.computeTrueHc(angle, a2, hc2) < h2;

    }
}
