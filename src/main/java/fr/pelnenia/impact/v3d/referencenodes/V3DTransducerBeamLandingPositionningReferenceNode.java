/*
 * Builds the control frame of one transducer from its positioning on the landing specimen,
 * starting from ImpactReferenceTools.computeTransducerPositionningReference. For a TOFD transducer
 * with a salvo, that frame is turned half a turn about Z around its origin and shifted by half the
 * salvo's PCS, with the shift sign and the skew flipped for the second transducer. The resulting
 * origin and skew are then passed with the index to ServicesCivaModel.getRepereControl, whose
 * frame is returned.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DTransducerBeamLandingPositionningReferenceNode extends AV3DReferenceNode {

    private final PieceParametriqueNode pieceNode;
    private final TransducerNode transducerNode;
    private final TransducerPositionningNode transducerPositionningNode;
    private final RafaleNode salvoTofdNode;
    /**
     * 0 selects the first transducer; any other value flips the sign of the PCS shift and of the
     * skew in the TOFD case.
     */
    private final int index;
    private final EnumOrientationNode orientationNode;

    public V3DTransducerBeamLandingPositionningReferenceNode(IActivity activity, TransducerNode transducerNode, PieceParametriqueNode pieceNode, CodeurNode codeurNode, TransducerPositionningNode transducerPositionningNode, EnumOrientationNode orientationNode, int index) {
        super(activity);
        this.transducerNode = transducerNode;
        // Null when the transducer has no TOFD salvo, which turns the TOFD adjustment off and
        // skips its PCS dependency.
        salvoTofdNode = transducerNode.getFirstSalvoTofdNode();
        this.pieceNode = pieceNode;
        this.transducerPositionningNode = transducerPositionningNode;
        this.orientationNode = orientationNode;
        this.index = index;
        
        addDependencies(transducerNode.getSondeNode().getDecoupageNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());

        addDependencies(transducerNode.getSabotNode());
        addDependencies(transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
        addDependencies(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
        
        addDependencies(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
        
        GeometrieNode geometrieNode = pieceNode.getGeometrieNode();
        addDependencies(geometrieNode.getCylindreExterneNode());
        addDependencies(geometrieNode.getCylindreExterneNode().getOrientationNode());
        addDependencies(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
        
        addDependencies(transducerNode.getSondeNode().getConfigurationSondeNode());
        
        addDependencies(transducerPositionningNode.getPcsNode());

        addDependencies(transducerPositionningNode.getOffsetNode());
        addDependencies(transducerPositionningNode.getOrientationNode());
        
        if (salvoTofdNode != null){
            addDependency(salvoTofdNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode());
        }
    }

    @Override
    protected Repere3D computeReference() {
        Repere3D pos = ImpactReferenceTools.computeTransducerPositionningReference(pieceNode.getValue(), transducerNode.getValue(), transducerPositionningNode.getValue(), orientationNode.getValue());
        // Skew comes from the positioning node's orientation; outside TOFD it is passed on
        // unchanged for every index.
        double skew = transducerPositionningNode.getOrientationNode().getValue();
        double pcs2;
        Transformation3D transform = Transformation3D.identity();
        // Sign for the TOFD adjustment: +1 for index 0, -1 otherwise.
        double factor = (index == 0) ? 1. : -1;

        if (ImpactTools.isTOFD(transducerNode.getValue()) && salvoTofdNode != null) {
            pcs2 = salvoTofdNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode().getValue() / 2;
            boolean isCao2D5Cyl = ImpactTools.isCao2D5Cyl(pieceNode.getValue());

            // The half turn is about Z through the frame's own origin, so by itself it reorients
            // the axes without moving that origin.
            transform = transform.mult(Transformation3D.rotation(pos.getOrigine(), Vecteur3D.VZ, Math.PI));
            // Negated only for a non-zero index, so a skew of 10 becomes -10 for the second
            // transducer.
            skew = factor * skew;
            // When isCao2D5Cyl is true the shift runs along Y, otherwise along X. With a PCS of
            // 80, pcs2 is 40 and the inverted axis is scaled by -40 for index 0 and +40 for index
            // 1, so the two transducers move in opposite directions.
            if (isCao2D5Cyl) {
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.inv().mult(-factor * pcs2)));
            } else {
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(-factor * pcs2)));
            }
            pos = pos.transformer(transform);
        }

        // Only the origin of pos and the skew reach the model, and the axes of pos are not passed
        // on. The index is forwarded, and the two trailing arguments are fixed at 0.
        Repere3D rep = ServicesCivaModel.getRepereControl(
                new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceNode.getValue()), transducerNode.getValue(), transducerPositionningNode.getValue(), pos.getOrigine(), skew),
                index, 0, 0);

        return rep;
    }

}
