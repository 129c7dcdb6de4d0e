/*
 * Builds and caches a graph of computed and validated nodes over the current salvo's acquisition
 * parameters (start, depth, gain, PRF) so a navigation assistant panel can show them. Start and
 * depth are exposed as validated time values and then as soundpath values through a combined
 * converter (linearization offset, time-to-soundpath, imperial units). When the panel has a
 * navigation ribbon with bars, install binds these nodes to its fields. Each node is created on
 * the first getter call and kept in a field, and most register with this presenter as activity and
 * update at once. Subclasses supply the mode and step, and override the hook getters that throw by
 * default. Subscribed event topics open the advanced settings popup or palette selectors, and they
 * act only while this presenter is showing.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.panels.assistants.StepAssistantPanel;
import priroVio.gui.popups.prf.UiNavigationConfigPopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.presenter.popups.prf.UiNavigationConfigPopupPr;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.ValidNumberNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.node.CombinedConverterNode;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorAmpPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorDepthPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofPr;
import fr.pelnenia.impact.presenter.palette.UiPaletteSelectorTofdPr;
import fr.pelnenia.impact.presenter.palette.UiViewPaletteSelectorPr;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.TimeToSoundpathConverterNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.GainRefNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.RangeDoubleNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * T is the panel type that getComponent returns; the ribbon, field and button accessors used here
 * come from it.
 */
public abstract class NavigationAssistantPanelPr<T extends NavigationAssistantPanel> extends ACVPresenter<T> {
	
	protected boolean	savedValue	= false;
	
	/**
	 * Validated wrapper around the analog elementary gain, created by
	 * getGainAnaElementaireAdapterNode only outside Relecture mode; in Relecture mode it stays
	 * null and the raw gain node is returned instead.
	 */
	protected INumberNode<Double> gainAnaElementaireAdapterNode;
	/**
	 * Validated wrapper around the numeric sum gain, filled lazily by getGainNumSommeAdapterNode
	 * outside Relecture mode.
	 */
	protected INumberNode<Double> gainNumSumAdapterNode;
	/**
	 * Validated wrapper around the numeric adjustment gain (not the sum gain), filled lazily by
	 * getGainNumAjustementAdapterNode outside Relecture mode.
	 */
	protected INumberNode<Double> gainNumSumAdjustementAdapterNode;
	
	/**
	 * Tracks the three gain nodes of the salvo that was current when it was first built;
	 * entryRoutine calls init on it each time the panel is entered with a navigation ribbon.
	 */
	private ModificationNode modifGainNode;
	/**
	 * Tracks the start and depth nodes, built and initialised the same way as the gain
	 * modification node.
	 */
	private ModificationNode modifDelayDepthNode;
	
	/**
	 * Start plus range; built once from the start and range nodes of the salvo that was current at
	 * creation.
	 */
	private INode<Double> endNode;
	/**
	 * Time-side nodes: start, range and end after validation against firmware and gate limits.
	 */
	private INumberNode<Double> timeStartNode;
	private INumberNode<Double> timeRangeNode;
	private INumberNode<Double> timeEndNode;
	/**
	 * Soundpath-side nodes: the time nodes passed through the time-to-soundpath converter, with
	 * the range derived from the converted endpoints.
	 */
	private ConvertedDoubleNode soundpathStartNode;
	private RangeDoubleNode soundpathRangeNode;
	private INumberNode<Double> soundpathEndNode;
	/**
	 * Cached result of buildTimeToSoundpathConverterNode, shared by the soundpath start and end
	 * nodes so both use the same conversion.
	 */
	private IRONode<? extends Converter<Double, Double>> timeToSoundpathConverterNode;
	private IListRONode<RayPath3D>	raypathListNode;
	private IMultiValidatorNode configValidator;
	/**
	 * True when values must stay in time units (TOFD conversion, imported laws or a TOF A-scan
	 * unit); it selects the unit and the decimal format.
	 */
	private INode<Boolean> isNonConvertNode;
	private PrfController prfController;
	private IRONode<? extends INumberValidator<Double>> timeRangeValidatorNode;
	/**
	 * Unit shown next to the delay and depth fields; protected so subclasses can read or replace
	 * the cached node.
	 */
	protected AComputeNode<EnumUnit> soundpathUnitNode;
	private AComputeNode<DecimalFormat> distanceDFNode;
	private GainRefNode gainRefNode;
	
	public NavigationAssistantPanelPr(T component) {
		super(component);
	}
	
	@Override
	protected void entryRoutine() {
		// The superclass entry routine runs first, so the presenter state it sets up is ready
		// before the ribbon-specific setup below.
		super.entryRoutine();

		// Ribbon-only setup: modification tracking is started, and the gain reference node and PRF
		// controller receive the same mode value, read once.
		if (getComponent().hasNavigationRibbon()) {
			getModifDelayDepthNode().init();
			getModifGainNode().init();
			
			final ModelMode mode = getCurrentMode();
			getGainRefNode().setMode(mode);
			getPrfController().setCurrentMode(mode);
			
			// The percent button is hidden whenever this presenter enters with a navigation
			// ribbon.
			getComponent().getBtnPercent().setVisible(false);
		}

		// The first ribbon is shown for every panel; step assistant panels also show the workflow
		// ribbon at this presenter's step and lock its navigation bar, which leaveRoutine unlocks.
		getFrameImpact().showFirstRibbon();
		if (getComponent() instanceof StepAssistantPanel) {
			getFrameImpact().getWorkflowRibbon().show(getStepNavigation());
			getFrameImpact().showWorkflowRibbon();
			getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(false);
		}
	}


	@Override
	protected void leaveRoutine() {
		// Mirrors entryRoutine: the first ribbon is hidden, and for step panels the workflow
		// ribbon is hidden and its navigation bar enabled again.
		super.leaveRoutine();
		
		getFrameImpact().hideFirstRibbon();
		if (getComponent() instanceof StepAssistantPanel) {
			getFrameImpact().hideWorkflowRibbon();
			getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(true);
		}
	}
	
	protected abstract WorkflowRibbon.StepNavigation getStepNavigation();
	
	/**
	 * Re-read from the current salvo on each call, but the nodes built from it are cached, so they
	 * stay attached to the salvo current at their creation.
	 */
	public INavigationParameterNodes getNavigationParametersNode() {
		return getCurrentRafaleNode().getRafaleParamAcqNode();
	}
	
	// node helper
	protected GainNode getGainNode() {
		return getCurrentRafaleNode().getRafaleParamAcqNode().getGainNode();
	}
	
	/**
	 * This presenter is the activity: the computed nodes register with it for updates, so it
	 * drives their refresh.
	 */
	protected IActivity getActivity() {
		return this;
	}

	/**
	 * Built once with the analog elementary, numeric adjustment and numeric sum gain nodes as
	 * dependencies.
	 */
	protected ModificationNode getModifGainNode() {
		if (modifGainNode == null) {
			modifGainNode = new ModificationNode(this);
			modifGainNode.addDependencies(getGainNode().getGainAnaElementaireNode());
			modifGainNode.addDependencies(getGainNode().getGainNumAjustementNode());
			modifGainNode.addDependencies(getGainNode().getGainNumSommeNode());
		}
		return modifGainNode;
	}

	protected INode<Double> getStartNode() {
		return getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode();
	}
	
	protected INode<Double> getRangeNode() {
		return getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
	}
	
	/**
	 * Lazily built compute node whose dependencies are the start and range nodes, so it recomputes
	 * when either changes.
	 */
	protected INode<Double> getEndNode() {
		if (endNode == null) {
			endNode = new AComputeNode<Double>(Double.class, getStartNode(), getRangeNode()) {
				@Override
				protected Double computePropertyValue() {
					// The value is start plus range, so this node holds the end position; with
					// start 10 and range 50 it yields 60.
					return NavigationAssistantPanelPr.this.getStartNode().getValue() + NavigationAssistantPanelPr.this.getRangeNode().getValue();
				}
			};
		}
		return endNode;
	}

	/**
	 * Built once with the start and depth nodes as dependencies.
	 */
	protected ModificationNode getModifDelayDepthNode() {
		if (modifDelayDepthNode == null) {
			modifDelayDepthNode = new ModificationNode(this);
			modifDelayDepthNode.addDependencies(getStartNode());
			modifDelayDepthNode.addDependencies(getRangeNode());
		}
		return modifDelayDepthNode;
	}
	
	
	/**
	 * Pushes the current salvo's gain first and then its delay and depth, both for the mode the
	 * subclass reports.
	 */
	protected void updateGainDelayDepth() {
		ForEachProcedures.updateGain(getCurrentRafaleNode(), getCurrentMode());
		ForEachProcedures.updateDelayDepth(getCurrentRafaleNode(), getCurrentMode());
	}
	
	/**
	 * A one-element list holding the PRF calculation mode node; subclasses can override to add
	 * more triggers for PRF settings.
	 */
	protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies() {
		return Arrays.asList(getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode());
	}
	
	public IMultiValidatorNode getPrfValidatorNode() {
		return getPrfController().getValidatorNode();
	}

	public IValidityNode getPrfLicenseValidatorNode() {
		return getPrfController().getLicenseValidatorNode();
	}

	public INodeListNode<INumberNode<Double>, Double> getPrfListNode() {
		return getPrfController().getPrfListNode();
	}

	/**
	 * Created once; the anonymous subclass supplies the salvos node from the calibration node, the
	 * global current salvo index and the preference that hides unlicensed items.
	 */
	public PrfController getPrfController() {
		if (prfController == null) {
			prfController = new PrfController(this){
				@Override
				protected RafalesNode getRafalesNode() {
					return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
				}
				@Override
				protected IRONode<Integer> getCurrentRafaleIndexProperty() {
					return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
				}
				@Override
				protected IRONode<Boolean> getHideItemWithoutLicenseNode() {
					return getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode();
				}
			};	
		}		
		return prfController;
	}
	
	/**
	 * Built on first use and filled by buildConfigValidatorNode, which subclasses can override.
	 */
	private IMultiValidatorNode getConfigValidator() {
		if (configValidator == null) {
			configValidator = NodeFactory.getInstance().createMultiValidatorNode();
			buildConfigValidatorNode(configValidator);	
		}
		return configValidator;
	}

	/**
	 * Overrides that add validators should call this method to keep the license and PRF
	 * validators.
	 */
	protected void buildConfigValidatorNode(IMultiValidatorNode multiValidatorNode) {
		multiValidatorNode.addValidatorNode(getPrfController().getLicenseValidatorNode());
		multiValidatorNode.addValidatorNode(getPrfController().getValidatorNode()); // Calcul PRFOptimale (à valider en 1er)
	}
	// operation
	@Override
	public void install() {
		// The superclass install runs before the bindings below are added.
		super.install();

		// Bindings exist only when the panel has both a navigation ribbon and bars; otherwise
		// nothing is bound and the advanced settings action is not registered.
		if (getComponent().hasNavigationRibbon() && getComponent().isHasBars()) {
			// The delay field shows the soundpath start, and the depth field shows the soundpath
			// range rather than the end; the unit labels get one-way bindings.
			addSynchro(getSoundpathStartNode().createSynchro(getComponent().getDelayField(),"value"));
			addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDelayUnitLabel(),"value"));
			addSynchro(getSoundpathRangeNode().createSynchro(getComponent().getDepthField(),"value"));
			addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDepthUnitLabel(),"value"));
			// The decimal format is pushed only to the delay field, so the depth field keeps its
			// own formatting.
			addSynchro(getDistanceDFNode().createSynchro(getComponent().getDelayField(),"decimalFormat"));
			addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(),"value"));
			addActivityUpdate(getGainRefNode());
			// The adjustment field binds to the adapter, which validates input outside Relecture
			// mode and is the raw gain node in Relecture mode.
			addSynchro(getGainNumAjustementAdapterNode().createSynchro(getComponent().getGainAdjField(),"value"));
			addSynchro(getConfigValidator().createUniSynchro(getComponent().getBtnConfig(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
			
			/** définir le message au niveau du bouton "_NavigationBar_AdvancedSettings" */
			addAction("_NavigationBar_AdvancedSettings", getComponent().getBtnConfig());
		}
	}
	
	/**
	 * Every subscribed presenter receives the topic, so only the one that is showing sets the
	 * popup's mode and puts it on screen.
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettings")
	public void onNavigationBarAdvancedSettings(final String topic, final Object node) {
		if (isPresenterShowing()) {
			final UiNavigationConfigPopup popup = getFrameImpact().getUiImpact().getUiNavigationConfigPopup();
			final UiNavigationConfigPopupPr popupPr = getUiPresenter(popup, UiNavigationConfigPopupPr.class);
			popupPr.setCurrentMode(getCurrentMode());
			getFrameImpact().putPanel(popup);
		}
	}	

	protected abstract ModelMode getCurrentMode();
	
	/**
	 * The validator takes max, min and resolution in that order, with resolution fixed at zero.
	 * buildTimeStartMinNode throws unless a subclass overrides it, so this getter needs that
	 * override. The initializer blocks register each node with the activity and update it at once,
	 * so the value is current on return.
	 */
	public INumberNode<Double> getTimeStartNode() {	
		if (timeStartNode == null) {
			final IRONode<Double> minNode = buildTimeStartMinNode();
			final IRONode<Double> maxNode = buildTimeStartMaxNode();
			final IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
			final IRONode<? extends INumberValidator<Double>> validatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity()) { 
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
			timeStartNode = new ValidNumberNode<Double>(getNavigationParametersNode().getDepartNode(), validatorNode, getActivity()){
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			}; 
		}
		return timeStartNode;
	}	
	
	/**
	 * Final so every caller shares one validator; the minimum and maximum come from overridable
	 * builders and the resolution is zero.
	 */
	public final IRONode<? extends INumberValidator<Double>> getTimeRangeValidatorNode() {
		if (timeRangeValidatorNode == null) {
			final IRONode<Double> minNode = buildTimeRangeMinNode();
			final IRONode<Double> maxNode = buildTimeRangeMaxNode();
			final IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
			timeRangeValidatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}
		return timeRangeValidatorNode;
	}
	
	/**
	 * The stored depth is validated first and then converted for display. When linearized and a
	 * synchro length is known, the shown range is the stored one minus that length: stored 50 with
	 * synchro 5 shows 45, and entering 45 stores 50. Otherwise an identity converter is used. The
	 * resolution comes from the preferences node with arguments 1 and 2.
	 */
	public INumberNode<Double> getTimeRangeNode() {
		if (timeRangeNode == null) {
			final IRONode<Boolean> linearizedNode = getLinearizedNode();
			final IRONode<Double> synchroLengthNode = getSynchroLengthNode();
			final INumberNode<Double> validatedTimeRangeNode = new ValidNumberNode<Double>(getNavigationParametersNode().getProfondeurNode(),
					getTimeRangeValidatorNode(), this) {
						{
							getActivity().addActivityUpdate(this);
							update(getActivity());
						}
					};
			final IRONode<? extends Converter<Double, Double>> timeRangeConverterNode
			= new AComputeNode<Converter<Double, Double>>(null, linearizedNode, synchroLengthNode) {
				@Override
				protected Converter<Double, Double> computePropertyValue() {
					final Double synchroLength = synchroLengthNode.getValue();
					if (linearizedNode.getValue() && (synchroLength != null)) {
						return new Converter<Double, Double>() {
							@Override
							public Double convertForward(final Double range) {
								return range - synchroLength;
							}
							@Override
							public Double convertReverse(final Double range) {
								return range + synchroLength;
							}
						};
					} else {
						return NoneDoubleConverter.get();
					}
				}
			};
			timeRangeNode = new ConvertedDoubleNode(validatedTimeRangeNode,
					getGlobalContext().getPreferencesNode().getResolutionNode(1, 2), timeRangeConverterNode, this){
						{
							getActivity().addActivityUpdate(this);
							update(getActivity());
						}
			};
		}
		return timeRangeNode;
	}
	
	/**
	 * Built from the validated time start and time range, so the end follows edits to either one.
	 */
	public final INumberNode<Double> getTimeEndNode() {
		if (timeEndNode == null) {
			timeEndNode = new EndDoubleNode(getTimeStartNode(), getTimeRangeNode(), getActivity()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}
		return timeEndNode;
	}
	
	/**
	 * The time start passed through the shared time-to-soundpath converter with the preference
	 * resolution; the delay field binds to it.
	 */
	public final ConvertedDoubleNode getSoundpathStartNode() {
		if (soundpathStartNode == null) {
			soundpathStartNode = new ConvertedDoubleNode(
					getTimeStartNode(),
					getGlobalContext().getPreferencesNode().getResolutionNode(1, 2),
					getTimeToSoundpathConverterNode(),
					getActivity()){
						{
							getActivity().addActivityUpdate(this);
							update(getActivity());
						}
			};
		}
		return soundpathStartNode;
	}
	
	/**
	 * Converts the time end directly rather than adding a converted range to the converted start.
	 */
	public final INumberNode<Double> getSoundpathEndNode() {
		if (soundpathEndNode == null) {
			soundpathEndNode = new ConvertedDoubleNode(
					getTimeEndNode(),
					getGlobalContext().getPreferencesNode().getResolutionNode(1, 2),
					getTimeToSoundpathConverterNode(),
					getActivity()){
						{
							getActivity().addActivityUpdate(this);
							update(getActivity());
						}
			};
		}
		return soundpathEndNode;
	}	
	
	/**
	 * Built from the two converted endpoints rather than by converting the time range, so any
	 * offset in the converter applies to both ends; the depth field binds to it.
	 */
	public final RangeDoubleNode getSoundpathRangeNode() {
		if (soundpathRangeNode == null) {
			soundpathRangeNode = new RangeDoubleNode(getSoundpathStartNode(), getSoundpathEndNode()){
						{
							getActivity().addActivityUpdate(this);
							update(getActivity());
						}
			};
		}
		return soundpathRangeNode;
	}
	
	/**
	 * Non-convert mode always gives microseconds. Otherwise the preference distance unit is used
	 * only when the preferred unit is MILIMETER, and microseconds in every other case.
	 * Dependencies are added after construction, and no immediate update is called here.
	 */
	public INode<EnumUnit> getSoundpathUnitNode() {
		if (soundpathUnitNode == null) {
			final AComputeNode<EnumUnit> result = new AComputeNode<EnumUnit>(EnumUnit.class,getActivity()){
				{
					getActivity().addActivityUpdate(this);
				}
				@Override
				protected EnumUnit computePropertyValue() {
					if (getNonConvertNode().getValue()) {
						// mode 'Pieces avec Tofd' ou 'Calibration tofd' quel que soit le squipement
						return EnumUnit.MICROSECONDS;
					}else{
						// lecteur / Dialogue ou autre calibration
						EnumUnit unit = getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
						if (unit == EnumUnit.MILIMETER) {
							return getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
						}else{
							return EnumUnit.MICROSECONDS;
						}
					}
				}
			};
			result.addDependency(getNonConvertNode());
			result.addDependency(getGlobalContext().getPreferencesNode().getDistanceUnitNode());
			result.addDependency(getGlobalContext().getPreferencesNode().getEnumUnitNode());
			addActivityUpdate(result);
			soundpathUnitNode = result;
		}
		return soundpathUnitNode;
	}
	
    /**
     * Final and cached, so the mode passed to the time-to-soundpath stage is the one current at
     * first call.
     */
    public final IRONode<? extends Converter<Double, Double>> getTimeToSoundpathConverterNode() {
        if (timeToSoundpathConverterNode == null) {
            timeToSoundpathConverterNode = buildTimeToSoundpathConverterNode();
        }
        return timeToSoundpathConverterNode;
    }
    
	protected IListRONode<RayPath3D> getRaypathListNode() {
		if (raypathListNode == null) {
			raypathListNode = buildRaypathListNode();
		}
		return raypathListNode;
	}
	
	/**
	 * Overridable; by default the ray paths come from the current salvo and the parametric piece
	 * node.
	 */
	protected IListRONode<RayPath3D> buildRaypathListNode() {
		return new RaypathListNode(getCurrentRafaleNode(), getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
	}
	
	/**
	 * Has no default: any subclass that uses getTimeStartNode must override it.
	 */
	protected IRONode<Double> buildTimeStartMinNode() {
		throw new UnsupportedOperationException("Need to implement");
	}
	
	/**
	 * Recomputes when any listed dependency changes, including the synchro gate and each basic
	 * gate's ranges, but only the firmware properties and sampling frequency enter the value. The
	 * value is maximum window capacity divided by frequency: 16384 over 100 gives 163.84. A
	 * missing firmware or frequency gives 0.0, and a zero frequency gives infinity because the int
	 * is divided as a double.
	 */
	protected IRONode<Double> buildTimeStartMaxNode() {
        return new AComputeNode<Double>(Double.class, getActivity()) {
        	{
        		getActivity().addActivityUpdate(this);
        		update(getActivity());
        		addDependency(getSamplingFrequencyNode());
        		addDependency(getGateCountNode());
        		addDependency(getRaypathListNode());
                addDependency(getSynchroGateNode());
                addDependency(getSynchroGateNode().getRangeNode());
                addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
                addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getStartNode());
                // One set of gate range dependencies is added for each index that MathUtil.count
                // yields for the basic gate count.
                for (final int gateIndex : MathUtil.count(ModelConstants.BASIC_GATE_ID_COUNT)) {
                    final PorteNode gateNode = getGateNode(gateIndex);
                    addDependency(gateNode.getRangeNode());
                    addDependency(gateNode.getRangeNode().getSoundpathRangeNode());
                    addDependency(gateNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                    addDependency(gateNode.getRangeNode().getDepthRangeNode());
                    addDependency(gateNode.getRangeNode().getDepthRangeNode().getStartNode());
                }
                addDependency(ACVPresenter.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
            }
            @Override
            protected Double computePropertyValue() {
            	final IHALFirmwareProperties currentHALFwProperties = ACVPresenter.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode().getValue();
            	final Double sampleFrequency = getSamplingFrequencyNode().getValue();
            	if ((currentHALFwProperties != null) && (sampleFrequency != null)) {
	            	final int maxCapacity = currentHALFwProperties.getDigitWindowMaxCapacity();
	            	return maxCapacity / sampleFrequency;
            	}else{
            		return 0.0;
            	}
            }
        };
    }
	
    /**
     * The value is minimum window capacity divided by frequency, plus the synchro length when it
     * is known: 32 over 100 gives 0.32, and with synchro length 5 it gives 5.32. It is 0.0 when
     * firmware or frequency is missing. The dependency list also covers gate end nodes and the
     * acquisition start node.
     */
    protected IRONode<Double> buildTimeRangeMinNode() {
        return new AComputeNode<Double>(Double.class, getActivity()) {
        	{
        		getActivity().addActivityUpdate(this);
        		update(getActivity());
        		addDependency(getLinearizedNode());
        		addDependency(getSynchroLengthNode());
        		addDependency(getSamplingFrequencyNode());
        		addDependency(getGateCountNode());
        		addDependency(getRaypathListNode());
		        addDependency(getSynchroGateNode());
		        addDependency(getSynchroGateNode().getRangeNode());
		        addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
		        addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getEndNode());
		        for (final int gateIndex : MathUtil.count(ModelConstants.BASIC_GATE_ID_COUNT)) {
		            final PorteNode gateNode = getGateNode(gateIndex);
		            addDependency(gateNode.getRangeNode());
		            addDependency(gateNode.getRangeNode().getSoundpathRangeNode());
		            addDependency(gateNode.getRangeNode().getSoundpathRangeNode().getEndNode());
		            addDependency(gateNode.getRangeNode().getDepthRangeNode());
		            addDependency(gateNode.getRangeNode().getDepthRangeNode().getEndNode());
		        }
        		addDependency(getNavigationParametersNode().getDepartNode());
        		addDependency(ACVPresenter.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
            }
            @Override
            protected Double computePropertyValue() {
            	final IHALFirmwareProperties currentHALFwProperties = ACVPresenter.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode().getValue();
            	final Double sampleFrequency = getSamplingFrequencyNode().getValue();
            	if ((currentHALFwProperties != null) && (sampleFrequency != null)) {
	            	final int minCapacity = currentHALFwProperties.getDigitWindowMinCapacity();
	            	double	min	= minCapacity / sampleFrequency;
            		if (getSynchroLengthNode().getValue() != null) {
            			min +=	getSynchroLengthNode().getValue();
            		}
            		return min;
            	}else{
            		return 0.0;
            	}
            }
        };
    }
    
	/**
	 * The upper bound for the time range comes from a node fed only by the sampling frequency.
	 */
	protected IRONode<Double> buildTimeRangeMaxNode() {
		return new MaxDigitDepthNode(getSamplingFrequencyNode(), getActivity()){
        	{
        		getActivity().addActivityUpdate(this);
        		update(getActivity());
            }
        };
	}
	
	/**
	 * Hook getters from here to the synchro gate throw by default; subclasses must override each
	 * one that the time and soundpath builders reach.
	 */
	protected IRONode<Double> getSamplingFrequencyNode() {
		throw new UnsupportedOperationException();
	}
	
	protected IRONode<Boolean> getLinearizedNode() {
		throw new UnsupportedOperationException();
	}

	protected IRONode<Double> getSynchroStartNode() {
		throw new UnsupportedOperationException();
	}

	protected IRONode<Double> getSynchroLengthNode() {
		throw new UnsupportedOperationException();
	}
	
	protected IRONode<Integer> getGateCountNode() {
		throw new UnsupportedOperationException();
	}	
	
	protected PorteNode getGateNode(final int gateIndex) {
		throw new UnsupportedOperationException();
	}	
	
    protected PorteNode getSynchroGateNode() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Three stages are paired in this order: a linearization offset, the mode's time-to-soundpath
	 * conversion, then the imperial conversion driven by the soundpath unit node. The first pair
	 * is combined with the imperial stage to form the returned node.
	 */
	protected IRONode<? extends Converter<Double, Double>> buildTimeToSoundpathConverterNode() {
		IActivity activity = getActivity();
        final IRONode<Boolean> linearizedNode = getLinearizedNode();
        final IRONode<Double> synchroStartNode = getSynchroStartNode();
        final IRONode<Converter<Double, Double>> linearizedConverterNode
                = new AComputeNode<Converter<Double, Double>>(null, activity, linearizedNode, synchroStartNode) {
                    
                	{
                		activity.addActivityUpdate(this);
                    }
                    @Override
                    protected Converter<Double, Double> computePropertyValue() {
                            // When linearized, absolute times become relative to synchro start: 30
                            // with synchro start 12 gives 18, and the reverse turns 18 back into
                            // 30. If no synchro start is known, or the data is not linearized, the
                            // identity converter is used.
                            if (linearizedNode.getValue()) {
                                Double synchroStart = synchroStartNode.getValue();
                                
	                           	if (synchroStart == null) {
	                            	return NoneDoubleConverter.get();
	                            }else{
	                                return new Converter<Double, Double>() {
	
	                                    @Override
	                                    public Double convertForward(final Double absTime) {
	                                    	return absTime - synchroStart;
	                                    }
	    
	                                    @Override
	                                    public Double convertReverse(final Double relTime) {
	                                        return relTime + synchroStart;
	                                    }
	                                };
	                            }
                            } else {
                                return NoneDoubleConverter.get();
                            }
                    }
                };
        // This stage is registered with the activity and updated at once; its mode is fixed at
        // build time and the result is cached, so later mode changes do not rebuild it.
        final TimeToSoundpathConverterNode timeToSoundpathConverterNode = new TimeToSoundpathConverterNode(getCurrentMode(), activity);
        activity.addActivityUpdate(timeToSoundpathConverterNode);
        timeToSoundpathConverterNode.update(activity);
        final ImperialUnitConverterNode imperialConverterNode = new ImperialUnitConverterNode(getSoundpathUnitNode());

        final CombinedConverterNode<Double, Double, Double> converterNode
                = new CombinedConverterNode<Double, Double, Double>(linearizedConverterNode, timeToSoundpathConverterNode);
        return new CombinedConverterNode<Double, Double, Double>(converterNode, imperialConverterNode);
	}

	/**
	 * Intentionally empty override; nothing is prepared before model initialisation here.
	 */
	@Override
	protected void preInitModel() {
	}
	
	
	/**
	 * Non-convert mode uses a fixed format with at most one decimal; otherwise the preference
	 * format from getDecimalFormatNode(2,3) is used, and that node is also a dependency.
	 */
	public AComputeNode<DecimalFormat> getDistanceDFNode() {
		if (distanceDFNode == null) {
			distanceDFNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getActivity()){
				// Created once per node and returned on each recompute in non-convert mode.
				final DecimalFormat mmDF = new DecimalFormat("#.#");
				
				@Override
				protected DecimalFormat computePropertyValue() {
					if (getNonConvertNode().getValue()) {
						return mmDF;
					}else{
						return getGlobalContext().getPreferencesNode().getDecimalFormatNode(2,3).getValue();
					}
				}
			};
			distanceDFNode.addDependency(getNonConvertNode());
			distanceDFNode.addDependency(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2,3));
			addActivityUpdate(distanceDFNode);
		}
		return distanceDFNode;
	}
	
	/**
	 * True if the A-scan unit preference is TOF. When not in equipment mode, it is also true if
	 * the salvo has a TOFD conversion calibration or imported laws. With equipment, only the TOF
	 * preference counts. The three source nodes are passed to the constructor as dependencies.
	 */
	private INode<Boolean> getNonConvertNode() {
		if (isNonConvertNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class,getActivity(),getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()){

				@Override
				protected Boolean computePropertyValue() {
					boolean tofd = false;
					boolean importLaws = false;
					if (!isEquipment()) {
						tofd = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getValue() != null;
						importLaws = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getValue() != null;
					}
					final boolean tof = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;
					
					return tofd || tof || importLaws;
				}
			};
			addActivityUpdate(result);
			isNonConvertNode = result;
		}
		return isNonConvertNode;
	}
	/**
	 * Subclasses return true to skip the calibration checks in getNonConvertNode and to fix the
	 * gain split algorithm.
	 */
	protected boolean isEquipment() {
		return false;
	}

	/**
	 * Equipment mode uses a constant ANALOG_FIRST split algorithm; otherwise the current salvo's
	 * split algorithm node is used. Both variants combine the analog and numeric-sum adapters, and
	 * the choice is fixed when first built.
	 */
	public GainRefNode getGainRefNode() {
		if (gainRefNode == null) {
			if (isEquipment()) {
				gainRefNode = new GainRefNode(
						getGainAnaElementaireAdapterNode(),
						getGainNumSommeAdapterNode(),
						NodeFactory.getInstance().createExternalNode(EnumSplitGainAlgo.ANALOG_FIRST),
						getActivity());
			} else {
				gainRefNode = new GainRefNode(
						getGainAnaElementaireAdapterNode(),
						getGainNumSommeAdapterNode(),
						getGlobalContext().getCurrentRafaleNode().getSplitAlgoNode(),
						getActivity());
			}
		}
		return gainRefNode;
	}
	
	/**
	 * The mode is checked on every call: Relecture returns the raw gain node unvalidated, and
	 * other modes return one cached validated wrapper. The validator arguments are max, min and
	 * resolution. Without a selected firmware, or without generic firmware properties, the range
	 * is 0 to 80 in steps of 0.1. Otherwise mono reception transducers use the conventional analog
	 * limits and others use the phased array limits.
	 */
	protected INumberNode<Double> getGainAnaElementaireAdapterNode() {
		if (getCurrentMode() == ModelMode.Relecture) {
			return getGainNode().getGainAnaElementaireNode();
		} else {
			if (gainAnaElementaireAdapterNode == null) {
				final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null, getActivity()){
					{
						NavigationAssistantPanelPr.this.addActivityUpdate(this);
						addDependency(DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
						addDependency(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
						addDependency(getCurrentRafaleNode().getTransducerReceptionNode().getSondeNode().getDecoupageNode());
					}
					@Override
					protected INumberValidator<Double> computePropertyValue() {
						if (!DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
							return new BasicDoubleValidator(80.0d, 0.0d, 0.1d);
						}
						final IHALFirmwareProperties firmware = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider()
								.getCurrentHALFwPropertiesNode().getValue();
						if ((firmware != null) && (firmware.asFwGenericProperties() != null)) {
							final IGekkoGenericFwGenericProperties firmwareGeneric = firmware.asFwGenericProperties();
							if (ImpactTools.isMono(getCurrentRafaleNode().getTransducerReceptionNode().getValue())) {
								return new BasicDoubleValidator(firmwareGeneric.getAnalogGainConvMax(), firmwareGeneric.getAnalogGainConvMin(),
										firmwareGeneric.getAnalogGainConvResolution());
							} else {
								return new BasicDoubleValidator(firmwareGeneric.getAnalogGainPAMax(), firmwareGeneric.getAnalogGainPAMin(),
										firmwareGeneric.getAnalogGainPAResolution());
							}
						} else {
							return new BasicDoubleValidator(80.0d, 0.0d, 0.1d);
						}
					}
				};
				gainAnaElementaireAdapterNode = new NumberValidatedNode<Double>(getGainNode().getGainAnaElementaireNode(), validatorNode);
			}
			return gainAnaElementaireAdapterNode;
		}
	}

	/**
	 * Same pattern for the numeric sum gain without the transducer check: the firmware's numeric
	 * gain limits, or 0 to 80 in steps of 0.1 when no firmware or generic properties are
	 * available.
	 */
	private INumberNode<Double> getGainNumSommeAdapterNode() {
		if (getCurrentMode() == ModelMode.Relecture) {
			return getGainNode().getGainNumSommeNode();
		} else {
			if (gainNumSumAdapterNode == null) {
				final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
					{
						addDependency(DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
						addDependency(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
					}

					@Override
					protected INumberValidator<Double> computePropertyValue() {
						if (!DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
							return new BasicDoubleValidator(80.0d, 0.0d, 0.1d);
						}
						final IHALFirmwareProperties firmware = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider()
								.getCurrentHALFwPropertiesNode().getValue();
						if ((firmware != null) && (firmware.asFwGenericProperties() != null)) {
							final IGekkoGenericFwGenericProperties firmwareGeneric = firmware.asFwGenericProperties();
							return new BasicDoubleValidator(firmwareGeneric.getNumericGainMax(), firmwareGeneric.getNumericGainMin(),
									firmwareGeneric.getNumericGainResolution());
						} else {
							return new BasicDoubleValidator(80.0d, 0.0d, 0.1d);
						}

					}
				};
				gainNumSumAdapterNode = new NumberValidatedNode<Double>(getGainNode().getGainNumSommeNode(), validatorNode);
			}
			return gainNumSumAdapterNode;
		}
	}

	/**
	 * The fallbacks differ: with no firmware selected the range is 0 to 80, while a selected
	 * firmware without generic properties gives -40 to 80, both in steps of 0.1.
	 */
	private INumberNode<Double> getGainNumAjustementAdapterNode() {
		if (getCurrentMode() == ModelMode.Relecture) {
			return getGainNode().getGainNumAjustementNode();
		} else {
			if (gainNumSumAdjustementAdapterNode == null) {
				final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
					{
						addDependency(DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
						addDependency(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
					}

					@Override
					protected INumberValidator<Double> computePropertyValue() {
						if (!DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
							return new BasicDoubleValidator(80.0d, 0.0d, 0.1d);
						}
						final IHALFirmwareProperties firmware = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider()
								.getCurrentHALFwPropertiesNode().getValue();
						if ((firmware != null) && (firmware.asFwGenericProperties() != null)) {
							final IGekkoGenericFwGenericProperties firmwareGeneric = firmware.asFwGenericProperties();

							return new BasicDoubleValidator(firmwareGeneric.getNumericGainAjustementMax(), firmwareGeneric.getNumericGainAjustementMin(),
									firmwareGeneric.getNumericGainAjustementResolution());
						} else {
							return new BasicDoubleValidator(80.0d, -40.0d, 0.1d);
						}
					}
				};
				gainNumSumAdjustementAdapterNode = new NumberValidatedNode<Double>(getGainNode().getGainNumAjustementNode(), validatorNode);
			}
			return gainNumSumAdjustementAdapterNode;
		}
	}
	
	/**
	 * True for a single salvo or any mode other than Acquisition_Enregistrement. For example,
	 * three salvos in Acquisition_Enregistrement give false, and three salvos in any other mode
	 * give true.
	 */
	public static boolean isMonoSalvo(final int salvoCount, final ModelMode modelMode) {
		return (salvoCount == 1) || (modelMode != ModelMode.Acquisition_Enregistrement);
	}
	
    /**
     * Points the popup's presenter at the view, salvo and gate, then puts the popup on screen with
     * false as the second putPanel argument.
     */
    protected <P extends UiViewPaletteSelectorPr<Comp>, Comp extends UiPaletteSelectorBase> void setViewPalette(final IView view, final Comp popup, 
    		final Class<P> clazz, final int salvoId, int gateId) {
        final P pr = getUiPresenter(popup, clazz);
		pr.setCurrentView(view, salvoId, gateId);
		getFrameImpact().putPanel(popup, false);
    }

	/**
	 * Each palette topic handler acts only while this presenter is showing: it reads the salvo and
	 * gate ids from the view, fetches its selector from the frame and hands all of them to
	 * setViewPalette.
	 */
	@EventTopicSubscriber(topic = "ScanService_PaletteAmplitude")
	public void onPaletteSelectorAmpShow(final String topic, final IView view) {
		if (isPresenterShowing()) {
			final int salvoId = getSalvoIdFromView(view);
			final int gateId  = getGateIdFromView(view);
			final UiPaletteSelectorAmp paletteSelectorAmp = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorAmp();

			setViewPalette(view, paletteSelectorAmp, UiPaletteSelectorAmpPr.class, salvoId, gateId);
		}
	}
	
	
	/**
	 * Same flow for the time-of-flight palette selector.
	 */
	@EventTopicSubscriber(topic = "ScanService_PaletteTOF")
	public void onPaletteSelectorTofShow(final String topic, final IView view) {
		if (isPresenterShowing()) {
			final int salvoId = getSalvoIdFromView(view);
			final int gateId  = getGateIdFromView(view);
			final UiPaletteSelectorTof paletteSelectorTof = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTof();

			setViewPalette(view, paletteSelectorTof, UiPaletteSelectorTofPr.class, salvoId, gateId);
		}
	}
	
	/**
	 * Same flow for the TOFD palette selector.
	 */
	@EventTopicSubscriber(topic = "ScanService_PaletteTOFD")
	public void onPaletteSelectorTofdShow(final String topic, final IView view) {
		if (isPresenterShowing()) {
			final int salvoId = getSalvoIdFromView(view);
			final int gateId  = getGateIdFromView(view);
			final UiPaletteSelectorTofd paletteSelectorTofd = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorTofd();

			setViewPalette(view, paletteSelectorTofd, UiPaletteSelectorTofdPr.class, salvoId, gateId);
		}
	}
	
	/**
	 * Same flow for the depth palette selector.
	 */
	@EventTopicSubscriber(topic = "ScanService_PaletteDepth")
	public void onPaletteSelectorDepthShow(final String topic, final IView view) {
		if (isPresenterShowing()) {
			final int salvoId = getSalvoIdFromView(view);
			final int gateId  = getGateIdFromView(view);
			final UiPaletteSelectorDepth paletteSelectorDepth = GekkoUtil.getFrame().getUiImpact().getPaletteSelectorDepth();

			setViewPalette(view, paletteSelectorDepth, UiPaletteSelectorDepthPr.class, salvoId, gateId);
		}
	}
	protected EnumSignalFormNode getEnumSignalFormNode(){
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}
	
	/**
	 * Static variant for any salvo: it has no Relecture branch and registers with no activity, and
	 * the transducer is null-checked. Any missing firmware selection, generic properties or
	 * transducer gives -1000 to 1000 in steps of 0.1, not 0 to 80.
	 */
	public static INumberNode<Double> buildGainAnaElementaireAdapterNode(final RafaleNode rafaleNode, final INode<Double> gainAnaNode) {
		final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
			{
				addDependency(DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
				addDependency(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
				addDependency(rafaleNode.getTransducerReceptionNode().getSondeNode().getDecoupageNode());
			}
			@Override
			protected INumberValidator<Double> computePropertyValue() {
				if (DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
					final IHALFirmwareProperties firmware = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider()
							.getCurrentHALFwPropertiesNode().getValue();
					final Transducer transducer = rafaleNode.getTransducerReceptionNode().getValue();
					if ((firmware != null) && (firmware.asFwGenericProperties() != null) && (transducer != null)) {
						final IGekkoGenericFwGenericProperties firmwareGeneric = firmware.asFwGenericProperties();
						if (ImpactTools.isMono(transducer)) {
							return new BasicDoubleValidator(firmwareGeneric
									.getAnalogGainConvMax(), firmwareGeneric.getAnalogGainConvMin(), firmwareGeneric
											.getAnalogGainConvResolution());
						} else{
							return new BasicDoubleValidator(firmwareGeneric.getAnalogGainPAMax(),
									firmwareGeneric.getAnalogGainPAMin(), firmwareGeneric
											.getAnalogGainPAResolution());
						}
					}
				}
				return new BasicDoubleValidator(1000.0d, -1000.0d, 0.1d);
			}
		};
		return new NumberValidatedNode<Double>(gainAnaNode, validatorNode);
	}
	
	/**
	 * Static numeric sum variant that uses the firmware's numeric limits when available; otherwise
	 * it falls back to -1000 to 1000 in steps of 0.1.
	 */
	public static INumberNode<Double> buildGainNumSommeAdapterNode(final INode<Double> gainNumSommeNode) {
		final IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null) {
			{
				addDependency(DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode());
				addDependency(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
			}

			@Override
			protected INumberValidator<Double> computePropertyValue() {
				if (DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
					final IHALFirmwareProperties firmware = DefaultContext.getGlobalContext().getPlatformPropertyNodesProvider()
							.getCurrentHALFwPropertiesNode().getValue();
					if ((firmware != null) && (firmware.asFwGenericProperties() != null)) {
						final IGekkoGenericFwGenericProperties firmwareGeneric = firmware.asFwGenericProperties();
						return new BasicDoubleValidator(firmwareGeneric.getNumericGainMax(), firmwareGeneric.getNumericGainMin(), firmwareGeneric
								.getNumericGainResolution());
					}
				}
				return new BasicDoubleValidator(1000.0d, -1000.0d, 0.1d);
			}
		};
		return new NumberValidatedNode<Double>(gainNumSommeNode, validatorNode);
	}
}
