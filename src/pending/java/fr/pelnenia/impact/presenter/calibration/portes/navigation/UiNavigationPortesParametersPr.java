/*
 * Feeds the navigation parameters panel of multi-gate calibration with the nodes its base
 * presenter needs: the activity of the gates presenter, a non-null linearize flag, the
 * synchronisation gate's soundpath start and end and their difference, and the gate list's size
 * and entries. Node lookups go through the current rafale node. The linearized and length nodes
 * are built on first use and cached in fields. The remaining getters look up again on each call.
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
import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesParameters;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesPr;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationPAParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Optional;

public class UiNavigationPortesParametersPr extends UiNavigationCalibrationPAParametersPr<UiNavigationPortesParameters> {
	
	/**
	 * Cached after the first getLinearizedNode call.
	 */
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;
	
	public UiNavigationPortesParametersPr(IGlobalContext pContext,
			UiNavigationPortesParameters pComponent) {
		super(pContext, pComponent);
	}
	
	@Override
	public void install() {
		super.install();
		// Feeds the constant true node into the component's configVisibility property through a
		// synchro.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
	}
	
	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_Porte;
	}
	
	@Override
	protected IActivity getActivity() {
		return getUiPresenter(getApplication().getFrame().getUiCalibration().getUiPortes(), UiPortesPr.class);
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if(linearizedNode == null) {
			// Captured once, so the cached node keeps reading the rafale that was current at first
			// call.
			PortesNode portesNode = getContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					// Falls back to false when the linearize node holds null.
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
	 * Used by the length node below; it overrides nothing.
	 */
	protected IRONode<Double> getSynchroEndNode() {
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}
	

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if(synchroLengthNode == null) {
			// Depends on the activity and on both soundpath range ends.
			synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) {
				{
					// At construction the node subscribes to the activity's updates and calls
					// update with it once.
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
				
				@Override
				protected Double computePropertyValue() {
					// Null if either end is missing, else end minus start: start 4.0 and end 9.5
					// give 5.5. Both ends are looked up again at compute time.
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
		// The index is handed to getNodeAt unchecked; valid values follow getGateCountNode.
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		// The synchronisation gate is read through its own accessor, not through the gate list.
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

}
