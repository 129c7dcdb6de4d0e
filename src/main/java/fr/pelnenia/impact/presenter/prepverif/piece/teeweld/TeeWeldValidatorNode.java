/*
 * Validates the tee-weld parametric piece as a whole and registers the combined geometry, weld and
 * material dependencies. verify passes when either the geometry or the weld is missing, and fails
 * as soon as either supplied sub-validator reports false. Otherwise it delegates the final
 * decision to the data-model check of the geometry, the weld and the piece material.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.teeweld;

import fr.pelnenia.impact.core.ImpactDataModelCivaUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;

public class TeeWeldValidatorNode extends AValidatorNode<PieceParametrique> {

    private final PieceTeeWeldNode pieceTeeWeldNode;
    private final TeeWeldNode teeWeldNode;
    /**
     * Both sub-validators are supplied by the caller, and verify reads only their current values.
     */
    private final IMultiValidatorNode teeWeldValidatorNode;
    private final IMultiValidatorNode pieceTeeWeldValidatorNode;

    public TeeWeldValidatorNode(final PieceParametriqueNode node, final IMultiValidatorNode teeWeldValidatorNode,
            final IMultiValidatorNode pieceTeeWeldValidatorNode) {
        super(node);
        this.pieceTeeWeldNode = node.getGeometrieNode().getPieceTeeWeldNode();
        this.teeWeldNode = node.getWeldNode().getTeeWeldNode();

        this.pieceTeeWeldValidatorNode = pieceTeeWeldValidatorNode;
        this.teeWeldValidatorNode = teeWeldValidatorNode;

        this.addDependencies(
                ImpactDataModelServices.getDataPieceTeeWeldDependencies(this.pieceTeeWeldNode, this.teeWeldNode, node.getMateriauNode()));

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

        // The whole piece is only checked once both sub-validators pass
        if (!this.pieceTeeWeldValidatorNode.getValue()) {
            return false;
        }
        if (!this.teeWeldValidatorNode.getValue()) {
            return false;
        }

        // Reached only when the geometry and weld are present and both sub-validators pass. The
        // material is read from the validated parametric piece, not from the material node
        // registered as a dependency.
        return ImpactDataModelCivaUT.verifyTeeWeld(pieceTeeWeld, teeWeld, value.getMateriau());

    }

}
