/*
 * Computes the global frame of a transducer origin as a reference node that is recomputed when any
 * registered input changes. The constructor stores the input nodes. It registers dependencies on
 * specimen geometry dimensions, including the tee weld E1, E2 and L1 to L4 values, and on the
 * encoder and specimen origin. It also registers the group and transducer offsets, trajectory
 * orientation, axis inversion flags and units, transducer list size, inspection face and the three
 * axis positions. computeReference reads the current values and delegates to
 * ImpactReferenceTools.computeTransducerOriginReference, the same call the beam landing node
 * starts from. When required inputs are missing, it returns the absolute frame instead.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Node that allows to get 3D reference base of the Transducer origin
 *
 */
public class V3DTransducerOriginReferenceNode extends AV3DReferenceNode {
	private final PieceParametriqueNode pieceNode;
	private final CodeurNode codeurNode;
	private final SpecimenReferenceNode specimenReferenceNode;
	private final GroupReferenceNode groupReferenceNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode;
	private final ListPropertyNode<Transducer> listTransducerNode;
	/**
	 * computeReference reads the whole positioning value, but the constructor registers only its
	 * inspection face as a dependency.
	 */
	private final TransducerPositionningNode transducerPositionningNode;
	private final IRONode<Double> firstAxisPositionNode;
	private final IRONode<Double> secondAxisPositionNode;
	/**
	 * The axis positions arrive as boxed Double nodes, so a missing position shows up as a null
	 * value that computeReference tests.
	 */
	private final IRONode<Double> thirdAxisPositionNode;
	
	public V3DTransducerOriginReferenceNode(IActivity activity, PieceParametriqueNode pieceNode, CodeurNode codeurNode, SpecimenReferenceNode specimenReferenceNode, GroupReferenceNode groupReferenceNode,
			MotionTrajectoryNode trajectoryNode, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, ListPropertyNode<Transducer> listTransducerNode, 
			TransducerPositionningNode transducerPositionningNode, IRONode<Double> firstAxisPositionNode, IRONode<Double> secondAxisPositionNode, 
			IRONode<Double> thirdAxisPositionNode) {
		super(activity);
		this.pieceNode = pieceNode;
		this.codeurNode = codeurNode;
		this.specimenReferenceNode = specimenReferenceNode;
		this.groupReferenceNode = groupReferenceNode;
		this.trajectoryNode = trajectoryNode;
		this.transducerReferenceNode = transducerReferenceNode;
		this.listTransducerNode = listTransducerNode;
		this.transducerPositionningNode = transducerPositionningNode;
		this.firstAxisPositionNode = firstAxisPositionNode;
		this.secondAxisPositionNode = secondAxisPositionNode;
		this.thirdAxisPositionNode = thirdAxisPositionNode;
				
		// The geometry node and each dimension listed under it are registered separately, so the
		// node is tied to each of these sub-values directly.
		addDependency(pieceNode.getGeometrieNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getE1Node());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getE2Node());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getL1Node());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getL2Node());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getL3Node());
		addDependency(pieceNode.getGeometrieNode().getPieceTeeWeldNode().getL4Node());
		addDependency(pieceNode.getWeldNode().getWeldSTSNode().getWeldSTSNode());
		addDependency(codeurNode);
		addDependency(specimenReferenceNode.getOriginNode());
		addDependency(groupReferenceNode.getScanOffsetNode());
		addDependency(groupReferenceNode.getIndexOffsetNode());
		addDependency(trajectoryNode.getOrientationNode());
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInvertedNode());
		// Unlike the beam landing node, this node also registers the units of the encoded axes.
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getUnitNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getUnitNode());
		// The second axis contributes its increment axis inversion flag and unit, in addition to
		// its encoded axis values.
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getUnitNode());
		addDependency(transducerReferenceNode.getScanOffsetNode());
		addDependency(transducerReferenceNode.getIndexOffsetNode());
		addDependency(transducerReferenceNode.getOrientationNode());
		addDependency(listTransducerNode.getSizeNode());
		addDependency(transducerPositionningNode.getEnumInspectionFaceNode());
		addDependency(firstAxisPositionNode);
		addDependency(secondAxisPositionNode);
		addDependency(thirdAxisPositionNode);
	}
	
	@Override
	protected Repere3D computeReference() {
		// The piece, encoder, specimen reference, group reference, trajectory and transducer list
		// values are passed on without a null test. Only the five values tested below are guarded.
		final PieceParametrique piece = pieceNode.getValue();
		final Codeur codeur = codeurNode.getValue();
		// The positioning value is read without a null check and is only used when the guard below
		// passes. The guard rejects a null value before getInspectionFace is called.
		final TransducerPositionning transducerPositionning = transducerPositionningNode.getValue();
		final TransducerReference transducerReference = transducerReferenceNode.getValue();
		final Double firstAxisPosition = firstAxisPositionNode.getValue();
		final Double secondAxisPosition = secondAxisPositionNode.getValue();
		final Double thirdAxisPosition = thirdAxisPositionNode.getValue();
		
		// The reference, the positioning and all three axis positions must be known; any one missing
		// falls back to the absolute frame.
		if (transducerReference != null && transducerPositionning != null && firstAxisPosition != null && secondAxisPosition != null && thirdAxisPosition != null) {
			// Unboxed positions, the inspection face taken from the positioning and all other
			// current values go to the shared origin computation.
			return ImpactReferenceTools.computeTransducerOriginReference(piece, codeur, specimenReferenceNode.getValue(), groupReferenceNode.getValue(), 
					trajectoryNode.getValue(), transducerReference, listTransducerNode.getValue(), transducerPositionning.getInspectionFace(), 
					firstAxisPosition, secondAxisPosition, thirdAxisPosition);
		}
		
		// Returning the absolute frame gives callers a usable frame before positions are known.
		// That result cannot be told apart from a computed frame that equals the absolute frame.
		return Repere3D.ABSOLU;
	}
}
