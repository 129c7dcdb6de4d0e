/*
 * Adapts a MotionContext to the 3D viewer context base class. Most accessors forward to the
 * wrapped context's node tree, while the specimen, group, transducer and beam reference frames are
 * assembled from the motion references, the trajectory and the axis position nodes. Several
 * visibility flags are fixed to constant false, and colour map, dynamic, opacity and analysis
 * offset requests throw. The validity node and the first two axis position nodes are created
 * lazily and cached in fields, so each reference node built afterwards shares the same instances
 * and follows the same scanner position.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurNode.CoderType;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.PositionNodeFactory;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DGroupMotionReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DGroupOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DSpecimenOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamLandingReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.V3DSwitchedReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DImpactMotionContext extends AV3DImpactContext<MotionContext> {

   /**
    * Validity node
    */
   private IValidityNode validtyNode;

   /**
    * First axis position node
    */
   private IRONode<Double> firstAxisPositionNode;

   /**
    * Second axis position node
    */
   private IRONode<Double> secondAxisPositionNode;

   /**
    * Reflexion display node
    */
   private IRONode<EnumReflexionDisplay> reflexionDisplayNode;

   /**
    * Specimen Mirror node
    */
   private IRONode<Boolean> specimenMirrorNode;

   /**
    * Constructor
    */
   public V3DImpactMotionContext(IActivity activity, MotionContext context) {
      super(activity, context);
   }

   @Override
   public PieceParametriqueNode getPieceNode() {
      return getContext().getPieceParametriqueNode();
   }

   @Override
   public CodeurNode getCodeurNode() {
      return getContext().getCodeurNode();
   }

   @Override
   public IListPropertyNode<Transducer> getTransducerListNode() {
      return getContext().getTransducerListNode();
   }

   @Override
   public IListPropertyNode<Rafale> getRafaleListNode() {
      // The salvo list comes from the calibration salvos of the impact node, not from the current
      // transducer used by getSelectedRafaleNode.
      return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
   }

   @Override
   public MotionNode getMotionNode() {
      return getContext().getMotionNode();
   }

   @Override
   public MotionTrajectoryNode getTrajectoryNode() {
      return getMotionNode().getTrajectoryNode();
   }

   @Override
   public MapTransducerPositionningNode getMapTransducerPositionningNode() {
      return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
   }

   @Override
   public AnalysisOffsetNode getAnalysisOffsetNode() {
      // Throws on every call, so viewer code running on a motion context must not ask for an
      // analysis offset.
      throw new UnsupportedOperationException();
   }

   @Override
   public IRONode<EnumInspectionFace> getInspectionFaceNode() {
      return getContext().getInspectionFaceNode();
   }

   @Override
   public IRONode<Integer> getCursorTimeSlotNode() {
      // No cursor time slot exists here: a node holding 0 is requested from the factory on each
      // call rather than kept in a field.
      return NodeFactory.getInstance().createExternalNode(0);
   }

   @Override
   public TransducerNode getSelectedTransducerNode() {
      return getContext().getCurrentTransducerNode();
   }

   @Override
   public RafaleNode getSelectedRafaleNode() {
      // Only the salvo at index 0 of the current transducer counts as selected, and the returned
      // node is cast to RafaleNode.
      return (RafaleNode) getContext().getCurrentTransducerNode().getRafaleListNode().getNodeAt(Rafale.class, 0);
   }

   @Override
   public IValidityNode getValidityNode() {
      // Created on first request and then reused, so validators attached through one call are
      // still present for later callers.
      if (validtyNode == null) {
         validtyNode = NodeFactory.getInstance().createMultiValidatorNode();
      }
      return validtyNode;
   }

   @Override
   public IRONode<Boolean> buildTrajectoryVisibilityNode() {
      final IRONode<CoderType> coderTypeNode = getContext().getCodeurNode().getTypeNode();
      // The visibility follows the coder type: a Time coder maps to false and hides the
      // trajectory, and a Mechanic coder maps to true and shows it. No other coder type is
      // registered here.
      SwitchedNode<CoderType, Boolean> trajectoryVisibilityNode = new SwitchedNode<CoderType, Boolean>(Boolean.class, coderTypeNode, getActivity());
      trajectoryVisibilityNode.addRefNode(CoderType.Time, NodeFactory.getInstance().createExternalNode(false));
      trajectoryVisibilityNode.addRefNode(CoderType.Mechanic, NodeFactory.getInstance().createExternalNode(true));
      return trajectoryVisibilityNode;
   }

   @Override
   protected IRONode<Boolean> buildFocusingVisibilityNode() {
      // Both values are read once when the node is built and are not dependencies, so the constant
      // returned does not follow later changes of salvo mode or part. Focusing is hidden only when
      // the selected salvo is TOFD and the part is a Cao2D5.
      if (ImpactTools.isTOFDMode(getSelectedRafaleNode().getValue()) && ImpactTools.isCao2D5(getPieceNode().getPieceParametriqueNode().getValue())) {
         return NodeFactory.getInstance().getFalseConstNode();
      }
      else {
         return NodeFactory.getInstance().getTrueConstNode();
      }
   }

   @Override
   protected IRONode<Boolean> buildSignalVisibilityNode() {
      // The builder and the getter below both return the factory's false constant, so signal
      // visibility stays off whichever path the base class uses.
      return NodeFactory.getInstance().getFalseConstNode();
   }
   
   @Override
   public IRONode<Boolean> getSignalVisibilityNode() {
      return NodeFactory.getInstance().getFalseConstNode();
   }

   @Override
   public IRONode<Boolean> buildSEEVisibilityNode() {
      // SEE, data projection, area and profile area displays are likewise fixed off for motion
      // contexts.
      return NodeFactory.getInstance().getFalseConstNode();
   }

   @Override
   protected IRONode<Boolean> buildDataProjectionVisibilityNode() {
      return NodeFactory.getInstance().getFalseConstNode();
   }

   @Override
   protected IRONode<Boolean> buildAreaVisibilityNode() {
      return NodeFactory.getInstance().getFalseConstNode();
   }

   @Override
   protected IRONode<Boolean> buildProfileAreaVisibilityNode() {
      return NodeFactory.getInstance().getFalseConstNode();
   }

   /**
    * Cached so the group motion reference and every transducer and beam reference depend on one
    * shared first-axis node.
    */
   private IRONode<Double> getFirstAxisPositionNode() {
      if (firstAxisPositionNode == null) {
         firstAxisPositionNode = PositionNodeFactory.buildFirstAxisPositionNode(getContext(), getActivity());
      }
      return firstAxisPositionNode;
   }

   private IRONode<Double> getSecondAxisPositionNode() {
      if (secondAxisPositionNode == null) {
         secondAxisPositionNode = PositionNodeFactory.buildSecondAxisPositionNode(getContext(), getActivity());
      }
      return secondAxisPositionNode;
   }

   private IRONode<Double> getThirdAxisPositionNode() {
      // Not cached: the third axis position is taken from the context with index 2 on each call.
      return getContext().getAxisPositionNode(2);
   }


   @Override
   protected IV3DReferenceNode buildSpecimenOriginReferenceNode() {
      return new V3DSpecimenOriginReferenceNode(getActivity(), getPieceNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
   }

   @Override
   protected IV3DReferenceNode buildGroupOriginReferenceNode() {
      // Unlike the group motion reference below, this frame takes no axis positions, so it stays
      // put while the scanner moves.
      return new V3DGroupOriginReferenceNode(getActivity(), getPieceNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode(), getTrajectoryNode(), getInspectionFaceNode());
   }

   @Override
   protected IV3DReferenceNode buildGroupMotionReferenceNode() {
      // Adds the first and second axis position nodes, so this frame moves with the scanner along
      // both axes.
      return new V3DGroupMotionReferenceNode(getActivity(), getPieceNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
          getTrajectoryNode(), getInspectionFaceNode(), getFirstAxisPositionNode(), getSecondAxisPositionNode());
   }

   @Override
   protected IRONode<Vecteur3D> buildScanningDirectionNode() {
      // Recomputed when any listed dependency changes. The direction is derived from the first
      // trajectory axis orientation, placed on the part through the specimen reference and
      // inspection face.
      return new AComputeNode<Vecteur3D>(Vecteur3D.class) {

         {
            addDependency(getPieceNode().getGeometrieNode());
            addDependency(getPieceNode().getWeldNode());
            addDependency(getTrajectoryNode().getFirstAxisNode().getOrientationNode());
            // Only the origin of the specimen reference is watched, although the whole specimen
            // reference value is read in computePropertyValue.
            addDependency(getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
            addDependency(getInspectionFaceNode());
         }

         @Override
         protected Vecteur3D computePropertyValue() {
            return ImpactReferenceTools.computeTrajectoryDirection(
                getPieceNode().getValue(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue(),
                getInspectionFaceNode().getValue(),
                getTrajectoryNode().getFirstAxisNode().getOrientationNode().getValue());
         }
      };
   }

   @Override
   protected IRONode<Vecteur3D> buildIncrementDirectionNode() {
      // Same computation as the scanning direction but driven by the second trajectory axis. It
      // also watches the external cylinder orientation of the geometry.
      return new AComputeNode<Vecteur3D>(Vecteur3D.class) {

         {
            addDependency(getPieceNode().getGeometrieNode());
            addDependency(getPieceNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
            addDependency(getPieceNode().getWeldNode());
            addDependency(getTrajectoryNode().getSecondAxisNode().getOrientationNode());
            addDependency(getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
            addDependency(getInspectionFaceNode());
         }

         @Override
         protected Vecteur3D computePropertyValue() {
            return ImpactReferenceTools.computeTrajectoryDirection(
                getPieceNode().getValue(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue(),
                getInspectionFaceNode().getValue(),
                getTrajectoryNode().getSecondAxisNode().getOrientationNode().getValue());
         }
      };
   }


   @Override
   protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
      // The transducer's own reference and positioning are looked up in the motion reference map
      // and in the positioning map, both keyed by this transducer node.
      ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
      // Combines all three axis positions with the specimen and group references, so the
      // transducer origin follows the full scanner motion.
      V3DTransducerOriginReferenceNode reference = new V3DTransducerOriginReferenceNode(getActivity(), getPieceNode(), getCodeurNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
          getMotionNode().getReferencesNode().getGroupReferenceNode(), getTrajectoryNode(), transducerReferenceNode, getContext().getTransducerListNode(), getMapTransducerPositionningNode().getElementNode(transducerNode),
          getFirstAxisPositionNode(), getSecondAxisPositionNode(), getThirdAxisPositionNode());

      return reference;
   }

   @Override
   protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
      // Beam reference for the given element index, placed from the transducer origin built above.
      V3DTransducerBeamFromOriginReferenceNode beamReferenceNode = new V3DTransducerBeamFromOriginReferenceNode(getActivity(), getTransducerOriginReferenceNode(transducerNode),
         transducerNode, getPieceNode().getGeometrieNode(), getMapTransducerPositionningNode().getElementNode(transducerNode), index, false);
      // Alternative beam reference that rebuilds the transducer placement from the same inputs as
      // the origin reference, for the same index.
      V3DTransducerBeamLandingReferenceNode beamLandingReferenceNode =
         new V3DTransducerBeamLandingReferenceNode(getActivity(), getPieceNode(), getCodeurNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
            getMotionNode().getReferencesNode().getGroupReferenceNode(), getTrajectoryNode(), getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode),
            getContext().getTransducerListNode(), getMapTransducerPositionningNode().getElementNode(transducerNode), transducerNode,
            getFirstAxisPositionNode(), getSecondAxisPositionNode(), getThirdAxisPositionNode(), index, false);

      //Definition des conditions d'utilisation des references de faisceau
      AComputeNode<Boolean> keyNode = new AComputeNode<Boolean>(Boolean.class, getActivity()) {
         {
            //Dependances
            addDependency(getPieceNode().getGeometrieNode());
            // Registering with the activity and updating at once gives the key a value before the
            // switched node first reads it.
            getActivity().addActivityUpdate(this);
            update(getActivity());
         }

         @Override
         protected Boolean computePropertyValue() {
            Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
            // For example, a Nozzle geometry yields true and selects the landing reference, while
            // any geometry other than Nozzle or Cao2D5 yields false and selects the beam from
            // origin.
            return geometrie instanceof Nozzle || geometrie instanceof Cao2D5;
         }
      };
      V3DSwitchedReferenceNode<Boolean> switchedReferenceNode = new V3DSwitchedReferenceNode<Boolean>(keyNode) {
         {
            // The key and both candidate references are added as internal nodes of the switched
            // node.
            addToInternal(keyNode);
            addToInternal(beamReferenceNode);
            addToInternal(beamLandingReferenceNode);
         }
      };

      // The key value picks the candidate: false maps to the beam from origin, true to the landing
      // reference.
      switchedReferenceNode.addRefNode(false, beamReferenceNode);
      switchedReferenceNode.addRefNode(true, beamLandingReferenceNode);

      return switchedReferenceNode;
   }

   @Override
   protected IV3DReferenceNode buildScanOriginReferenceNode(RafaleNode rafaleNode) {
      // Every salvo gets the absolute frame as scan origin: the salvo node passed in is not read.
      return new AV3DReferenceNode(getActivity()) {
         @Override
         protected Repere3D computeReference() {
            return Repere3D.ABSOLU;
         }
      };
   }

   @Override
   public ColorMapNode getColorMapNode(int salvoId) {
       // This call and the dynamic and opacity getters below throw on every call, so a motion
       // context offers no colour rendering settings.
       throw new UnsupportedOperationException();
   }

   @Override
   public IRONode<Double> getDynamicNode(int salvoId) {
       throw new UnsupportedOperationException();
   }

   @Override
   public IRONode<Double> getMinOpacityNode() {
       throw new UnsupportedOperationException();
   }

   @Override
   public IRONode<Double> getMaxOpacityNode() {
       throw new UnsupportedOperationException();
   }

   @Override
   public ScanPlanSettingsNode getScanPlanSettingsNode() {
      // Scan plan settings are taken from the acquisition layout of the application family node.
      return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode();
   }

}
