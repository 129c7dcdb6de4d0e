/*
 * Mirrors the back strip 1 height check for back strip 2 on the other side, using chamfer 2, HC2
 * and A2. It passes only when all three conditions hold. h2 must be below the projected L4 length.
 * The true chamfer height from TeeWeldTools.computeTrueHc must not exceed h2. The strip slope
 * angle plus the piece angle must stay under 180 degrees.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripH2ValidatorNode extends AValidatorNode<TeeWeld>  {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripH2ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(this.teeWeldNode.getHC2Node());
        this.addDependency(this.teeWeldNode.getTeeWeldChamfer2Node());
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
        // A missing weld or back strip 2 leaves nothing to check, so the node is valid.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip2Node().getValue() == null)) {
            return true;
        }

        double h2 = teeWeldNode.getBackStrip2Node().getHNode().getValue();
        double l2 = teeWeldNode.getBackStrip2Node().getLNode().getValue();

        // Degrees of the strip slope: h2 = 2 and l2 = 2 give 45. If both are zero the result is
        // NaN and the final comparison fails.
        double angle2 = Math.toDegrees(Math.atan(h2/l2));
        // The chamfer 2 node is registered as a dependency, so adding or removing
        // chamfer 2 alone triggers re-evaluation.
        boolean chamfer2 = teeWeldNode.getTeeWeldChamfer2Node().getValue() != null;

        // An absent chamfer 2 contributes zero height and zero A.
        double hc2 = chamfer2 ? teeWeldNode.getHC2Node().getValue() : 0.0;
        double a2 = chamfer2 ? teeWeldNode.getA2Node().getValue() : 0.0;
        double angle = pieceTeeWeldNode.getAngleNode().getValue();
        double L4 = pieceTeeWeldNode.getL4Node().getValue();

        // Projects L4 by sin(180 - angle); an angle of 90 leaves l4 equal to L4.
        double A = Math.sin(Math.toRadians(180.0 - angle));
        double l4 = L4 * A;

        // Unlike side 1, the slope is tested against the supplement of the piece angle: with angle
        // 120, angle2 must stay below 60 degrees.
        return l4 > h2 && TeeWeldTools.computeTrueHc(angle, a2, hc2) <= h2 && angle2 + angle < 180.0;

    }
}
