/*
 * Binds the TFM/FTP options panel to the FTP data of the current rafale's balayage, keeping
 * widgets and model nodes in step through synchros registered in install(). Most derived values
 * (FTP info, zone step, lambda, lambda divider, dispersion, maximum resolution, slider state) are
 * compute nodes built lazily on the first getter call and registered for activity updates, so they
 * refresh while the presenter is active. The resolution slider works on tick indices into the
 * HAL's TFM resolution factor list. A switched node picks between a manual index, derived from the
 * FTP resolution factor, and an optimized index, derived from the maximum pixel count, according
 * to the FTP size mode. Static builders create the first-element, aperture, PWI configuration and
 * PWI shot-count validators without needing an instance. buildValidatorNode combines them, and two
 * static fields cache validators built from whichever rafale node is current at their first
 * request.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.selectors.ACVSelector;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.PWITools;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.platform.EnumPlatform;

import java.beans.PropertyChangeEvent;
import java.math.RoundingMode;
import java.util.List;
import java.util.logging.Logger;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiFTPOptionsPr extends ACVPresenter<UiFTPOptions> {
	
	/**
	 * Static cache filled by getValidatorNode on first call only; it stays bound to the rafale
	 * node that was current at that moment.
	 */
	private static IRONode<Boolean> validatorNode;

	/**
	 * Built by getFtpInfoNode under the parent calibration-balayage presenter's activity; null
	 * value means no FTP info is available.
	 */
	private AComputeNode<FtpInfo> ftpInfoNode;

	/**
	 * One-way mm-to-display-unit converter for the zone step; see getStepConverter.
	 */
	private AForwardConverterWithNullSource<Double, Double> stepConverter;

	// zone step (in mm)
	private AComputeNode<Double> zoneStepNode;

	/**
	 * Built without any activity, unlike the other compute nodes here; it feeds ftpInfoNode.
	 */
	private AComputeNode<Double> tfmStepOptimizedNode;

	private AComputeNode<Double> lambdaNode;

	private AComputeNode<Double> lambdaDividerNode;

	private AComputeNode<Double> dispersionNode;

	/**
	 * Pixel count X times Y of the current FTP info, or 0 when there is none.
	 */
	private AComputeNode<Integer> maxResolutionNode;

	private AComputeNode<Boolean> resolutionSliderEnabledNode;

	private IRONode<Boolean> visibleTFMCustomSectorialBtnNode;

	private IValidatorNode<FTP> customSectorialSweepValidatorNode;
	
	/**
	 * Static cache built once from the rafale node current at first request of
	 * getConfigPWIValidatorNode.
	 */
	private static IValidatorNode<Rafale> configPWIValidatorNode;

	private IValidatorNode<Integer> firstElementValidator;
	
	/**
	 * Both strings are created once at class load and swapped onto the TFM mode button by the PWI
	 * trigger.
	 */
	private static ILocalizedString fastLocalizedString = createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST);
	private static ILocalizedString customLocalizedString = createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.PWI.CUSTOM_BTN);

	/**
	 * Holds a slider tick index, not a resolution factor; it is kept in two-way sync with the FTP
	 * resolution factor.
	 */
	private IntegerPropertyNode resolutionManualNode;

	/**
	 * Holds the tick index whose pixel count is closest to the maximum resolution; it is fed
	 * one-way, so the slider cannot change it back.
	 */
	private IntegerPropertyNode resolutionOptimizedNode;

	/**
	 * Routes the slider value to the manual or optimized tick node, chosen by the FTP size mode.
	 */
	private SwitchedNode<EnumFTPSizeMode, Integer> resolutionSliderTickNode;
	
	/**
	 * Relabels the TFM mode button when the emission sweep type changes; see getPWITrigger.
	 */
	private AMultiInvalidationTrigger pwiTrigger;
	
	private IRONode<FocalisationStatus> focalisationStatusNode;
	
    private IValidatorNode<FTP> nbShotValidatorNode;
	
	/**
	 * Lazy static accessor; every caller shares the same combined validator.
	 */
	public static IRONode<Boolean> getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		}
		return validatorNode;
	}

	/**
	 * Aggregates four validators for one rafale. The first-element check uses the reception
	 * transducer, while the aperture check uses the emission transducer. The PWI configuration
	 * check works on the whole rafale, and the shot-count check works on the FTP node of the
	 * balayage.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(new FTPFirstElementValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerReceptionNode(), TrueActivity.get()));
		validatorNode.addValidatorNode(buildApertureValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), rafaleNode.getTransducerEmissionNode()));
		validatorNode.addValidatorNode(buildConfigPWIValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildNbShotPWIValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()));
		return validatorNode;
	}
	
	public UiFTPOptionsPr(UiFTPOptions component) {
		super(component);
	}

	/**
	 * Override to be active is UiCalibrationBalayagePr is active.
	 */
	@Override
	public boolean isActive() {
		// Requires both this presenter and the calibration-balayage presenter to be active, so
		// synchros here stop updating whenever the parent panel is inactive.
		return super.isActive() && getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).isActive();
	}

	private INode<Integer> getResolutionManualNode() {
		if (resolutionManualNode == null) {
			resolutionManualNode = new IntegerPropertyNode(null, null, Integer.class);
		}
		return resolutionManualNode;
	}

	private INode<Integer> getResolutionOptimizedNode() {
		if (resolutionOptimizedNode == null) {
			resolutionOptimizedNode = new IntegerPropertyNode(null, null, Integer.class);
		}
		return resolutionOptimizedNode;
	}

	private INode<Integer> getResolutionSliderTickNode() {
		if (resolutionSliderTickNode == null) {
			// Keyed on the FTP size mode; each mode supplies its own tick node below.
			resolutionSliderTickNode = new SwitchedNode<EnumFTPSizeMode, Integer>(Integer.class, getFTPNode().getSizeModeNode(), this);
			resolutionSliderTickNode.addRefNode(EnumFTPSizeMode.MANUAL, getResolutionManualNode());
			resolutionSliderTickNode.addRefNode(EnumFTPSizeMode.OPTIMIZED, getResolutionOptimizedNode());
			// Registered so the switch is re-evaluated while this presenter is active.
			addActivityUpdate(resolutionSliderTickNode);
		}
		return resolutionSliderTickNode;
	}

	@Override
	public void install() {
		// Base installation runs first so the component and activity are ready before synchros are
		// added.
		super.install();

		// The action publishes the topic handled by onFTPCustomSectorialAngle, which opens the
		// custom sectorial popup.
		addAction("Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle", getComponent().getOptionBtn());

		// Slider ticks are positions in this list: tick i stands for factor
		// tfmResolutionFactorList.get(i).
		final List<Double> tfmResolutionFactorList = getApplication().getHALHelper().getTFMResolutionFactorList();

		// change number tick
		getComponent().getResolutionSlider().setMaximum(tfmResolutionFactorList.size() - 1);

		// factor value to tick number
		addSynchro(getFTPNode()//
				.getResolutionNode()//
				.createSynchro(getResolutionManualNode(), "value", new AConverterWithNullSource<Double, Integer>() {

					// Asks the HAL for the nearest supported factor for the current FTP height and
					// width, then returns its list position within a 0.01 tolerance. For example,
					// with the list [0.5, 1.0, 2.0] and a best factor of 1.0, it returns 1; it
					// returns -1 when nothing matches.
					private int getIndexValue(double value) {
						double bestFactor = getApplication().getHALHelper().getBestEquivalentResolutionFactor(value, null, getFTPNode().getHauteurNode().getValue(), getFTPNode().getLargeurNode().getValue());
						int idx = 0;
						for (Double resolutionAvailable : tfmResolutionFactorList) {
							if (Math.abs(resolutionAvailable.doubleValue() - bestFactor) < 0.01) {
								return idx;
							}
							idx++;
						}
						return -1;
					}

					@Override
					public Integer convertForward(Double resolution) {
						int idx = getIndexValue(resolution);
						// Falls back to the position of factor 1.0; this can still be -1 if 1.0 is
						// not in the list.
						if (idx == -1) {
							// try defaut value
							return getIndexValue(1.0);
						}
						return idx;
					}

					@Override
					public Double convertReverse(Integer value) {

						// write log for batch execution
						writeLogForAutoTest(value);
						// The tick is used directly as a list index, so it must lie in 0..size-1
						// as bounded by the slider maximum.
						return tfmResolutionFactorList.get(value);
					}

					@Override
					public Integer getValueIfSourceNull() {
						return getIndexValue(1.0);
					}

				}));

		// max resolution to the closest tick number
		addSynchro(getMaxResolutionNode()//
				.createUniSynchro(getResolutionOptimizedNode(), "value", new AForwardConverterWithNullSource<Integer, Integer>() {

					// Pixel count for each resolution factor, computed once when the converter is
					// created during install and indexed like the factor list.
					final int[] resolutions = new int[tfmResolutionFactorList.size()];

					{
						final int tofCountRef = getApplication().getHALHelper().getTFMTofCountRef();
						for (int i = 0; i < resolutions.length; i++) {
							final IFwTFMTools tools = getApplication().getHALHelper().getTFMTools(tfmResolutionFactorList.get(i));
							// The time-of-flight count is the factor times the reference count,
							// truncated to int. For example, 1.5 times 1000 gives 1500.
							resolutions[i] = tools.getCountOfPixelForImage((int) (tfmResolutionFactorList.get(i) * tofCountRef));
						}
					}

					@Override
					public final Integer convertForward(Integer resolution) {
						// Nearest-value search. Because of `<=`, a tie goes to the later index:
						// with resolutions [1000, 4000, 9000] and input 6500, the distances are
						// 5500, 2500 and 2500, so index 2 wins. An empty list yields -1.
						int diff = Integer.MAX_VALUE;
						int iBest = -1;
						for (int i = 0; i < resolutions.length; i++) {
							int d = Math.abs(resolutions[i] - resolution);
							if (d <= diff) {
								diff = d;
								iBest = i;
							}
						}

						return iBest;
					}

					@Override
					public final Integer getValueIfSourceNull() {
						// No maximum resolution means no tick, signalled as -1.
						return -1;
					}
				}));

		// Two-way: in manual mode, slider moves flow through the manual node back to the FTP
		// resolution factor; in optimized mode the tick comes from the maximum resolution.
		addSynchro(getResolutionSliderTickNode()//
				.createSynchro(getComponent().getResolutionSlider(), "value"));

		// The slider is editable only in MANUAL size mode.
		addSynchro(getResolutionSliderEnabledNode()//
				.createUniSynchro(getComponent().getResolutionSlider(), "enabled"));

		addSynchro(getFTPNode()//
				.getSizeModeNode()//
				.createSynchro(getComponent().getBtnGridResolution(), "selectedItem"));

		addSynchro(getFTPNode()//
				.getBoostEnabledNode()//
				.createSynchro(getComponent().getBtnTfmMode(), "selectedItem"));

		// Switching boost off while a sectorial sweep exists forces the sweep to automatic with a
		// 6.0 angle step; nothing happens when there is no sectorial sweep or when boost is on.
		addListener(new PresenterPropertyChangeListener(this) {

			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				if (getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getValue() != null) {
					if (getFTPNode().getBoostEnabledNode().getValue() == false) {
						getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAutoNode().setValue(true);
						getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAngleStepNode().setValue(6.0);
					}
				}
			}
		}, getFTPNode().getBoostEnabledNode());

		// skew
		addSynchro(getFTPNode().getSkewAngleNode().createSynchro(getComponent().getSkewField(), "value"));
		// Skew is shown only when a multi-matrix split exists, and aperture only when it does not,
		// so exactly one of the two is visible.
		addSynchro(getDecMultiMatricielNode().createUniSynchro(getComponent(), "skewVisible", new ObjectExistenceConverter()));
		addSynchro(getDecMultiMatricielNode().createUniSynchro(getComponent(), "apertureVisible", new ObjectNonExistenceConverter()));

		// aperture
		// in ftp node, aperture is held by an integer
		// in GUI, it should be double...
		INumberNode<Double> convertedApertureNode = new ConvertedIntegerDoubleNode(getFTPNode()//
				.getApertureNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);

		// The field edits the Double view, which writes through to the integer aperture node.
		addSynchro(convertedApertureNode.createSynchro(getComponent().getFtfAperture(), "value"));
		// Uses a fresh aperture validator for the field colour, separate from the one inside the
		// static combined validator.
		addSynchro(buildApertureValidatorNode(getBalayageNode(), getTransducerNode()).createUniColorSynchro(getComponent().getFtfAperture()));

		// integer decimal format
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP))//
				.createSynchro(getComponent().getFtfAperture(), "DecimalFormat"));

		addSynchro(getFTPNode().getApertureLicenseNode().createUniSynchro(getComponent().getFtfAperture(), "licenseAvailable"));
		// The "no license" label is the inverse of license availability, so it appears only when
		// the aperture license is missing.
		addSynchro(getFTPNode().getApertureLicenseNode().createUniSynchro(getComponent().getLblApertureNoLicense(), "visible", ForwardBooleanInvertionConverter.INSTANCE));

		// first element
		INumberNode<Double> convertedFirstElementNode = new ConvertedIntegerDoubleNode(getFTPNode().getFirstElementNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
		addSynchro(convertedFirstElementNode.createSynchro(getComponent().getFtfFirstElement(), "value"));
		// Colours the field from this presenter's own first-element validator, built with the
		// emission transducer.
		addSynchro(getFirstElementValidatorNode().createUniColorSynchro(getComponent().getFtfFirstElement()));
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP))//
				.createSynchro(getComponent().getFtfFirstElement(), "DecimalFormat"));

		// One-way display of the zone step; the value stays in mm in the model and is converted
		// only when the inch preference is set.
		addSynchro(getZoneStepNode()//
				.createSynchro(getComponent().getFtfStep(), "value", getStepConverter()));

		addSynchro(getGlobalContext().getPreferencesNode()//
				.getDecimalFormatNode(3, 5)//
				.createSynchro(getComponent().getFtfStep(), "decimalFormat"));

		addSynchro(getGlobalContext().getPreferencesNode()//
				.getDecimalFormatNode(1, 1)//
				.createSynchro(getComponent().getLblLambdaDivider(), "decimalFormat"));

		// One-way display of the wavelength divider computed from lambda and zone step.
		addSynchro(getLambdaDividerNode()//
				.createUniSynchro(getComponent().getLblLambdaDivider(), "number"));

		addSynchro(getGlobalContext().getPreferencesNode()//
				.getDecimalFormatNode(1, 1)//
				.createSynchro(getComponent().getLblDispersion(), "decimalFormat"));

		addSynchro(getDispersionNode()//
				.createUniSynchro(getComponent().getLblDispersion(), "number"));

		// The unit label follows the distance-unit preference, matching the conversion done by the
		// step converter.
		addSynchro(getGlobalContext().getPreferencesNode()//
				.getDistanceUnitNode()//
				.createUniSynchro(getComponent().getLblStepUnit(), "value"));

		// Shows the maximum pixel count in thousands.
		addSynchro(getMaxResolutionNode()//
				.createSynchro(getComponent().getResolutionMaxLabel(), "localizedString", new AForwardConverter<Integer, ILocalizedString>() {

					@Override
					public ILocalizedString convertForward(Integer resolution) {
						// Values under 1000, including the 0 reported when there is no FTP info,
						// display as "< " followed by the kilo format applied to 1.
						if (resolution < 1000) {
							return new _C(String.format("< " + createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_KILO_FORMAT).getValue(), 1));
						} else
							return new _C(String.format(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_KILO_FORMAT).getValue(), (int) Math.round(resolution / 1000d)));
					}

				}));

		addSynchro(getFTPNode().getBoostEnabledNode().createUniSynchro(getComponent().getOptionBtn(), "enabled"));
		addSynchro(getVisibleTFMCustomSectorialBtnNode().createUniSynchro(getComponent().getOptionBtn(), "visible"));
		addSynchro(getCustomSectorialSweepValidatorNode().createUniSynchro(getComponent().getOptionBtn(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro(getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value"));
		// Registers the trigger and then invalidates it once, so the TFM mode label is set at
		// install rather than only on the first sweep type change.
		addActivityUpdate(getPWITrigger());
		getPWITrigger().invalidate();
		
	}

	/**
	 * Static so other code can validate apertures without a presenter; it always uses the FTP
	 * balayage type, an always-true activity, the hide-without-license preference and the license
	 * manager.
	 */
	public static ApertureValidatorNode buildApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode) {
		return new ApertureValidatorNode(balayageNode, transducerNode, TrueActivity.get(), UiCalibrationBalayage.EnumTypeBalayage.FTP, getFacade().getPreferencesNode().getHideItemWithoutLicenseNode(), getApplication().getLicenseManager());
	}
	
	/**
	 * Opens the custom sectorial TFM popup in the frame.
	 */
	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_CustomSectorialAngle")
	public void onFTPCustomSectorialAngle(String topic, Object value) {
		getFrameImpact().putPanel(getComponent().getCustomSectorialTFMPopup(), false);
	}

	/**
	 * Sets the slider directly; the slider synchro then carries the tick into the switched node
	 * and, in manual mode, into the resolution factor.
	 */
	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_OptionsPopup_Resolution")
	public void onCalibrationBalayageFTPModeLL(String topic, Integer value) {
		getComponent().getResolutionSlider().setValue(value);
	}

	/**
	 * Intentionally left with no model preparation before install.
	 */
	@Override
	protected void preInitModel() {
	}

	/**
	 * Lazily built trigger that reacts only to emission sweep type changes. Elementary restores
	 * the fast label on the boost-on button, Sectorial sets the custom label, and nothing is done
	 * while the emission sweep is null.
	 */
	public AMultiInvalidationTrigger getPWITrigger() {
		if (pwiTrigger == null) {
			pwiTrigger = new AMultiInvalidationTrigger(this) {

				{
					addDependencies(getFTPNode().getEmissionSweepNode().getTypeNode());
				}

				@Override
				protected void invalidated() {
					if (getFTPNode().getEmissionSweepNode().getValue() != null) {
						switch (getFTPNode().getEmissionSweepNode().getTypeNode().getValue()) {
						case Elementary:
							getComponent().getBtnTfmMode().getButtonForKey(true).setLocalizedString(fastLocalizedString);
							break;
						case Sectorial:
							getComponent().getBtnTfmMode().getButtonForKey(true).setLocalizedString(customLocalizedString);
							break;
						}
					}
				}
			};
		}
		return pwiTrigger;

	}

	/**
	 * Cached instance validator for the first element, distinct from the static one in
	 * buildValidatorNode.
	 */
	private IValidatorNode<Integer> getFirstElementValidatorNode() {
		if (firstElementValidator == null) {
			firstElementValidator = new FTPFirstElementValidatorNode(getBalayageNode(), getTransducerNode(), TrueActivity.get());
		}
		return firstElementValidator;
	}

	/**
	 * These path getters resolve through the global context on every call, but nodes built from
	 * them keep the node instances current at build time.
	 */
	private FTPNode getFTPNode() {
		return getBalayageNode().getFTPNode();
	}

	private BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private DecMultiMatricielNode getDecMultiMatricielNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
	}

	/**
	 * Display converter: null becomes 0.0, and otherwise mm are converted to inches only when the
	 * inch unit is in use.
	 */
	private AForwardConverterWithNullSource<Double, Double> getStepConverter() {
		if (stepConverter == null) {
			stepConverter = new AForwardConverterWithNullSource<Double, Double>() {

				@Override
				public Double getValueIfSourceNull() {
					return 0.0;
				}

				@Override
				public Double convertForward(final Double arg0) {
					double val = arg0;
					if (ImpactUnitTools.get().useInch()) {
						val = MmInchConverter.get().convertForward(val);
					}
					return val;
				}
			};
		}
		return stepConverter;
	}

	/**
	 * Cached wrapper around createZoneStepNode using this presenter as activity.
	 */
	private AComputeNode<Double> getZoneStepNode() {
		if (zoneStepNode == null) {
			zoneStepNode = createZoneStepNode(this, getFTPNode(), getFtpInfoNode());
		}
		return zoneStepNode;
	}

	/**
	 * The node registers itself with the given activity, recomputes when width, height or FTP info
	 * change, and delegates the step computation to FTPTools using the whole FTP value.
	 */
	public static AComputeNode<Double> createZoneStepNode(final IActivity activity, final FTPNode ftpNode, final IRONode<FtpInfo> ftpInfoNode) {
		return new AComputeNode<Double>(Double.class, activity) {
			{
				activity.addActivityUpdate(this);
				addDependency(ftpNode.getLargeurNode());
				addDependency(ftpNode.getHauteurNode());
				addDependency(ftpInfoNode);
			}

			@Override
			protected Double computePropertyValue() {
				return FTPTools.computeZoneStep(ftpNode.getValue(), ftpInfoNode.getValue());
			}

		};
	}

	/**
	 * Product of the X and Y pixel counts, recomputed when FTP info changes. For example, 200 by
	 * 150 gives 30000, which the label shows in thousands as 30.
	 */
	private AComputeNode<Integer> getMaxResolutionNode() {
		if (maxResolutionNode == null) {
			maxResolutionNode = new AComputeNode<Integer>(Integer.class, this) {

				@Override
				protected Integer computePropertyValue() {
					FtpInfo ftpInfo = getFtpInfoNode().getValue();
					if (ftpInfo != null) {
						return ftpInfo.getCountOfPixelX() * ftpInfo.getCountOfPixelY();
					}
					return 0;
				}
			};
			maxResolutionNode.addDependency(getFtpInfoNode());
			addActivityUpdate(maxResolutionNode);
		}
		return maxResolutionNode;
	}

	/**
	 * True only in MANUAL size mode; a null mode gives false.
	 */
	private AComputeNode<Boolean> getResolutionSliderEnabledNode() {
		if (resolutionSliderEnabledNode == null) {
			resolutionSliderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

				@Override
				protected Boolean computePropertyValue() {
					return EnumFTPSizeMode.MANUAL.equals(getFTPNode().getSizeModeNode().getValue());
				}
			};
			resolutionSliderEnabledNode.addDependency(getFTPNode().getSizeModeNode());
			addActivityUpdate(resolutionSliderEnabledNode);
		}
		return resolutionSliderEnabledNode;
	}

	/**
	 * Cached, built from the emission transducer, the specimen material and the rafale signal
	 * form.
	 */
	public AComputeNode<Double> getTFMStepOptimizedNode() {
		if (tfmStepOptimizedNode == null) {
			tfmStepOptimizedNode = createTFMStepOptimizedNode(getFTPNode(), getTransducerNode(), getMateriauNode(), getEnumSignalFormNode());
		}
		return tfmStepOptimizedNode;
	}

	/**
	 * Recomputes when the FTP mode, either wave speed of the material, the transducer peak width
	 * or the signal form change.
	 */
	public static AComputeNode<Double> createTFMStepOptimizedNode(final FTPNode ftpNode, final TransducerNode transducerNode, final MateriauNode materiauNode, final EnumSignalFormNode enumSignalFormNode) {
		return new AComputeNode<Double>(Double.class) {
			{
				addDependency(ftpNode.getModeNode());
				addDependency(materiauNode.getVitesseOndeLNode());
				addDependency(materiauNode.getVitesseOndeTNode());
				addDependency(transducerNode.getReglageHardTransducerNode().getLargeurPicNode());
				addDependency(enumSignalFormNode);
			}

			@Override
			protected Double computePropertyValue() {
				return FTPTools.computeStepOptimized(//
						ftpNode.getModeNode().getValue(), //
						materiauNode.getValue(), //
						transducerNode.getValue(), //
						enumSignalFormNode.getValue()//
						);
			}

		};
	}

	/**
	 * Wavelength node for the current FTP mode, material and emission transducer. It recomputes on
	 * mode, wave speed or central frequency changes, which it captures when first built.
	 */
	private IRONode<Double> getLambdaNode() {
		if (lambdaNode == null) {
			final FTPNode ftpNode = getFTPNode();
			final MateriauNode materiauNode = getMateriauNode();
			final TransducerNode transducerNode = getTransducerNode();
			lambdaNode = new AComputeNode<Double>(Double.class, this) {
				{
					addActivityUpdate(this);
					addDependency(ftpNode.getModeNode());
					addDependency(materiauNode.getVitesseOndeLNode());
					addDependency(materiauNode.getVitesseOndeTNode());
					addDependency(transducerNode.getSondeNode().getFreqCentraleNode());
				}

				@Override
				protected Double computePropertyValue() {
					return ImpactTools.computeLambda(ftpNode.getModeNode().getValue(), materiauNode.getValue(), transducerNode.getValue());
				}
			};
		}
		return lambdaNode;
	}

	/**
	 * Dependencies on lambda and zone step are given through the constructor; the division itself
	 * is delegated to FTPTools.
	 */
	private IRONode<Double> getLambdaDividerNode() {
		if (lambdaDividerNode == null) {
			final IRONode<Double> lambdaNode = getLambdaNode();
			final IRONode<Double> zoneStepNode = getZoneStepNode();
			lambdaDividerNode = new AComputeNode<Double>(Double.class, this, lambdaNode, zoneStepNode) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					return FTPTools.computeLambdaDivider(lambdaNode.getValue(), zoneStepNode.getValue());
				}
			};
		}
		return lambdaDividerNode;
	}

	/**
	 * Depends on the lambda divider, signal form and FTP node, but the computation re-reads the
	 * FTP and signal form nodes through the getters at compute time.
	 */
	private IRONode<Double> getDispersionNode() {
		if (dispersionNode == null) {
			final IRONode<Double> lambdaDividerNode = getLambdaDividerNode();
			final APropertyNode<EnumSignalForm> enumSignalFormNode = getEnumSignalFormNode();
			final FTPNode ftpNode = getFTPNode();
			dispersionNode = new AComputeNode<Double>(Double.class, this, lambdaDividerNode, enumSignalFormNode, ftpNode) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					return FTPTools.computeDispersion(lambdaDividerNode.getValue(), getFTPNode().getValue(), getEnumSignalFormNode().getValue());
				}
			};
		}
		return dispersionNode;
	}

	/**
	 * Bound to the parent calibration-balayage presenter's activity and also registered for
	 * updates on this presenter.
	 */
	private AComputeNode<FtpInfo> getFtpInfoNode() {
		if (ftpInfoNode == null) {
			ftpInfoNode = createFtpInfoNode(getParentActivity(), getFTPNode(), getBalayageNode(), getGlobalContext().getIsFirmwareSelectedNode(), getTFMStepOptimizedNode());
			addActivityUpdate(ftpInfoNode);
		}
		return ftpInfoNode;
	}

	/**
	 * The calibration-balayage presenter, used as the activity of the FTP info node.
	 */
	private IActivity getParentActivity() {
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class);
	}

	/**
	 * Recomputes on height, width, resolution, size mode or optimized step changes, and reads the
	 * firmware flag at compute time; the result comes from updateFtpInfo.
	 */
	public static AComputeNode<FtpInfo> createFtpInfoNode(IActivity activity, final FTPNode ftpNode, final BalayageNode<Balayage> balayageNode, final INode<Boolean> isFirmwareSelectedNode, final AComputeNode<Double> tfmStepOptimizedNode) {
		return new AComputeNode<FtpInfo>(FtpInfo.class, activity) {
			{
				addDependency(ftpNode.getHauteurNode());
				addDependency(ftpNode.getLargeurNode());
				addDependency(ftpNode.getResolutionNode());
				addDependency(ftpNode.getSizeModeNode());
				addDependency(tfmStepOptimizedNode);
			}

			@Override
			protected FtpInfo computePropertyValue() {
				return updateFtpInfo(ftpNode.getValue(), isFirmwareSelectedNode.getValue(), tfmStepOptimizedNode.getValue());
			}

		};
	}

	/**
	 * Material of the parametric specimen, reached through the global context.
	 */
	private static MateriauNode getMateriauNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
	}

	private TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}

	/**
	 * Writes a COMMAND line with topic, value type, value and current time in milliseconds,
	 * matching the resolution topic handled above.
	 */
	private void writeLogForAutoTest(Integer value) {
		Logger.getLogger(getClass().getName()).info("COMMAND Settings_TFMSettings_ConfigurationTab_OptionsPopup_Resolution " + Integer.class.getName() + " " + value.toString() + " TIME " + System.currentTimeMillis());
	}

	/**
	 * True when the current calibration balayage is PWI; recomputed whenever that node changes.
	 */
	public IRONode<Boolean> getVisibleTFMCustomSectorialBtnNode() {
		if (visibleTFMCustomSectorialBtnNode == null) {
			visibleTFMCustomSectorialBtnNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getCalibrationBalayageNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isPWI(getCalibrationBalayageNode().getValue());
				}

			};
		}
		return visibleTFMCustomSectorialBtnNode;
	}

	public IValidityNode getCustomSectorialSweepValidatorNode() {
		if (customSectorialSweepValidatorNode == null) {
			customSectorialSweepValidatorNode = buildNbShotValidatorNode(getFTPNode());
		}
		return customSectorialSweepValidatorNode;
	}

	/**
	 * Lazy static accessor using the rafale node current at first call.
	 */
	public static IValidatorNode<Rafale> getConfigPWIValidatorNode() {
		if (configPWIValidatorNode == null) {
			RafaleNode rafaleNode = getCurrentRafaleNode();
			configPWIValidatorNode = buildConfigPWIValidatorNode(rafaleNode); 
		}
		return configPWIValidatorNode;
	}

	/**
	 * Depends on the emission sweep type, emission transducer and parametric specimen, so changing
	 * any of them re-runs the check.
	 */
	public static IValidatorNode<Rafale> buildConfigPWIValidatorNode(RafaleNode rafaleNode) {
		return new AValidatorNode<Rafale>(rafaleNode) {
			{
				addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode().getTypeNode());
				addDependency(rafaleNode.getTransducerEmissionNode());
				addDependency(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode());
			}

			@Override
			public boolean verify(Rafale value) {
				// A null rafale, a non-balayage calibration, or a non-PWI balayage all count as
				// valid.
				if (value == null) {
					return true;
				}
				if ((value.getCalibTirs() != null) && (value.getCalibTirs() instanceof CalibrationBalayage)) {
					CalibrationBalayage ca = (CalibrationBalayage) value.getCalibTirs();
					boolean isMantis = (getApplication().getHAL().getPlatform() == EnumPlatform.MANTIS) || (getApplication().getHAL().getPlatform() == EnumPlatform.MANTIS_EMU);
					// PWI is always rejected on MANTIS and MANTIS_EMU platforms; elsewhere both
					// specimen and emission transducer must match PWI.
					if (ImpactTools.isPWI(ca)) {
						if (isMantis) {
							return false;
						}
						else {
							return ImpactTools.matchPWIwithSpecimen(true, DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue()) && ImpactTools.matchPWIwithTransducer(true, value.getTransducerEmission());
						}
					}
				}
				return true;
			}
		};
	}
	
	/**
	 * Reads the focalisation status of the rafale at index 0 of the rafale list, not of the
	 * current rafale.
	 */
	public IRONode<FocalisationStatus> getFocalisationStatusNode() {
		if (focalisationStatusNode == null) {
			final RafaleNode rafaleNode = (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); 
			focalisationStatusNode = new AComputeNode<FocalisationStatus>(FocalisationStatus.class, this) {
				{
					addDependency(balayageNode.getFocalisationStatusNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected FocalisationStatus computePropertyValue() {
					// With an FTP present, only PWI passes the balayage status through, and
					// non-PWI reports VALID; without an FTP, the balayage status is passed
					// through.
					if (balayageNode.getFTPNode().getValue() != null) {
						if (ImpactTools.isPWI(balayageNode.getValue())) {
							return balayageNode.getFocalisationStatusNode().getValue();
						} else {
							return FocalisationStatus.VALID;
						}
					} else {
						return balayageNode.getFocalisationStatusNode().getValue();
					}
				}
			};
		}
		return focalisationStatusNode;
	}

    /**
     * Recomputes on wave type, FTP dimensions, emission sweep and sectorial angles or step. A null
     * FTP is valid, and otherwise PWITools decides the shot count.
     */
    public static AValidatorNode<FTP> buildNbShotPWIValidatorNode(FTPNode ftpNode) {
        return new AValidatorNode<FTP>(ftpNode) {

            {
                addDependency(ftpNode.getTypeOndeNode());
                addDependency(ftpNode.getLargeurNode());
                addDependency(ftpNode.getHauteurNode());
                addDependency(ftpNode.getProfondeurNode());
                addDependency(ftpNode.getEmissionSweepNode());
                addDependency(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getInitialAngleNode());
                addDependency(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getFinalAngleNode());
                addDependency(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getAngleStepNode());                
            }

            @Override
            public boolean verify(FTP ftp) {
                if (ftp == null) {
                    return true;
                }
                return PWITools.checkNbShotPWIValidity(ftp);
            }

        };
    }
    
    /**
     * Builds once from the first FTP node given; later calls return that validator whatever node
     * is passed.
     */
    public IValidatorNode<FTP> getNbShotValidatorNode(FTPNode ftpNode) {
        if (nbShotValidatorNode == null) {
            nbShotValidatorNode = buildNbShotValidatorNode(ftpNode);
        }
        return nbShotValidatorNode;
    }
    
    /**
     * Shot-count validation for FTP, delegated to the PWI variant.
     */
    public static IValidatorNode<FTP> buildNbShotValidatorNode(FTPNode ftpNode) {
        return buildNbShotPWIValidatorNode(ftpNode);
    }
	
	
	public static FtpInfo updateFtpInfo(final FTP ftp, final boolean isFirmwareSelected, final double tfmStepOptimized) {
		// FTP info exists only when an FTP is present and a firmware is selected and it is the
		// TFM firmware; otherwise null is returned and the maximum resolution drops to 0.
		if (ftp != null && isFirmwareSelected && getApplication().getHALHelper().isTFMFwSelected()) {
			// New info is computed by the HAL from the FTP and the optimized step.
			FtpInfo newFtpInfo = getApplication().getHALHelper().computeFtpInfo(ftp, tfmStepOptimized);
			FtpInfo cur = ftp.getFtpInfo();
			// When all four pixel and time-of-flight counts equal the stored info, that same
			// object is returned instead of the new one; any differing count returns the new info.
			if ((cur != null) && (cur.getCountOfPixelX() == newFtpInfo.getCountOfPixelX()) && (cur.getCountOfPixelY() == newFtpInfo.getCountOfPixelY()) && (cur.getCountOfTofX() == newFtpInfo.getCountOfTofX()) && (cur.getCountOfTofY() == newFtpInfo.getCountOfTofY())) {
				return cur;
			}
			return newFtpInfo;
		}
		return null;
	}

	/**
	 * Signal form of the current rafale, reached through the global context.
	 */
	private EnumSignalFormNode getEnumSignalFormNode() {
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}


}
