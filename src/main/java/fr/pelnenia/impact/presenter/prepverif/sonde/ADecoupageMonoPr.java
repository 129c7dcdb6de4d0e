/*
 * Binds the single-element dicing of the current transducer's probe to its editing UI. The bound
 * widgets are the emission and reception channel radio groups and formatted fields, the connector
 * selector, the channel labels and two message labels. Validator nodes, computed nodes and
 * triggers are created lazily by their getters and cached in fields, so each is built once per
 * presenter from the nodes that exist at that first call. install wires every synchronization and
 * activity update and then invalidates the visible-panel trigger, so the panel layout is computed
 * once at start-up. Static builders take a TransducerNode, so validators can also be built without
 * a presenter instance.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMono;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ChannelValidatorNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.Color;
import java.util.List;

import org.jdesktop.beansbinding.Converter;

/**
 * Abstract presenter for mono element or multi element when only one element composes the multi element
 * 
 */
public abstract class ADecoupageMonoPr<UI extends UiDecoupageMono> extends ACVPresenter<UI> {

	/**
	 * Lazily created caches: each field stays null until its getter runs, and is then reused for
	 * the presenter's lifetime.
	 */
	private IValidatorNode<Integer> channelEmissionValidatorNode;
	private IValidatorNode<Integer> channelReceptionValidatorNode;
	private IValidatorNode<EnumConnector> connectorValidatorNode;
	private IRONode<List<Integer>> emissionAvailableChannelsNode;
	private IRONode<List<Integer>> receptionAvailableChannelsNode;
	private AMultiInvalidationTrigger availableChannelsTrigger;
	private AMultiInvalidationTrigger visiblePannelTrigger;
	private IRONode<Boolean> visibleDiaphoneMsgNode;

	/**
	 * build a IValidatorNode reponsible for the validity of the channel conv number component
	 * 
	 * @param decMono
	 *            is the element part of linked to this channel
	 * @param activity
	 *            the activity to start validation
	 * @param emission
	 *            true for the emission channel, false for the reception channel
	 */
	public static IValidatorNode<Integer> buildChannelNumberValidatorNode(
			final DecMonoNode<DecMono> decMono, final IActivity activity, boolean emission) {
		// The flag picks which DecMono channel node the validator watches, and it is also passed
		// on to the validator.
		if (emission) {
			return new ChannelValidatorNode(decMono.getEmissionChannelNode(), activity, emission);
		} else {
			return new ChannelValidatorNode(decMono.getReceptionChannelNode(), activity, emission);
		}
	}

	/**
	 * Built on first call from the DecMono node of the transducer that is current at that moment,
	 * and this presenter is the activity. Later calls return the cached validator unchanged.
	 */
	public IValidatorNode<Integer> getChannelEmissionValidatorNode() {
		if (this.channelEmissionValidatorNode == null) {
			this.channelEmissionValidatorNode = buildChannelNumberValidatorNode(getDecMonoNode(),  this, true);
		}
		return this.channelEmissionValidatorNode;
	}

	public IValidatorNode<Integer> getChannelReceptionValidatorNode() {
		if (this.channelReceptionValidatorNode == null) {
			this.channelReceptionValidatorNode = buildChannelNumberValidatorNode(getDecMonoNode(),  this, false);
		}
		return this.channelReceptionValidatorNode;
	}

	/**
	 * Cached like the channel validators, so it keeps watching the connector node of the
	 * transducer that was current at first call.
	 */
	protected IValidatorNode<EnumConnector> getConnectorValidatorNode() {
		if (this.connectorValidatorNode == null) {
			this.connectorValidatorNode = buildConnnectorValidatorNode(
					getGlobalContext().getCurrentTransducerNode());
		}
		return this.connectorValidatorNode;
	}

	protected static IValidatorNode<EnumConnector> buildConnnectorValidatorNode(
			final TransducerNode currentTransducerNode) {
		// The validated value is the connector of the given transducer's DecMono, and its validity
		// is decided entirely by checkConnector.
		AValidatorNode<EnumConnector> result = new AValidatorNode<EnumConnector>(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode()) {
			@Override
			public boolean verify(EnumConnector value) {
				return ADecoupageMonoPr.checkConnector(value);
			}
		};
		return result;
	}

	/**
	 * Accepts a connector only if it appears in the platform's available-connector list. The list
	 * is built from whether the platform has any conv channel (max count > 0), the PA emission
	 * channel maximum and the desktop flag.
	 */
	private static boolean checkConnector(EnumConnector connector) {
		
		boolean isConnectorConvAvailable = ADecoupageMonoPr.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax()>0;
		List<EnumConnector> connectorAvailableList = ImpactTools.getAvailableConnectors(isConnectorConvAvailable,
							getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax(),
							getApplication().getHAL().getPlatform().isDesktop());

		return connectorAvailableList.contains(connector);
	}

	/**
	 * build the IValidatorNode responsible for channel choice for conv and PA components.
	 * 
	 * @param currentTransducerNode
	 */
	protected static IValidatorNode<?> buildChannelChoiceValidatorNode(
			final TransducerNode currentTransducerNode) {
		// The watched value is an external Void node whose value verify ignores: verify reads the
		// transducer state directly, and re-evaluation is driven by the dependencies added below.
		AValidatorNode<Void> result = new AValidatorNode<Void>(NodeFactory.getInstance().createExternalNode(Void.class)) {
			@Override
			public boolean verify(Void value) {
				// The checks run in order. With no dicing, with a multi-element value present, or
				// with a dicing that is not mono-element, the choice is considered valid. Only a
				// mono-element dicing reaches the channel check.
				if (currentTransducerNode.getSondeNode().getDecoupageNode().getValue()== null)
					return true;
				if (currentTransducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getValue() != null)
					return true;
				if(!ImpactTools.isDecoupageMonoElem(currentTransducerNode.getSondeNode().getDecoupageNode().getValue()))
					return true;
				if (!checkConvChannelNumber(currentTransducerNode)) {
					return false;
				}
				return true;
			}

		};
		// Changing the current transducer's connector or either of its channels re-runs verify.
		result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
		result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
		result.addDependencies(currentTransducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());
		// Every transducer slot up to the application maximum is also a dependency, so edits to
		// any transducer re-run this validation. With a maximum of 4 slots, 3 + 3 × 4 = 15
		// dependencies are added.
		for (int i = 0; i < ACVPresenter.getAppProperties().getCountOfTransducerMax(); i++) {
			TransducerNode transducerNode = getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
			result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
			result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());
			result.addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
		}
		return result;
	}

	/**
	 * Checks the emission channel against the channels available for the selected connector
	 * 
	 * @param transducerNode
	 */
	private static boolean checkConvChannelNumber(final TransducerNode transducerNode) {
		// A missing DecMono value makes the check fail (returns false), unlike the early valid
		// returns in verify.
		DecMonoNode<DecMono> decMonoNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
		if (decMonoNode.getValue() != null) {
			// The emission channel is a primitive of DecMono, so it is set whenever the element
			// exists.
			final int channelENumber = decMonoNode.getEmissionChannelNode()
					.getValue();
			// These are the emission channels offered by the currently selected connector.
			List<Integer> emissionAvailableChannels = ConnectorUtils
					.getEmissionAvailableChannels(decMonoNode
							.getEnumConnectorNode().getValue());
			EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
			// Only MANTIS and MANTIS_EMU actually check membership in the available list. The
			// other listed platforms accept any channel, and an unlisted platform makes verify
			// throw UnsupportedOperationException.
			switch (platform) {
				case MANTIS :
				case MANTIS_EMU :
					return emissionAvailableChannels.contains(channelENumber);
				case GEKKO :
				case GEKKO_EMU :
				case SALAMANDER :
				case SALAMANDER_EMU :
				case IGUANA :
				case IGUANA_EMU :
				case PANTHER:
				case PANTHER_EMU:
				case PC_NO_EMU:
				case AUTO :
					return true;
				default :
					throw new UnsupportedOperationException();
			}

		}
		return false;
	}

	/**
	 * Follows the global context path to the transducer list of the prep/verif node each time it
	 * is called.
	 */
	private static TransducersNode getTransducersNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	public ADecoupageMonoPr(UI component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		//.. Channel Emission Selection
		addSynchro(getDecMonoNode()
				.getEmissionChannelNode().createSynchro(getComponent().getChannelEmissionRdBtnGroup(),
						"selectedItem"));
		//.. Channel Reception Selection
		addSynchro(getDecMonoNode()
				.getReceptionChannelNode().createSynchro(getComponent().getChannelReceptionRdBtnGroup(),
						"selectedItem"));
		//.. Channel Text Label
		addSynchro(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().createUniSynchro(getComponent().getLblChannelE(), "text",new ForwardConverter<ConfigurationSonde, String>(){
			@Override
			public String convertForward(ConfigurationSonde value) {
				if (getComponent().getSubERChannelPanel().isDisplayRx(value)){
					return getBundle().getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL);
				} else {
					return getBundle().getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CHANNEL);
				}
			}
			
		}));
		//.. Channel emission and reception button panels
		addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(
				getComponent().getSubERChannelPanel(), "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
		addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(
				getComponent().getSubERChannelPanel(), "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));
		//.. Available connectors
		addSynchro(getDecMonoNode().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector()
				, "selectedItem"));
		// The selector's color follows the connector validator's state.
		addSynchro(getConnectorValidatorNode().createUniColorSynchro(
				getComponent().getConnectorSelector()));
		// INVALID maps to Red300, and every other state, null included, maps to Gray400.
		Converter<IValidityStateSupport.EnumValidityState, Color> converter = new ForwardConverter<IValidityStateSupport.EnumValidityState, Color>() {

			@Override
			public Color convertForward(IValidityStateSupport.EnumValidityState value) {
				return value == IValidityStateSupport.EnumValidityState.INVALID ? ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300)
						: ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray400);
			}
		};
		// The same transducer channel validity node colors four labels: the two on the component
		// and the two on the sub-panel.
		addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(
				getComponent().getLblChannelE(), "textColor", converter));
		addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(
				getComponent().getLblChannelR(), "textColor", converter));
		addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(
				getComponent().getSubERChannelPanel().getLblChannelE(), "textColor", converter));
		addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(
				getComponent().getSubERChannelPanel().getLblChannelR(), "textColor", converter));
		addSynchro(getVisibleDiaphoneMsgNode().createUniSynchro(
				getComponent().getLblDiaphoneMessage(), "visible"));
		addSynchro(getGlobalContext().getTransducerChannelWarningVisibilityNode().createUniSynchro(getComponent().getLblSameChannelNumberMessage(), "visible"));

		// Registering the trigger as an activity update also builds both available-channel nodes
		// through its getter.
		addActivityUpdate(getAvailableChannelsTrigger());

		// The selector list is computed once, with the same inputs checkConnector uses, so the
		// offered connectors match what the validator accepts.
		boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties()
				.getCountOfConvChannelMax()>0;
		boolean isDesktop = getApplication().getHAL().getPlatform().isDesktop();

		getComponent().getSubERChannelPanel().setAvailableConnectors(
				ImpactTools.getAvailableConnectors(connectorConvAvailable,
						getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax(),
						isDesktop));

		// The formatted fields go through PlusOneConverter and carry their channel validator,
		// which lazily creates the validator if it does not exist yet.
		addSynchro(getDecMonoNode().getEmissionChannelNode()
				.createSynchro(getComponent().getFtfEmissionChannel(), "value",
						PlusOneConverter.INSTANCE, getChannelEmissionValidatorNode(), true));
		addSynchro(getDecMonoNode().getReceptionChannelNode()
				.createSynchro(getComponent().getFtfReceptionChannel(), "value",
						PlusOneConverter.INSTANCE, getChannelReceptionValidatorNode(), true));

		// Initialization trigger
		addActivityUpdate(getVisiblePannelTrigger());
		// Invalidating right after registration forces the first setVisiblePanels call before any
		// connector or configuration change happens.
		getVisiblePannelTrigger().invalidate();
	}

	public AMultiInvalidationTrigger getVisiblePannelTrigger() {
		if (this.visiblePannelTrigger == null) {
			// The instance initializer registers the dependencies when the trigger is constructed.
			// invalidated then lays out the sub-panel from the current connector and configuration
			// values, with the third argument fixed to true.
			this.visiblePannelTrigger = new AMultiInvalidationTrigger() {
				{
					// A connector change or a configuration change re-runs the panel layout.
					addDependencies(getDecMonoNode().getEnumConnectorNode());
					addDependencies(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
				}

				@Override
				protected void invalidated() {
					getComponent().getSubERChannelPanel().setVisiblePanels(getDecMonoNode().getEnumConnectorNode().getValue(),
							getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getValue(),true);
				}
			};
		}
		return this.visiblePannelTrigger;
	}

	
	/**
	 * Yields true only for CUSTOM and false for every other connector passed in.
	 */
	public static class EnumConnectorCustomConveter extends AForwardConverterWithNullSource<EnumConnector, Boolean> {
		public static EnumConnectorCustomConveter INSTANCE = new EnumConnectorCustomConveter();

		@Override
		public Boolean convertForward(EnumConnector arg0) {
			return arg0 == EnumConnector.CUSTOM;
		}
	}

	
	/**
	 * Computes whether the crosstalk message is shown. The four watched nodes are captured at
	 * first call, and the node registers itself as an activity update of this presenter while
	 * being constructed.
	 */
	public IRONode<Boolean> getVisibleDiaphoneMsgNode() {
		if (this.visibleDiaphoneMsgNode == null) {
			final IntegerPropertyNode receptionChannelNode = getDecMonoNode().getReceptionChannelNode();
			final IntegerPropertyNode emissionChannelNode = getDecMonoNode().getEmissionChannelNode();
			final IRONode<EnumConfigSonde> enumConfigSondeNode = getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getEnumConfigSondeNode();
			
			this.visibleDiaphoneMsgNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(receptionChannelNode);
					addDependency(emissionChannelNode);
					addDependency(enumConfigSondeNode);
					addDependency(getDecMonoNode().getEnumConnectorNode());
					ADecoupageMonoPr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// Not available for the simple probe configuration
					if (enumConfigSondeNode.getValue() == EnumConfigSonde.ConfigSondeSimple){
						// The simple probe configuration never shows the message, whatever the
						// channels are.
						return false;
					}
					// Both channels must be set and the connector must not be CUSTOM; otherwise
					// the result is false.
					if (receptionChannelNode.getValue() != null && emissionChannelNode.getValue() != null) {
						int txCh = emissionChannelNode.getValue();
						int rxCh = receptionChannelNode.getValue();
						if (getDecMonoNode().getEnumConnectorNode().getValue() != EnumConnector.CUSTOM) {
							// Both values are incremented before the query, and reception is
							// passed first. For example, emission 0 and reception 3 query
							// hasConvCrossTalk(4, 1).
							return getApplication().getHAL().getPlatformProperties().hasConvCrossTalk(++rxCh, ++txCh);
						} 
					} 
					return false;
				}
			};
		}
		return this.visibleDiaphoneMsgNode ;
	}
	
	/**
	 * The trigger links the two available-channel nodes to the connector and both channel nodes.
	 * Calling this getter first builds any available-channel node that does not exist yet.
	 */
	private AMultiInvalidationTrigger getAvailableChannelsTrigger() {
		if (this.availableChannelsTrigger == null) {
			this.availableChannelsTrigger = ConnectorUtils
					.buildAvailableChannelsTrigger(this,
							getEmissionAvailableChannelsNode(),
							getReceptionAvailableChannelsNode(),
							getDecMonoNode().getEnumConnectorNode(),
							getDecMonoNode().getEmissionChannelNode(),
							getDecMonoNode().getReceptionChannelNode());
		}
		return this.availableChannelsTrigger;
	}

	/**
	 * Recomputed from the selected connector; built once, from the connector node current at first
	 * call.
	 */
	private IRONode<List<Integer>> getEmissionAvailableChannelsNode() {
		if (this.emissionAvailableChannelsNode == null) {
			this.emissionAvailableChannelsNode = ConnectorUtils
					.buildEmissionAvailableChannelsNode(this,
							getDecMonoNode().getEnumConnectorNode());
		}
		return this.emissionAvailableChannelsNode;
	}

	/**
	 * Same construction as the emission list, for reception channels.
	 */
	private IRONode<List<Integer>> getReceptionAvailableChannelsNode() {
		if (this.receptionAvailableChannelsNode == null) {
			this.receptionAvailableChannelsNode = ConnectorUtils
					.buildReceptionAvailableChannelsNode(this,
							getDecMonoNode().getEnumConnectorNode());

		}
		return this.receptionAvailableChannelsNode;
	}

	/**
	 * Resolved on every call from the global context, so it follows whichever transducer is
	 * current at call time, while the cached nodes keep what they got at creation.
	 */
	protected static DecMonoNode<DecMono> getDecMonoNode() {
		return ACVPresenter.getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode();
	}

}
