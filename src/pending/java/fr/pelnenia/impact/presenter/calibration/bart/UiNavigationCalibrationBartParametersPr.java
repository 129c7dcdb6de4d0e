/*
 * Presenter for a calibration screen's navigation parameters that replaces most inherited node
 * sources with fixed values: zero start and synchro times, a non-linearized flag, a gate count of
 * zero and one placeholder gate. install() first runs the parent installation and hides gain
 * adjustment. It then binds four component visibility properties to one node that is false only
 * while the model mode is Calibration_Bart_IO. Updates are driven by the calibration presenter
 * found through the application frame. The sampling frequency is read from the current
 * transducer's hardware settings.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.bart.UiNavigationCalibrationBartParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Porte;

public class UiNavigationCalibrationBartParametersPr extends UiNavigationParametersPr<UiNavigationCalibrationBartParameters> 
{	
	public UiNavigationCalibrationBartParametersPr(IGlobalContext context, UiNavigationCalibrationBartParameters component) 
	{
		super(context, component);
	}
	
	/**
	 * Built on first request, and the same node then feeds all four visibility synchros set up in
	 * install().
	 */
	private IRONode<Boolean> navigationParamtersVisibilityNode;
	private IRONode<Boolean> getNavigationParamtersVisibilityNode()
	{
		if(navigationParamtersVisibilityNode==null)
		{
			// Depends on the model mode node, so it recomputes on each mode change:
			// Calibration_Bart_IO gives false, and any other mode gives true.
			navigationParamtersVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this, getContext().getModelModeNode())
			{
				{
					// Instance initializer that registers the node for activity updates on this
					// presenter as soon as it is created.
					UiNavigationCalibrationBartParametersPr.this.addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					return getContext().getModelModeNode().getValue()!=ModelMode.Calibration_Bart_IO; 
				}
				
			};
		}
		return navigationParamtersVisibilityNode;
	}
	
	private INode<EnumUnit> soundpathUnitNode;
	@Override
	public INode<EnumUnit> getSoundpathUnitNode()
	{
		if(soundpathUnitNode==null)
		{
			// The value is always MICROSECONDS, whatever the preferences hold. The distance and
			// unit preference dependencies only make the node recompute when those preferences
			// change.
			AComputeNode<EnumUnit> result = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity())
			{
				{
					// Registered for updates with the calibration activity here, and again below
					// with this presenter itself.
					getActivity().addActivityUpdate(this);
				}
				
				@Override
				protected EnumUnit computePropertyValue()
				{
					return EnumUnit.MICROSECONDS;
				}
			};
			result.addDependency(getContext().getPreferencesNode().getDistanceUnitNode());
			result.addDependency(getContext().getPreferencesNode().getEnumUnitNode());
			addActivityUpdate(result);
			soundpathUnitNode=result;
		}
		return soundpathUnitNode;
	}
	
	@Override
	public void install() 
	{
		super.install();
		
		// Called after super.install(), so the hidden state is applied on top of whatever the
		// parent set up.
		getComponent().setGainAdjVisibility(false);
		// The configuration, delay, depth and gain reference fields all follow the same node, so
		// they are shown or hidden together.
		addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "configVisibility"));
		addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "delayVisibility"));
		addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "depthVisibility"));
		addSynchro(getNavigationParamtersVisibilityNode().createUniSynchro(getComponent(), "gainRefVisibility"));		
	}
	@Override
	protected final void preInitModel() 
	{
		// NOP
	}
	
	@Override
	protected ModelMode getCurrentMode() 
	{
		// Inherited logic sees this presenter as running in Calibration_Bart_PA mode.
		return ModelMode.Calibration_Bart_PA;
	}
	@Override
	protected IActivity getActivity() 
	{
		// The presenter is looked up through the frame on every call, so the calibration UI must
		// already exist when this runs.
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationBart(), UiCalibrationBartPr.class);
	}	
	@Override
	protected IRONode<Double> buildTimeStartMinNode()
	{
		return NodeFactory.getInstance().getZeroConstNode();
	}	
	@Override
	protected IRONode<Double> getSamplingFrequencyNode()
	{
		return getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}	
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
	 * A constant zero count means inherited code that walks the gates finds none.
	 */
	private final IRONode<Integer> emptyGateCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
	@Override
	protected IRONode<Integer> getGateCountNode()
	{
		return emptyGateCountNode;
	}
	@Override
	protected PorteNode getGateNode(int gateIndex)
	{
		return emptyGateNode;
	}
	/**
	 * One PorteNode built with null arguments, returned by getGateNode for every index and by
	 * getSynchroGateNode.
	 */
	private final PorteNode emptyGateNode = new PorteNode(null,null,Porte.class);
	@Override
	protected PorteNode getSynchroGateNode()
	{
		return emptyGateNode;
	}	
}
