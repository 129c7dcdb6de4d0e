/*
 * Validates the tee-weld piece's L4 dimension against the weld. L4 is projected by the piece
 * angle, and the resulting height must exceed zero and every back strip and chamfer height the
 * weld defines. The constructor registers dependencies on the piece geometry and weld sets.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;

public class TeeWeldL4ValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;

    public TeeWeldL4ValidatorNode(final PieceParametriqueNode node) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = node.getWeldNode().getTeeWeldNode();

        this.addDependencies(DependenciesTools.getPieceTeeWeldDependencies(this.pieceTeeWeldNode));
        this.addDependencies(DependenciesTools.getTeeWeldDependencies(this.teeWeldNode));

    }

    @Override
    public boolean verify(PieceParametrique value) {
        final PieceTeeWeld pieceTeeWeld = this.pieceTeeWeldNode.getValue();
        if (pieceTeeWeld == null) {
            return true;
        }
        final TeeWeld teeWeld = this.teeWeldNode.getValue();
        if (teeWeld == null) {
            return true;
        }

        final double L4 = pieceTeeWeld.getL4();
        final double angle = pieceTeeWeld.getAngle();

        final BackStrip bs1 = teeWeld.getBackStrip1();
        final BackStrip bs2 = teeWeld.getBackStrip2();

        // An absent back strip or chamfer contributes a height of 0.0, so it only adds the
        // requirement that the projected length be positive.
        final double h1 = (bs1 != null) ? bs1.getH() : 0.0;
        final double h2 = (bs2 != null) ? bs2.getH() : 0.0;

        final boolean chamfer1 = teeWeld.getTeeWeldChamfer1() != null;
        final double hc1 = chamfer1 ? teeWeld.getTeeWeldChamfer1().getHc() : 0.0;

        final boolean chamfer2 = teeWeld.getTeeWeldChamfer2() != null;
        final double hc2 = chamfer2 ? teeWeld.getTeeWeldChamfer2().getHc() : 0.0;

        // sin(180 - angle) equals sin(angle). For example, an angle of 120 gives sin 60° ≈ 0.866,
        // so L4 = 10 projects to about 8.66, which fails if any back strip or chamfer height is 9.
        // An angle of 180 gives a projection of 0, which fails the positivity test.
        final double sinA = Math.sin(Math.toRadians(180 - angle));

        final double l4 = L4 * sinA;

        return (l4 > 0.0) && (l4 > h1) && (l4 > h2) && (l4 > hc1) && (l4 > hc2);
    }

}
