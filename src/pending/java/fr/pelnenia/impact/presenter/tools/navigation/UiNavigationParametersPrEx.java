/*
 * Presenter base for a navigation bar that edits an acquisition window's delay and depth. It
 * validates the context's depart and profondeur values against digitizer window limits and exposes
 * them as time start, range and end nodes. These pass through a linearized-to-absolute,
 * time-to-soundpath and imperial-unit converter chain so the fields show soundpath values. Every
 * node is built lazily by its getter and cached in a field, so calling a getter again returns the
 * same node. Subclasses supply the mode, activity, sampling frequency, synchro and gate nodes and
 * the minimum start. install binds the nodes to the component, and entryRoutine pushes the current
 * mode into the gain and PRF parts.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ValidNumberNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationConfigPopup;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParametersEx;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.node.CombinedConverterNode;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.TimeToSoundpathConverterNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.GainRefNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.RangeDoubleNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public abstract class UiNavigationParametersPrEx<Component extends UiNavigationParametersEx, Context extends IUiNavigationParametersPrExContext> extends APresenterEx<Component> {

	/**
	 * Supplies the depart, profondeur, gain and current rafale nodes that every derived node
	 * reads.
	 */
	private final Context context;

	private INumberNode<Double> timeStartNode;
	private INumberNode<Double> timeRangeNode;
	private INumberNode<Double> timeEndNode;
	private ConvertedDoubleNode soundpathStartNode;
	private RangeDoubleNode soundpathRangeNode;
	private INumberNode<Double> soundpathEndNode;
	/**
	 * Cached on first use; the converter chain reads getCurrentMode() once, when it is built, so
	 * later mode changes do not rebuild it.
	 */
	private IRONode<? extends Converter<Double, Double>> timeToSoundpathConverterNode;
	private IListRONode<RayPath3D> raypathListNode;
	private IMultiValidatorNode configValidator;
	/**
	 * True when values must stay as raw times. The soundpath unit, decimal format and resolution
	 * nodes all branch on it.
	 */
	private INode<Boolean> isNonConvertNode;
	private UiNavigationParametersPr.PrfController prfController;
	/**
	 * Static, so one map is shared by every instance of every subclass.
	 */
	private final static Map<ModelMode, AcquisitionInformationNode> acquisitionInformationNodeMap = new HashMap<>();
	private AComputeNode<UiNavigationParametersPr.EnumResolutionNavigation> enumResolutionNode;
	private AComputeNode<EnumUnit> soundpathUnitNode;
	private AComputeNode<DecimalFormat> distanceDFNode;
	
	private GainRefNode gainRefNode;
	private AMultiInvalidationTrigger updateAcquisitionInfoTrigger;

	public UiNavigationParametersPrEx(Component component, Context context) {
		super(component);
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}
	
	public IValidityNode getPrfValidatorNode(){
		return getPrfController().getValidatorNode();
	}
	
	public IValidityNode getPrfLicenseValidatorNode(){
		return getPrfController().getLicenseValidatorNode();
	}

	public INodeListNode<INumberNode<Double>, Double> getPrfListNode(){
		return getPrfController().getPrfListNode();
	}

	/**
	 * Creates the controller on first call with its rafales, current rafale index and
	 * license-hiding sources taken from the global context. The three PRF getters above and the
	 * config validator share this single instance.
	 */
	private UiNavigationParametersPr.PrfController getPrfController(){
		if (prfController == null) {
			prfController = new UiNavigationParametersPr.PrfController(this) {
				
				@Override
				protected RafalesNode getRafalesNode() {
					return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
				}
				
				@Override
				protected IRONode<Integer> getCurrentRafaleIndexProperty() {
					return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
				}
				
				@Override
				protected IRONode<Boolean> getHideItemWithoutLicenseNode() {
					return DefaultContext.getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode();
				}
			};
		}
		return prfController;
	}
	
	/**
	 * buildConfigValidatorNode runs only once, on the first call, so an override must add all its
	 * validators there.
	 */
	private IMultiValidatorNode getConfigValidator(){
		if (configValidator == null) {
			configValidator = NodeFactory.getInstance().createMultiValidatorNode();
			buildConfigValidatorNode(configValidator);
		}
		return configValidator;
	}

	/**
	 * Overridable hook. The base version requires both the PRF license check and the PRF value
	 * check, so the config button reflects both.
	 */
	protected void buildConfigValidatorNode(IMultiValidatorNode multiValidatorNode) {
		multiValidatorNode.addValidatorNode(getPrfController().getLicenseValidatorNode());
		multiValidatorNode.addValidatorNode(getPrfController().getValidatorNode());
	}

	@Override
	public void install() {
		super.install();	
		
		// Delay
		getComponent().getDelayField().setModifyOnAdjusting(false);
		// Modify-on-adjusting is switched off before the synchro is created. The delay field
		// therefore writes back only once an adjustment ends, not on every intermediate value.
		addSynchro(getSoundpathStartNode().createSynchro(getComponent().getDelayField(), "value"));
		addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDelayUnitLabel(), "value"));
		
		// Depth
		getComponent().getDepthField().setModifyOnAdjusting(false);
		// The depth field shows the soundpath range built from the converted start and end, not
		// the raw time range.
		addSynchro(getSoundpathRangeNode().createSynchro(getComponent().getDepthField(), "value"));
		addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDepthUnitLabel(), "value"));

		// Depth & Delay decimal format
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getDelayField(), "decimalFormat"));
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getDepthField(), "decimalFormat"));

		// GainRef
		addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(),"value"));
		// Registered as an activity update so the gain reference recomputes with the other nodes
		// of this activity.
		addActivityUpdate(getGainRefNode());
		
		// Gain
		addSynchro(getContext().getGainNode().getGainNumAjustementNode().createSynchro(getComponent().getGainAdjField(), "value"));
		getComponent().getGainRefField().setModifyOnAdjusting(false);
		getComponent().getGainAdjField().setModifyOnAdjusting(false);

		// Mise à jour des informations d'acquisition
		addActivityUpdate(getUpdateAcquisitionInfoTrigger());
		
		// Configurations
		addSynchro(getConfigValidator().createUniSynchro(getComponent().getBtnConfig(), "validMode"));
		// Clicking the button publishes the same topic string that onNavigationBarAdvancedSettings
		// subscribes to. The button's valid mode follows the combined config validator.
		addAction("_NavigationBar_AdvancedSettings", getComponent().getBtnConfig());					
	}
	
	@EventTopicSubscriber(topic="_NavigationBar_AdvancedSettings")
	public void onNavigationBarAdvancedSettings(String topic, Object obj) {
		// Any subscribed instance receives the topic, so a presenter that is not showing does
		// nothing.
		if(isPresenterShowing()) {
			UiNavigationConfigPopup popup = getFrameImpact().getUiImpact().getUiNavigationConfigPopup();
			UiNavigationConfigPopupPr presenter = APresenter.getUiPresenter(popup, UiNavigationConfigPopupPr.class);
			// The mode is set before the panel is put, so the popup opens on this presenter's
			// mode.
			presenter.setCurrentMode(getCurrentMode());				
			getFrameImpact().putPanel(popup);
		}
	}

	protected abstract ModelMode getCurrentMode();

	@Override
	protected void entryRoutine() {
		// Each entry re-reads the mode so the gain reference and PRF controller follow the mode of
		// the presenter being shown.
		super.entryRoutine();
		
		ModelMode mode = getCurrentMode();
		getGainRefNode().setMode(mode);
                
                UiNavigationParametersPr.PrfController prfCtrl = getPrfController();
                prfCtrl.setCurrentMode(mode);
	}

	private AComputeNode<UiNavigationParametersPr.EnumResolutionNavigation> getEnumResolutionNode() {
		if (enumResolutionNode == null) {
			enumResolutionNode = new AComputeNode<UiNavigationParametersPr.EnumResolutionNavigation>(UiNavigationParametersPr.EnumResolutionNavigation.class, getActivity()) {
				protected UiNavigationParametersPr.EnumResolutionNavigation computePropertyValue() {
					// INCH resolution is chosen only when the distance preference is INCH and
					// values are converted. With TOF display or TOFD conversion it falls back to
					// DEFAULT.
					if (DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() ==  EnumUnit.INCH && !getNonConvertNode().getValue()) {
						return UiNavigationParametersPr.EnumResolutionNavigation.INCH;
					}
					else {
						return UiNavigationParametersPr.EnumResolutionNavigation.DEFAULT;
					}
				};
			};
			// Both inputs read by computePropertyValue are dependencies, so changing either
			// recomputes the resolution.
			enumResolutionNode.addDependency(getNonConvertNode());
			enumResolutionNode.addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode());
			addActivityUpdate(enumResolutionNode);
		}
		return enumResolutionNode;
	}
        
	public INumberNode<Double> getTimeStartNode() {
		if(timeStartNode == null) {
			// Min node
			IRONode<Double> minNode = buildTimeStartMinNode();
			
			// Max node
			IRONode<Double> maxNode = buildTimeStartMaxNode();

			// Res node
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();

			// Validator
			IRONode<? extends INumberValidator<Double>> depthRangeValidator = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};

			// Résultat
			timeStartNode = new ValidNumberNode<Double>(getContext().getDepartNode(), depthRangeValidator, getActivity()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};
		}
		return timeStartNode;
	}

	public INumberNode<Double> getTimeRangeNode() {
		if(timeRangeNode == null) {
			// Min node
			IRONode<Double> minNode = buildTimeRangeMinNode();

			// Max node
			IRONode<Double> maxNode = buildTimeRangeMaxNode();

			// Res node
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();

			// Nominal validator
			IRONode<? extends INumberValidator<Double>> timeRangeValidator = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};

			// Mode linéarisé
			IRONode<Boolean> linearizedNode = getLinearizedNode();
			IRONode<Double> synchroLengthNode = getSynchroLengthNode();

			// Validated range, en mode linéarisé
			INumberNode<Double> timeLinearizedRange = new ValidNumberNode<Double>(getContext().getProfondeurNode(), timeRangeValidator, this) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};

			// Converter non linéarisé -> linéarisé
			IRONode<? extends Converter<Double, Double>> timeRangeConverter = new AComputeNode<Converter<Double, Double>>(null, linearizedNode, synchroLengthNode) {
				@Override
				protected Converter<Double, Double> computePropertyValue() {
					final Double synchroLength = synchroLengthNode.getValue();
					if(linearizedNode.getValue() && synchroLength != null) {
						return new Converter<Double, Double>() {
							@Override public Double convertForward(Double value) { return value - synchroLength; }						
							@Override public Double convertReverse(Double value) { return value + synchroLength; }
						};
					} else {
						return NoneDoubleConverter.get();
					}
				}					
			};

			// Resultat
			timeRangeNode = new ConvertedDoubleNode(timeLinearizedRange, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2), timeRangeConverter, this) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};
		}
		return timeRangeNode;
	}
	
	public final INumberNode<Double> getTimeEndNode() {
		if(timeEndNode == null) {
			// Résultat
			timeEndNode = new EndDoubleNode(getTimeStartNode(), getTimeRangeNode(), getActivity()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};
		}
		return timeEndNode;
	}
	
	public final ConvertedDoubleNode getSoundpathStartNode() {
		if(soundpathStartNode == null) {
			// Nominal => cinématique
			soundpathStartNode = new ConvertedDoubleNode(getTimeStartNode(), DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2), getTimeToSoundpathConverterNode(), getActivity()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};						
		}
		return soundpathStartNode;
	}	

	public final INumberNode<Double> getSoundpathEndNode() {
		if(soundpathEndNode == null) {
		// Resultat
		soundpathEndNode = new ConvertedDoubleNode(getTimeEndNode(), DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2), getTimeToSoundpathConverterNode(), getActivity()) {{
			this.getActivity().addActivityUpdate(this);
			this.update(this.getActivity());
		}};
		}
		return soundpathEndNode;
	}
	
	public final RangeDoubleNode getSoundpathRangeNode(){
		if(soundpathRangeNode == null) {
			// Built from the converted start and end, so the shown depth already includes the
			// linearized shift and unit change.
			soundpathRangeNode = new RangeDoubleNode(getSoundpathStartNode(), getSoundpathEndNode()) {{
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
			}};
		}
		return soundpathRangeNode;
	}
	
	public INode<EnumUnit> getSoundpathUnitNode(){
		if(soundpathUnitNode == null) {
			AComputeNode<EnumUnit> result = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity()) {
				{
					this.getActivity().addActivityUpdate(this);
				}

				@Override
				protected EnumUnit computePropertyValue() {
					// Raw time display always uses MICROSECONDS. Otherwise a MILIMETER preference
					// is replaced by the distance unit, for example INCH, and any other preference
					// yields MICROSECONDS.
					if(getNonConvertNode().getValue()) {
						return EnumUnit.MICROSECONDS;
					} else {
						EnumUnit time_soundpath = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
						if(time_soundpath == EnumUnit.MILIMETER) {
							return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
						} 
						return EnumUnit.MICROSECONDS; 
					}
				}

			};
			result.addDependency(getNonConvertNode());
			result.addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode());
			result.addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode());
			addActivityUpdate(result);
			soundpathUnitNode = result;
		}
		return soundpathUnitNode;
	}
	
	public final IRONode<? extends Converter<Double, Double>> getTimeToSoundpathConverterNode() {
		if(timeToSoundpathConverterNode == null) {
			timeToSoundpathConverterNode = buildTimeToSoundpathConverterNode();
		}
		return timeToSoundpathConverterNode;
	}

	public final IListRONode<RayPath3D> getRaypathListNode() {
		if(raypathListNode == null) {
			raypathListNode = buildRaypathListNode();
		}
		return raypathListNode;
	}
	
	/**
	 * Overridable. The base list follows the context's current rafale and the parametric piece of
	 * the global prep-verif node.
	 */
	protected IListRONode<RayPath3D> buildRaypathListNode(){
		return new RaypathListNode(
				getContext().getCurrentRafaleNode(),
				DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
	}
	
	protected abstract IRONode<Double> buildTimeStartMinNode();

	protected IRONode<Double> buildTimeStartMaxNode() {
		// Computes the digitizer window maximum capacity over the sampling frequency, for example
		// 1000 / 100.0 = 10.0, or 0.0 when the frequency is unknown.
		return new AComputeNode<Double>(Double.class, getActivity()) {				
			{		
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
				// The gate and raypath dependencies are not read by the computation. They only
				// make the maximum recompute when a gate window or the raypaths change.
				this.addDependency(getSamplingFrequencyNode());
				this.addDependency(getGateCountNode());
				this.addDependency(getRaypathListNode());
				this.addDependency(getSynchroGateNode());
				this.addDependency(getSynchroGateNode().getRangeNode());
				this.addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
				this.addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getStartNode());
				// For each index MathUtil.count(4) yields, the gate's range, soundpath range start
				// and depth range start are watched.
				for(int gateIdx: MathUtil.count(4)){
					PorteNode porteNode = getGateNode(gateIdx);
					this.addDependency(porteNode.getRangeNode());
					this.addDependency(porteNode.getRangeNode().getSoundpathRangeNode());
					this.addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
					this.addDependency(porteNode.getRangeNode().getDepthRangeNode());
					this.addDependency(porteNode.getRangeNode().getDepthRangeNode().getStartNode());
				}
			}
			@Override
			protected Double computePropertyValue() {
				int capacite = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
				Double samplingFrequency = getSamplingFrequencyNode().getValue();
				if(samplingFrequency == null) {
					return 0.0;
				}
				return capacite / samplingFrequency;
			}
		};
	}
	
	protected IRONode<Double> buildTimeRangeMinNode() {
		// Computes the window minimum capacity over the sampling frequency plus the synchro length
		// when known. For example 200 / 100.0 = 2.0, plus a length of 3.0, gives 5.0. It gives 0.0
		// when the frequency is unknown.
		return new AComputeNode<Double>(Double.class, getActivity()) {				
			{		
				this.getActivity().addActivityUpdate(this);
				this.update(this.getActivity());
				this.addDependency(getSamplingFrequencyNode());
				this.addDependency(getGateCountNode());
				this.addDependency(getRaypathListNode());
				this.addDependency(getSynchroGateNode());
				this.addDependency(getSynchroGateNode().getRangeNode());
				this.addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
				this.addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getEndNode());
				for(int gateIdx: MathUtil.count(4)){
					PorteNode porteNode = getGateNode(gateIdx);
					this.addDependency(porteNode.getRangeNode());
					this.addDependency(porteNode.getRangeNode().getSoundpathRangeNode());
					this.addDependency(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());
					this.addDependency(porteNode.getRangeNode().getDepthRangeNode());
					this.addDependency(porteNode.getRangeNode().getDepthRangeNode().getEndNode());
				}
				// The departure is a dependency too, so moving the start re-evaluates the minimum
				// range.
				this.addDependency(getContext().getDepartNode());
			}
			@Override
			protected Double computePropertyValue() {
				int capacite = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
				Double samplingFrequency = getSamplingFrequencyNode().getValue();
				if(samplingFrequency == null) {
					return 0.0;
				}
				Double minTime = capacite / samplingFrequency;
				if (getSynchroLengthNode().getValue()!=null)
					minTime += getSynchroLengthNode().getValue();

				return minTime;
			}
		};

	}

	protected IRONode<Double> buildTimeRangeMaxNode() {
		// The maximum range depends only on the sampling frequency and is computed by
		// MaxDigitDepthNode.
		return new MaxDigitDepthNode(getSamplingFrequencyNode(), getActivity()) {{
			getActivity().addActivityUpdate(this);
			update(getActivity());
		}};
	}

	protected abstract IRONode<Double> getSamplingFrequencyNode();
	protected abstract IRONode<Boolean> getLinearizedNode();
	protected abstract IRONode<Double> getSynchroStartNode();
	protected abstract IRONode<Double> getSynchroLengthNode();
	protected abstract IRONode<Integer> getGateCountNode();
	protected abstract PorteNode getGateNode(int gateIdx);
	protected abstract PorteNode getSynchroGateNode();

	/**
	 * Builds the chain in three steps: linearized time to absolute time, then absolute time to
	 * soundpath for the current mode, then the imperial unit step driven by the soundpath unit
	 * node.
	 */
	protected IRONode<? extends Converter<Double, Double>> buildTimeToSoundpathConverterNode() {
		final IActivity activity = getActivity();
		final IRONode<Boolean> linearizedNode = getLinearizedNode();
		final IRONode<Double> synchroStartNode = getSynchroStartNode();

		// Converter linéarisé -> absolu
		IRONode<? extends Converter<Double, Double>> linearizedConvertNode = new AComputeNode<Converter<Double, Double>>(null, linearizedNode, synchroStartNode) {
			@Override
			protected Converter<Double, Double> computePropertyValue() {
				// When linearized, convertForward subtracts the synchro start and convertReverse
				// adds it. With a start of 2.0, 12.0 maps to 10.0 and back.
				if(linearizedNode.getValue()) { 
					final double synchroStart = synchroStartNode.getValue();
					return new Converter<Double, Double>(){
						public Double convertForward(Double abs_time) { return abs_time - synchroStart; }
						public Double convertReverse(Double time) { return time + synchroStart; } 
					};
				} else {
					return NoneDoubleConverter.get();
				}
			}

		};
		
		// Converter absolu -> cinématique
		TimeToSoundpathConverterNode timeToSoundpathConverterNode = new TimeToSoundpathConverterNode(getCurrentMode(), activity);
		activity.addActivityUpdate(timeToSoundpathConverterNode);
		timeToSoundpathConverterNode.update(activity);
		
		// Converter unités impériales
		ImperialUnitConverterNode imperialUnitConverterNode = new ImperialUnitConverterNode(getSoundpathUnitNode());
		
		// The linearized converter is paired first and the soundpath converter second. The result
		// is then paired with the imperial converter.
		CombinedConverterNode<Double, Double, Double> timeToSoundpathConverterNode2 = new CombinedConverterNode<Double, Double, Double>(linearizedConvertNode, timeToSoundpathConverterNode);
		
		// Resultat
		CombinedConverterNode<Double, Double, Double> resultNode = new CombinedConverterNode<Double, Double, Double>(timeToSoundpathConverterNode2, imperialUnitConverterNode);
		
		return resultNode;
	}	

	protected abstract IActivity getActivity();

	/**
	 * Refreshes acquisition information for this presenter's mode before the model is initialized.
	 * It is final, so subclasses cannot skip it.
	 */
	@Override 
	final protected void preInitModel() {
		UiNavigationParametersPr.updateAcquisitionInformation(getCurrentMode());
	}

	public AComputeNode<DecimalFormat> getDistanceDFNode(){
		if(distanceDFNode == null) {
			distanceDFNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getActivity()) {				
				// One fractional digit, used whenever values stay as raw times. Otherwise the
				// preference format node (2, 3) is used.
				final DecimalFormat mmDF = new DecimalFormat("#.#");
				@Override
				protected DecimalFormat computePropertyValue() {
					if(getNonConvertNode().getValue()) {
						return mmDF;
					} else {
						return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
					}
				}
			};
			// Both the raw-time flag and the preference format are dependencies, so the fields
			// reformat when either changes.
			distanceDFNode.addDependency(getNonConvertNode());
			distanceDFNode.addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3));
			addActivityUpdate(distanceDFNode);
		}
		return distanceDFNode;
	}

	private INode<Boolean> getNonConvertNode(){
		if (isNonConvertNode == null) {
			// The node is created with the calibration TOFD conversion node and the A-scan unit
			// preference as its sources.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, getActivity(), getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode(), DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()) { 
				@Override
				protected Boolean computePropertyValue() {
					boolean tofd = false;
					// Equipment presenters ignore the rafale's TOFD conversion, so only a TOF
					// A-scan unit makes their values stay raw.
					if (!isEquipment()) {
						tofd = getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getValue() != null;
					}
					boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
					// For example, a non-null TOFD conversion on a non-equipment presenter yields
					// true even when the A-scan unit is not TOF.
					return tofd||tof;
				}
			};
			addActivityUpdate(result);
			isNonConvertNode = result;				
		}

		return isNonConvertNode;
	}

	/**
	 * Overridden by equipment presenters. The value is read when the gain reference and raw-time
	 * nodes are computed, and the gain reference is built only once.
	 */
	protected boolean isEquipment() {
		return false;
	}
	
	public GainRefNode getGainRefNode(){
		if (gainRefNode == null){
			// Equipment uses an external node fixed to ANALOG_FIRST. Otherwise the split algorithm
			// follows the current rafale's node.
			if (isEquipment()) {
				gainRefNode = new GainRefNode(getContext().getGainNode().getGainAnaElementaireNode(), getContext().getGainNode().getGainNumSommeNode(),NodeFactory.getInstance().createExternalNode(EnumSplitGainAlgo.ANALOG_FIRST),getActivity());
			}
			else {
				gainRefNode = new GainRefNode(getContext().getGainNode().getGainAnaElementaireNode(), getContext().getGainNode().getGainNumSommeNode(),getContext().getCurrentRafaleNode().getSplitAlgoNode(),getActivity());
			}			
		}

		return gainRefNode;
	}
	
	public AMultiInvalidationTrigger getUpdateAcquisitionInfoTrigger() {
		if (updateAcquisitionInfoTrigger == null) {
			// Any invalidation of the depart or profondeur node refreshes the acquisition
			// information for the current mode, the same call preInitModel makes.
			updateAcquisitionInfoTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					UiNavigationParametersPr.updateAcquisitionInformation(getCurrentMode());			
				}
			};
			updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{getContext().getDepartNode()});
			updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{getContext().getProfondeurNode()});
		}
		return updateAcquisitionInfoTrigger;
	}

	static public boolean isMonoSalvo(int ncycle, ModelMode currentMode){
		// Any single-cycle count counts as mono salvo, as does any mode other than
		// Acquisition_Enregistrement. For example, ncycle 3 in Acquisition_Enregistrement returns
		// false, while ncycle 3 in another mode returns true.
		return ncycle==1 || (currentMode != ModelMode.Acquisition_Enregistrement);
	}
}
