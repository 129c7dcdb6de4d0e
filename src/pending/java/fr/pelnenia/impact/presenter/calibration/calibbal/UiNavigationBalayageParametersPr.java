/*
 * Presenter for the navigation parameters of balayage calibration, built on the PA calibration
 * parameters presenter. install adds field constraints and binds the depth-lamp widgets. It also
 * attaches a listener that raises the departure when the native trajet changes, and a listener
 * that copies the computed range into the depth while auto range is on. Many nodes are switched on
 * the current rafale's TFM flag: the range maximum, auto range, the computed range and depth-lamp
 * enablement. The synchronisation and gate getters return constant nodes and one empty gate, so
 * this mode presents no gates. Derived nodes are created lazily and cached in fields.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationPAParametersPr;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Presenter to edit FP balayage configuration parameters. 
 *  
 */
public class UiNavigationBalayageParametersPr extends UiNavigationCalibrationPAParametersPr<UiNavigationBalayageParameters> 
{
	/**
	 * The trajet listener is kept in a field once it has been registered on the native trajet
	 * node.
	 */
	private PropertyChangeListener pclTrajet;
	private IRONode<Boolean> enabledDelayDepthGainNode;
	private IRONode<Boolean> enabledDepthLampNode;
	private IRONode<Double> timeRangeMaxNode;
	private IRONode<Double> maxDigitDepthNode;

	public UiNavigationBalayageParametersPr(IGlobalContext ctxt, UiNavigationBalayageParameters component)
	{
		super(ctxt, component);
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.Calibration_PosBal;
	}

	@Override
	public void install() 
	{
		super.install();
		installWidgetConstraints();

		// Each change of the native trajet value re-runs updateTimeOffset, so the departure never
		// stays below the new offset.
		pclTrajet = new PresenterPropertyChangeListener(this) 
		{
			@Override protected void propertyChangeRoutine(PropertyChangeEvent evt) { updateTimeOffset(); }
		};
		getBalayageNode().getNativeTrajetNode().addPropertyChangeListener("value", pclTrajet);

		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
		// The depth-lamp controls are shown according to the TFM flag. The converter handles a
		// null source value.
		addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthLampVisibility", new ForwardBooleanConverterWithNullSource())); 

		// Configure widget
		getComponent().getDepthLampField().setModifyOnAdjusting(false);
		// The depth-lamp field shows the soundpath range, with a decimal format and a unit label
		// taken from their own nodes.
		addSynchro(getSoundpathRangeNode().createSynchro(getComponent().getDepthLampField(), "value"));
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getDepthLampField(), "decimalFormat"));
		addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDepthLampUnitLabel(), "value"));
		// The depth-lamp button's selection is tied to the switched auto-range node.
		addSynchro(getAutoRangeNode().createSynchro(getComponent().getDepthLampButton(), "selected"));

		// The same listener watches both auto range and the computed range. It is then called once
		// with a null event, which its routine ignores, so the depth is synchronised at install
		// time.
		getAutoRangeNode().addPropertyChangeListener("value", listenerRangeFtp);
		getRangeComputedNode().addPropertyChangeListener("value", listenerRangeFtp);
		listenerRangeFtp.propertyChange(null);
	}

	private void installWidgetConstraints()
	{
		// Delay, depth and gain reference share one enabled node. The depth-lamp field and button
		// follow their own conditions.
		UiFactory.getField(getComponent().getDelayField()).addConstraintPropertyNode("enabled", getEnabledDelayDepthGainNode());
		UiFactory.getField(getComponent().getDepthField()).addConstraintPropertyNode("enabled", getEnabledDelayDepthGainNode());
		UiFactory.getField(getComponent().getGainRefField()).addConstraintPropertyNode("enabled", getEnabledDelayDepthGainNode());
		UiFactory.getField(getComponent().getDepthLampField()).addConstraintPropertyNode("enabled", getEnabledDepthLampNode());
		UiFactory.getField(getComponent().getDepthLampButton()).addConstraintPropertyNode("enabled", getContext().getCurrentRafaleNode().getIsTfmNode());
	}

	private IRONode<Boolean> getEnabledDelayDepthGainNode()
	{
		if (enabledDelayDepthGainNode == null)
		{	// Delay, Depth and Gain ref are disabled in CIVALAWS mode
			// The node depends on the balayage presenter's mode node, so it recomputes whenever
			// the mode changes. A null mode counts as enabled, because null is not CIVALAWS.
			enabledDelayDepthGainNode = new AComputeNode<Boolean>(Boolean.class, this, 
					ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getModeNode())
			{
				{ UiNavigationBalayageParametersPr.this.addActivityUpdate(this); }
				@Override protected Boolean computePropertyValue() { return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class)
						.getModeNode().getValue() != UiCalibrationBalayagePr.Mode.CIVALAWS; }
			};
		}
		return enabledDelayDepthGainNode;
	}

	/**
	 * Every caller reaches the balayage through the current rafale's calibration tirs and
	 * calibration balayage, always freshly from the context.
	 */
	private BalayageNode<?> getBalayageNode() { return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); }

	//====================================================================================================================================
	// Navigation parameters FireoPoint Zone 
	//====================================================================================================================================

	@Override
	protected IRONode<Double> buildTimeRangeMaxNode()
	{
		// The node is built once and switched by the TFM flag. The return statement sits outside
		// the if, so the cached node is returned on every call.
		if (timeRangeMaxNode == null)
			timeRangeMaxNode = new SwitchedRONode<Boolean, Double>(Double.class, getContext().getCurrentRafaleNode().getIsTfmNode())
			{{
				addRefNode(false, getTimeRangeMaxInternalNode());	// Max time for FP
				addRefNode(true, getRangeComputedNode());			// range computed for lamps
			}};
			return timeRangeMaxNode;
	}

	private IRONode<Double> getTimeRangeMaxInternalNode()
	{	
		// The maximum digit depth derives from the sampling frequency. It registers with the
		// activity and updates immediately, so it holds a value as soon as it is built.
		if (maxDigitDepthNode == null)
		{
			maxDigitDepthNode = new MaxDigitDepthNode(this.getSamplingFrequencyNode(), getActivity()) 
			{
				{ IActivity activity = getActivity(); activity.addActivityUpdate(this); update(activity); }
			};
		}
		return maxDigitDepthNode;
	}

	private void updateTimeOffset()
	{
		double timeOffset;
		INativeTrajet nativeTrajet = getBalayageNode().getNativeTrajetNode().getValue();
		// The offset is taken from the trajet only when a native trajet exists and the FTP value
		// is null. Otherwise the lower limit is 0.
		if (nativeTrajet != null && getBalayageNode().getFTPNode().getValue() == null)
		{
			EnumReflexionDisplay reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
			// The wave type mask passed to the trajet combines the balayage value and the
			// application's reflexion display setting.
			timeOffset = nativeTrajet.getMaxTimeOffset(ImpactTools.getTypeOndeMask((Balayage) getBalayageNode().getValue(), reflexionDisplay));
		}
		else
			timeOffset = 0;

		// If depart is under limit, set it to limit 
		if ((Double) getContext().getDepartNode().getValue() < timeOffset)
			getContext().getDepartNode().setValue(timeOffset);
	}

	@Override
	protected IActivity getActivity() 
	{
		// The balayage calibration presenter serves as the activity and is looked up on every
		// call.
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class);
	}


	//====================================================================================================================================
	// Navigation parameters Synchronisation Zone 
	//====================================================================================================================================
	@Override protected IRONode<Boolean> getLinearizedNode() { return NodeFactory.getInstance().getFalseConstNode(); }
	/**
	 * The synchronisation zone is fed constants: not linearized, and start, end and length all
	 * zero.
	 */
	@Override protected IRONode<Double> getSynchroStartNode() { return NodeFactory.getInstance().getZeroConstNode(); }
	protected IRONode<Double> getSynchroEndNode() { return NodeFactory.getInstance().getZeroConstNode(); }
	@Override protected IRONode<Double> getSynchroLengthNode() { return NodeFactory.getInstance().getZeroConstNode(); }
	/**
	 * With a gate count of 0, the base class has no gate index to request.
	 */
	@Override protected IRONode<Integer> getGateCountNode() { return NodeFactory.getInstance().createExternalNode(0); }

	/**
	 * One shared empty gate, with no parent and no value, stands in for any gate request.
	 */
	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

	/**
	 * The same empty node is returned whatever index is passed.
	 */
	@Override protected PorteNode getGateNode(final int gateIndex) { return emptyGateNode; }
	@Override protected PorteNode getSynchroGateNode() { return emptyGateNode; }
	
	//====================================================================================================================================
	// Navigation parameters split range for FireoLamp Zone 
	//====================================================================================================================================
	// Order : getAutoRangeNode --> getRangeComputedNode --> listenerRangeFtp --> getComponent().getDepthLampField() 

	private INode<Boolean> autoRangeNode;
	/**
	 * When the rafale is not TFM, or its TFM flag is null, the computed range is the constant
	 * 20.0.
	 */
	private INode<Double> rangeComputedNode;

	private INode<Boolean> getAutoRangeNode()
	{
		// Outside TFM, including a null flag, auto range is a constant false. In TFM it follows
		// the FTP auto-range node.
		if (this.autoRangeNode == null)
			autoRangeNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getContext().getCurrentRafaleNode().getIsTfmNode())
			{{
				// The FTP node is resolved from the current rafale at the moment the switched node
				// is built.
				addRefNode(true, getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getAutoRangeNode()); 
				addRefNode(false, NodeFactory.getInstance().createExternalNode(false));
				addRefNode(null, NodeFactory.getInstance().createExternalNode(false));
			}};

			return this.autoRangeNode;		
	}
	
	private INode<Double> getRangeComputedNode()
	{
		if (rangeComputedNode == null)
			rangeComputedNode = new SwitchedNode<Boolean, Double>(Double.class, getContext().getCurrentRafaleNode().getIsTfmNode())
			{{
				addRefNode(true, getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getRangeComputedNode()); 
				addRefNode(false, NodeFactory.getInstance().createExternalNode(20.0));
				addRefNode(null, NodeFactory.getInstance().createExternalNode(20.0));
			}};

			return this.rangeComputedNode;
	}
	
	/**
	 * Created as a field initializer, so the listener exists before install registers it. When
	 * auto range is true, the computed range is written into the depth. For example, in TFM with
	 * auto range on and a computed range of 42.5, the depth becomes 42.5. A false or null auto
	 * range leaves the depth untouched.
	 */
	final PresenterPropertyChangeListener listenerRangeFtp = new PresenterPropertyChangeListener(this)
    {
		 @Override
  	     protected void propertyChangeRoutine(PropertyChangeEvent evt) 
         {
			 if (getAutoRangeNode().getValue() != null)
			 {
				 // This branch runs only when auto range is true. Outside TFM, auto range is a
				 // constant false, so the constant range of 20.0 is never copied into the depth.
				 if (getAutoRangeNode().getValue())
					 ((INumberNode)getContext().getProfondeurNode()).setValue(getRangeComputedNode().getValue());		               
			 } 
  	     }
     };

    private IRONode<Boolean> getEnabledDepthLampNode()
	{
		if (enabledDepthLampNode == null)
		{	// Depth lamp is enabled in TFM mode when auto range is off
			// The node depends on both the TFM flag and auto range, and Boolean.TRUE.equals treats
			// null as false. For example, a null TFM flag disables the field, while a null auto
			// range in TFM enables it.
			enabledDepthLampNode = new AComputeNode<Boolean>(Boolean.class, this, 
					getContext().getCurrentRafaleNode().getIsTfmNode(), getAutoRangeNode())
			{
				{ UiNavigationBalayageParametersPr.this.addActivityUpdate(this); }
				@Override protected Boolean computePropertyValue() { return (Boolean.TRUE.equals(getContext().getCurrentRafaleNode().getIsTfmNode().getValue())
						&& !Boolean.TRUE.equals(getAutoRangeNode().getValue())); }
			};
		}
		return enabledDepthLampNode;
	}
}
