/*
 * Computes the global frame of a transducer beam landing point as a reference node that is
 * recomputed when any registered input node changes. The constructor stores the input nodes and
 * registers dependencies on specimen geometry, encoder, specimen and group references, trajectory,
 * transducer reference, axis positions and positioning. It also registers TOFD calibration nodes
 * when the transducer has a first TOFD salvo. computeReference builds the transducer origin frame
 * from the current values. For a TOFD transducer it then rotates that frame half a turn about Z
 * and shifts it by half the PCS value, with the sign chosen by index. Finally it passes the
 * resulting origin and a skew angle to ServicesCivaModel to get the landing frame.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Node allowing to get the global reference base of a transducer beam landing
 * It manage sub-access changes if the transducer is tofd to model the transducer separation
 *
 */

public class V3DTransducerBeamLandingReferenceNode extends AV3DReferenceNode {

	private final PieceParametriqueNode pieceNode;
	private final CodeurNode codeurNode;
	private final SpecimenReferenceNode specimenReferenceNode;
	private final GroupReferenceNode groupReferenceNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final TransducerNode transducerNode;
	private final ListPropertyNode<Transducer> listTransducerNode;
	private final TransducerPositionningNode positionningNode;
	private final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode;
	private final RafaleNode rafaleNode;
	/**
	 * Not final, because it is only assigned when the transducer has a first TOFD salvo; otherwise
	 * it stays null.
	 */
	private TofdToolsNode tofdToolsNode;
	private final IRONode<Double> firstAxisPositionNode;
	private final IRONode<Double> secondAxisPositionNode;
	private final IRONode<Double> thirdAxisPositionNode;
	/**
	 * Picks the TOFD side: 0 gives a factor of +1 and any other value gives -1. It is also passed
	 * on to getRepereControl.
	 */
	private final int index;
	/**
	 * When true and the TOFD tools value is present, the PCS is read from the tools calibration
	 * instead of the salvo calibration.
	 */
	private final boolean isAnalysis;
	


	public V3DTransducerBeamLandingReferenceNode(IActivity activity, PieceParametriqueNode pieceNode, CodeurNode codeurNode, SpecimenReferenceNode specimenReferenceNode, GroupReferenceNode groupReferenceNode,
			MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, ListPropertyNode<Transducer> listTransducerNode, 
			TransducerPositionningNode positionningNode, TransducerNode transducerNode, IRONode<Double> firstAxisPositionNode, IRONode<Double> secondAxisPositionNode, 
			IRONode<Double> thirdAxisPositionNode, int index, boolean isAnalysis) {
		super(activity);
		this.pieceNode = pieceNode;
		this.codeurNode = codeurNode;
		this.transducerNode = transducerNode;
		this.positionningNode = positionningNode;
		this.isAnalysis = isAnalysis;
		this.firstAxisPositionNode = firstAxisPositionNode;
		this.secondAxisPositionNode = secondAxisPositionNode;
		this.thirdAxisPositionNode = thirdAxisPositionNode;
		this.specimenReferenceNode = specimenReferenceNode;
		this.groupReferenceNode = groupReferenceNode;
		this.trajectoryNode = trajectoryNode;
		this.transducerReferenceNode = transducerReferenceNode;
		this.listTransducerNode = listTransducerNode;
		// May be null; whether it is decides if the TOFD tools node is looked up and the TOFD
		// calibration dependencies are registered.
		this.rafaleNode = this.transducerNode.getFirstSalvoTofdNode();
		this.index = index;
		
		
		
		if(rafaleNode != null) {
			// The tools map is reached through the global context and indexed by the salvo's
			// property index and the numerization gate id.
			final TofdToolsMapNode tofdToolsMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
			this.tofdToolsNode = tofdToolsMapNode.getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID);
			
			// Both possible PCS sources and the calibrated flag are registered, so either PCS
			// source changing triggers a recompute.
			addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode());
			addDependency(tofdToolsNode.getCalibrationNode().getPCSNode());
			addDependency(tofdToolsNode.getCalibrationNode().getCalibratedNode());
		}
		
		addDependency(pieceNode.getGeometrieNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
		addDependency(pieceNode.getWeldNode().getWeldSTSNode().getWeldSTSNode());
		addDependency(codeurNode);
		addDependency(specimenReferenceNode.getOriginNode());
		addDependency(groupReferenceNode.getScanOffsetNode());
		addDependency(groupReferenceNode.getIndexOffsetNode());
		addDependency(trajectoryNode.getOrientationNode());
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInvertedNode());
		addDependency(transducerReferenceNode.getScanOffsetNode());
		addDependency(transducerReferenceNode.getIndexOffsetNode());
		addDependency(transducerReferenceNode.getOrientationNode());
		addDependency(listTransducerNode.getSizeNode());
		addDependency(firstAxisPositionNode);
		addDependency(secondAxisPositionNode);
		addDependency(thirdAxisPositionNode);
		addDependency(positionningNode);
		
		// Adds the further dependencies that ImpactDataModelServices derives from the piece, the
		// transducer, the inspection face and the three axis positions.
		addDependencies(ImpactDataModelServices.getDataUtilisationTraducteurDependencies(pieceNode, transducerNode, positionningNode.getEnumInspectionFaceNode(), firstAxisPositionNode, secondAxisPositionNode, thirdAxisPositionNode));
	}
	
	@Override
	protected Repere3D computeReference() {
		
		// Untransformed transducer origin frame, built from the same inputs as the transducer
		// origin reference node.
		Repere3D pos = ImpactReferenceTools.computeTransducerOriginReference(pieceNode.getValue(), codeurNode.getValue(), specimenReferenceNode.getValue(), groupReferenceNode.getValue(), 
				trajectoryNode.getValue(), transducerReferenceNode.getValue(), listTransducerNode.getValue(), positionningNode.getEnumInspectionFaceNode().getValue(), 
				firstAxisPositionNode.getValue(), secondAxisPositionNode.getValue(), thirdAxisPositionNode.getValue());
		// Skew is the reference orientation plus the third-axis position, for example 30 + 15 =
		// 45. For a TOFD transducer at a non-zero index it is negated to -45 below.
		double skew = transducerReferenceNode.getOrientationNode().getValue() + thirdAxisPositionNode.getValue();
		
		Transformation3D transform = Transformation3D.identity();
		
		double factor = index == 0? 1.0 : -1.0;
		if(ImpactTools.isTOFD(transducerNode.getValue())) { // Tofd case - get the pcs node depending on the calibration and compute other node
			final double pcs2;
			// Analysis mode falls back to the salvo calibration PCS when the tools value is null.
			if(isAnalysis && tofdToolsNode.getValue() != null) { // Analysis case
				// Each side uses half the PCS, and the factor puts index 0 and the other indices
				// on opposite sides, a full PCS apart.
				pcs2 = tofdToolsNode.getCalibrationNode().getPCSNode().getValue() / 2.0;
			}else {
				pcs2 = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getPCSNode().getValue() / 2.0;
				
			}
			
			
			final boolean isCao2D5Cyl = ImpactTools.isCao2D5Cyl(pieceNode.getValue());
			// The half turn about Z is taken through the origin of pos, so the rotation alone
			// leaves that origin in place.
			transform = transform.mult(Transformation3D.rotation(pos.getOrigine(), Vecteur3D.VZ, Math.PI));
			skew*=factor;
			
			if(isCao2D5Cyl) {
				// VY.inv().mult(-factor*pcs2) equals factor*pcs2 along VY. With a PCS of 60, index
				// 0 gives +30 and index 1 gives -30. Cylindrical 2.5D CAD pieces use Y, and the
				// other pieces use X in the same way.
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.inv().mult(-factor*pcs2)));
			}else {
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.inv().mult(-factor*pcs2)));
			}
			
			pos =pos.transformer(transform);
			
		} 
		
		// Only the origin of pos is passed on, so the skew carries the orientation into the model
		// frame.
		ModelRepereUT modelRepereUT = new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(this.pieceNode.getValue()), this.transducerNode.getValue(), this.positionningNode.getValue(), pos.getOrigine(), skew);
		// The index selects the transducer inside the model frame; the two zero arguments are
		// fixed.
		return ServicesCivaModel.getRepereControl(modelRepereUT, index, 0, 0);
	}

}
