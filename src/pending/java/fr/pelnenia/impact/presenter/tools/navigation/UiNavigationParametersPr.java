/*
 * Builds and caches a graph of reactive nodes that ties a time window (start, width, end) to the
 * values shown in a navigation panel, together with units, decimal formats, gain reference and the
 * validity of the advanced-settings button. Each getter creates its node on first call and reuses
 * it afterwards. Many nodes register with the activity from getActivity() so they are refreshed,
 * and the install step binds them to the component's fields. Subclasses supply the current mode,
 * sampling frequency, linearization, synchro and gate nodes. A static map holds one
 * AcquisitionInformationNode per ModelMode, shared by every instance and by the nested
 * PrfController, which builds per-rafale PRF nodes and validators that switch between mono-salvo
 * and multi-salvo rules.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANodeListNode;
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
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.ValidNumberNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationConfigPopup;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.node.CombinedConverterNode;
import fr.pelnenia.impact.presenter.converter.node.ImperialUnitConverterNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.TimeToSoundpathConverterNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.GainRefNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.RangeDoubleNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.hal.ISalvoAcquisitionInformation;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter over a UiNavigationParameters component; concrete subclasses must implement the
 * abstract hooks below, and getContext() requires the context to be a UiNavigationDefaultContext.
 */
public abstract class UiNavigationParametersPr<Component extends UiNavigationParameters> extends APresenter<Component>
{
	/**
	 * Chosen by getEnumResolutionNode: INCH only when the distance unit preference is INCH and the
	 * non-convert flag is false, DEFAULT in every other case.
	 */
	public enum EnumResolutionNavigation { DEFAULT, INCH; }

	////////////////////////////////////////////////////////////////
	// Local Attributs
	////////////////////////////////////////////////////////////////
	private INumberNode<Double> timeStartNode;
	/**
	 * Validated profondeur seen through the linearization converter, so with linearization on it
	 * excludes the synchro length.
	 */
	private INumberNode<Double> timeRangeNode;
	/**
	 * Start plus the converted width, still on the time scale.
	 */
	private INumberNode<Double> timeEndNode;
	/**
	 * Time start passed through the full time-to-soundpath converter chain; bound to the delay
	 * field.
	 */
	private ConvertedDoubleNode soundpathStartNode;
	/**
	 * Difference between the converted start and end; bound to the depth field.
	 */
	private RangeDoubleNode soundpathRangeNode;
	/**
	 * Time end passed through the same converter chain as the start.
	 */
	private INumberNode<Double> soundpathEndNode;
	/**
	 * Cached result of buildTimeToSoundpathConverterNode, so subclasses that override the builder
	 * only affect the first call.
	 */
	private IRONode<? extends Converter<Double, Double>> timeToSoundpathConverterNode;
	private IListRONode<RayPath3D> raypathListNode;
	/**
	 * Combines the PRF license and PRF validators; drives the config button's validMode.
	 */
	private IMultiValidatorNode configValidator;
	
	/**
	 * True when displayed values should stay on the time scale instead of being converted to a
	 * distance.
	 */
	private INode<Boolean> isNonConvertNode;
	

	/**
	 * Created on first use by getPrfController and bound to this presenter's context.
	 */
	private PrfController prfController;

	/**
	 * Static, so one node per mode is shared by all instances; filled lazily by
	 * getAcquisitionInformationNode.
	 */
	private static final Map<ModelMode, AcquisitionInformationNode> acquisitionInformationNodeMap = new HashMap<>();

	/**
	 * Selects which resolution constant resolutionNode exposes.
	 */
	private AComputeNode<EnumResolutionNavigation> enumResolutionNode;
	private SwitchedRONode<EnumResolutionNavigation, Double> resolutionNode;
	/**
	 * Shared by the validated profondeur node inside getTimeRangeNode; bounds come from
	 * buildTimeRangeMinNode and buildTimeRangeMaxNode.
	 */
	private IRONode<? extends INumberValidator<Double>> timeRangeValidatorNode;
	private AComputeNode<EnumUnit> soundpathUnitNode;
	/**
	 * Format shared by the delay and depth fields.
	 */
	private AComputeNode<DecimalFormat> distanceDFNode;
	private GainRefNode gainRefNode;
	
	/**
	 * Recomputes acquisition information whenever the depart or profondeur node changes; built in
	 * getUpdateAcquisitionInfoTrigger.
	 */
	protected AMultiInvalidationTrigger updateAcquisitionInfoTrigger;

	////////////////////////////////////////////////////////////////
	// Constructeur(s)
	////////////////////////////////////////////////////////////////
	public UiNavigationParametersPr(IGlobalContext context, Component component)
	{
		super(context, component);
	}

	///////////////////////////////////////////////////////////////////////////////
	// Méthodes en délégation vers le PrfControler
	///////////////////////////////////////////////////////////////////////////////

	public IValidityNode getPrfValidatorNode()  { return getPrfController().getValidatorNode(); }
	/**
	 * Goes through getPrfController(), so calling it before install still creates the controller.
	 */
	public IValidityNode getPrfLicenseValidatorNode()  { return getPrfController().getLicenseValidatorNode(); }
	/**
	 * One PRF node per rafale, sized by the rafale list.
	 */
	public INodeListNode<INumberNode<Double>, Double> getPrfListNode() { return getPrfController().getPrfListNode(); }

	///////////////////////////////////////////////////////////////////////////////
	// Implémentation APresenter
	///////////////////////////////////////////////////////////////////////////////

	public PrfController getPrfController()
	{
		// This presenter is passed as the controller's IActivity, and the anonymous subclass reads
		// rafales from the calibration node, the rafale index from the global context and the
		// hide-without-license flag from preferences.
		if (prfController == null)
		{
			prfController = new PrfController(this) {

				@Override
				protected RafalesNode getRafalesNode() { return getContext().getImpactNode().getCalibrationNode().getRafalesNode(); }

				@Override
				protected IRONode<Integer> getCurrentRafaleIndexProperty() { return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(); }

				@Override
				protected IRONode<Boolean> getHideItemWithoutLicenseNode() { return getContext().getPreferencesNode().getHideItemWithoutLicenseNode(); }
			};
		}

		return prfController;
	}

	/**
	 * The cast throws ClassCastException if the context given to the constructor is of another
	 * type.
	 */
	@Override
	protected UiNavigationDefaultContext getContext() { return (UiNavigationDefaultContext) super.getContext(); }

	/**
	 * Built once; buildConfigValidatorNode is called only on the first call, so later overrides
	 * have no effect on an existing instance.
	 */
	private IMultiValidatorNode getConfigValidator()
	{
		if (configValidator == null)
		{
			configValidator = NodeFactory.getInstance().createMultiValidatorNode();
			buildConfigValidatorNode(configValidator);
		}

		return configValidator;
	}

	/**
	 * Subclasses may override this to add validators; an override that does not call super drops
	 * the two PRF validators.
	 */
	protected void buildConfigValidatorNode(IMultiValidatorNode multiValidatorNode)
	{
		multiValidatorNode.addValidatorNode(getPrfController().getLicenseValidatorNode());
		multiValidatorNode.addValidatorNode(getPrfController().getValidatorNode());
	}

	@Override
	public void install()
	{
		super.install();

		// Turned off before the synchro is created, the same as for the depth, gain ref and gain
		// adjustment fields.
		getComponent().getDelayField().setModifyOnAdjusting(false);
		// The delay field shows the soundpath start, so edits go back through the converter chain
		// (linearization offset, time-to-soundpath, imperial) to the depart node.
		addSynchro(getSoundpathStartNode().createSynchro(getComponent().getDelayField(), "value"));
		addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDelayUnitLabel(), "value"));

		getComponent().getDepthField().setModifyOnAdjusting(false);
		// The depth field shows the soundpath range, i.e. converted end minus converted start, not
		// the raw profondeur.
		addSynchro(getSoundpathRangeNode().createSynchro(getComponent().getDepthField(), "value"));
		addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDepthUnitLabel(), "value"));
		
		// Both fields follow one format node, so they switch together between "#.#" and the
		// preference format when the non-convert flag changes.
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getDelayField(), "decimalFormat"));
		addSynchro(getDistanceDFNode().createSynchro(getComponent().getDepthField(), "decimalFormat"));
		
		// Gain ref is bound and registered for activity updates; its mode is set later in
		// entryRoutine.
		addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(), "value"));
		addActivityUpdate(getGainRefNode());
		
		addSynchro(getContext().getGainNode().getGainNumAjustementNode().createSynchro(getComponent().getGainAdjField(), "value"));
		
		getComponent().getGainRefField().setModifyOnAdjusting(false);
		getComponent().getGainAdjField().setModifyOnAdjusting(false);
		
		// Registering the trigger creates it, so depart and profondeur changes refresh acquisition
		// information from now on.
		addActivityUpdate(getUpdateAcquisitionInfoTrigger());
		
		// The button's validMode follows the combined PRF validators; pressing it publishes the
		// topic handled by onNavigationBarAdvancedSettings.
		addSynchro(getConfigValidator().createUniSynchro(getComponent().getBtnConfig(), "validMode"));
		addAction("_NavigationBar_AdvancedSettings", getComponent().getBtnConfig());
	}
	
	/**
	 * Does nothing unless this presenter is showing; otherwise it hands the current mode and this
	 * navigation context to the popup presenter before putting the popup panel.
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettings")
	public void onNavigationBarAdvancedSettings(String topic, Object unused)
	{
		if (isPresenterShowing())
		{
			UiNavigationConfigPopup popup = getFrameImpact().getUiImpact().getUiNavigationConfigPopup();
			UiNavigationConfigPopupPr popupPr = getUiPresenter(popup, UiNavigationConfigPopupPr.class);
			popupPr.setCurrentMode(getCurrentMode());
			popupPr.setNavigationContext(getContext());
			getFrameImpact().putPanel(popup);
		}
	}

	/**
	 * Read by entryRoutine, preInitModel, the acquisition trigger and, once, by
	 * buildTimeToSoundpathConverterNode.
	 */
	protected abstract ModelMode getCurrentMode();

	/**
	 * Pushes the current mode to the gain ref node and the PRF controller on every entry.
	 */
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		final ModelMode mode = getCurrentMode();
		getGainRefNode().setMode(mode);
		// setCurrentMode also recomputes the mono-salvo flag from the stored salvo count for this
		// mode, so that count should already be up to date.
		getPrfController().setCurrentMode(mode);
	}

	// ______________________________________________________________________________________________________________________
	// temps de vol/delai

	// resolution

	private AComputeNode<EnumResolutionNavigation> getEnumResolutionNode()
	{
		// Example: distance unit INCH and non-convert false gives INCH; the same unit with
		// non-convert true (values stay in microseconds) gives DEFAULT.
		if (enumResolutionNode == null)
		{
			enumResolutionNode = new AComputeNode<EnumResolutionNavigation>(EnumResolutionNavigation.class, getActivity())
			{
				@Override
				protected EnumResolutionNavigation computePropertyValue()
				{
					if (getContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH
							&& !getNonConvertNode().getValue())
					{
						return EnumResolutionNavigation.INCH;
					}
					return EnumResolutionNavigation.DEFAULT;
				}
			};
			enumResolutionNode.addDependency(getNonConvertNode());
			enumResolutionNode.addDependency(getContext().getPreferencesNode().getDistanceUnitNode());

			// Registered with this presenter's activity updates after its two dependencies are
			// added.
			addActivityUpdate(enumResolutionNode);
		}
		return enumResolutionNode;
	}


	/**
	 * Example: DEFAULT selects the constant 0.1 and INCH selects 0.001; the constants are created
	 * once and never change.
	 */
	private SwitchedRONode<EnumResolutionNavigation, Double> getResolutionNode()
	{
		if (resolutionNode == null)
		{
			resolutionNode = new SwitchedRONode<EnumResolutionNavigation, Double>(Double.class, getEnumResolutionNode(), getActivity());
			resolutionNode.addRefNode(EnumResolutionNavigation.DEFAULT, NodeFactory.getInstance().createExternalNode(0.1));
			resolutionNode.addRefNode(EnumResolutionNavigation.INCH, NodeFactory.getInstance().createExternalNode(0.001));
		}
		return resolutionNode;
	}


	//_______________________________________________________________________________________________________________

	/** Départ du temps */
	public INumberNode<Double> getTimeStartNode()
	{
		// Wraps the context's depart node with a validator whose bounds are the subclass minimum
		// and buildTimeStartMaxNode, with a zero resolution.
		if (timeStartNode == null)
		{
			IRONode<Double> minNode = buildTimeStartMinNode();
			IRONode<Double> maxNode = buildTimeStartMaxNode();
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();

			// DoubleValidatorNode takes the maximum before the minimum, as passed here.
			IRONode<? extends INumberValidator<Double>> validatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity())
			{
				{
					// Registering and updating inside the initializer gives the node a computed
					// value as soon as it is constructed.
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};

			timeStartNode = new ValidNumberNode<Double>(getContext().getDepartNode(), validatorNode, getActivity())
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return timeStartNode;
	}

	//_______________________________________________________________________________________________________________

	/** Largeur de la fenêtre temporelle */
	public final IRONode<? extends INumberValidator<Double>> getTimeRangeValidatorNode()
	{
		// Built once and final, so every caller shares the same bounds node; the zero resolution
		// means no step is imposed.
		if (timeRangeValidatorNode == null)
		{
			final IRONode<Double> minNode = buildTimeRangeMinNode();
			final IRONode<Double> maxNode = buildTimeRangeMaxNode();
			final IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();

			timeRangeValidatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, getActivity())
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return timeRangeValidatorNode;
	}

	/**
	 * Layers two nodes over the context's profondeur node: validation against the range bounds,
	 * then a linearization converter for display.
	 */
	public INumberNode<Double> getTimeRangeNode()
	{


		if (timeRangeNode == null)
		{
			final IRONode<Boolean> linearizedNode = getLinearizedNode();
			final IRONode<Double> synchroLengthNode = getSynchroLengthNode();
			// This node is given this presenter as activity rather than getActivity(), unlike the
			// start node.
			final INumberNode<Double> validatedTimeRangeNode =
				new ValidNumberNode<Double>(getContext().getProfondeurNode(), getTimeRangeValidatorNode(), this)
				{
					{
						getActivity().addActivityUpdate(this);
						update(getActivity());
					}
				};

			// Recomputed from the linearized flag and synchro length passed to its constructor;
			// the class argument is null.
			IRONode<? extends Converter<Double, Double>> timeRangeConverterNode =
				new AComputeNode<Converter<Double, Double>>(null, linearizedNode, synchroLengthNode)
			{
				@Override
				protected Converter<Double, Double> computePropertyValue() {

					Double synchroLength = synchroLengthNode.getValue();
					// Example: linearized on, synchro length 10, profondeur 50: the node shows 40,
					// and entering 40 stores 50; with linearization off or a null length the value
					// passes unchanged.
					if (linearizedNode.getValue() && synchroLength != null)
					{
						return new Converter<Double, Double>()
						{
							@Override
							public Double convertForward(Double range) {
								return range - synchroLength;
							}

							@Override
							public Double convertReverse(Double range) {
								return range + synchroLength;
							}
						};
					}

					return NoneDoubleConverter.get();
				}
			};

			// The validation happens on the raw profondeur, before this converter, so bounds from
			// buildTimeRangeMinNode are in raw units.
			timeRangeNode = new ConvertedDoubleNode(validatedTimeRangeNode, getContext().getPreferencesNode().getResolutionNode(1, 2), timeRangeConverterNode, this)
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return timeRangeNode;
	}

	/** Fin de la fenêtre temporelle, départ + range */
	public final INumberNode<Double> getTimeEndNode()
	{
		// Built from the raw start and the converted width, so with linearization on the end
		// excludes the synchro length (start 5, profondeur 50, synchro length 10 gives an end
		// based on 40).
		if (timeEndNode == null)
		{
			timeEndNode = new EndDoubleNode(getTimeStartNode(), getTimeRangeNode(), getActivity())
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return timeEndNode;
	}

	public final ConvertedDoubleNode getSoundpathStartNode()
	{
		if (soundpathStartNode == null)
		{
			// Converts the validated time start with the same converter node as the end, so both
			// stay on one scale.
			soundpathStartNode = new ConvertedDoubleNode(getTimeStartNode(),
					getContext().getPreferencesNode().getResolutionNode(1, 2), getTimeToSoundpathConverterNode(), getActivity())
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return soundpathStartNode;
	}

	/** Fin de la fenêtre temporelle, exprimée en distance (trajet de l'onde). */
	public final INumberNode<Double> getSoundpathEndNode()
	{
		if (soundpathEndNode == null)
		{
			soundpathEndNode = new ConvertedDoubleNode(getTimeEndNode(), getContext()
					.getPreferencesNode().getResolutionNode(1, 2),
					getTimeToSoundpathConverterNode(), getActivity())
			{
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}
			};
		}

		return soundpathEndNode;
	}

	/** Largeur de la fenêtre temporelle, exprimée en distance (trajet de l'onde). */
	public final RangeDoubleNode getSoundpathRangeNode()
	{
		if (soundpathRangeNode == null)
		{
			// The depth field value comes from this node, computed from the converted start and
			// end nodes above.
			soundpathRangeNode = new RangeDoubleNode(getSoundpathStartNode(), getSoundpathEndNode()) {

					{
						getActivity().addActivityUpdate(this);
						update(getActivity());
					}
				};
		}

		return soundpathRangeNode;
	}

	/**
	 * Unit label for both fields: MICROSECONDS when non-convert is set; otherwise the distance
	 * unit preference (for example INCH) only when the unit preference is MILIMETER, else
	 * MICROSECONDS.
	 */
	public INode<EnumUnit> getSoundpathUnitNode()
	{
		if (soundpathUnitNode == null)
		{

			AComputeNode<EnumUnit> result = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity())
			{

				{
					// Registered in the initializer and again by addActivityUpdate below.
					getActivity().addActivityUpdate(this);
				}

				@Override
				protected EnumUnit computePropertyValue()
				{
					if (getNonConvertNode().getValue())
						return EnumUnit.MICROSECONDS;
					EnumUnit unit = getContext().getPreferencesNode().getEnumUnitNode().getValue();
					if (unit == EnumUnit.MILIMETER)
						return getContext().getPreferencesNode().getDistanceUnitNode().getValue();
					return EnumUnit.MICROSECONDS;
				}
			};

			result.addDependency(getNonConvertNode());
			result.addDependency(getContext().getPreferencesNode().getDistanceUnitNode());
			result.addDependency(getContext().getPreferencesNode().getEnumUnitNode());

			addActivityUpdate(result);

			soundpathUnitNode = result;
		}

		return soundpathUnitNode;
	}

	public final IRONode<? extends Converter<Double, Double>> getTimeToSoundpathConverterNode()
	{
		if (timeToSoundpathConverterNode == null)
		{
			// The builder runs only on the first call; the converter it returns is kept for the
			// instance's life.
			timeToSoundpathConverterNode = buildTimeToSoundpathConverterNode();
		}

		return timeToSoundpathConverterNode;
	}

	//___________________________________________________________________

	public final IListRONode<RayPath3D> getRaypathListNode()
	{
		// Built through an overridable method so subclasses can supply another raypath source.
		if (raypathListNode == null)
			raypathListNode = buildRaypathListNode();

		return raypathListNode;
	}

	protected IListRONode<RayPath3D> buildRaypathListNode()
	{
		// Built from the current rafale node and the parametric piece node of the context.
		return new RaypathListNode(getCurrentRafaleNode(), getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
	}

	// ______________________________________________________________________________________________________________________

	protected abstract IRONode<Double> buildTimeStartMinNode();

	/**
	 * Maximum start = digit window max capacity / sampling frequency, e.g. 16384 / 100 = 163.84; a
	 * null frequency gives 0.0.
	 */
	protected IRONode<Double> buildTimeStartMaxNode()
	{
		return new AComputeNode<Double>(Double.class, getActivity())
		{
			{
				getActivity().addActivityUpdate(this);
				update(getActivity());

				// Only the frequency and firmware capacity enter the formula; the other
				// dependencies just make the node recompute when gates, raypaths or the synchro
				// gate change.
				addDependency(getSamplingFrequencyNode());
				addDependency(getGateCountNode());
				addDependency(getRaypathListNode());
				addDependency(getSynchroGateNode());
				addDependency(getSynchroGateNode().getRangeNode());
				addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
				addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getStartNode());

				// Adds the soundpath-range and depth-range start nodes of each gate index produced
				// by MathUtil.count(4).
				for (int i : MathUtil.count(4))
				{
					final PorteNode n = getGateNode(i);
					addDependency(n.getRangeNode());
					addDependency(n.getRangeNode().getSoundpathRangeNode());
					addDependency(n.getRangeNode().getSoundpathRangeNode().getStartNode());
					addDependency(n.getRangeNode().getDepthRangeNode());
					addDependency(n.getRangeNode().getDepthRangeNode().getStartNode());
				}
			}

			@Override
			protected Double computePropertyValue()
			{
				// Firmware capacity is read on every computation, not cached.
				final int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
				final Double sampleFrequency = getSamplingFrequencyNode().getValue();
				if (sampleFrequency == null)
					return 0.0d;

				return maxCapacity / sampleFrequency;
			}
		};
	}

	/**
	 * Minimum width = digit window min capacity / sampling frequency, plus the synchro length when
	 * it is non-null; e.g. 32 / 100 = 0.32, plus 10 gives 10.32. A null frequency gives 0.0.
	 */
	protected IRONode<Double> buildTimeRangeMinNode()
	{
		// Minimum = TailleEchantillonage
		return new AComputeNode<Double>(Double.class, getActivity())
		{
			{
				getActivity().addActivityUpdate(this);
				update(getActivity());

				// Like the start maximum, but watching the end nodes of the gates and also the
				// depart node.
				addDependency(getLinearizedNode());
				addDependency(getSynchroLengthNode());
				addDependency(getSamplingFrequencyNode());
				addDependency(getGateCountNode());
				addDependency(getRaypathListNode());
				addDependency(getSynchroGateNode());
				addDependency(getSynchroGateNode().getRangeNode());
				addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode());
				addDependency(getSynchroGateNode().getRangeNode().getSoundpathRangeNode().getEndNode());

				for (int i : MathUtil.count(4))
				{
					final PorteNode n = getGateNode(i);
					addDependency(n.getRangeNode());
					addDependency(n.getRangeNode().getSoundpathRangeNode());
					addDependency(n.getRangeNode().getSoundpathRangeNode().getEndNode());
					addDependency(n.getRangeNode().getDepthRangeNode());
					addDependency(n.getRangeNode().getDepthRangeNode().getEndNode());
				}
				addDependency(getContext().getDepartNode());
			}

			@Override
			protected Double computePropertyValue()
			{
				final int minCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
				final Double sampleFrequency = getSamplingFrequencyNode().getValue();
				if (sampleFrequency == null)
					return 0.0d;

				// TailleEchantillonage
				double min = minCapacity / sampleFrequency;

				// Added whenever the length is non-null, independent of the linearized flag.
				if (getSynchroLengthNode().getValue() != null)
					min += getSynchroLengthNode().getValue();

				return min;
			}
		};
	}

	/**
	 * Maximum width is delegated to MaxDigitDepthNode, computed from the sampling frequency only.
	 */
	protected IRONode<Double> buildTimeRangeMaxNode()
	{
		// Maximum dépendant de la fréquence d'échantillonnage
		return new MaxDigitDepthNode(getSamplingFrequencyNode(), getActivity())
		{
			{
				getActivity().addActivityUpdate(this);
				update(getActivity());
			}
		};
	}

	/**
	 * Hooks each subclass supplies; they are called while the nodes above are built, so they must
	 * return usable nodes by then.
	 */
	protected abstract IRONode<Double> getSamplingFrequencyNode();
	protected abstract IRONode<Boolean> getLinearizedNode();
	protected abstract IRONode<Double> getSynchroStartNode();
	protected abstract IRONode<Double> getSynchroLengthNode();

	protected abstract IRONode<Integer> getGateCountNode();
	protected abstract PorteNode getGateNode(int gateIndex);
	protected abstract PorteNode getSynchroGateNode();

	/**
	 * Builds the converter chain for the soundpath nodes: a linearization step, the mode-specific
	 * time-to-soundpath converter, and an imperial-unit step driven by the soundpath unit.
	 */
	protected IRONode<? extends Converter<Double, Double>> buildTimeToSoundpathConverterNode()
	{
		final IActivity activity = getActivity();
		final IRONode<Boolean> linearizedNode = getLinearizedNode();
		final IRONode<Double> synchroStartNode = getSynchroStartNode();
		// With linearization on and a synchro start of 3, an absolute time of 10 becomes 7 before
		// the other steps; off or with a null start it passes through unchanged.
		final IRONode<Converter<Double, Double>> linearizedConverterNode = new AComputeNode<Converter<Double, Double>>(null, activity, linearizedNode, synchroStartNode)
		{
			{
				activity.addActivityUpdate(this);
			}

			@Override
			protected Converter<Double, Double> computePropertyValue() {
				if (linearizedNode.getValue())
				{
					final Double synchroStart = synchroStartNode.getValue();
					if (synchroStart == null)
						return NoneDoubleConverter.get();

					return new Converter<Double, Double>()
					{
						@Override
						public Double convertForward(Double absTime) {
							return absTime - synchroStart;
						}

						@Override
						public Double convertReverse(Double relTime) {
							return relTime + synchroStart;
						}
					};
				}
				else
					return NoneDoubleConverter.get();
			}
		};

		// The mode is read once here, so the converter stays tied to the mode current at first
		// build even if getCurrentMode() later differs.
		final TimeToSoundpathConverterNode timeToSoundpathConverterNode = new TimeToSoundpathConverterNode(getCurrentMode(), activity);
		activity.addActivityUpdate(timeToSoundpathConverterNode);
		timeToSoundpathConverterNode.update(activity);

		final ImperialUnitConverterNode imperialConverterNode = new ImperialUnitConverterNode(getSoundpathUnitNode());

		// The first two steps are combined, then that pair is combined with the imperial step.
		final CombinedConverterNode<Double, Double, Double> converterNode = new CombinedConverterNode<Double, Double, Double>(linearizedConverterNode, timeToSoundpathConverterNode);
		return new CombinedConverterNode<Double, Double, Double>(converterNode, imperialConverterNode);
	}

	/**
	 * Activity used by nearly every node here for registration and updates.
	 */
	protected abstract IActivity getActivity();

	/**
	 * Final and empty, so subclasses cannot add model validation through this hook.
	 */
	@Override
	final protected void validateModel() {}

	/**
	 * Refreshes the shared acquisition information for the current mode before the model is
	 * initialised.
	 */
	@Override
	protected void preInitModel()
	{
		updateAcquisitionInformation(getCurrentMode());
	}

	//________________________________________________________________

	//distance
	public AComputeNode<DecimalFormat> getDistanceDFNode()
	{
		if (distanceDFNode == null)
		{
			distanceDFNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getActivity())
			{
				final DecimalFormat mmDF = new DecimalFormat("#.#");
				@Override
				protected DecimalFormat computePropertyValue()
				{
					if (getNonConvertNode().getValue())
						return mmDF;
					return getContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
				}
			};

			distanceDFNode.addDependency(getNonConvertNode());
			distanceDFNode.addDependency(getContext().getPreferencesNode().getDecimalFormatNode(2, 3));

			addActivityUpdate(distanceDFNode);
		}
		return distanceDFNode;
	}

	
	/**
	 * True when the A-scan unit preference is TOF or, outside equipment mode, when the current
	 * rafale has a non-null TofdConv calibration value or a non-null imported civa laws value.
	 */
	private INode<Boolean> getNonConvertNode()
	{
		if (isNonConvertNode == null)
		{
			// The three dependencies are wired from the current rafale even in equipment mode, so
			// that node chain must exist when this is first called.
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, getActivity(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode(),
					DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode()
			)
			{
				@Override
				protected Boolean computePropertyValue() {
					boolean f1 = false;
					boolean f2 = false;
					// In equipment mode only the A-scan unit decides.
					if(!isEquipment()) {
						f1=getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getValue() != null;
						f2=getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getValue() != null;
					}
					boolean f3 = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TOF;

					return
					f1 || f3 || f2;
				}
			};
			addActivityUpdate(result);
			isNonConvertNode = result;
		}
		return isNonConvertNode;
	}

	/**
	 * Subclasses override this; it selects the split algorithm of the gain ref node and the rafale
	 * checks of the non-convert flag.
	 */
	protected boolean isEquipment() {
		return false;
	}
	// --------------------------------------------------------------------------------------------------------------

	public GainRefNode getGainRefNode()
	{
		if (gainRefNode == null)
		{
			if(isEquipment())
				gainRefNode = new GainRefNode(getContext().getGainNode().getGainAnaElementaireNode(), getContext().getGainNode().getGainNumSommeNode(), NodeFactory.getInstance().createExternalNode(EnumSplitGainAlgo.ANALOG_FIRST), getActivity()) ;
			else
			 gainRefNode = new GainRefNode(getContext().getGainNode().getGainAnaElementaireNode(), getContext().getGainNode().getGainNumSommeNode(), getContext().getCurrentRafaleNode().getSplitAlgoNode(), getActivity()) ;
		}
		return gainRefNode;
	}

	// -------------------------------------------------------------------------------------------------------
	
	public AMultiInvalidationTrigger getUpdateAcquisitionInfoTrigger()
	{
		if (updateAcquisitionInfoTrigger == null)
		{
			updateAcquisitionInfoTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					updateAcquisitionInformation(getCurrentMode());
				}
			};

			updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{getContext().getDepartNode()});
			updateAcquisitionInfoTrigger.addDependencies(new INodeBinding[]{getContext().getProfondeurNode()});
		}
		return updateAcquisitionInfoTrigger;
	}
	
	//_____________________________________________________________________________________________________________
	
	public static AcquisitionInformationNode getAcquisitionInformationNode(ModelMode mode)
	{
		AcquisitionInformationNode acquisitionInformationNode = acquisitionInformationNodeMap.get(mode);
		if (acquisitionInformationNode == null)
		{
			acquisitionInformationNode = new AcquisitionInformationNode(GekkoUtil.getApplication().getHAL().getPlatformProperties());
			acquisitionInformationNodeMap.put(mode, acquisitionInformationNode);
		}
		return acquisitionInformationNode;
	}

	/**
	 * Runs the refresh inside IApplication.runWithVetoOnSettings.
	 */
	public static void updateAcquisitionInformation(ModelMode mode)
	{
		IApplication.runWithVetoOnSettings(() -> updateAcquisitionInformationInternal(mode));
	}

	/**
	 * Writes to two places: the per-mode node from the static map and the global context's
	 * acquisition information node. A null mode throws on the switch, and modes not listed do
	 * nothing.
	 */
	private static void updateAcquisitionInformationInternal(ModelMode mode)
	{
		switch (mode)
		{
			case Acquisition_Enregistrement:
			{
				// Uses every rafale, each read in Acquisition_Enregistrement mode, for both
				// targets.
				final int size = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size();

				final IImmutableModelImpact[] modelImpacts = new IImmutableModelImpact[size];
				for (int i = 0; i < size; i++)
				{
					modelImpacts[i] = getApplication().getModelImpact(mode, i);
				}

				//OnlineRead
				getApplication().updateAcquisitionInformation(modelImpacts, getAcquisitionInformationNode(mode), mode);

				//OnlineWrite
				getApplication().updateAcquisitionInformation(modelImpacts, DefaultContext.getGlobalContext().getAcquisitionInformationNode(), mode);

				break;
			}

			case Calibration_TofdConv:
			case Calibration_PosBal:
			case Calibration_BeamBalancing:
			case Calibration_AmplitudeManual:
			case Calibration_GridVerification:
			case Calibration_AmplitudeMultiAVG:
			case Calibration_AmplitudeMultiTCG:
			case Calibration_AmplitudeMono:
			case Calibration_Porte:
			case Calibration_PorteMono:
			case Calibration_Bart_PA:
			case Calibration_Bart_ExRy:
			case Calibration_Bart_Conv:
			{
				// The index must be non-null, as it is unboxed in the comparison below.
				final Integer currentRafaleId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();

				final IImmutableModelImpact modelImpact = getApplication().getModelImpact(mode, currentRafaleId);

				//OnlineRead
				getApplication().updateAcquisitionInformation(new IImmutableModelImpact[]{modelImpact}, getAcquisitionInformationNode(mode), mode);

				ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				// Example: three rafales, current index 1: the array is the
				// Acquisition_Enregistrement model for 0, the calibration model for 1, the
				// Acquisition_Enregistrement model for 2.
				IImmutableModelImpact[] modelImpacts = new IImmutableModelImpact[rafaleNodeList.size()];
				for (int i = 0; i < rafaleNodeList.size(); i++)
				{
					IImmutableModelImpact currentModelImpact;
					if (i == currentRafaleId)
						currentModelImpact = modelImpact;
					else
						currentModelImpact = getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, i);

					modelImpacts[i] = currentModelImpact;
				}

				getApplication().updateAcquisitionInformation(modelImpacts, DefaultContext.getGlobalContext().getAcquisitionInformationNode(), mode);

				break;
			}
		}
	}

	/**
	 * Holds the PRF nodes, their bounds and validators for all rafales; the two validator families
	 * switch on isMonoSalvoNode, which setCurrentMode keeps in step with the mode.
	 */
	public static abstract class PrfController
	{
		/**
		 * Starts in Acquisition_Enregistrement; the PRF min and max nodes switch on it.
		 */
		protected final INode<ModelMode> currentModeNode = NodeFactory.getInstance().createExternalNode(ModelMode.Acquisition_Enregistrement);
		private final IActivity activity;

		/**
		 * External flag written only by setCurrentMode; it is false until then.
		 */
		private INode<Boolean> isMonoSalvoNode;

		private SwitchedValidatorNode<Boolean> switchedValidatorNode;
		private IMultiValidatorNode multiRafaleValidatorNode;
		private SwitchedValidatorNode<Integer> monoRafaleValidatorNode;

		private SwitchedValidatorNode<Boolean> switchedLicenseValidatorNode;
		private IMultiValidatorNode multiRafaleLicenseValidatorNode;
		private SwitchedValidatorNode<Integer> monoRafaleLicenseValidatorNode;


		private INodeListNode<INumberNode<Double>, Double> prfListNode;
		private INodeListNode<?, Double> prfMaxListNode;
		private IRONode<Double> prfMinNode;

		/////////////////////////////////////////////////////////////////////////////////////////////////

		public PrfController(IActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * Example: a salvo count of 3 in Acquisition_Enregistrement gives false (multi-salvo
		 * rules); any other mode gives true. A null salvo count throws on unboxing.
		 */
		public void setCurrentMode(ModelMode currentMode)
		{
			currentModeNode.setValue(currentMode);

			boolean isMonoSalvo = isMonoSalvo(getAcquisitionInformationNode(currentMode).getSalvoCountNode().getValue(), currentMode);
			getIsMonoSalvoNode().setValue(isMonoSalvo);
		}


		/**
		 * False selects the multi validator over every PRF; true selects the validator of the
		 * current rafale's PRF only.
		 */
		public IValidityNode getValidatorNode()
		{
			if (switchedValidatorNode == null)
			{
				switchedValidatorNode = new SwitchedValidatorNode<Boolean>(getIsMonoSalvoNode());
				switchedValidatorNode.addRefNode(false, getMultiRafaleValidatorNode());
				switchedValidatorNode.addRefNode(true, getMonoRafaleValidatorNode());
			}

			return switchedValidatorNode;
		}

		/**
		 * Same switching as getValidatorNode, applied to the PRF license validators.
		 */
		public IValidityNode getLicenseValidatorNode()
		{
			if (switchedLicenseValidatorNode == null)
			{
				switchedLicenseValidatorNode = new SwitchedValidatorNode<Boolean>(getIsMonoSalvoNode());
				switchedLicenseValidatorNode.addRefNode(false, getMultiRafaleLicenseValidatorNode());
				switchedLicenseValidatorNode.addRefNode(true, getMonoRafaleLicenseValidatorNode());
			}

			return switchedLicenseValidatorNode;
		}


		protected abstract RafalesNode getRafalesNode();
		protected abstract IRONode<Integer> getCurrentRafaleIndexProperty();
		protected abstract IRONode<Boolean> getHideItemWithoutLicenseNode();

		/**
		 * On ajoute au validator concat les validator de chaque PRF du cas où nous sommes en multirafales
		 * @param multiRafaleValidatorNode
		 */
		protected void buildMultiRafaleValidatorNode(IMultiValidatorNode multiRafaleValidatorNode)
		{
			for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				PrfNode n = (PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId);
				multiRafaleValidatorNode.addValidatorNode(n.getValidatorNode());
			}
		}

		/**
		 * on n'ajoute que le validator de la PRF courante du cas où nous sommes en monorafale
		 * @param monoRafaleValidatorNode
		 */
		protected void buildMonoRafaleValidatorNode(SwitchedValidatorNode<Integer> monoRafaleValidatorNode)
		{
			for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				INumberNode<Double> prfNode = getPrfListNode().getNodeAt(Double.class, salvoId);
				IValidityNode prfValidorNode = prfNode.getValidatorNode();
				monoRafaleValidatorNode.addRefNode(salvoId, prfValidorNode);
			}
		}


		protected void buildMultiRafaleLicenseValidatorNode(IMultiValidatorNode multiRafaleLicenseValidatorNode)
		{
			for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				PrfNode n = (PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId);
				multiRafaleLicenseValidatorNode.addValidatorNode(n.getValidatorLicenseNode());
			}
		}

		protected void buildMonoRafaleLicenseValidatorNode(SwitchedValidatorNode<Integer> monoRafaleLicenseValidatorNode)
		{
			for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
			{
				PrfNode n = (PrfNode) getPrfListNode().getNodeAt(Double.class, salvoId);
				monoRafaleLicenseValidatorNode.addRefNode(salvoId, n.getValidatorLicenseNode());
			}
		}

		//____________________

		private INode<Boolean> getIsMonoSalvoNode()
		{
			if (isMonoSalvoNode == null)
			{
				isMonoSalvoNode = NodeFactory.getInstance().createExternalNode(false);

			}
			return isMonoSalvoNode;
		}

		private IValidityNode getMultiRafaleValidatorNode()
		{
			if (multiRafaleValidatorNode == null)
			{
				multiRafaleValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
				buildMultiRafaleValidatorNode(multiRafaleValidatorNode);
			}

			return multiRafaleValidatorNode;
		}

		private IValidityNode getMonoRafaleValidatorNode()
		{
			if (monoRafaleValidatorNode == null)
			{
				monoRafaleValidatorNode = new SwitchedValidatorNode<Integer>(getCurrentRafaleIndexProperty());
				buildMonoRafaleValidatorNode(monoRafaleValidatorNode);
			}

			return monoRafaleValidatorNode;
		}

		//____________________

		private IValidityNode getMultiRafaleLicenseValidatorNode()
		{
			if (multiRafaleLicenseValidatorNode == null)
			{
				multiRafaleLicenseValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
				buildMultiRafaleLicenseValidatorNode(multiRafaleLicenseValidatorNode);
			}

			return multiRafaleLicenseValidatorNode;
		}

		private IValidityNode getMonoRafaleLicenseValidatorNode()
		{
			if (monoRafaleLicenseValidatorNode == null)
			{
				monoRafaleLicenseValidatorNode = new SwitchedValidatorNode<Integer>(getCurrentRafaleIndexProperty());
				buildMonoRafaleLicenseValidatorNode(monoRafaleLicenseValidatorNode);
			}

			return monoRafaleLicenseValidatorNode;
		}

		//___________________________________________________________________________________

		public INodeListNode<INumberNode<Double>, Double> getPrfListNode()
		{
			if (prfListNode == null)
			{
				final ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();
				prfListNode = new ANodeListNode<INumberNode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity)
				{
					{
						PrfController.this.activity.addActivityUpdate(this);
					}

					@Override
					protected INumberNode<Double> createNodeAt(Class<Double> cl, int index)
					{
						RafaleNode rafale = (RafaleNode) listRafaleNode.getNodeAt(Rafale.class, index);

						// Example: in mono-salvo mode the PRF at index 2 uses max entry 0;
						// otherwise it uses max entry 2.
						final SwitchedRONode<Boolean, Double> prfMaxNode = new SwitchedRONode<Boolean, Double>(Double.class, getIsMonoSalvoNode(), PrfController.this.activity)
						{
							{
								addRefNode(true, getPrfMaxListNode().getNodeAt(Double.class, 0));
								addRefNode(false, getPrfMaxListNode().getNodeAt(Double.class, index));
							}
						};

						// Every element shares the same min node and hide-without-license node.
						return addToInternal(new PrfNode(rafale.getRafaleParamAcqNode().getPRFNode(),
								rafale,
								rafale.getRafaleParamAcqNode().getPrfCalculationModeNode(),
								prfMaxNode,
								getPrfMinNode(),
								getHideItemWithoutLicenseNode(),
								PrfController.this.activity));
					}
				};
			}

			return prfListNode;
		}

		//___________________________________________________________________________________

		private IRONode<Double> getPrfMinNode()
		{
			if (prfMinNode == null)
			{
				final double platformPrfMinValue = GekkoUtil.getApplication().getHAL().getPlatformProperties().getPrfMin();
				INode<Double> platformPrfMinNode = NodeFactory.getInstance().createExternalNode(platformPrfMinValue);

				prfMinNode = new SwitchedRONode<ModelMode, Double>(Double.class, currentModeNode, activity)
				{
					{
						for (ModelMode mode : ModelMode.values())
						{
							switch (mode)
							{
								case Calibration_TofdConv:
								case Calibration_PosBal:
								case Calibration_BeamBalancing:
								case Calibration_AmplitudeManual:
								case Calibration_GridVerification:
								case Calibration_AmplitudeMultiAVG:
								case Calibration_AmplitudeMultiTCG:
								case Calibration_AmplitudeMono:
								case Calibration_Porte:
								case Calibration_PorteMono:
									addRefNode(mode, platformPrfMinNode);
									break;

								default:
									addRefNode(mode, getAcquisitionInformationNode(mode).getPrfMinNode());
									break;
							}
						}
					}
				};
			}

			return prfMinNode;
		}

		//_____________

		private INodeListNode<?, Double> getPrfMaxListNode()
		{
			if (prfMaxListNode == null)
			{
				//ATTENTION : ICI getPrfMaxListNode() doit avoir la MEME taille que le getPrfListNode()
				ListPropertyNode<Rafale> listRafaleNode = getRafalesNode().getListRafaleNode();

				prfMaxListNode = new ANodeListNode<IRONode<Double>, Double>(Double.class, listRafaleNode.getSizeNode(), activity)
				{
					{
						PrfController.this.activity.addActivityUpdate(this);
					}

					@Override
					protected IRONode<Double> createNodeAt(Class<Double> cl, int index)
					{
						// Each entry switches on the mode to the PRF shot max of the salvo at the
						// same index in that mode's acquisition information.
						return addToInternal(new SwitchedRONode<ModelMode, Double>(Double.class, PrfController.this.currentModeNode, PrfController.this.activity)
						{
							{
								// Looping over every ModelMode creates acquisition information
								// nodes for all modes in the static map.
								for (ModelMode mode : ModelMode.values())
								{
									AcquisitionInformationNode acquisitionInformationNode = getAcquisitionInformationNode(mode);
									INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation>
										salvoInformationListNode = acquisitionInformationNode.getSalvoInformationListNode();
									SalvoInformationNode salvoInformationNode = salvoInformationListNode.getNodeAt(ISalvoAcquisitionInformation.class, index);

									addRefNode(mode, salvoInformationNode.getPRFShotUTMaxNode());
								}
							}
						});
					}
				};
			}

			return prfMaxListNode;
		}
	}

	/**
	 * Example: count 1 in any mode gives true; count 2 gives true outside
	 * Acquisition_Enregistrement and false inside it.
	 */
	public static boolean isMonoSalvo(int salvoCount, ModelMode modelMode)
	{
		return (salvoCount == 1) || (modelMode != ModelMode.Acquisition_Enregistrement);
	}
}
