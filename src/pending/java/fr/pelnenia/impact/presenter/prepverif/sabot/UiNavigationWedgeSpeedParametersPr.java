/*
 * Feeds the shared navigation-parameters base class the settings for sabot speed verification. It
 * returns the mode, the current transducer's sampling frequency and the speed verification
 * presenter as the activity. There is one real gate, the one held by the transducer's sabot speed
 * verification node. Synchro start, length and end are zero constants, the synchro gate is an
 * empty gate and linearisation is a false constant.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationWedgeSpeedParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationEquipmentParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

@SuppressWarnings("serial")
public class UiNavigationWedgeSpeedParametersPr extends UiNavigationEquipmentParametersPr<UiNavigationWedgeSpeedParameters>
{
	public UiNavigationWedgeSpeedParametersPr(IGlobalContext context, UiNavigationWedgeSpeedParameters component)
	{
		super(context, component);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.PrepVerif_VerificationSabotVitesse;
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		// Looked up through the current transducer on each call, so a transducer change is picked
		// up.
		return getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IActivity getActivity()
	{
		// The activity is the presenter bound to the speed verification view of the equipment
		// panel.
		return ACVPresenter.getUiPresenter(
				getApplication().getFrame().getUiEquipment().getUiVerifSpeed(), UiVerifSpeedPr.class);
	}


	@Override
	protected IRONode<Double> getSynchroStartNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Double> getSynchroLengthNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected PorteNode getSynchroGateNode()
	{
		// There is no synchro gate, so the empty placeholder is returned.
		return emptyGateNode;
	}

	protected IRONode<Double> getSynchroEndNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Integer> getGateCountNode() { return gateCountNode; }
	/**
	 * Created once per presenter with the value 1, which matches getGateNode, where only index 0
	 * maps to a real gate.
	 */
	private final IRONode<Integer> gateCountNode = NodeFactory.getInstance().createExternalNode(1);

	@Override
	protected PorteNode getGateNode(int gateIndex)
	{
		switch (gateIndex)
		{
			// Index 0 returns the gate of the current transducer's sabot speed node, fetched again
			// on each call.
			case 0 : return getContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getPorteNode();
			// Any other index, including a negative one, gets the shared empty gate.
			default: return emptyGateNode;
		}
	}

	// Empty gate returned for indexes that have no gate
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	/**
	 * Linearisation is always off.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() { return NodeFactory.getInstance().getFalseConstNode(); }
}
