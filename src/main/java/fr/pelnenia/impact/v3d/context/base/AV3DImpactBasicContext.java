/*
 * Connects the abstract 3D view context to a global context's node tree. Each getter starts at the
 * impact node and walks into the prep-verif, calibration, reglage or application branch. It
 * returns the piece, encoder, transducer, salvo, motion or layout node the view asks for. The
 * build methods combine these nodes into reference nodes and into computed direction vectors.
 * Several of them read the inspection face through the first transducer of the list. The scan
 * origin depends on which scanning kind is set on a salvo. The opacity nodes are created once and
 * kept, while the time slot and dynamic nodes are constants.
 */
package fr.pelnenia.impact.v3d.context.base;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.v3d.referencenodes.V3DAreaReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DEmptyReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DGroupMotionReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DGroupOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DSpecimenOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Still abstract; fixes the context type to IGlobalContext, so every path below is resolved
 * through getContext().getImpactNode().
 */
public abstract class AV3DImpactBasicContext extends AV3DImpactContext<IGlobalContext> {

    /**
     * Stays null until the first getMinOpacityNode call; from then on that same node is returned.
     */
    private IRONode<Double> minOpacityNode;
    /**
     * Stays null until the first getMaxOpacityNode call; from then on that same node is returned.
     */
    private IRONode<Double> maxOpacityNode;

    /**
     * Keeps no node of its own; every getter re-walks the context tree on each call.
     */
    public AV3DImpactBasicContext(IActivity activity, IGlobalContext context) {
        super(activity, context);
    }

    @Override
    public PieceParametriqueNode getPieceNode() {
        return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    @Override
    public CodeurNode getCodeurNode() {
        return getContext().getImpactNode().getPrepVerifNode().getCodeurNode();
    }

    @Override
    public IListPropertyNode<Transducer> getTransducerListNode() {
        return getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
    }

    @Override
    public IListPropertyNode<Rafale> getRafaleListNode() {
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }

    @Override
    public MotionNode getMotionNode() {
        return getContext().getImpactNode().getReglageNode().getMotionNode();
    }

    /**
     * Goes through getMotionNode, so a subclass that overrides getMotionNode also changes the
     * trajectory returned here.
     */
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
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }

    /**
     * Reads the transducer at index 0 of the transducer list and looks up its entry in the
     * calibration positioning map. This is the same entry getTransducerPositionningNode returns,
     * so the face of any other transducer is never consulted.
     */
    @Override
    public IRONode<EnumInspectionFace> getInspectionFaceNode() {
        // HACK: on recherche l'inspection face du premier transducer utilisé uniquement.
        TransducerNode transducerNode = (TransducerNode)getTransducerListNode().getNodeAt(Transducer.class, 0);
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode).getEnumInspectionFaceNode();
    }

    @Override
    public RafaleNode getSelectedRafaleNode() {
        return getContext().getCurrentRafaleNode();
    }
    
    /**
     * Specimen reference held under the reglage motion references; offered to subclasses, since
     * the builders below reach it through getMotionNode instead.
     */
    protected SpecimenReferenceNode getSpecimenReferenceNode() {
    	return getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
    }

    protected GroupReferenceNode getGroupReferenceNode() {
        return getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode();
    }

    /**
     * Per-transducer entry of the motion reference map, keyed by the transducer node; used for the
     * transducer origin reference.
     */
    protected ATransducerReferenceNode<?> getTransducerReferenceNode(TransducerNode transducerNode) {
        return getContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
    }

    /**
     * Axis positions come from the global context by index: 0 here, 1 and 2 in the next two
     * getters.
     */
    protected IRONode<Double> getFirstAxisPositionNode() {
        return getContext().getAxisPositionNode(0);
    }

    protected IRONode<Double> getSecondAxisPositionNode() {
        return getContext().getAxisPositionNode(1);
    }

    protected IRONode<Double> getThirdAxisPositionNode() {
        return getContext().getAxisPositionNode(2);
    }

    @Override
    public TransducerPositionningNode getTransducerPositionningNode(TransducerNode transducerNode) {
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
    }

    /**
     * Combines the piece geometry with the origin node of the specimen reference.
     */
    @Override
    protected IV3DReferenceNode buildSpecimenOriginReferenceNode() {
        return new V3DSpecimenOriginReferenceNode(getActivity(), getPieceNode(), getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
    }

    @Override
    protected IV3DReferenceNode buildGroupOriginReferenceNode() {
        // Takes the specimen origin inputs plus the trajectory and the first transducer's
        // inspection face; no axis position is involved.
        return new V3DGroupOriginReferenceNode(getActivity(), getPieceNode(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
                getTrajectoryNode(), getInspectionFaceNode());
    }

    @Override
    protected IV3DReferenceNode buildGroupMotionReferenceNode() {
        // Same inputs as the group origin, plus the current positions of the first and second
        // axes, so the reference follows the motion; the third axis is not used.
        return new V3DGroupMotionReferenceNode(getActivity(), getPieceNode(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
                getTrajectoryNode(), getInspectionFaceNode(),
                getFirstAxisPositionNode(), getSecondAxisPositionNode());
    }

    /**
     * Computed vector node whose initializer registers dependencies, so the value is recomputed
     * when the geometry, weld, first-axis orientation, specimen origin or inspection face change.
     * The direction itself comes from computeTrajectoryDirection fed with the first axis
     * orientation.
     */
    @Override
    protected IRONode<Vecteur3D> buildScanningDirectionNode() {
        return new AComputeNode<Vecteur3D>(Vecteur3D.class) {
            {
                addDependency(getPieceNode().getGeometrieNode());
                addDependency(getPieceNode().getWeldNode());
                addDependency(getTrajectoryNode().getFirstAxisNode().getOrientationNode());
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

    /**
     * Same computation as the scanning direction but with the second axis orientation. It also
     * depends on the outer cylinder orientation, so a change to that orientation triggers a
     * recompute.
     */
    @Override
    protected IRONode<Vecteur3D> buildIncrementDirectionNode() {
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

    /**
     * Gathers everything that places a transducer: piece, encoder, specimen and group references,
     * trajectory, the transducer's own reference and positioning, the transducer list, and all
     * three axis positions.
     */
    @Override
    protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
        return new V3DTransducerOriginReferenceNode(getActivity(), getPieceNode(), getCodeurNode(),
                getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
                getMotionNode().getReferencesNode().getGroupReferenceNode(),
                getTrajectoryNode(),
                getTransducerReferenceNode(transducerNode),
                getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(),
                getTransducerPositionningNode(transducerNode),
                getFirstAxisPositionNode(), getSecondAxisPositionNode(), getThirdAxisPositionNode());
    }

    @Override
    protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
        // Built on top of the transducer origin reference; index selects the beam and is passed as
        // given, together with a false flag.
        return new V3DTransducerBeamFromOriginReferenceNode(getActivity(),
                getTransducerOriginReferenceNode(transducerNode), transducerNode, getPieceNode().getGeometrieNode(),
                getTransducerPositionningNode(transducerNode),
                index, false);
    }

    /**
     * Chooses the scan origin from the salvo's scanning settings. The sub-nodes are checked in
     * this order: sectoral, electronic, compound or imported laws, then FTP, then ATFM.
     */
    @Override
    protected IV3DReferenceNode buildScanOriginReferenceNode(RafaleNode rafaleNode) {
        TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        // A salvo with no scanning value gets an empty reference node rather than an exception.
        if (balayageNode.getValue() == null) {
            return new V3DEmptyReferenceNode(getActivity());
        }

        if (balayageNode.getBalayageSectorielNode().getValue() != null
                || balayageNode.getBalayageElectroniqueNode().getValue() != null
                || balayageNode.getBalayageCompoundNode().getValue() != null
                || balayageNode.getBalayageImportCivaLawsNode().getValue() != null) {
            // Beam 0 of the reception transducer; the FTP and ATFM branches use the emission
            // transducer instead.
            return getTransducerBeamReferenceNode(rafaleNode.getTransducerReceptionNode(), 0);
        } else if (balayageNode.getFTPNode().getValue() != null) {
            FTPNode ftpNode = balayageNode.getFTPNode();
            // Cutting type of the emission transducer's probe, which decides whether the FTP skew
            // angle applies.
            final IRONode<DecoupageNode.DecoupageType> decoupageTypeNode = transducerNode.getSondeNode().getDecoupageNode().getDecoupageTypeNode();
            // Computed from the cutting type and the FTP skew angle, and registered for activity
            // updates in its initializer.
            final IRONode<Double> skewAngleNode = new AComputeNode<Double>(Double.class, getActivity(), decoupageTypeNode, ftpNode.getSkewAngleNode()) {
                {
                    getActivity().addActivityUpdate(this);
                }

                @Override
                protected final Double computePropertyValue() {
                    // The skew is used only for multi-matrix cutting. For example, a skew of 15
                    // gives 15 with DecMultiMatriciel, while any other cutting type gives 0.
                    return decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMultiMatriciel ? ftpNode.getSkewAngleNode().getValue() : 0;
                }
            };
            return new V3DAreaReferenceNode(getActivity(), transducerNode, getTransducerPositionningNode(transducerNode),
                    getTransducerOriginReferenceNode(transducerNode),
                    getPieceNode(),
                    getPieceNode().getWeldNode().getWeldSTSNode(),
                    ftpNode.getOriginNode(),
                    ftpNode.getOffsetXNode(),
                    ftpNode.getProfondeurNode(),
                    ftpNode.getLargeurNode(),
                    ftpNode.getHauteurNode(),
                    skewAngleNode) {
                {
                    // Registers the locally built skew node with the area reference node, since no
                    // other object holds it.
                    addToInternal(skewAngleNode);
                }
            };
        } else if (balayageNode.getATFMNode().getValue() != null) {
            // Same area reference as FTP, with dimensions taken from the ATFM inspection zone. The
            // origin is fixed to CENTER and the skew is fixed to 0 through constant external
            // nodes.
            ATFMNode atfmNode = balayageNode.getATFMNode();
            return new V3DAreaReferenceNode(getActivity(), transducerNode, getTransducerPositionningNode(transducerNode),
                    getTransducerOriginReferenceNode(transducerNode),
                    getPieceNode(),
                    getPieceNode().getWeldNode().getWeldSTSNode(),
                    NodeFactory.getInstance().createExternalNode(EnumFTPOrigin.CENTER),
                    atfmNode.getZoneInspectionXOffsetNode(),
                    atfmNode.getZoneProfileDepthNode(),
                    atfmNode.getZoneInspectionWidthNode(),
                    atfmNode.getZoneInspectionHeightNode(),
                    NodeFactory.getInstance().createExternalNode(0.));
        }

        // Reached when the scanning node has a value but none of the checked scanning kinds does.
        throw new RuntimeException();
    }

    @Override
    public IRONode<Integer> getCursorTimeSlotNode() {
        // Creates a new external node holding 0 on each call; the value does not follow any
        // cursor.
        return NodeFactory.getInstance().createExternalNode(0);
    }

    @Override
    public ColorMapNode getColorMapNode(int salvoId) {
        // salvoId is used as the element index in the salvo palette map; the amplitude color map
        // of that entry is returned.
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
    }

    @Override
    public IRONode<Double> getDynamicNode(int salvoId) {
        // Returns the shared constant-one node whatever salvoId is given.
        return NodeFactory.getInstance().getOneConstNode();
    }

    @Override
    public IRONode<Double> getMinOpacityNode() {
        // Created on first request with 0 and reused afterwards, so every caller shares one node.
        if (minOpacityNode == null) {
            minOpacityNode = NodeFactory.getInstance().createExternalNode(0.);
        }
        return minOpacityNode;
    }

    @Override
    public IRONode<Double> getMaxOpacityNode() {
        // Created on first request with 1 and reused afterwards, so every caller shares one node.
        if (maxOpacityNode == null) {
            maxOpacityNode = NodeFactory.getInstance().createExternalNode(1.);
        }
        return maxOpacityNode;
    }

    @Override
    public ScanPlanSettingsNode getScanPlanSettingsNode() {
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode();
    }

    @Override
    public IRONode<Boolean> getElemRefAnnotationVisibilityNode() {
        // Visibility of element reference annotations is taken directly from the scan plan
        // settings.
        return getScanPlanSettingsNode().getDisplayElemRefAnnotationNode();
    }

}
