/*
 * Checks that a transducer offset on a tee-weld piece lies within the bounds allowed for the side
 * it falls on. The piece geometry and weld nodes are looked up from the global context, while the
 * transducer and its positioning come from the caller. verify chooses left or right bounds by the
 * sign of the offset and accepts the offset only inside the inclusive range computed by the
 * tee-weld tools.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.TeeWeldTools;

public class TeeWeldOffsetValidatorNode extends AValidatorNode<Double> {

    /**
     * These field initializers run right after the super call and before the constructor body, so
     * both nodes are already set when their dependencies are registered below.
     */
    private final PieceTeeWeldNode pieceTeeWeldNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
            .getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
    private final TeeWeldNode teeWeldNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
            .getPieceParametriqueNode().getWeldNode().getTeeWeldNode();
    private final TransducerPositionningNode transducerPositionningNode;
    private final TransducerNode transducerNode;

    public TeeWeldOffsetValidatorNode(final DoublePropertyNode offsetNode, final TransducerNode transducerNode,
            final TransducerPositionningNode transducerPositionningNode) {
        super(offsetNode);
        this.transducerPositionningNode = transducerPositionningNode;
        this.transducerNode = transducerNode;

        this.addDependencies(DependenciesTools.getPieceTeeWeldDependencies(this.pieceTeeWeldNode));
        this.addDependencies(DependenciesTools.getTeeWeldDependencies(this.teeWeldNode));

        // Besides the geometry and weld sets, the inspection face and orientation of the
        // positioning and the sabot length and sabot reference of the transducer are registered as
        // dependencies.
        this.addDependency(this.transducerPositionningNode.getEnumInspectionFaceNode());
        this.addDependency(this.transducerPositionningNode.getOrientationNode());
        this.addDependency(this.transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
        this.addDependency(this.transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());

    }

    @Override
    public boolean verify(Double value) {

        final PieceTeeWeld pTWeld = this.pieceTeeWeldNode.getValue();
        final TeeWeld tWeld = this.teeWeldNode.getValue();
        final Transducer transducer = this.transducerNode.getValue();
        final TransducerPositionning tp = this.transducerPositionningNode.getValue();

        // Without a weld, a positioning or a piece geometry, no bounds are computed and the offset
        // is accepted.
        if ((tWeld == null) || (tp == null) || (pTWeld == null)) {
            return true;
        }
        double minOffset = 0.0;
        double maxOffset = 0.0;

        // Negative offsets lie on the left side, the others on the right side
        if (value < 0.0) {
            minOffset = TeeWeldTools.computeMinLeftOffsetTeeWeld(pTWeld, tWeld, transducer, tp);
            maxOffset = TeeWeldTools.computeMaxLeftOffsetTeeWeld(pTWeld, tWeld, transducer, tp);
        } else {
            // A zero offset takes this branch and is checked against the right side bounds.
            maxOffset = TeeWeldTools.computeMaxRightOffsetTeeWeld(pTWeld, tWeld, transducer, tp);
            minOffset = TeeWeldTools.computeMinRightOffsetTeeWeld(pTWeld, tWeld, transducer, tp);
        }

        // Both ends are inclusive: with computed bounds -5 and -1, an offset of -3 or -1 passes
        // and -6 fails.
        return ((minOffset <= value) && (value <= maxOffset));
    }

}
