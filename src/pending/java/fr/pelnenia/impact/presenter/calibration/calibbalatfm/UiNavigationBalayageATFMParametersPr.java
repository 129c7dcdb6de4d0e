/*
 * Configures the navigation parameters bar of the ATFM scan calibration by filling the hooks of
 * its generic calibration parameters base class with fixed values. The activity is the ATFM scan
 * calibration presenter, and the mode is Calibration_PosBalATFM. install shows only the gain
 * fields, binding the analog elementary gain, the numerical sum gain and the ATFM numerical gain
 * profile, and hides delay, depth and reference gain. Linearization is constant false, the synchro
 * positions are zero, and the gate count is zero.
 */
package fr.pelnenia.impact.presenter.calibration.calibbalatfm;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiNavigationBalayageATFMParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationPAParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

public class UiNavigationBalayageATFMParametersPr extends UiNavigationCalibrationPAParametersPr<UiNavigationBalayageATFMParameters> {

	public UiNavigationBalayageATFMParametersPr(IGlobalContext context, UiNavigationBalayageATFMParameters component) {
		super(context, component);
	}

	@Override
	protected IActivity getActivity() {
		// Looks up the presenter attached to the ATFM scan view of the calibration frame and uses
		// it as this bar's activity.
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationBalayageATFM(), UiCalibrationBalayageATFMPr.class);
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_PosBalATFM;
	}

	@Override
	public void install() {
		// Hide useless fields
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "delayVisibility"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "depthVisibility"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "gainRefVisibility"));
		// Show necessary fields
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "gainVisibility"));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "gainNumVisibility"));
		
		// The elementary analog gain
		addSynchro(getContext().getGainNode().getGainAnaElementaireNode().createSynchro(getComponent().getGainField(), "value"));
		// Same for the numerical sum gain...
		addSynchro(getContext().getGainNode().getGainNumSommeNode().createSynchro(getComponent().getGainNumField(), "value"));
		// ...and for the profile of the numerical gain... 
		addSynchro(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getATFMNode().getGainNumZoneProfileNode()
				.createSynchro(getComponent().getGainNumProfilField(), "value"));
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	protected IRONode<Double> getSynchroEndNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		// A new external node holding 0 is created on each call, so no gates are reported.
		return NodeFactory.getInstance().createExternalNode(0);
	}

	/**
	 * One detached empty gate node, built with null first arguments. It is returned for every gate
	 * index and also as the synchro gate.
	 */
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return emptyGateNode;
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return emptyGateNode;
	}
}
