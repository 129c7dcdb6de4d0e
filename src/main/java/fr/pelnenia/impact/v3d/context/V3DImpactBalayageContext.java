/*
 * Sets up a 3D view context that follows only the selected Rafale in scan mode. Its list nodes
 * each hold just that Rafale or its emitting transducer. Its visibility nodes are computed nodes
 * that recompute from display flags, acquisition state, piece geometry and scan (FTP) data. The
 * specimen reference sits at the piece center, and the group origin and motion reuse it. Each beam
 * reference switches between a beam from the transducer origin and a landing-positioned beam,
 * depending on whether the geometry is a Cao2D5.
 */
package fr.pelnenia.impact.v3d.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SingletonListPropertyNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.context.base.AV3DImpactBasicContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DSpecimenCenterReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamFromOriginReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerBeamLandingPositionningReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.V3DTransducerPositionningReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.referencenodes.base.V3DSwitchedReferenceNode;

public class V3DImpactBalayageContext extends AV3DImpactBasicContext
{
	/**
	 * Supplied by the caller; signal and SEE visibility are only true while it holds true.
	 */
	private final IRONode<Boolean> isAcquisitionRunningNode;
	
	/**
	 * Handed back unchanged as the profile area visibility; the constructors without it use the
	 * shared constant-true node.
	 */
	private final IRONode<Boolean> profileEnableNode;
	
	/**
	 * Defaults to a freshly created multi-validator node when not supplied.
	 */
	private final IValidityNode validityNode;

	/**
	 * These three list nodes are created lazily on the first getter call and then reused, so each
	 * getter keeps returning the same instance.
	 */
	private IListPropertyNode<Transducer> transducerListNode;
	
	private IListPropertyNode<Rafale> rafaleListNode;

	private IListPropertyNode<Rafale> transducerRafaleListNode;


	public V3DImpactBalayageContext(IActivity activity, IGlobalContext context, IRONode<Boolean> isAcquisitionRunningNode)
	{
		// Every shorter constructor delegates to the four-argument one, filling the missing nodes
		// with factory defaults.
		this(activity, context, isAcquisitionRunningNode, NodeFactory.getInstance().getTrueConstNode(), NodeFactory.getInstance().createMultiValidatorNode());
	}

	public V3DImpactBalayageContext(IActivity activity, IGlobalContext context, IRONode<Boolean> isAcquisitionRunningNode, IValidityNode validityNode)
	{
		this(activity, context, isAcquisitionRunningNode, NodeFactory.getInstance().getTrueConstNode(), validityNode);
	}

	public V3DImpactBalayageContext(IActivity activity, IGlobalContext context, IRONode<Boolean> isAcquisitionRunningNode, IRONode<Boolean> profileEnableNode)
	{
		this(activity, context, isAcquisitionRunningNode, profileEnableNode, NodeFactory.getInstance().createMultiValidatorNode());
	}

	public V3DImpactBalayageContext(IActivity activity, IGlobalContext context, IRONode<Boolean> isAcquisitionRunningNode, IRONode<Boolean> profileEnableNode, IValidityNode validityNode)
	{
		super(activity, context);
		this.isAcquisitionRunningNode = isAcquisitionRunningNode;
		this.profileEnableNode = profileEnableNode;
		this.validityNode = validityNode;
	}

	@Override
	public IValidityNode getValidityNode()
	{
		return validityNode;
	}

	@Override
	public IListPropertyNode<Transducer> getTransducerListNode()
	{
		if (transducerListNode == null)
			transducerListNode = new SingletonListPropertyNode<Transducer>(getSelectedRafaleNode().getTransducerEmissionNode());
		return transducerListNode;
	}

	@Override
	public IListPropertyNode<Rafale> getRafaleListNode()
	{
		if (rafaleListNode == null)
			rafaleListNode = new SingletonListPropertyNode<Rafale>(getSelectedRafaleNode());
		return rafaleListNode;
	}

	@Override
	public IListPropertyNode<Rafale> getTransducerRafaleListNode(TransducerNode transducerNode)
	{
		// The transducerNode argument is not used: every transducer gets the same cached list
		// holding only the selected Rafale.
		if (transducerRafaleListNode == null)
			transducerRafaleListNode = new SingletonListPropertyNode<Rafale>(getSelectedRafaleNode());
		return transducerRafaleListNode;
	}

	@Override
	public IRONode<Boolean> buildTrajectoryVisibilityNode()
	{
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	public IRONode<Boolean> buildFocusingVisibilityNode()
	{
		// The dependencies in the initializer mark which nodes trigger a recompute; the Cao2D5
		// node and the emission sweep node are watched but not read in the computation.
		return new AComputeNode<Boolean>(Boolean.class)
		{
			{
				addDependency(getSelectedRafaleNode().getIsMonoNode());
				addDependency(getSelectedRafaleNode().getIsTofdNode());
				addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCao2D5Node());
				addDependency(((DefaultContext)getContext()).getDisplayBeamsNode());
				addDependency(getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode());
			}

			@Override
			protected Boolean computePropertyValue()
			{
				RafaleNode selectedRafaleNode = getSelectedRafaleNode();
				// TOFD on a Cao2D5 piece hides focusing whatever the display flag says. Otherwise
				// it shows if beams are displayed or the Rafale is mono; for example, display off
				// with a mono Rafale gives true.
				if (ImpactTools.isTOFDMode(selectedRafaleNode.getValue()) && ImpactTools.isCao2D5(getPieceNode().getPieceParametriqueNode().getValue()))
					return false;
				return ((DefaultContext)getContext()).getDisplayBeamsNode().getValue() || selectedRafaleNode.getIsMonoNode().getValue();
			}
		};
	}

	@Override
	public IRONode<Boolean> buildSignalVisibilityNode()
	{
		return new AComputeNode<Boolean>(Boolean.class)
		{
			{
				addDependency(isAcquisitionRunningNode);
				addDependency(((DefaultContext)getContext()).getDisplaySignalsNode());
				// The decoupage node is only a recompute trigger here; its value does not enter
				// the result.
				addDependency(getSelectedTransducerNode().getSondeNode().getDecoupageNode());
			}

			@Override
			protected Boolean computePropertyValue()
			{
				return ((DefaultContext)getContext()).getDisplaySignalsNode().getValue() && isAcquisitionRunningNode.getValue();
			}
		};
	}

	@Override
	public IRONode<Boolean> buildSEEVisibilityNode()
	{
		return new AComputeNode<Boolean>(Boolean.class)
		{
			{
				addDependency(isAcquisitionRunningNode);
				addDependency(((DefaultContext)getContext()).getDisplaySignalsNode());
				addDependency(getSelectedTransducerNode().getSondeNode().getDecoupageNode());
				addDependency(getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSeeBBNode());
				// Also registered for activity updates, so it recomputes on activity refresh as
				// well as on dependency changes.
				getActivity().addActivityUpdate(this);
			}

			@Override
			protected Boolean computePropertyValue()
			{
				// A mono-element decoupage hides SEE before any other check.
				if (ImpactTools.isDecoupageMonoElem(getSelectedTransducerNode().getSondeNode().getDecoupageNode().getValue()))
					return false;
				
				boolean displaySignal = ((DefaultContext)getContext()).getDisplaySignalsNode().getValue() && isAcquisitionRunningNode.getValue();
				boolean hasSEEData = SEETools.hasSEEData(getSelectedRafaleNode().getValue());
				// SEE shows only when SEE data exists and signals are not shown. For example, with
				// data present, display on and acquisition running, the result is false; stop
				// acquisition and it becomes true.
				if (hasSEEData)
				{
					return !displaySignal;
				}
				else
				{
					return false;
				}
			}
		};
	}

	@Override
	public IRONode<Boolean> buildDataProjectionVisibilityNode()
	{
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	public IRONode<Boolean> buildAreaVisibilityNode()
	{
		// Kept final so the anonymous node can read it; it is also passed to the constructor as
		// the node's dependency.
		final FTPNode ftpNode = getSelectedRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		return new AComputeNode<Boolean>(Boolean.class, ftpNode)
		{
			@Override
			protected Boolean computePropertyValue()
			{
				// Visible as soon as the FTP node holds any value.
				return ftpNode.getValue() != null;
			}
		};
	}

	@Override
	public IRONode<Boolean> buildProfileAreaVisibilityNode()
	{
		return profileEnableNode;
	}
	
	@Override
	public TransducerNode getSelectedTransducerNode()
	{
		// No separate transducer selection exists here: the selected transducer is always the
		// selected Rafale's emitting transducer.
		return getSelectedRafaleNode().getTransducerEmissionNode();
	}

	@Override
	protected IV3DReferenceNode buildSpecimenOriginReferenceNode()
	{
		return new V3DSpecimenCenterReferenceNode(getActivity(), getPieceNode());
	}

	@Override
	protected IV3DReferenceNode buildGroupOriginReferenceNode()
	{
		// Group origin and motion both reuse the specimen-center reference rather than building
		// their own.
		return getSpecimenOriginReferenceNode();
	}

	@Override
	protected IV3DReferenceNode buildGroupMotionReferenceNode()
	{
		return getSpecimenOriginReferenceNode();
	}

	@Override
	protected IV3DReferenceNode buildTransducerOriginReferenceNode(TransducerNode transducerNode)
	{
		// Orientation comes from the global Rafales calibration node, not from the transducer
		// node.
		return new V3DTransducerPositionningReferenceNode(getActivity(), getPieceNode(), transducerNode, getTransducerPositionningNode(transducerNode), getContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode());
	}

	@Override
	protected IV3DReferenceNode buildTransducerBeamReferenceNode(final TransducerNode transducerNode, final int index)
	{
		// Both candidate beam references are built up front, so switching the key only changes
		// which one is active.
		final V3DTransducerBeamFromOriginReferenceNode beamReferenceNode = new V3DTransducerBeamFromOriginReferenceNode(getActivity(), getTransducerOriginReferenceNode(transducerNode), transducerNode, getPieceNode().getGeometrieNode(), getTransducerPositionningNode(transducerNode), index, false);
		final V3DTransducerBeamLandingPositionningReferenceNode beamLandingReferenceNode = new V3DTransducerBeamLandingPositionningReferenceNode(getActivity(), transducerNode, getPieceNode(), getCodeurNode(), getTransducerPositionningNode(transducerNode), getContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode(), index);
		// True when the specimen geometry is a Cao2D5
		AComputeNode<Boolean> keyNode = new AComputeNode<Boolean>(Boolean.class, getActivity())
		{
			{
				// Registering for activity updates and calling update at once gives the key a
				// computed value before the switched node first reads it.
				addDependencies(new INodeBinding[]{getPieceNode().getGeometrieNode()});
				getActivity().addActivityUpdate(this);
				update(getActivity());
			}

			@Override
			protected Boolean computePropertyValue()
			{
				Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
				return geometrie instanceof Cao2D5;
			}
		};
		V3DSwitchedReferenceNode<Boolean> switchedReferenceNode = new V3DSwitchedReferenceNode<Boolean>(keyNode)
		{
			{
				// The key and both candidates are added as internal nodes of the switched node.
				addToInternal(keyNode);
				addToInternal(beamReferenceNode);
				addToInternal(beamLandingReferenceNode);
			}
		};
		// A non-Cao2D5 geometry selects the beam from the transducer origin; a Cao2D5 geometry
		// selects the landing-positioned beam.
		switchedReferenceNode.addRefNode(false, beamReferenceNode);
		switchedReferenceNode.addRefNode(true, beamLandingReferenceNode);
		return switchedReferenceNode;
	}

}
