/*
 * Supplies the frame placed at the specimen centre by handing the current parametric piece to
 * ImpactReferenceTools with the SPECIMEN_CENTER origin. The constructor registers the geometry
 * node and the size inputs: box length and width, cylinder length, radius and orientation, the
 * nozzle's second cylinder length, and the weld STS node.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

public class V3DSpecimenCenterReferenceNode extends AV3DReferenceNode {

    private final PieceParametriqueNode pieceNode;

    public V3DSpecimenCenterReferenceNode(IActivity activity, PieceParametriqueNode pieceNode) {
        super(activity);
        this.pieceNode = pieceNode;
        addDependency(pieceNode.getGeometrieNode());
        addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
        addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
        addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
        addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
        addDependency(pieceNode.getWeldNode().getWeldSTSNode());
    }

    @Override
    protected Repere3D computeReference() {
        // The piece value is passed on without a null check, so how an absent piece is handled is
        // decided inside computeSpecimenOriginReference.
        PieceParametrique piece = pieceNode.getValue();
        return ImpactReferenceTools.computeSpecimenOriginReference(piece, EnumOrigin.SPECIMEN_CENTER);
    }

}
