/*
 * Computes the beam transform of one transducer of a pair relative to a parent frame, starting
 * from ImpactReferenceTools.computeBeamTransform. For TOFD with a salvo, the second transducer is
 * mirrored and both are placed by half the PCS, along X on a flat piece or by a rotation about an
 * offset Y axis on an ALONG cylinder. Pitch-catch restarts from identity and applies the same
 * placement using the positioning node's PCS.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DTransducerBeamFromOriginReferenceNode extends AV3DRelativeReferenceNode {

    private final TransducerNode transducerNode;
    private final RafaleNode rafaleTofdNode;
    private final GeometrieNode geometrieNode;
    private final TransducerPositionningNode transducerPositionningNode;
    /**
     * 0 selects the first transducer of the pair; any other value selects the mirrored or
     * half-turned placement.
     */
    private final int index;
    private final boolean isAnalysis;
    /**
     * Stays null unless a TOFD salvo exists and isAnalysis is true; computeTransformation
     * dereferences it only behind the same isAnalysis guard.
     */
    private TofdToolsNode tofdToolsNode;

    public V3DTransducerBeamFromOriginReferenceNode(IActivity activity, IRONode<Repere3D> referenceNode, TransducerNode transducerNode, GeometrieNode geometrieNode, TransducerPositionningNode transducerPositionningNode, int index, boolean isAnalysis) {
        super(activity, referenceNode);
        this.transducerNode = transducerNode;
        this.geometrieNode = geometrieNode;
        this.transducerPositionningNode = transducerPositionningNode;
        this.index = index;
        this.isAnalysis = isAnalysis;
        // The first TOFD salvo, or null when there is none; null disables the TOFD branch and
        // skips its PCS registration.
        rafaleTofdNode = transducerNode.getFirstSalvoTofdNode();

        if(rafaleTofdNode!=null){
            addDependency(rafaleTofdNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode());

            if(isAnalysis){
                TofdToolsMapNode tofdToolsMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
                // The tools entry is looked up once, using the property index at construction time
                // and the numerization gate id. A later change of property index does not pick a
                // different entry for this node.
                tofdToolsNode = tofdToolsMapNode.getElementNodeAt(rafaleTofdNode.getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID);
                addDependency(tofdToolsNode);
                addDependency(tofdToolsNode.getCalibrationNode());
                addDependency(tofdToolsNode.getCalibrationNode().getPCSNode());
                addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
            }
        }

        addDependency(transducerNode.getSondeNode().getDecoupageNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());

        addDependency(transducerNode.getSabotNode());
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getLongueurNode());
        addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
        
        addDependency(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
        addDependency(geometrieNode.getCylindreExterneNode());
        addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
        addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());

        addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());

        addDependency(transducerPositionningNode);
        addDependency(transducerPositionningNode.getPcsNode());
    }

    @Override
    protected Transformation3D computeTransformation() {
        if (transducerNode.getValue() != null) {
            Transformation3D transform = ImpactReferenceTools.computeBeamTransform(transducerNode.getValue(), geometrieNode.getValue());
            // A TOFD transducer with no salvo fails this test and falls through to the pitch-catch
            // check below.
            if (ImpactTools.isTOFD(transducerNode.getValue()) && rafaleTofdNode!=null) {
                double pcs;
                // In analysis, the calibrated tools PCS is preferred. A null tools value, or
                // isAnalysis false, falls back to the salvo's conventional calibration PCS.
                if(isAnalysis && tofdToolsNode.getValue()!=null){
                    pcs = tofdToolsNode.getCalibrationNode().getPCSNode().getValue();
                }else{
                    pcs = rafaleTofdNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode().getValue();
                }
                if (index != 0) {
                    // Negating both X and Y amounts to a half turn about Z.
                    transform = transform.mult(Transformation3D.scale(-1., -1., 1.));
                }

                if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
                    double r = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
                    // π/2 - acos(x) equals asin(x), the same angle the pitch-catch branch uses.
                    // PCS 60 with radius 100 gives x=0.3 and theta ≈ 0.3047 rad, so r·sin(theta)
                    // is half the PCS. Half a PCS above r gives NaN.
                    double theta = Math.PI / 2. - Math.acos((pcs / 2.) / r);

                    // Shifting by r along Z, rotating about Y and shifting back rotates around a
                    // line parallel to Y, offset by r in Z, instead of around the local origin.
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(r)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                }else{
                    // On a flat piece or a non-ALONG cylinder, the offset is half the PCS along
                    // the inverted X vector.
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(pcs/2.)));
                }
            }else if (ImpactTools.isPitchCatch(transducerNode.getValue())) {
                // on applique pcs
                double pcs_2 = 0.;

                if (transducerPositionningNode.getValue() != null) {
                    // Half the positioning PCS. With no positioning value it stays 0, which
                    // cancels both the rotation and the shift below.
                    pcs_2 = transducerPositionningNode.getPcsNode().getValue() / 2.;
                }

                // The beam transform computed above is replaced, so only the half turn and the PCS
                // placement are returned in pitch-catch.
                transform = Transformation3D.identity();
                if (index != 0) {
                    transform = transform.mult(Transformation3D.rotation(Direction3D.DZ, Math.PI));
                }

                if (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG) {
                    double r = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
                    // pcs_2 = 50 with r = 100 gives theta = π/6 ≈ 0.5236 rad; |pcs_2| above r
                    // gives NaN.
                    double theta = Math.asin(pcs_2 / r);
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(r)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                }else{
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(-pcs_2)));
                }
            }

            // When neither the TOFD nor the pitch-catch branch ran, this is the
            // computeBeamTransform result unchanged.
            return transform;
        }

        return Transformation3D.identity();
    }

}
