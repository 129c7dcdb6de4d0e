/*
 * Checks back strip 1's height h1 against the tee geometry and chamfer 1 each time one of the
 * registered nodes changes. Three conditions must all hold. First, h1 is below L4 projected by the
 * sine of the supplement of the piece angle. Second, the true chamfer height from
 * TeeWeldTools.computeTrueHc is no greater than h1. Third, the strip's own slope angle is below
 * the piece angle.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.util.TeeWeldTools;

public class BackStripH1ValidatorNode extends AValidatorNode<TeeWeld>  {

    private final TeeWeldNode teeWeldNode;
    private final PieceTeeWeldNode pieceTeeWeldNode;

    public BackStripH1ValidatorNode(PieceParametriqueNode pieceNode) {
        super(pieceNode.getWeldNode().getTeeWeldNode());
        this.teeWeldNode = pieceNode.getWeldNode().getTeeWeldNode();
        this.pieceTeeWeldNode = pieceNode.getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        this.addDependency(this.teeWeldNode.getTeeWeldChamfer1Node());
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
        // No weld or no back strip 1 means there is no strip to check, so the result is valid.
        if ((teeWeldNode.getValue() == null) || (teeWeldNode.getBackStrip1Node().getValue() == null)) {
            return true;
        }

        double h1 = teeWeldNode.getBackStrip1Node().getHNode().getValue();
        double l1 = teeWeldNode.getBackStrip1Node().getLNode().getValue();

        boolean chamfer1 = teeWeldNode.getTeeWeldChamfer1Node().getValue() != null;
        // Slope angle of the strip in degrees; h1 = 3 and l1 = 3 give 45. With l1 = 0 and a
        // positive h1, the division yields infinity and the angle is 90.
        double angle1 = Math.toDegrees(Math.atan(h1/l1));
        // Without chamfer 1, both its height and A are treated as zero before computeTrueHc.
        double hc1 = chamfer1 ? teeWeldNode.getHC1Node().getValue() : 0.0;
        double a1 = chamfer1 ? teeWeldNode.getA1Node().getValue() : 0.0;

        double angle = pieceTeeWeldNode.getAngleNode().getValue();
        double L4 = pieceTeeWeldNode.getL4Node().getValue();

        // sin(180 - angle) equals sin(angle); for angle 120 and L4 = 10, l4 is about 8.66.
        double A = Math.sin(Math.toRadians(180.0 - angle));
        double l4 = L4 * A;

        return l4 > h1 && TeeWeldTools.computeTrueHc(angle, a1, hc1) <= h1 && angle1 < angle;


    }
}
