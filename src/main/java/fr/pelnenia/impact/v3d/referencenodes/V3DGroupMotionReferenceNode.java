/*
 * Computes the group reference moved to positions read from two position nodes, by passing the
 * piece, specimen reference, trajectory, inspection face and both positions to
 * computeGroupOriginReference. The constructor registers the piece geometry sizes, weld,
 * trajectory orientation, the axis inverted, unit and start values, the specimen origin, the face
 * and both position nodes, so a change in any of them recomputes the frame.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * This reference node is located on the group reference moved to the given first and second axis positions
 *
 */
public class V3DGroupMotionReferenceNode extends AV3DReferenceNode {

	private final PieceParametriqueNode pieceNode;
	private final SpecimenReferenceNode specimenReferenceNode;
	private final MotionTrajectoryNode trajectoryNode;
	private final IRONode<EnumInspectionFace> inspectionFaceNode;
	private final IRONode<Double> firstAxisPositionNode;
	private final IRONode<Double> secondAxisPositionNode;

	public V3DGroupMotionReferenceNode(IActivity activity, PieceParametriqueNode pieceNode,
		SpecimenReferenceNode specimenReferenceNode, MotionTrajectoryNode trajectoryNode,
		IRONode<EnumInspectionFace> inspectionFaceNode, IRONode<Double> firstAxisPositionNode,
      IRONode<Double> secondAxisPositionNode) {

      super(activity);

		this.pieceNode = pieceNode;
		this.specimenReferenceNode = specimenReferenceNode;
		this.trajectoryNode = trajectoryNode;
      this.inspectionFaceNode = inspectionFaceNode;
      this.firstAxisPositionNode = firstAxisPositionNode;
      this.secondAxisPositionNode = secondAxisPositionNode;

		addDependency(pieceNode.getGeometrieNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
		addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());

		addDependency(pieceNode.getWeldNode().getWeldSTSNode().getWeldSTSNode());

		addDependency(trajectoryNode.getOrientationNode());

		// First axis node
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getInvertedNode());
		// Inverted and unit flags of the first encoded axis; the second axis below registers these
		// for both its encoded and increment variants.
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getUnitNode());

		// Second axis node
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getUnitNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getInvertedNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getUnitNode());

		addDependency(specimenReferenceNode.getOriginNode());
		addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
		addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode());
		addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode());

      addDependency(inspectionFaceNode);
      addDependency(firstAxisPositionNode);
      addDependency(secondAxisPositionNode);

	}

   @Override
   protected Repere3D computeReference() {
      PieceParametrique piece = pieceNode.getValue();
      EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();
      // Unboxing throws NullPointerException if a position node holds null, so both nodes must
      // carry a value before the reference is computed.
      double firstAxisPosition = firstAxisPositionNode.getValue();
      double secondAxisPosition =secondAxisPositionNode.getValue();

      // The last argument stays 0. With both positions at 0 the call matches that of
      // V3DGroupOriginReferenceNode for the same inputs.
      return ImpactReferenceTools.computeGroupOriginReference(
         piece,
         specimenReferenceNode.getValue(),
         trajectoryNode.getValue(),
         inspectionFace,
         firstAxisPosition,
         secondAxisPosition,
         0.);
   }

}
