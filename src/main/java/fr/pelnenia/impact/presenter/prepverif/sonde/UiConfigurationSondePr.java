/*
 * Presents and edits the probe configuration of the current transducer. It binds that transducer's
 * nodes (configuration type, central frequency, sampling period, pulse width, voltage, averaging
 * and FIR filter) to the widgets of UiConfigurationSonde through synchros, and keeps them
 * consistent with invalidation triggers and computed nodes. Static builders assemble validator
 * nodes that check the probe against the application family, the specimen, a license feature and
 * the firmware's sampling periods. install wires everything together, and each lazy getter creates
 * its node once and registers it for activity updates. A sampling period chosen for one transducer
 * is written to every transducer that has the same connector kind, in a single transaction.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.model.ConfigurationSondeNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumMoyennageNode;
import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.sonde.UiConfigurationSonde;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.editionBars.validators.PulseWidthValidatorNode;
import fr.pelnenia.impact.presenter.editionBars.validators.VoltageValidatorNode;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.platform.EnumPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiConfigurationSondePr extends ACVPresenter<UiConfigurationSonde> {

	/**
	 * Builds the multi-validator on the first call, from the transducer at index -1 with the
	 * license check on, and keeps it in a static field. Every later call, from any presenter
	 * instance, gets that same object back.
	 */
	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null)
			validatorNode = buildValidatorNode(-1);
		return validatorNode;
	}

	/**
	 * Public entry point that always turns the license check on.
	 */
	public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
		return buildValidatorNode(getTransducerNodeAt(numTransducer), true);
	}

	/**
	 * Built on first use from the sampling period node of the transducer at index -1. install uses
	 * it only to color the sampling frequency combo box.
	 */
	private IValidatorNode<Integer> getCurrentEnumFreqEchantValidatorNode() {
		if (currentEnumFreqEchantValidatorNode == null)
			currentEnumFreqEchantValidatorNode = buildEnumFreqEchantValidator(
					getTransducerNodeAt(-1).getReglageHardTransducerNode().getSamplingPeriodeNode());
		return currentEnumFreqEchantValidatorNode;
	}

	/**
	 * Gathers five checks into one multi-validator: probe type, central frequency, pulse width,
	 * emitter voltage and sampling period. The frequency, pulse width and voltage checks are the
	 * validators those nodes already own. The probe type and sampling period checks are built here
	 * and are new for each call.
	 */
	public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode, boolean checkLicense) {
		/* Préparation des dépendances de validataion */
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		/* validator type de sonde compatible avec config cscan/ftp */
		validatorNode.addValidatorNode(buildProbeTypeValidatorNode(transducerNode, checkLicense));

		/* Validator fréquence centrale */
		validatorNode.addValidatorNode(transducerNode.getSondeNode().getFreqCentraleNode().getValidatorNode());

		/* Validator largeur pic */
		validatorNode.addValidatorNode(transducerNode.getReglageHardTransducerNode().getLargeurPicNode().getValidatorNode());

		/* Tension émetteurs */
		validatorNode.addValidatorNode(transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode().getValidatorNode());

		/* Period d'échantillonnage */
		validatorNode.addValidatorNode(buildEnumFreqEchantValidator(transducerNode.getReglageHardTransducerNode().getSamplingPeriodeNode()));

		return validatorNode;
	}

	public static IValidatorNode<Transducer> buildProbeTypeValidatorNode(TransducerNode transducerNode) {
		return buildProbeTypeValidatorNode(transducerNode, true);
	}
	/**
	 * The config, specimen, decoupage type and license nodes are resolved once, when the validator
	 * is built, and the verify closure captures them. A null transducer passes. Otherwise the
	 * probe must match the application family and the specimen.
	 */
	private static IValidatorNode<Transducer> buildProbeTypeValidatorNode(TransducerNode transducerNode, boolean checkLicense) {
		EnumFamilleAppTypeNode configNode = getFamilleAppTypeNode();
		final PieceParametriqueNode specimenNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		final IRONode<DecoupageNode.DecoupageType> decoupageTypeNode = transducerNode.getSondeNode().getDecoupageNode().getDecoupageTypeNode();
		final IValidatorNode<Boolean> licfProbePADualNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Dual).getValidatorNode();

		AValidatorNode<Transducer> validatorNode = new AValidatorNode<Transducer>(transducerNode) {
			@Override
			public boolean verify(Transducer value) {
				if (value == null) {
					return true;
				}
				boolean valid = true;
				valid &= ImpactTools.matchProbeWithConfig(value, configNode.getValue());
				valid &= ImpactTools.matchSpecimenWithProbe(specimenNode.getValue(), value);
				// With the license check on, a TRL probe passes only with a mono rectangular or
				// mono circular decoupage, or when the PA Dual feature node is true. For example,
				// a TRL probe with any other decoupage type and the feature false fails.
				if (checkLicense && (value.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL)) {
					valid &= decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoRectangle || decoupageTypeNode.getValue() == DecoupageNode.DecoupageType.DecMonoCirculaire || licfProbePADualNode.getValue();
				}
				return valid;
			}
		};
		// Besides the nodes that verify reads directly, the specimen geometry, the probe
		// configuration, the decoupage and the wedge geometry are declared as dependencies as
		// well.
		validatorNode.addDependency(configNode);
		validatorNode.addDependency(specimenNode.getGeometrieNode());
		validatorNode.addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
		validatorNode.addDependency(transducerNode.getSondeNode().getDecoupageNode());
		validatorNode.addDependency(transducerNode.getSabotNode().getGeometrieSabotNode());
		validatorNode.addDependency(decoupageTypeNode);
		validatorNode.addDependency(licfProbePADualNode);
		return validatorNode;
	}

	/**
	 * A null period passes, and so does any period while no firmware is selected. Otherwise the
	 * period must appear in the firmware's sampling period list. The ATFM family uses the ATFM
	 * firmware category and every other family uses STANDARD. The family is read inside verify, so
	 * it reflects the value at verification time.
	 */
	public static IValidatorNode<Integer> buildEnumFreqEchantValidator(IRONode<Integer> samplingPeriodNode) {
		final IRONode<Boolean> isFwSelectedNode = getApplication().getImpactModelFacade().getGlobalContext().getIsFirmwareSelectedNode();
		AValidatorNode<Integer> validatorNode = new AValidatorNode<Integer>(samplingPeriodNode) {
			@Override
			public boolean verify(Integer period) {
				if(period != null && isFwSelectedNode.getValue() == Boolean.TRUE) {
					IHALFirmwareProperties fwProperties;
					switch (getFamilleAppTypeNode().getValue()) {
					case ATFM:
						fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM);
						break;

					default:
						fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.STANDARD);
						break;
					}
					return fwProperties.getSamplingPeriodList().contains(period);
				}
				return true;
			}
		};
		validatorNode.addDependency(getFamilleAppTypeNode());
		validatorNode.addDependency(isFwSelectedNode);
		return validatorNode;
	}

	/**
	 * The path is walked again from the global context on every call. It is never cached.
	 */
	private static EnumFamilleAppTypeNode getFamilleAppTypeNode() {
		return getGlobalContext()
				.getImpactNode().getApplicationNode()
				.getFamilleAppNode().getTypeNode();
	}


	/**
	 * Shared by all instances and filled only by getValidatorNode.
	 */
	private static IMultiValidatorNode validatorNode;
	private AComputeNode<Boolean> enableMoyennageCbb;
	private AComputeNode<ILocalizedString> filterInfoLocalizedStringNode;
	private AMultiInvalidationTrigger checkConfigSondeTrigger;
	private AMultiInvalidationTrigger checkMoyennageTrigger;
	private IValidatorNode<Integer> currentEnumFreqEchantValidatorNode;
	private PropertyTypeNode<EnumConfigSonde, ConfigurationSonde> typeNode;
	private INode<UiConfigurationSonde.EnumUTFilter> utFilterNode;
	private AMultiInvalidationTrigger firTrigger;
	private AMultiInvalidationTrigger maxSamplingFreqTrigger;
	private VoltageValidatorNode  ftfVoltageValidatorNode;
	private PulseWidthValidatorNode  pulseWidthValidatorNode;
	private IRONode<Boolean> isPaNode;

	public UiConfigurationSondePr(UiConfigurationSonde component) {
		super(component);
	}

	/**
	 * For each entry of the configuration type combo box, builds a probe with that type and the
	 * current decoupage, then marks the entry active only if the probe fits both the application
	 * family and the specimen. After that it adjusts the reception channel of the mono decoupage.
	 */
	private void checkConfigSonde() {
		EnumFamilleAppType enumFamilleAppType = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode().getValue();
		PieceParametrique specimen = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		ComboBoxModel<EnumConfigSonde> model = getComponent().getCbbTypeConfigSonde().getListModel();
		for (int i = 0; i < model.getSize(); i++) {
			EnumConfigSonde item = model.getElementAt(i);
			boolean valid = true;
			Decoupage dec = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getValue();
			valid &= ImpactTools.matchProbeWithConfig(item.getFakeProbe(dec), enumFamilleAppType);
			valid &= ImpactTools.matchSpecimenWithProbe(specimen, item.getFakeProbe(dec));
			item.setActive(valid);
		}

		// For a mono-element, non-TRL probe, the reception channel is made equal to the emission
		// channel.
		if(ImpactTools.isMonoPE(getCurrentTransducerNode().getValue()) && !ImpactTools.isTRL(getCurrentTransducerNode().getValue())) {
			// correction de la voie de réception si nécessaire
			int channel = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode().getValue();
			getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().setValue(channel);
		}

		// For TOFD, the reception channel is forced to 1 on MANTIS, and on MANTIS_EMU unless the
		// connector is CUSTOM. This step runs after the mono copy, so when both apply, this value
		// wins.
		if(ImpactTools.isTOFD(getCurrentTransducerNode().getValue())) {
			EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
			if(platform == EnumPlatform.MANTIS ||
					(platform == EnumPlatform.MANTIS_EMU &&
					getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode().getValue() != EnumConnector.CUSTOM)) {
				getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().setValue(1);
			}
		}
	}

	/**
	 * Reruns checkConfigSonde whenever the probe configuration node changes. The trigger is
	 * created only once.
	 */
	private AMultiInvalidationTrigger getConfigSondeCoherencyTrigger() {
		if (checkConfigSondeTrigger == null) {
			checkConfigSondeTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					checkConfigSonde();
				}
			};
			checkConfigSondeTrigger.addDependencies(new INodeBinding[]{getSondeNode().getConfigurationSondeNode()});
		}
		return checkConfigSondeTrigger;
	}

	/**
	 * On FTP, with a probe that is not mono, averaging is forced to M_1. The transducer node
	 * captured here is the one that is current when the trigger is first built.
	 */
	private AMultiInvalidationTrigger getMoyennageCoherencyTrigger() {
		if (checkMoyennageTrigger == null) {
			final EnumFamilleAppTypeNode configNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
			final TransducerNode transduderNode = getGlobalContext().getCurrentTransducerNode();
			final EnumMoyennageNode moyennageNode = transduderNode.getReglageHardTransducerNode().getMoyennageNode();
			checkMoyennageTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					checkMoyennage();
				}

				private void checkMoyennage() {
					if (configNode.getValue() == EnumFamilleAppType.FTP && !ImpactTools.isMono(transduderNode.getValue())) {
						moyennageNode.setValue(EnumMoyennage.M_1);
					}
				}
			};
			// The trigger fires on a change of either the application family or the transducer.
			checkMoyennageTrigger.addDependencies(configNode, transduderNode);
		}
		return checkMoyennageTrigger;
	}

	private ConfigurationSondeNode<ConfigurationSonde> getConfigurationSondeNode() {
		return getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode();
	}
	/**
	 * Maps each EnumConfigSonde constant to a configuration model class. When the type is
	 * switched, the factory creates a fresh model through the facade and applies side effects on
	 * the current transducer. The Simple type needs none. Every path that returns also clears the
	 * equilibrage. A class with no matching branch throws UnsupportedOperationException.
	 */
	public PropertyTypeNode<EnumConfigSonde, ConfigurationSonde> getTypeNode() {
		if (typeNode == null) {
			typeNode = new PropertyTypeNode<EnumConfigSonde, ConfigurationSonde>(EnumConfigSonde.class, getConfigurationSondeNode(), new PropertyTypeNode.IPropertyTypeObjectFactory<ConfigurationSonde>() {
				@Override
				public <T extends ConfigurationSonde> T createObject(Class<T> modelClass, ConfigurationSonde lastValue) {
					ConfigurationSonde newValue;
					if (ConfigSondeSimple.class.isAssignableFrom(modelClass)) {
						newValue = getFacade().createModel(ConfigSondeSimple.class);
					}
					else if (ConfigSondeTOFD.class.isAssignableFrom(modelClass)) {
						newValue = getFacade().createModel(ConfigSondeTOFD.class);

						//On souhaite un repère émergence dans ce cas
						getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);

						//on force le canal d'émission à 0 dans tous les cas
						getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode().setValue(0);

						EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
						if (platform != EnumPlatform.MANTIS && platform != EnumPlatform.MANTIS_EMU) {
							getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().setValue(2);
						}
						else {
							getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode().setValue(1);
						}
					}
					else if (ConfigSondeTRL.class.isAssignableFrom(modelClass)) {
						newValue = getFacade().createModel(ConfigSondeTRL.class);
						// setNumbering reads the decoupage already in the node, not the newly
						// created configuration. The shoe and its TRL wedge are created only when
						// they are missing, so existing geometry is kept.
						setNumbering();

						if(getCurrentTransducerNode().getSabotNode().getValue() == null) {
							Sabot sabot = getFacade().createModel(Sabot.class);
							getCurrentTransducerNode().getSabotNode().setValue(sabot);
						}

						if(getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getValue() == null) {
							getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode()
							.getWedgeTRLNode().setValue(getFacade().createModel(WedgeTRL.class));
						}
					}
					else if (ConfigSondePitchCatch.class.isAssignableFrom(modelClass)) {
						newValue = getFacade().createModel(ConfigSondePitchCatch.class);
						// PCS setup runs before the numbering. Every burst then has its FTP X
						// offset reset to 0.
						ImpactTools.initPcsForPitchCatch(getGlobalContext().getImpactNode().getCalibrationNode().getValue(), getCurrentTransducerNode().getValue());
						setNumbering();

						for (int i : MathUtil.count(getCurrentTransducerNode().getRafaleListNode().getSizeNode().getValue())) {
							RafaleNode rafaleNode = getCurrentTransducerNode().getRafaleListNode().getNodeAt(Rafale.class, i);
							rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getOffsetXNode().setValue(0.);
						}

						//On souhaite un repère émergence dans ce cas
						getCurrentTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);
					}
					else {
						throw new UnsupportedOperationException();
					}

					//réinitialisation de l'équilibrage au changement de type de sonde
					getCurrentTransducerNode().getEquilibrageNode().setValue(null);

					// This unchecked cast relies on addType mapping each requested class to the
					// model created in the matching branch.
					return (T) newValue;
				}
			}, false);
			// A constant registered here also needs a branch in the factory above, or selecting it
			// reaches the UnsupportedOperationException.
			typeNode.addType(EnumConfigSonde.ConfigSondeSimple, ConfigSondeSimple.class);
			typeNode.addType(EnumConfigSonde.ConfigSondeTOFD, ConfigSondeTOFD.class);
			typeNode.addType(EnumConfigSonde.ConfigSondeTRL, ConfigSondeTRL.class);
			typeNode.addType(EnumConfigSonde.ConfigSondePitchCatch, ConfigSondePitchCatch.class);
		}
		return typeNode;
	}


	@Override
	public void install() {
		super.install();
		// Colors the configuration type combo box with a probe type validator that has the license
		// check on.
		addSynchro(buildProbeTypeValidatorNode(getCurrentTransducerNode()).createUniColorSynchro(getComponent().getCbbTypeConfigSonde()));
		addSynchro(getTypeNode().createSynchro(getComponent().getCbbTypeConfigSonde(), "selectedItem"));
		addSynchro(getSondeNode().getFreqCentraleNode().createSynchro(getComponent().getFtfFrqCentrale(), "value"));
		addSynchro(getTransducersNode().getAutoSamplingFreqNode().createSynchro(getComponent().getBtnSamplingBulb(), "selected"));
		// Binds the sampling period to the frequency combo box. Choosing a value by hand turns off
		// automatic sampling, then writes the period to every transducer with the same connector
		// kind as the current one. The synchro then stores the returned period as well.
		addSynchro(getReglageHardTransducerNode().getSamplingPeriodeNode().createSynchro(getComponent().getCbbFreqEch(),
				"selectedItem", new Converter<Integer, EnumSampleFrequency>() {
					@Override
					public EnumSampleFrequency convertForward(Integer period) {
						return EnumSampleFrequency.getFromPeriod(period);
					}

					@Override
					public Integer convertReverse(EnumSampleFrequency sampleFrequency) {
						getTransducersNode().getAutoSamplingFreqNode().setValue(false);
						updateMaxSamplingFreq(getTransducersNode(), sampleFrequency.getPeriod(), ImpactTools.isPAConnector(getCurrentTransducerNode().getValue()));
						return sampleFrequency.getPeriod();
					}
				}));
		// Editing the pulse width by hand turns off automatic pulse width. The value is checked by
		// the pulse width validator, which depends on whether the probe is PA.
		addSynchro(getReglageHardTransducerNode().getLargeurPicNode().createSynchro(getComponent().getFtfLargeurPic(),
				"value", new Converter<Integer, Integer>() {
					@Override
					public Integer convertForward(Integer width) {
						return width;
					}

					@Override
					public Integer convertReverse(Integer width) {
						getCurrentTransducerNode().getAutoPulseWidthNode().setValue(false);
						return width;
					}
				}, getPulseWidthValidatorNode(), true));
		addSynchro(getCurrentTransducerNode().getAutoPulseWidthNode().createSynchro(getComponent().getBtnPulseBulb(), "selected"));
		addSynchro(getReglageHardTransducerNode().getTensionEmetteurNode().createSynchro(getComponent().getFtfTension(), "value", getVoltageValidatorNode()));
		// These action names equal the topics of the @EventTopicSubscriber methods further down.
		addAction("Equipement_Probe_ConfigurationTab_PulseWidthInit", getComponent().getBtnInit());

		addAction("Equipement_Probe_ConfigurationTab_FilterParametersPopup", getComponent().getBtnConfigFilter());

		addSynchro(getReglageHardTransducerNode().getMoyennageNode().createSynchro(getComponent().getCbbMoyennage(), "selectedItem"));
		addSynchro(getEnableMoyennageCbb().createSynchro(getComponent().getCbbMoyennage(), "enabled"));
		// The trigger is invalidated right after registration, so the combo items are marked
		// active or inactive before any change happens.
		addActivityUpdate(getConfigSondeCoherencyTrigger());
		getConfigSondeCoherencyTrigger().invalidate();
		addActivityUpdate(getMoyennageCoherencyTrigger());

		// Turning the auto FIR bulb on also switches the filter on. Turning it off leaves the
		// filter state as it is.
		addSynchro(getCurrentTransducerNode().getAutoFirFilterNode().createSynchro(getComponent().getBtnFilterTypeBulb(), "selected", new Converter<Boolean, Boolean>() {

			@Override
			public Boolean convertForward(Boolean value) {
				return value;
			}

			@Override
			public Boolean convertReverse(Boolean value) {
				if (value) {
					getCurrentTransducerNode().getSondeNode().getFilterOnNode().setValue(true);
				}
				return value;
			}
		}));

		// The filter type is stored as two booleans. AUTO sets filter on and auto on, MANUAL sets
		// auto off and filter on, and NONE sets both off. The forward value comes from firTrigger,
		// which rebuilds the enum from those booleans.
		addSynchro(getUtFilterNode().createSynchro(getComponent().getCbbFilterType(), "selectedItem", new Converter<UiConfigurationSonde.EnumUTFilter, UiConfigurationSonde.EnumUTFilter>() {

			@Override
			public UiConfigurationSonde.EnumUTFilter convertForward(UiConfigurationSonde.EnumUTFilter filter) {
				return filter;
			}

			@Override
			public UiConfigurationSonde.EnumUTFilter convertReverse(UiConfigurationSonde.EnumUTFilter filter) {
				switch (filter) {
				case AUTO:
					getFilterOnNode().setValue(true);
					getCurrentTransducerNode().getAutoFirFilterNode().setValue(true);
					return filter;
				case MANUAL:
					getCurrentTransducerNode().getAutoFirFilterNode().setValue(false);
					getFilterOnNode().setValue(true);
					return filter;
				case NONE:
					getCurrentTransducerNode().getAutoFirFilterNode().setValue(false);
					getFilterOnNode().setValue(false);
					return filter;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}));

		// The filter configuration button is enabled only for MANUAL, and disabled when the value
		// is null.
		addSynchro(getUtFilterNode().createUniSynchro(getComponent().getBtnConfigFilter(), "enabled", new AForwardConverterWithNullSource<UiConfigurationSonde.EnumUTFilter, Boolean>() {

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}

			@Override
			public Boolean convertForward(UiConfigurationSonde.EnumUTFilter filter) {
				switch (filter) {
				case AUTO:
					return false;
				case MANUAL:
					return true;
				case NONE:
					return false;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}));
		addActivityUpdate(getFirTrigger());
		// Runs once now, so the filter type starts from the model's booleans and not from the AUTO
		// default of utFilterNode.
		getFirTrigger().update(this);
		addSynchro(getFilterInfoLocalizedStringNode().createUniSynchro(getComponent().getLblFilterInfo(), "localizedString"));

		// Validator uniquement sur l'entité top affichée
		addSynchro(getCurrentEnumFreqEchantValidatorNode().createUniColorSynchro(getComponent().getCbbFreqEch()));

		// Reapplies the sampling period each time the number of transducers changes.
		addActivityUpdate(getMaxSamplingFreqTrigger());
	}

	/**
	 * Holds UI-only state. It starts as AUTO and is then kept in line with the model by
	 * firTrigger.
	 */
	public INode<UiConfigurationSonde.EnumUTFilter> getUtFilterNode() {
		if (utFilterNode == null) {
			utFilterNode = NodeFactory.getInstance().createExternalNode(UiConfigurationSonde.EnumUTFilter.AUTO);
		}
		return utFilterNode;
	}

	/**
	 * Dependencies are added in the initializer, using the transducer that is current at creation.
	 * Auto takes precedence over the filter flag. With auto false and the filter on the result is
	 * MANUAL; with both false it is NONE.
	 */
	public AMultiInvalidationTrigger getFirTrigger() {
		if (firTrigger == null) {
			firTrigger = new AMultiInvalidationTrigger(this) {
				{
					addDependencies(new INodeBinding[]{getFilterOnNode()});
					addDependencies(new INodeBinding[]{getCurrentTransducerNode().getAutoFirFilterNode()});
				}

				@Override
				protected void invalidated() {
					if (getCurrentTransducerNode().getAutoFirFilterNode().getValue()) {
						getUtFilterNode().setValue(UiConfigurationSonde.EnumUTFilter.AUTO);
					}
					else {
						if (getFilterOnNode().getValue()) {
							getUtFilterNode().setValue(UiConfigurationSonde.EnumUTFilter.MANUAL);
						}
						else {
							getUtFilterNode().setValue(UiConfigurationSonde.EnumUTFilter.NONE);
						}
					}
				}
			};
		}
		return firTrigger;
	}

	public AMultiInvalidationTrigger getMaxSamplingFreqTrigger() {
		if (maxSamplingFreqTrigger == null) {
			maxSamplingFreqTrigger = new AMultiInvalidationTrigger(this) {
				{
					addDependencies(new INodeBinding[]{getTransducersNode().getListTransducerNode().getSizeNode()});
				}

				@Override
				protected void invalidated() {
					updateMaxSamplingFreq(getTransducersNode());
				}
			};
		}

		return maxSamplingFreqTrigger;
	}

	/**
	 * Takes the minimum sampling period over all transducers and applies it only to transducers
	 * whose connector is PA, because the last argument is true.
	 */
	public static void updateMaxSamplingFreq(TransducersNode transducersNode) {
		int minSamplingPeriod = ImpactTools.getMinSamplingPeriod(transducersNode.getValue().getTransducer());
		updateMaxSamplingFreq(transducersNode, minSamplingPeriod, true);
	}

	/**
	 * Gathers the sampling period nodes as the transactionals of one transaction, then sets each
	 * one to the same period inside runWithVetoOnSettings. If no transducer matches, nothing is
	 * set.
	 */
	public static void updateMaxSamplingFreq(TransducersNode transducersNode, int samplingPeriod, boolean pa) {
		List<TransducerNode> paTransducerNodes = getTransducerNodeListSameConnector(transducersNode, pa);
		List<ITransactional> transactionals = paTransducerNodes.stream().map(n -> n.getReglageHardTransducerNode().getSamplingPeriodeNode()).collect(Collectors.toList());
		IApplication.runWithVetoOnSettings(() ->{
			NodeBinding.runTransaction(() -> paTransducerNodes.forEach(t -> t.getReglageHardTransducerNode().getSamplingPeriodeNode().setValue(samplingPeriod)), transactionals);
		});

	}

	/**
	 * Visits each index that MathUtil.count yields for the maximum transducer count and skips
	 * empty slots. The negated xor is true only when both flags are equal. For example, a request
	 * for PA connectors excludes a non-PA transducer, because true ^ false is true.
	 */
	public static List<TransducerNode> getTransducerNodeListSameConnector(TransducersNode transducersNode, boolean isPAConnector) {
		List<TransducerNode> transducerNodes = new ArrayList<>();

		for (int i: MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax())) {
			TransducerNode transducerNode = transducersNode.getListTransducerNode().getNodeAt(Transducer.class, i);
			Transducer transducer = transducerNode.getValue();
			if(transducer != null) {
				boolean currentPAConnector = ImpactTools.isPAConnector(transducer);
				if(!(isPAConnector ^ currentPAConnector)) {
					transducerNodes.add(transducerNode);
				}
			}
		}

		return transducerNodes;
	}

	private TransducersNode getTransducersNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	/**
	 * Built once and registered for activity updates. It shares getIsPaNode with the pulse width
	 * validator.
	 */
	private VoltageValidatorNode getVoltageValidatorNode() {
		if(this.ftfVoltageValidatorNode == null) {
			this.ftfVoltageValidatorNode = new VoltageValidatorNode(getReglageHardTransducerNode().getTensionEmetteurNode(), getIsPaNode(), this);
			addActivityUpdate(ftfVoltageValidatorNode);
		}
		return this.ftfVoltageValidatorNode;
	}

	private PulseWidthValidatorNode getPulseWidthValidatorNode() {
		if(this.pulseWidthValidatorNode == null) {
			this.pulseWidthValidatorNode = new PulseWidthValidatorNode(getReglageHardTransducerNode().getLargeurPicNode(), getIsPaNode(), this);
			addActivityUpdate(pulseWidthValidatorNode);
		}
		return this.pulseWidthValidatorNode;
	}

	/**
	 * Recomputes whether the current transducer is PA whenever the decoupage or its type changes.
	 * The initializer registers the node with this presenter's activity updates.
	 */
	private IRONode<Boolean> getIsPaNode() {
		if(this.isPaNode == null) {
			this.isPaNode = new AComputeNode<Boolean>(Boolean.class, this) {
				private final DecoupageNode<?> decoupageNode = getCurrentTransducerNode().getSondeNode().getDecoupageNode();
				{
					addDependency(decoupageNode);
					addDependency(decoupageNode.getDecoupageTypeNode());
					UiConfigurationSondePr.this.addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isPA(getCurrentTransducerNode().getValue());
				}
			};
		}
		return this.isPaNode;
	}

	private TransducerNode getCurrentTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	@EventTopicSubscriber(topic="Equipement_Probe_ConfigurationTab_PulseWidthInit")
	public void onConfigurationSondeInitPulseWithFreqCentrale(String topic, Object data) {
	}

	/**
	 * Shows the FIR parameter popup in the main frame.
	 */
	@EventTopicSubscriber(topic="Equipement_Probe_ConfigurationTab_FilterParametersPopup")
	public void onConfigFirPopup(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getFirPopup());
	}

	private BooleanPropertyNode getFilterOnNode() {
		return getSondeNode().getFilterOnNode();
	}

	/**
	 * Resolved through the global context on every call, so it follows the transducer that is
	 * current at call time. Nodes captured inside triggers do not.
	 */
	private static SondeNode getSondeNode() {
		return getImpactCurrentTransducerNode().getSondeNode();
	}

	private static TransducerNode getImpactCurrentTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	private static ReglageHardTransducerNode getReglageHardTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode();
	}

	/**
	 * False when there is no transducer. ATFM always disables the averaging combo, and FTP enables
	 * it only for a mono probe. For example, FTP with a multi-element probe gives false, which
	 * matches the averaging trigger forcing M_1.
	 */
	public AComputeNode<Boolean> getEnableMoyennageCbb() {
		if (enableMoyennageCbb == null) {
			EnumFamilleAppTypeNode configNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
			final TransducerNode transduderNode = getGlobalContext().getCurrentTransducerNode();
			enableMoyennageCbb = new AComputeNode<Boolean>(Boolean.class, this) {

				@Override
				protected Boolean computePropertyValue() {
					Transducer transducer  = transduderNode.getValue();
					if (transducer == null) {
						return false;
					}
					EnumFamilleAppType config = configNode.getValue();
					return (config != EnumFamilleAppType.FTP || ImpactTools.isMono(transducer))
							&& config != EnumFamilleAppType.ATFM;
				}
			};
			enableMoyennageCbb.addDependencies(configNode, transduderNode);
			addActivityUpdate(enableMoyennageCbb);
		}
		return enableMoyennageCbb;
	}

	@Override
	protected void preInitModel() {
		// Nothing to do
	}

	private INumberNode<Double> getFirFreqMinNode() {
		return getSondeNode().getFirFilterNode().getFirParametersNode().getFrequenceMinNode();
	}

	private INumberNode<Double> getFirFreqMaxNode() {
		return getSondeNode().getFirFilterNode().getFirParametersNode().getFrequenceMaxNode();
	}

	/**
	 * The label text comes from getFirInfo on the probe. It is recomputed when the filter bounds,
	 * the filter flag, the FIR type, the central frequency or the sampling period change.
	 */
	private AComputeNode<ILocalizedString> getFilterInfoLocalizedStringNode() {
		if (filterInfoLocalizedStringNode == null) {
			filterInfoLocalizedStringNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

				@Override
				protected ILocalizedString computePropertyValue() {
					return InfoTransducer.getFirInfo(getSondeNode().getValue());
				}
			};
			filterInfoLocalizedStringNode.addDependency(getFirFreqMinNode());
			filterInfoLocalizedStringNode.addDependency(getFirFreqMaxNode());
			filterInfoLocalizedStringNode.addDependency(getFilterOnNode());
			filterInfoLocalizedStringNode.addDependency(getSondeNode().getFirFilterNode().getFirParametersNode().getTypeNode());
			filterInfoLocalizedStringNode.addDependency(getFreqCentraleNode());
			filterInfoLocalizedStringNode.addDependency(getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode());
			addActivityUpdate(filterInfoLocalizedStringNode);
		}
		return filterInfoLocalizedStringNode;
	}

	private DoublePropertyNode getFreqCentraleNode() {
		return getSondeNode().getFreqCentraleNode();
	}

	/**
	 * Multi-element decoupages get their reception channels numbered right after the emission
	 * elements. For example, 4 along the length by 8 across gives 32 elements, and reception
	 * starts at channel 33. Any other decoupage is treated as DecMono: emission on channel 1, and
	 * reception on channel 3, or on channel 2 on MANTIS and MANTIS_EMU.
	 */
	private void setNumbering() {
		Decoupage dec = getCurrentTransducerNode().getSondeNode().getDecoupageNode().getValue();
		int nbLength = ImpactTools.computeNbElementsLength(dec, getCurrentTransducerNode().getValue());
		int nbWidth = ImpactTools.computeNbElementsWidth(dec, getCurrentTransducerNode().getValue());
		if (dec instanceof DecMultiMatriciel) {
			((DecMultiMatriciel)dec).setNbEltLargeur(nbWidth);
			((DecMultiMatriciel)dec).setFirstChannelReception(nbLength*nbWidth+1);
		}
		else if (dec instanceof DecMultiLineaire) {
			((DecMultiLineaire)dec).setNbElements(nbLength* nbWidth);
			((DecMultiLineaire)dec).setFirstChannelReception(nbLength* nbWidth+1);
		}
		else {
			DecMono decMono = (DecMono)dec;
			decMono.setChannelNumberE(EnumChannelNumber.CHANNEL_1);
			EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
			if (platform != EnumPlatform.MANTIS && platform != EnumPlatform.MANTIS_EMU) {
				decMono.setChannelNumberR(EnumChannelNumber.CHANNEL_3);
			}
			else {
				decMono.setChannelNumberR(EnumChannelNumber.CHANNEL_2);
			}
		}
	}

}
