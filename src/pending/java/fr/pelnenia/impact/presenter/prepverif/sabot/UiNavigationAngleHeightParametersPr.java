/*
 * Feeds the shared navigation-parameters base class the settings for angle and height sabot
 * verification. It returns the mode, the current transducer's sampling frequency and the
 * verification presenter used as the activity. Every synchro and gate query gets a constant: zero
 * nodes, a gate count of zero, one empty gate and a false linearized flag.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationAngleHeightParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationEquipmentParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

@SuppressWarnings("serial")
public class UiNavigationAngleHeightParametersPr extends UiNavigationEquipmentParametersPr<UiNavigationAngleHeightParameters>
{
	public UiNavigationAngleHeightParametersPr(IGlobalContext context, UiNavigationAngleHeightParameters component)
	{
		super(context, component);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.PrepVerif_VerificationSabotAngleHauteur;
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		// Resolved through the current transducer on every call, so the result follows a
		// transducer change.
		return getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IActivity getActivity()
	{
		// The activity is the presenter attached to the angle-height verification view of the
		// equipment panel.
		return ACVPresenter.getUiPresenter(
				getApplication().getFrame().getUiEquipment().getUiVerifAngleHeight(), UiVerifAngleHeightPr.class);
	}

	/**
	 * Synchro start, length and end are all the shared zero constant, because there is no synchro
	 * gate.
	 */
	@Override
	protected IRONode<Double> getSynchroStartNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Double> getSynchroLengthNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected PorteNode getSynchroGateNode() { return emptyGateNode; }

	protected IRONode<Double> getSynchroEndNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	/**
	 * Builds a new external node holding 0 on each call, rather than keeping one in a field.
	 */
	@Override
	protected IRONode<Integer> getGateCountNode() { return NodeFactory.getInstance().createExternalNode(0); }

	// This screen has no gate, it returns an empty gate
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
	/**
	 * Every index, like the synchro gate, yields the same empty gate instance.
	 */
	@Override
	protected PorteNode getGateNode(int gateIndex) { return emptyGateNode; }

	/**
	 * Linearisation is always reported off through the shared false constant.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() { return NodeFactory.getInstance().getFalseConstNode(); }
}
