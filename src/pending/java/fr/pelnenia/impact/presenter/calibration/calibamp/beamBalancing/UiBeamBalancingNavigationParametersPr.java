/*
 * Binds the beam balancing navigation parameters widget to model nodes. The context comes from the
 * beam balancing presenter, which is looked up through the application frame. install wires
 * visibility, enabled flags and the gain reference to the component through synchros. The
 * remaining overrides give the base class its nodes: sampling frequency, minimum start time, mode,
 * and the gates of the current rafale. The linearized node and the synchro length node are derived
 * nodes, built on first use and cached in fields so each presenter builds each one only once.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancingNavigationParameters;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigationParametersPrExContext;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPrEx;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Optional;

/**
 * Presenter to edit beam balancing configuration parameters. 
 *  
 */
public class UiBeamBalancingNavigationParametersPr extends UiNavigationParametersPrEx<UiBeamBalancingNavigationParameters, IUiNavigationParametersPrExContext>
{
	/**
	 * Built lazily by getLinearizedNode and reused on every later call.
	 */
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;

	/**
	 * Minimal constructor.  
	 */
	public UiBeamBalancingNavigationParametersPr(UiBeamBalancingNavigationParameters component)
	{
		// getUiBeamBalancingPr is static, which lets the context be fetched inside the super call
		// before the instance exists.
		super(component, getUiBeamBalancingPr().getContext());
	}

	@Override
	public void install()
	{
		super.install();

		// The true constant node keeps the configuration area visible at all times.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
		addSynchro(getUiBeamBalancingPr().getSupport().getConfigEnabledNode().createUniSynchro(getComponent(), "configEnabled"));

		addSynchro(getUiBeamBalancingPr().getSupport().getGainEnabledNode().createUniSynchro(getComponent(), "gainRefEnabled"));
		// One enabled node drives both the delay field and the depth field, so the two fields are
		// always enabled or disabled together.
		addSynchro(getUiBeamBalancingPr().getSupport().getDelayDepthEnabledNode().createUniSynchro(getComponent().getDelayField(), "enabled"));
		addSynchro(getUiBeamBalancingPr().getSupport().getDelayDepthEnabledNode().createUniSynchro(getComponent().getDepthField(), "enabled"));

		// The gain reference field's value uses createSynchro rather than createUniSynchro, unlike
		// the flag bindings above.
		addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(), "value"));
		// This is set once here rather than bound to a node, so the gain adjustment stays hidden
		// for the life of the widget.
		getComponent().setGainAdjVisibility(false);
	}

	@Override
	protected IActivity getActivity()
	{
		return getUiBeamBalancingPr();
	}

	private static UiBeamBalancingPr getUiBeamBalancingPr()
	{
		// The presenter is looked up from the frame on every call instead of being stored.
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiBeamBalancing(), UiBeamBalancingPr.class);
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		// The cast requires the beam balancing presenter's context to be a BeamBalancingContext.
		return ((BeamBalancingContext)getUiBeamBalancingPr().getContext()).getSamplingFrequencyNode();
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode()
	{
		// The earliest allowed start time is the maximum time offset of the native trajet of the
		// current rafale's calibration balayage.
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode()
				.getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getMaxTimeOffsetNode();
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.Calibration_BeamBalancing;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected IRONode<Boolean> getLinearizedNode()
	{
		if (linearizedNode == null)
		{
			// The portes node is captured once, so the computed node keeps reading this same
			// portes node afterwards.
			final PortesNode portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode(Boolean.class, portesNode.getLinearizeNode()) 
			{
				// A null linearize value is reported as false, so consumers never receive null
				// from this node.
				@Override protected Boolean computePropertyValue() { return (Boolean) Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false); }
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode()
	{
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	protected IRONode<Double> getSynchroEndNode()
	{
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected IRONode<Double> getSynchroLengthNode()
	{
		if (synchroLengthNode == null)
		{
			// The instance initializer registers the node with the activity and computes it once
			// straight away, so it has a value before the first change occurs.
			synchroLengthNode = new AComputeNode(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) 
			{
				{ getActivity().addActivityUpdate(this); update(getActivity()); }
				@Override protected Double computePropertyValue() 
				{ 
					// Both ends must be set. For example, start 10.0 and end 35.0 give 25.0, while
					// a null at either end gives null.
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null)
						return (Double) getSynchroEndNode().getValue() - (Double) getSynchroStartNode().getValue(); 

					return null;
				}
			};
		}
		return synchroLengthNode;
	}

	@Override
	protected IRONode<Integer> getGateCountNode()
	{
		// The gate count follows the size of the gate list of the global context's current rafale.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(final int gateIndex)
	{
		// The index is passed straight to the gate list, and the result is cast to PorteNode.
		return (PorteNode) DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode()
	{
		// This reads from getContext(), whereas the other gate getters read from the global
		// context.
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}
}
