/*
 * Configures the 3D view for acquisition by tying it to one given RafaleNode and shot index node,
 * and derives the transducer, start and depth settings and cursor time slot from them. Trajectory
 * and profile-area visibility use the factory's true constant node and data projection its false
 * one. Signals and SEE follow the global display-signals flag and its negation. Focusing and area
 * visibility are computed from the rafale, piece and sweep nodes. Validity and first/second axis
 * position nodes are created on first request and reused afterwards. Transducer beam references
 * switch between an origin-based beam and a landing beam depending on the piece geometry.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.PositionNodeFactory;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactBasicContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamLandingReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.V3DSwitchedReferenceNode;

public class V3DImpactAcquisitionContext extends AV3DImpactBasicContext {

	private final RafaleNode rafaleNode;
	private final Scan3DNode scan3DNode;
	private final IRONode<Integer> shotIndexNode;
	/**
	 * Created lazily by getValidityNode; read it through that getter, not directly.
	 */
	private IValidityNode validityNode;
	
	/**
	 * Both axis position nodes are built on first use by their getters and then cached for this
	 * context.
	 */
	private IRONode<Double> firstAxisPositionNode;
	private IRONode<Double> secondAxisPositionNode;

	public V3DImpactAcquisitionContext(final IActivity activity, final IGlobalContext context,
			final RafaleNode rafaleNode, final Scan3DNode scan3DNode, IRONode<Integer> shotIndexNode) {
		super(activity, context);

		this.rafaleNode = rafaleNode;
		this.scan3DNode = scan3DNode;
		this.shotIndexNode = shotIndexNode;
	}

	@Override
	public RafaleNode getSelectedRafaleNode() {
		return rafaleNode;
	}

	@Override
	public IValidityNode getValidityNode() {
		if (validityNode == null) {
			this.validityNode = NodeFactory.getInstance().createMultiValidatorNode();
		}
		return this.validityNode;
	}

	@Override
	public IRONode<Boolean> buildTrajectoryVisibilityNode() {
		return NodeFactory.getInstance().getTrueConstNode();
	}

	@Override
	public IRONode<Boolean> buildFocusingVisibilityNode() {

		// Focusing is hidden for TOFD mode on a Cao2D5 piece; otherwise it shows when the global
		// display-beams flag is set or the rafale is mono.
		return new AComputeNode<Boolean>(Boolean.class) {
			{
				// The initializer registers the node for activity updates and subscribes it to the
				// mono, TOFD, Cao2D5, display-beams and emission sweep nodes.
				getActivity().addActivityUpdate(this);
				this.addDependency(getSelectedRafaleNode().getIsMonoNode());
				this.addDependency(getSelectedRafaleNode().getIsTofdNode());
				this.addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCao2D5Node());
				// Casting getContext() to DefaultContext requires the context to be that class;
				// any other implementation throws ClassCastException here.
				this.addDependency(((DefaultContext) getContext()).getDisplayBeamsNode());
				this.addDependency(getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
						.getBalayageNode().getFTPNode().getEmissionSweepNode());
			}

			@Override
			protected Boolean computePropertyValue() {
				RafaleNode selectedRafaleNode = getSelectedRafaleNode();
				if (ImpactTools.isTOFDMode(selectedRafaleNode.getValue())
						&& ImpactTools.isCao2D5(getPieceNode().getPieceParametriqueNode().getValue())) {
					return false;
				} else
					return ((DefaultContext) getContext()).getDisplayBeamsNode().getValue()
							|| selectedRafaleNode.getIsMonoNode().getValue();
			}
		};
	}

	@Override
	public IRONode<Boolean> buildSignalVisibilityNode() {
		return DefaultContext.getGlobalContext().getDisplaySignalsNode();
	}

	@Override
	public IRONode<Boolean> buildSEEVisibilityNode() {
		return new BooleanNotNode(DefaultContext.getGlobalContext().getDisplaySignalsNode());
	}

	@Override
	public IRONode<Boolean> buildDataProjectionVisibilityNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	public TransducerNode getSelectedTransducerNode() {
		return getSelectedRafaleNode().getTransducerEmissionNode();
	}

	@Override
	public IRONode<Boolean> buildAreaVisibilityNode() {
		final FTPNode ftpNode = getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getFTPNode();
		// ftpNode is passed to the constructor as the dependency; the area shows only once the FTP
		// node holds a non-null value.
		return new AComputeNode<Boolean>(Boolean.class, ftpNode) {
			@Override
			protected Boolean computePropertyValue() {
				return ftpNode.getValue() != null;
			}
		};
	}

	@Override
	public IRONode<Boolean> buildProfileAreaVisibilityNode() {
		return NodeFactory.getInstance().getTrueConstNode();
	}

	@Override
	public IRONode<Integer> getCursorTimeSlotNode() {
		// The cursor time slot is the shot index node given at construction.
		return shotIndexNode;
	}
	
	@Override
	protected IRONode<Double> getFirstAxisPositionNode() {
		if (this.firstAxisPositionNode == null) {
			this.firstAxisPositionNode = PositionNodeFactory.buildFirstAxisPositionNode(this.getContext(), this.getActivity());
		}
		
		return this.firstAxisPositionNode;
	}

	@Override
	protected IRONode<Double> getSecondAxisPositionNode() {
		if (this.secondAxisPositionNode == null) {
			this.secondAxisPositionNode = PositionNodeFactory.buildSecondAxisPositionNode(this.getContext(), this.getActivity());
		}
		
		return this.secondAxisPositionNode;
	}
	
	@Override
	protected IV3DReferenceNode buildTransducerBeamReferenceNode(TransducerNode transducerNode, int index) {
		
		// The key is true when the piece geometry is a Nozzle or a Cao2D5. It depends on the
		// geometry node, is registered for activity updates, and updates once at construction,
		// before the switched node is built on it.
		final AComputeNode<Boolean> keyNode = new AComputeNode<Boolean>(Boolean.class, this.getActivity()) {
			
			{
				super.addDependency(getPieceNode().getGeometrieNode());
				
				super.getActivity().addActivityUpdate(this);
				
				this.update(super.getActivity());
			}

			@Override
			protected Boolean computePropertyValue() {
				Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
				return geometrie instanceof Nozzle || geometrie instanceof Cao2D5;
			}
		};
		
		// Both candidate references are built up front for the same transducer and index,
		// whichever one the key currently selects.
		final V3DTransducerBeamFromOriginReferenceNode beamReferenceNode = new V3DTransducerBeamFromOriginReferenceNode(
				this.getActivity(),
				this.getTransducerOriginReferenceNode(transducerNode),
				transducerNode,
				this.getPieceNode().getGeometrieNode(),
				this.getTransducerPositionningNode(transducerNode),
				index,
				false);
		
		final V3DTransducerBeamLandingReferenceNode beamLandingReferenceNode = new V3DTransducerBeamLandingReferenceNode(
				this.getActivity(),
				this.getPieceNode(),
				this.getCodeurNode(),
				this.getMotionNode().getReferencesNode().getSpecimenReferenceNode(),
				this.getMotionNode().getReferencesNode().getGroupReferenceNode(),
				this.getTrajectoryNode(),
				this.getTransducerReferenceNode(transducerNode), 
				this.getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode(), 
				this.getTransducerPositionningNode(transducerNode),
				transducerNode,
				this.getFirstAxisPositionNode(),
				this.getSecondAxisPositionNode(),
				this.getThirdAxisPositionNode(),
				index,
				false);
		
		// The key and both candidates are added as internal nodes of the switched node.
		V3DSwitchedReferenceNode<Boolean> switchedReferenceNode = new V3DSwitchedReferenceNode<Boolean>(keyNode) {
			
			{
				super.addToInternal(keyNode);
				super.addToInternal(beamReferenceNode);
				super.addToInternal(beamLandingReferenceNode);
			}
		};
		
		// false selects the beam from the transducer origin, true the landing beam, matching the
		// key's geometry test.
		switchedReferenceNode.addRefNode(false, beamReferenceNode);
		switchedReferenceNode.addRefNode(true, beamLandingReferenceNode);
		
		return switchedReferenceNode;
	}
	
	@Override
	public IRONode<Double> getDepartNode() {
		// Start and depth both come from the selected rafale's acquisition parameters.
		return this.getSelectedRafaleNode().getRafaleParamAcqNode().getDepartNode();
	}

	@Override
	public IRONode<Double> getProfondeurNode() {
		return this.getSelectedRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
	}	
	
}
