/*
 * Supplies a 3D view context for a specimen, where only the part geometry comes from the wrapped
 * SpecimenContext and the other model nodes are placeholders created locally. Each placeholder is
 * built lazily on first request and then reused, so repeated calls and the base class see one
 * shared instance. Every visibility builder returns the factory's constant false node, and every
 * reference builder returns an empty reference. Analysis, colour, opacity, scan-direction and
 * scan-plan requests throw UnsupportedOperationException. The validity node is injected by the
 * caller and handed back unchanged.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.MapTransducerPositionning;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DEmptyReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DImpactSpecimenContext extends AV3DImpactContext<SpecimenContext> {

    /**
     * Supplied by the constructor and returned as-is by getValidityNode; this class never builds
     * or replaces it.
     */
    private final IValidityNode validityNode;

    public V3DImpactSpecimenContext(IActivity activity, SpecimenContext context,
            IValidityNode validityNode) {
        super(activity, context);
        this.validityNode = validityNode;
    }

    // ----------------------------------------------------------------------------------------------------
    // Implements abstract methods
    // ----------------------------------------------------------------------------------------------------
    @Override
    public PieceParametriqueNode getPieceNode() {
        // The only model node read from the wrapped SpecimenContext; every other model node in
        // this class is a local placeholder.
        return getContext().getPieceParametriqueNode();
    }

    /**
     * Null until the first getCodeurNode call, then reused; the other nullable node fields below
     * follow the same fill-once pattern.
     */
    private CodeurNode codeurNode = null;

    @Override
    public CodeurNode getCodeurNode() {
        if (codeurNode == null) {
            // Both null arguments leave the node detached from any parent model, so it holds only
            // default Codeur state.
            codeurNode = new CodeurNode(null, null, Codeur.class);
        }
        return codeurNode;
    }

    private IListPropertyNode<Transducer> transducerListNode = null;

    @Override
    public IListPropertyNode<Transducer> getTransducerListNode() {
        if (transducerListNode == null) {
            // Backed by a fresh empty observable list, so the transducer list starts empty and
            // changes only if a caller adds to it.
            transducerListNode = NodeFactory.getInstance().createListNode(new ObservableListCore<Transducer>(),
                    Transducer.class);
        }
        return transducerListNode;
    }

    private TransducerNode transducerNode = null;

    @Override
    public TransducerNode getSelectedTransducerNode() {
        if (transducerNode == null) {
            // The cast assumes the factory returns a TransducerNode for Transducer.class; if it
            // did not, the first call would fail with ClassCastException.
            transducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
        }
        return transducerNode;
    }

    private MotionNode motionNode = null;

    @Override
    public MotionNode getMotionNode() {
        if (motionNode == null) {
            motionNode = new MotionNode(null, null, Motion.class);
        }
        return motionNode;
    }

    @Override
    public MotionTrajectoryNode getTrajectoryNode() {
        // Goes through getMotionNode, so asking for the trajectory first also creates and caches
        // the motion node.
        return getMotionNode().getTrajectoryNode();
    }

    private RafaleNode rafaleNode = null;

    @Override
    public RafaleNode getSelectedRafaleNode() {
        if (rafaleNode == null) {
            rafaleNode = new RafaleNode(null, null, Rafale.class);
        }
        return rafaleNode;
    }

    private IListPropertyNode<Rafale> rafaleListNode = null;

    @Override
    public IListPropertyNode<Rafale> getRafaleListNode() {
        if (rafaleListNode == null) {
            // Like the transducer list, this starts as an empty observable list of Rafale.
            rafaleListNode = NodeFactory.getInstance().createListNode(new ObservableListCore<Rafale>(), Rafale.class);
        }
        return rafaleListNode;
    }

    // ----------------------------------------------------------------------------------------------------
    // Implements abstract methods
    // ----------------------------------------------------------------------------------------------------
    private IRONode<EnumInspectionFace> inspectionFaceNode = null;

    @Override
    public IRONode<EnumInspectionFace> getInspectionFaceNode() {
        if (inspectionFaceNode == null) {
            // The inspection face is fixed to P_1_A when the node is first built.
            inspectionFaceNode = NodeFactory.getInstance().createExternalNode(EnumInspectionFace.P_1_A);
        }
        return inspectionFaceNode;
    }

    private MapTransducerPositionningNode mapTransducerPositionningNode = null;

    @Override
    public MapTransducerPositionningNode getMapTransducerPositionningNode() {
        if (mapTransducerPositionningNode == null) {
            mapTransducerPositionningNode = new MapTransducerPositionningNode(null, null, MapTransducerPositionning.class);
        }
        return mapTransducerPositionningNode;
    }

    // ----------------------------------------------------------------------------------------------------
    // Profiles
    // ----------------------------------------------------------------------------------------------------
    private IRONode<Plan3D> cuttingPlaneNode;

    @Override
    public IRONode<Plan3D> getCurrentTransducerCuttingPlaneNode() {
        if (cuttingPlaneNode == null) {
            // The node holds null, so consumers of the cutting plane receive a node whose value is
            // null rather than a plane.
            cuttingPlaneNode = NodeFactory.getInstance().createExternalNode(null);
        }

        return cuttingPlaneNode;
    }

    // ----------------------------------------------------------------------------------------------------
    // Implements abstract methods
    // ----------------------------------------------------------------------------------------------------
    @Override
    public IRONode<Boolean> buildTrajectoryVisibilityNode() {
        // This and the six builders below all return the factory's shared constant false node, so
        // the trajectory, focusing, signal, SEE, data projection, area and profile-area layers
        // stay hidden for this context.
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildFocusingVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildSignalVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildSEEVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildDataProjectionVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildAreaVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IRONode<Boolean> buildProfileAreaVisibilityNode() {
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    public IValidityNode getValidityNode() {
        return validityNode;
    }

    @Override
    public IRONode<Integer> getCursorTimeSlotNode() {
        // Not cached in a field: each call asks the factory again for an external node holding
        // time slot 0.
        return NodeFactory.getInstance().createExternalNode(0);
    }

	// ----------------------------------------------------------------------------------------------------
	// New Reference Management
	// ----------------------------------------------------------------------------------------------------
	@Override
	protected IV3DReferenceNode buildSpecimenOriginReferenceNode() {
		// No placement is computed for this context; all six reference builders return an empty
		// reference tied to the activity and ignore their node and index arguments.
		return new V3DEmptyReferenceNode(getActivity());
	}
	
	@Override
	protected IV3DReferenceNode buildGroupOriginReferenceNode() {
		return new V3DEmptyReferenceNode(getActivity());
	}
	
	@Override
	protected IV3DReferenceNode buildGroupMotionReferenceNode() {
		return new V3DEmptyReferenceNode(getActivity());
	}
	
	@Override
	protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode) {
		return new V3DEmptyReferenceNode(getActivity());
	}
	
	@Override
	protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
		return new V3DEmptyReferenceNode(getActivity());
	}

	@Override
	protected IV3DReferenceNode buildScanOriginReferenceNode(RafaleNode rafaleNode) {
		return new V3DEmptyReferenceNode(getActivity());
	}

	// ----------------------------------------------------------------------------------------------------
	// Unsupported methods
	// ----------------------------------------------------------------------------------------------------
	@Override
	public AnalysisOffsetNode getAnalysisOffsetNode() {
		// This and the seven getters and builders below throw UnsupportedOperationException, so
		// code using this context must not request analysis offset, colour map, dynamic, opacity,
		// scan or increment directions, or scan plan settings.
		throw new UnsupportedOperationException();
	}

	@Override
	public ColorMapNode getColorMapNode(int salvoId) {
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
	protected IRONode<Vecteur3D> buildScanningDirectionNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Vecteur3D> buildIncrementDirectionNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ScanPlanSettingsNode getScanPlanSettingsNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<ImpactTools.Trajets3DReflexionSettings> buildTrajets3DReflexionSettingsNode() {
		// Unlike the unsupported members above, each call asks the factory for a node wrapping a
		// newly constructed settings object with fixed constructor arguments.
		return NodeFactory.getInstance().createExternalNode(new ImpactTools.Trajets3DReflexionSettings(true, 0));
	}

}
