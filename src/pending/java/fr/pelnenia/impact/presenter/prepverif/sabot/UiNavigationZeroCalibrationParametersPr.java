/*
 * Feeds the shared navigation-parameters base class the settings for zero calibration. It returns
 * the mode, the current transducer's sampling frequency and the zero-calibration presenter as the
 * activity. There is a single gate, taken from the transducer's zero-calibration node. The synchro
 * values are zero constants, the synchro gate is an empty gate and the linearized flag is constant
 * false.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sabot.UiNavigationZeroCalibrationParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationEquipmentParametersPr;
import fr.pelnenia.impact.uimodel.Porte;

@SuppressWarnings("serial")
public class UiNavigationZeroCalibrationParametersPr extends UiNavigationEquipmentParametersPr<UiNavigationZeroCalibrationParameters>
{
	public UiNavigationZeroCalibrationParametersPr(IGlobalContext context, UiNavigationZeroCalibrationParameters component)
	{
		super(context, component);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.PrepVerif_ZeroCalibration;
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		// Resolved through the current transducer each time, so it follows a transducer change.
		return getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IActivity getActivity()
	{
		// The activity is the presenter bound to the zero-calibration view of the equipment panel.
		return ACVPresenter.getUiPresenter(
				getApplication().getFrame().getUiEquipment().getUiZeroCalibration(), UiZeroCalibrationPr.class);
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Double> getSynchroLengthNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	/**
	 * The synchro gate is the empty placeholder, and its start, length and end nodes below are all
	 * zero.
	 */
	@Override
	protected PorteNode getSynchroGateNode() { return emptyGateNode; }

	protected IRONode<Double> getSynchroEndNode() { return NodeFactory.getInstance().getZeroConstNode(); }

	@Override
	protected IRONode<Integer> getGateCountNode() { return gateCountNode; }
	/**
	 * Holds 1 for the presenter's lifetime, matching the single real gate at index 0 in
	 * getGateNode.
	 */
	private final IRONode<Integer> gateCountNode = NodeFactory.getInstance().createExternalNode(1);

	@Override
	protected PorteNode getGateNode(int gateIndex)
	{
		switch (gateIndex)
		{
			// Index 0 maps to the gate of the current transducer's zero-calibration node, looked
			// up on each call.
			case 0 : return getContext().getCurrentTransducerNode().getZeroCalibrationNode().getPorteNode();
			// Every other index, negative ones included, gets the empty gate.
			default: return emptyGateNode;
		}
	}

	// Empty gate returned for indexes that have no gate
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	/**
	 * Linearisation is constant false.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() { return NodeFactory.getInstance().getFalseConstNode(); }
}
