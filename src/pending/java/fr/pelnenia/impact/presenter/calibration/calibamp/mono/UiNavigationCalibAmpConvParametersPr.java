/*
 * Presenter for the navigation parameters of mono amplitude calibration. It extends the
 * conventional calibration parameters presenter. The gain reference, delay and depth fields are
 * all enabled by one enabled-gain node taken from the support of the mono amplitude calibration
 * presenter. The gate and synchronisation getters read the current rafale's portes node. The
 * linearized node and the synchro length node are computed once and then cached. install must run
 * after super.install so that the base bindings already exist when these synchros and constraints
 * are added.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiNavigationCalibAmpConvParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationConvParametersPr;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Optional;

public class UiNavigationCalibAmpConvParametersPr extends UiNavigationCalibrationConvParametersPr<UiNavigationCalibAmpConvParameters> 
{
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;

	public UiNavigationCalibAmpConvParametersPr(IGlobalContext ctxt, UiNavigationCalibAmpConvParameters uiNavigationCalibAmpConvParameters)
	{
		// The global context is handed to the base presenter, and getContext and
		// getCurrentRafaleNode later read from it.
		super(ctxt, uiNavigationCalibAmpConvParameters);
	}

	@Override
	public void install()
	{
		super.install();
		// The gain reference's enabled state follows the same node that installWidgetConstraints
		// applies to delay and depth.
		addSynchro(getEnabledGainNode().createUniSynchro(getComponent(), "gainRefEnabled"));
		// The true constant node keeps the configuration area visible at all times.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
		installWidgetConstraints();
	}

	@Override
	protected IActivity getActivity()
	{
		// The mono amplitude calibration presenter is looked up from the frame on every call and
		// acts as the activity.
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.Calibration_AmplitudeMono;
	}

	private void installWidgetConstraints()
	{
		// These are added as field constraints rather than synchros, so the field wrappers
		// obtained from UiFactory carry the enabled rule.
		UiFactory.getField(getComponent().getDelayField()).addConstraintPropertyNode("enabled", getEnabledGainNode());
		UiFactory.getField(getComponent().getDepthField()).addConstraintPropertyNode("enabled", getEnabledGainNode());
	}

	private IRONode<Boolean> getEnabledGainNode()
	{
		// This is reached through getFrameImpact, while getActivity goes through
		// getApplication().getFrame(). Both resolve the same presenter class.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class).getSupport().getEnabledGainNode();
	}


	//====================================================================================================================================
	// Navigation parameters PORTES Zone 
	//====================================================================================================================================

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected IRONode<Boolean> getLinearizedNode()
	{
		if (linearizedNode == null)
		{
			// The portes node is captured when the node is built, so later reads go to this same
			// portes node.
			final PortesNode portesNode = getContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode(Boolean.class, portesNode.getLinearizeNode()) 
			{
				// A null linearize value becomes false.
				@Override protected Boolean computePropertyValue() { return (Boolean) Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false); }
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode()
	{
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	protected IRONode<Double> getSynchroEndNode()
	{
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected IRONode<Double> getSynchroLengthNode()
	{
		if (synchroLengthNode == null)
		{
			// Registers with the activity and computes once on construction, so the length is
			// available right away.
			synchroLengthNode = new AComputeNode(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) 
			{
				{ getActivity().addActivityUpdate(this); update(getActivity()); }
				@Override protected Double computePropertyValue() 
				{ 
					// For example, a start of 5.0 and an end of 12.5 give a length of 7.5. If
					// either end is null, the result is null.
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
		// The gate count is the size of the current rafale's gate list.
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(final int gateIndex)
	{
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode()
	{
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}
}
