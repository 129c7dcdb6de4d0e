/*
 * Feeds the convergence-parameters navigation panel of single-gate calibration with the nodes its
 * base presenter asks for: the activity of the single-gate presenter, the linearize flag, the
 * synchronisation gate's soundpath start and end and their difference, and the gate list's size
 * and entries. Node lookups go through the current rafale node. The linearized and length nodes
 * are built on first call and cached in fields, so they stay tied to the rafale that was current
 * then. The other getters look up again on each call.
 */
package fr.pelnenia.impact.presenter.calibration.portes.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesConvParameters;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesMonoPr;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationConvParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Optional;

public class UiNavigationPortesConvParametersPr extends UiNavigationCalibrationConvParametersPr<UiNavigationPortesConvParameters> {
	
	/**
	 * Built lazily by getLinearizedNode and then reused.
	 */
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;
	
	public UiNavigationPortesConvParametersPr(IGlobalContext pContext,
			UiNavigationPortesConvParameters pComponent) {
		super(pContext, pComponent);
	}
	
	@Override
	public void install() {
		super.install();
		// Adds a synchro that feeds the constant true node into the component's configVisibility
		// property.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
	}

	@Override
	protected IActivity getActivity() {
		return getUiPresenter(getApplication().getFrame().getUiCalibration().getUiPortesMono(), UiPortesMonoPr.class);
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_PorteMono;
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		// portesNode is captured once here, so a later change of current rafale is not followed by
		// this cached node.
		if(linearizedNode == null) {
			PortesNode portesNode = getContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// A null linearize value is reported as false, so readers always get a
					// non-null Boolean.
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}
	
	/**
	 * Not an override, unlike the start getter; the length node below uses it.
	 */
	protected IRONode<Double> getSynchroEndNode() {
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if(synchroLengthNode == null) {
			// The activity and both range ends are given as dependencies of the computed length.
			synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) {
				{
					// The instance initializer registers the node for the activity's updates and
					// calls update with that activity once at construction.
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
				
				@Override
				protected Double computePropertyValue() {
					// Null while either end is unset, otherwise end minus start: start 12.0 and
					// end 30.5 give 18.5. The ends are fetched again here from the rafale current
					// at compute time.
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {
						return (Double) getSynchroEndNode().getValue() - (Double) getSynchroStartNode().getValue();
					}
					else {
						return null;
					}
				}
			};
		}
		return synchroLengthNode;
	}
	
	

	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		// gateIndex goes straight to getNodeAt; the count from getGateCountNode bounds the usable
		// indexes.
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		// The synchronisation gate comes from its own accessor rather than from the indexed list.
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

}
