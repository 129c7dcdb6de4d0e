/*
 * Presenter for the grid-verification calibration parameters panel, built on the shared
 * calibration-navigation base. It supplies that base with its mode and its activity, plus synchro
 * and gate nodes that are all constants or empty placeholders. As a result the base sees no
 * linearization, zero synchro timings and zero gates. On entry it copies the calibration scan gain
 * into the global gain node.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiNavigationGridVerificationParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationPAParametersPr;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;

public class UiNavigationGridVerificationParametersPr extends UiNavigationCalibrationPAParametersPr<UiNavigationGridVerificationParameters> 
{

	public UiNavigationGridVerificationParametersPr(IGlobalContext context, UiNavigationGridVerificationParameters component) { super(context, component); }

	@Override protected ModelMode getCurrentMode() { return ModelMode.Calibration_GridVerification; }

	@Override
	protected void entryRoutine() 
	{
		super.entryRoutine();
		// A deep clone is taken so the global gain node and the scan's gain node do not share one
		// object.
		Gain gain = getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode().getValue().deepClone();
		getContext().getGainNode().setValue(gain);
	}

	@Override public void install() 
	{
		super.install();
		
		//Synchros
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));

		
		installWidgetConstraints();

	} 

	private void installWidgetConstraints() {}

	/**
	 * The presenter is looked up from the frame on every call rather than cached.
	 */
	private UiGridVerificationPr getUiGridVerificationPr() { return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiGridVerification(), UiGridVerificationPr.class); }

	
	@Override
	protected IActivity getActivity() 
	{
		return getUiGridVerificationPr();
	} 
	
	//******************************************************************************
	// Synchro Node
	//******************************************************************************

	@Override
	protected IRONode<Boolean> getLinearizedNode()
	{
		return NodeFactory.getInstance().getFalseConstNode();
	}
	
	@Override
	protected IRONode<Double> getSynchroStartNode()
	{
		return NodeFactory.getInstance().getZeroConstNode();
	}
	
	protected IRONode<Double> getSynchroEndNode()
	{
		return NodeFactory.getInstance().getZeroConstNode();
	}
	
	@Override
	protected IRONode<Double> getSynchroLengthNode()
	{
		return NodeFactory.getInstance().getZeroConstNode();
	}

	/**
	 * One external node holding 0 per presenter instance, returned as the gate count.
	 */
	private final IRONode<Integer> zeroNode = NodeFactory.getInstance().createExternalNode(0); 
	
	@Override
	protected IRONode<Integer> getGateCountNode()
	{
		return zeroNode;
	}

	
	/**
	 * With a gate count of zero, this single placeholder built with null arguments is returned for
	 * every index i and for the synchro gate.
	 */
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
	
	@Override
	protected PorteNode getGateNode(int i)
	{
		return emptyGateNode;
	}
	
	@Override
	protected PorteNode getSynchroGateNode()
	{
		return emptyGateNode;
	}

 } // UiNavigationGridVerificationParametersPr
