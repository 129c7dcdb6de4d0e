/*
 * Feeds the shared navigation-parameters base class the settings for the balancing step of probe
 * verification. It returns the mode, the current transducer's sampling frequency and the balancing
 * presenter as the activity. This screen has no gate: the gate count is a node holding 0, and
 * every gate query, synchro gate included, gets one shared empty gate. Synchro positions are zero
 * constants and linearisation is a false constant.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNavigationEquilibrageParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationEquipmentParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

@SuppressWarnings("serial")
public class UiNavigationEquilibrageParametersPr extends UiNavigationEquipmentParametersPr<UiNavigationEquilibrageParameters>
{
	public UiNavigationEquilibrageParametersPr(IGlobalContext context, UiNavigationEquilibrageParameters component)
	{
		super(context, component);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.PrepVerif_Equilibrage;
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		// Read from the current transducer's hardware settings on each call.
		return getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}
	
	@Override
	protected IActivity getActivity()
	{
		// The activity is the presenter attached to the balancing view of the equipment panel.
		return ACVPresenter.getUiPresenter(
				getApplication().getFrame().getUiEquipment().getUiEquilibrage(), UiEquilibragePr.class);
	}

	/**
	 * Synchro start, length and end are the shared zero constant, since no synchro gate exists.
	 */
	@Override
	protected IRONode<Double> getSynchroStartNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Double> getSynchroLengthNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected PorteNode getSynchroGateNode() { return emptyGateNode; }

	protected IRONode<Double> getSynchroEndNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Integer> getGateCountNode() { return emptyGateCountNode; }
	/**
	 * Created once per presenter with the value 0, so the base class sees no gates.
	 */
	private final IRONode<Integer> emptyGateCountNode = NodeFactory.getInstance().createExternalNode(0);

	@Override
	protected PorteNode getGateNode(int gateIndex) { return emptyGateNode; }
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	@Override
	protected IRONode<Boolean> getLinearizedNode() { return NodeFactory.getInstance().getFalseConstNode(); }
}
