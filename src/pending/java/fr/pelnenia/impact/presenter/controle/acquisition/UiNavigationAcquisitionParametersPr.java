/*
 * Presents the acquisition-mode navigation parameters. install binds view visibility and gain
 * values to model nodes, and ties each field's enabled state to one of three lazily built boolean
 * compute nodes. Those nodes combine the inspection enabled flag, the recording-started and frozen
 * nodes of the acquisition start presenter, and the current salvo's TCG flag. The remaining
 * overrides give the base presenter the current salvo's gates, synchro gate range, sampling
 * frequency and linearization flag. They also supply a trigger that refreshes acquisition
 * information when any salvo's Depart or Profondeur node changes. Each node getter builds its node
 * on the first call and returns the cached node afterwards.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiNavigationAcquisitionParameters;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.resources.LocalizedString;

import java.util.Optional;

public class UiNavigationAcquisitionParametersPr extends UiNavigationParametersPr<UiNavigationAcquisitionParameters>
{


	/**
	 * Constructs a new instance of UiNavigationAcquisitionParametersPr.
	 *
	 * @param context the global context of application
	 * @param parametersGui the view this presenter will interact with
	 */
	public UiNavigationAcquisitionParametersPr(IGlobalContext context, UiNavigationAcquisitionParameters parametersGui)
	{
		super(context, parametersGui);
	}

	@Override
	public void install()
	{
		super.install();
		// Registering the constraints first also forces creation of the three enabled nodes before
		// any synchro is added.
		this.addGuiConstraints();
		// ForwardBooleanInvertionConverter inverts the current salvo's TFM flag, so a true flag
		// hides the delay field.
		this.addSynchro(this.getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(this.getComponent(), "delayVisibility", new ForwardBooleanInvertionConverter()));
		this.addSynchro(this.getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(this.getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
		// Replaces the gain reference parameters label with the LBL_GAIN_REF text from the default
		// ResourceService bundle.
		this.getComponent().getGainRefParameters().setLbl(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_REF));
		this.addSynchro(this.getCurrentRafaleNode().getIsTfmNode().createUniSynchro(this.getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));


		// Gain ref/adj visibility
		this.addSynchro(this.getVisibleGainRefNode().createUniSynchro(this.getComponent(), "gainRefVisibility"));
		// Both visibilities follow getVisibleGainRefNode, which always computes true, so the
		// reference and adjustment gain widgets are always shown.
		this.addSynchro(this.getVisibleGainRefNode().createUniSynchro(this.getComponent(), "gainAdjVisibility"));

		// Gain/num gain visibility, inverse of the gain ref visibility
		this.addSynchro(this.getVisibleGainRefNode().createUniSynchro(this.getComponent(), "gainVisibility", new ForwardBooleanInvertionConverter()));
		// Through the inverting converter these receive false while the gain ref node is true, so
		// the plain gain and numeric gain widgets stay hidden.
		this.addSynchro(this.getVisibleGainRefNode().createUniSynchro(this.getComponent(), "gainNumVisibility", new ForwardBooleanInvertionConverter()));

		// getVisibleBtnConfigNode always computes true, so the config button is always visible.
		this.addSynchro(this.getVisibleBtnConfigNode().createUniSynchro(this.getComponent(), "configVisibility"));

		// Gain
		this.addSynchro(this.getContext().getGainNode().getGainAnaElementaireNode().createSynchro(this.getComponent().getGainField(), "value"));
		// Binds the two gain nodes of the context's gain node to the value property of the gain
		// and numeric gain fields, using createSynchro rather than the createUniSynchro used for
		// the visibility bindings.
		this.addSynchro(this.getContext().getGainNode().getGainNumSommeNode().createSynchro(this.getComponent().getGainNumField(), "value"));
	}

	private void addGuiConstraints()
	{
		// The reference gain and plain gain fields share getEnabledGainRefNode. The adjustment and
		// numeric gain fields share getEnabledGainAdjNode. Delay, depth and the config button
		// share getEnabledDelayDepthNode.
		this.addGuiConstraint(this.getComponent().getGainRefField(), APresenter.GuiConstraintType.Enabled, this.getEnabledGainRefNode());
		this.addGuiConstraint(this.getComponent().getGainAdjField(), APresenter.GuiConstraintType.Enabled, this.getEnabledGainAdjNode());
		this.addGuiConstraint(this.getComponent().getGainField(), APresenter.GuiConstraintType.Enabled, this.getEnabledGainRefNode());
		this.addGuiConstraint(this.getComponent().getGainNumField(), APresenter.GuiConstraintType.Enabled, this.getEnabledGainAdjNode());
		this.addGuiConstraint(this.getComponent().getDelayField(), APresenter.GuiConstraintType.Enabled, this.getEnabledDelayDepthNode());
		this.addGuiConstraint(this.getComponent().getDepthField(), APresenter.GuiConstraintType.Enabled, this.getEnabledDelayDepthNode());
		this.addGuiConstraint(this.getComponent().getBtnConfig(), APresenter.GuiConstraintType.Enabled, this.getEnabledDelayDepthNode());
	}

	/**
	 * depth/delay enabled if
	 * - inspection enabled
	 * - record not started
	 * - not frozen
	 */
	private IRONode<Boolean> enabledDelayDepthNode;
	public IRONode<Boolean> getEnabledDelayDepthNode()
	{
		if (this.enabledDelayDepthNode == null)
		{
			// The three dependencies passed here are exactly the three values read in
			// computePropertyValue.
			this.enabledDelayDepthNode = new AComputeNode<Boolean>(Boolean.class, this, this.getUiAcquisitionDepartPr().getRecordStartedNode(), this.getUiAcquisitionDepartPr().getFrozenNode(),
					this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode())
			{
				{
					// The instance initializer registers the node with this presenter's activity
					// updates as soon as it is constructed.
					UiNavigationAcquisitionParametersPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// A disabled inspection returns false before the recording and frozen states
					// are consulted.
					if(!UiNavigationAcquisitionParametersPr.this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue())
					{
						return false;
					}

					// With inspection enabled, recording not started and frozen true, this gives
					// true && false, which is false. The fields are enabled only when both flags
					// are false.
					return (!UiNavigationAcquisitionParametersPr.this.getUiAcquisitionDepartPr().getRecordStartedNode().getValue() &&
							!UiNavigationAcquisitionParametersPr.this.getUiAcquisitionDepartPr().getFrozenNode().getValue());
				}
			};
		}
		return this.enabledDelayDepthNode;
	}

	/**
	 * enabled if
	 *  - !TCG
	 *  - enabled if depth enabled
	 */
	private IRONode<Boolean> enabledGainRefNode;
	public IRONode<Boolean> getEnabledGainRefNode()
	{
		if (this.enabledGainRefNode == null)
		{
			// Same rule as the delay/depth node, plus the current salvo's TCG flag as a fourth
			// dependency.
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>(Boolean.class, this, this.getCurrentRafaleNode().getHasTCGNode(), this.getUiAcquisitionDepartPr().getRecordStartedNode(), this.getUiAcquisitionDepartPr().getFrozenNode(), this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode())
			{
				{
					UiNavigationAcquisitionParametersPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					if(!UiNavigationAcquisitionParametersPr.this.getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue())
					{
						return false;
					}

					// A current salvo with TCG disables the reference gain even when inspection is
					// on and acquisition is idle.
					boolean tcg = UiNavigationAcquisitionParametersPr.this.getCurrentRafaleNode().getHasTCGNode().getValue();
					if (tcg)
					{
						return false;
					}
					return (!UiNavigationAcquisitionParametersPr.this.getUiAcquisitionDepartPr().getRecordStartedNode().getValue() &&
							!UiNavigationAcquisitionParametersPr.this.getUiAcquisitionDepartPr().getFrozenNode().getValue());
				}
			};
			this.addActivityUpdate(enabledNode);
			this.enabledGainRefNode = enabledNode;
		}
		return this.enabledGainRefNode;
	}

	/**
	 * enabled if
	 *  - not frozen
	 */
	private IRONode<Boolean> enabledGainAdjNode;
	public IRONode<Boolean> getEnabledGainAdjNode()
	{
		if (this.enabledGainAdjNode == null)
		{
			// Only the frozen node is a dependency. Unlike the other two nodes, the adjustment
			// gain therefore stays enabled while recording or with inspection disabled, as long as
			// acquisition is not frozen.
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>(Boolean.class, this, this.getUiAcquisitionDepartPr().getFrozenNode())
			{
				{
					UiNavigationAcquisitionParametersPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					return !UiNavigationAcquisitionParametersPr.this.getUiAcquisitionDepartPr().getFrozenNode().getValue();
				}
			};
			this.addActivityUpdate(enabledNode);
			this.enabledGainAdjNode = enabledNode;
		}
		return this.enabledGainAdjNode;
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		// This mode is what getUpdateAcquisitionInfoTrigger passes to
		// updateAcquisitionInformation.
		return ModelMode.Acquisition_Enregistrement;
	}

	@Override
	protected IActivity getActivity()
	{
		// The activity is the acquisition start presenter, reached through
		// getApplication().getFrame(). getUiAcquisitionDepartPr reaches it through
		// getFrameImpact() instead.
		return getUiPresenter(this.getApplication().getFrame().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode()
	{
		// The minimum start time is the max time offset of the current salvo's native trajectory
		// node, taken as is.
		return this.getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getMaxTimeOffsetNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		return this.getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	private IRONode<Boolean> linearizedNode;

	@Override
	protected IRONode<Boolean> getLinearizedNode()
	{
		if (this.linearizedNode == null)
		{
			PortesNode portesNode = this.getContext().getCurrentRafaleNode().getPortesNode();
			// portesNode is captured on the first call, and the compute node keeps reading that
			// same PortesNode instance afterwards.
			this.linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode())
			{
				@Override
				protected Boolean computePropertyValue()
				{
					// A null linearize value is reported as false, so readers of this node get a
					// non-null Boolean.
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return this.linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode()
	{
		return this.getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	/**
	 * Not an override. getSynchroLengthNode below reads it together with getSynchroStartNode.
	 */
	protected IRONode<Double> getSynchroEndNode()
	{
		return this.getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	private IRONode<Double> synchroLengthNode;

	@Override
	protected IRONode<Double> getSynchroLengthNode()
	{
		if(this.synchroLengthNode == null)
		{
			// Unlike the other compute nodes here, this one is owned by the activity rather than
			// by this presenter.
			this.synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), this.getSynchroStartNode(), this.getSynchroEndNode())
			{
				{
					getActivity().addActivityUpdate(this);
					// The update call computes an initial length at construction instead of
					// waiting for a dependency change.
					update(getActivity());
				}

				@Override
				protected Double computePropertyValue()
				{
					// A missing bound yields null instead of an unboxing NullPointerException. For
					// example, start 10.0 and end 35.0 give a length of 25.0.
					if(	UiNavigationAcquisitionParametersPr.this.getSynchroEndNode().getValue() != null &&
						UiNavigationAcquisitionParametersPr.this.getSynchroStartNode().getValue() != null	)
					{
						return UiNavigationAcquisitionParametersPr.this.getSynchroEndNode().getValue() - UiNavigationAcquisitionParametersPr.this.getSynchroStartNode().getValue();
					}
					return null;
				}
			};
		}
		return this.synchroLengthNode;
	}

	@Override
	protected IRONode<Integer> getGateCountNode()
	{
		return this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex)
	{
		// The cast relies on each node of the gate list being a PorteNode. gateIndex goes straight
		// to getNodeAt with no range check here.
		return (PorteNode) this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode()
	{
		return this.getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

	private UiAcquisitionDepartPr getUiAcquisitionDepartPr()
	{
		return getUiPresenter(this.getFrameImpact().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
	}

	/**
	 * GainRef/Adj always visible
	 */
	private IRONode<Boolean> visibleGainRefNode;

	public IRONode<Boolean> getVisibleGainRefNode()
	{
		if (this.visibleGainRefNode == null)
		{
			// The BalayageNode is the only dependency, but the computed value is true whatever it
			// holds.
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>(Boolean.class, this.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode())
					{
						@Override
						protected Boolean computePropertyValue()
						{
							return true;
						}
					};
			this.addActivityUpdate(visibleNode);
			this.visibleGainRefNode = visibleNode;
		}
		return this.visibleGainRefNode;
	}

	/**
	 * Button config always visible
	 */
	private IRONode<Boolean> visibleBtnConfigNode;

	public IRONode<Boolean> getVisibleBtnConfigNode()
	{
		if (this.visibleBtnConfigNode == null)
		{
			// The current salvo node is the only dependency, yet the result is constant true.
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>(Boolean.class, this.getCurrentRafaleNode())
					{
						@Override
						protected Boolean computePropertyValue()
						{
							return true;
						}
					};
			this.addActivityUpdate(visibleNode);
			this.visibleBtnConfigNode = visibleNode;
		}
		return this.visibleBtnConfigNode;
	}

	/**
	 * Compute trigger to update acquisition information
	 */
	@Override
	public AMultiInvalidationTrigger getUpdateAcquisitionInfoTrigger()
	{
		// The trigger field is declared in the base class. It is built once here and reused on
		// later calls.
		if(this.updateAcquisitionInfoTrigger == null)
		{
			this.updateAcquisitionInfoTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					// Invalidation of any registered dependency reruns the static
					// updateAcquisitionInformation with the Acquisition_Enregistrement mode.
					UiNavigationParametersPr.updateAcquisitionInformation(UiNavigationAcquisitionParametersPr.this.getCurrentMode());
				}
			};
			// Registers dependencies for every salvo index produced by MathUtil.count over
			// getCountOfSalvoMax in the global context's calibration list, not only for the
			// current salvo. Editing any of those salvos' Depart or Profondeur therefore refreshes
			// the information.
			for(int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				final ListPropertyNode<Rafale> salvoList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				// Each salvo node is looked up and cast to RafaleNode once per dependency, and
				// each dependency is added as a one-element INodeBinding array.
				updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{((RafaleNode) salvoList.getNodeAt(Rafale.class, salvoId)).getRafaleParamAcqNode().getDepartNode()});
				updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{((RafaleNode) salvoList.getNodeAt(Rafale.class, salvoId)).getRafaleParamAcqNode().getProfondeurNode()});
			}
		}
		return this.updateAcquisitionInfoTrigger;
	}
}
