/*
 * Computes the group origin reference by calling computeGroupOriginReference with the piece,
 * specimen reference, trajectory and inspection face, all axis positions fixed at 0. The
 * constructor registers the piece geometry sizes, weld, trajectory orientation, inspection face,
 * specimen origin and axis start values as dependencies. Unlike V3DGroupMotionReferenceNode, it
 * registers no axis inverted or unit flags and no position nodes.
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

public class V3DGroupOriginReferenceNode extends AV3DReferenceNode {

   private final PieceParametriqueNode pieceNode;
   private final SpecimenReferenceNode specimenReferenceNode;
   private final MotionTrajectoryNode trajectoryNode;
   private final IRONode<EnumInspectionFace> inspectionFaceNode;

   public V3DGroupOriginReferenceNode(IActivity activity, PieceParametriqueNode pieceNode, SpecimenReferenceNode specimenReferenceNode, MotionTrajectoryNode trajectoryNode, IRONode<EnumInspectionFace> inspectionFaceNode) {
       super(activity);

      this.pieceNode = pieceNode;
      this.specimenReferenceNode = specimenReferenceNode;
      this.trajectoryNode = trajectoryNode;
      this.inspectionFaceNode = inspectionFaceNode;

      addDependency(pieceNode.getGeometrieNode());
      addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
      addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLargeurNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
      addDependency(pieceNode.getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());

      addDependency(pieceNode.getWeldNode().getWeldSTSNode().getWeldSTSNode());

      addDependency(trajectoryNode.getOrientationNode());

      // Face and start values are the only trajectory inputs besides orientation that trigger
      // recomputation here.
      addDependency(inspectionFaceNode);
      addDependency(specimenReferenceNode.getOriginNode());
      addDependency(trajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
      addDependency(trajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode());
      addDependency(trajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode());
   }

   @Override
   protected Repere3D computeReference() {

      PieceParametrique piece = pieceNode.getValue();
      EnumInspectionFace inspectionFace = inspectionFaceNode.getValue();

      // Fixed zeros place the frame at the trajectory's starting position, giving the same result
      // V3DGroupMotionReferenceNode gives when both its positions are 0.
      return ImpactReferenceTools.computeGroupOriginReference(
         piece,
         specimenReferenceNode.getValue(),
         trajectoryNode.getValue(),
         inspectionFace,
         0.,
         0.,
         0.);
   }

}
