/*
 * Presenter for the UT edition bar: it binds the bar's widgets to nodes of the current transducer,
 * the current rafale and the job recording, so that edits flow into the model and model changes
 * flow back to the widgets. install() registers two-way and one-way synchros, plus listeners and
 * invalidation triggers that copy an edit to other transducers or rafales and refresh the
 * acquisition information. Read-only AComputeNode instances derive display values such as the
 * A-scan point count, the resolution text, the storage size and the mechanical speed. Each getter
 * builds its node on first call and caches it in a field, so every synchro shares one instance.
 * entryRoutine copies the gates of each rafale into computePortesNodeList, the recording trigger
 * reads those copies, and leaveRoutine clears them. A signal-form change goes through the EventBus
 * and may ask the user to confirm with a yes/no popup.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.node.model.EnumTypeEnregistrementNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.PrfLicenseValidatorNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformation;
import fr.pelnenia.impact.presenter.controle.acquisition.information.ImmutableModelImpactWrapper;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMmPerSecondUnitConverter;
import fr.pelnenia.impact.presenter.editionBars.validators.VoltageValidatorNode;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiConfigurationSondePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.reglages.jobdetails.UiDataFilePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.presenter.tools.navigation.UiPrfConfigBasePopupPr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.implementations.Gate;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the UT edition bar.
 *
 */
public class UiUTEditionBarPr extends AEditionBarPr<UiUTEditionBar, UTContext> {
    /**
     * Shared bundle used by the converters and compute nodes below to build localized labels such
     * as the probe, data size and resolution prefixes.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Formatter with at most one fraction digit and no trailing zeros, so 7.0 prints as "7" and
     * 2.5 as "2.5"; it formats the A-scan point counts.
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("0.#");
    /**
     * Formatter with up to two fraction digits; the central frequency label uses it, so 2.25
     * prints as "2.25" and 5.0 as "5".
     */
    private static final DecimalFormat FORMATTER2 = new DecimalFormat("0.##");
    /**
     * Formatter with up to three fraction digits; it formats the TOFD time resolution in
     * microseconds, so 0.04 prints as "0.04".
     */
    private static final DecimalFormat FORMATTER3 = new DecimalFormat("0.###");

    /**
     * Validator on the sampling period, built once from the context's hardware settings node; the
     * sampling frequency combo box is coloured by it and it is one of the two validators behind
     * the OK button.
     */
    private IValidatorNode<Integer> currentEnumFreqEchantValidatorNode;
    /**
     * Combines the sampling frequency validator and the PRF license validator; its result drives
     * both the "enabled" and the "validMode" properties of the OK button.
     */
    private IMultiValidatorNode validatorNode;
    /**
     * Holds the edition mode chosen in the mode combo box and pushes it to the bar's "mode"
     * property; it starts at UT_Pulser.
     */
    private INode<EditionMode> currentModeNode;

    /**
     * Trigger that re-derives the gate recording types and the acquisition information whenever a
     * recording, compression, depth, averaging, sampling or trajectory step value changes.
     */
    private AMultiInvalidationTrigger recordingInfoTrigger;

    /**
     * Global view-tools signal form as it was before the user's last combo box choice; the "No"
     * runnable of the confirmation popup restores it.
     */
    private EnumSignalForm oldSignalFormValue;
    /**
     * Listener on the global view-tools signal form; while this bar is showing it copies the
     * global value into the local signal form node.
     */
    private PropertyChangeListener signalFormPCL;

    /**
     * Static list of sampling periods reported by the firmware, shared by all instances. install()
     * fills it through updateSampleFrequencyCbo; the combo box filter and the automatic sampling
     * frequency update both read it.
     */
    private static List<Integer> listFrequencyFromFirmware;

    /**
     * PRF node seen through the kilo converter, so the PRF text field edits the converted value
     * while the context's PRF node holds the raw one.
     */
    private INumberNode<Double> prfKHzNode;

    /**
     * The caches below are each filled on the first call to their getter and keep that same node
     * for the life of the presenter.
     */
    private IRONode<Boolean> enabledSignalFormNode;
    private IRONode<Double> lwResolutionNode;
    private IRONode<Double> swResolutionNode;
    private IRONode<Long> storageSizeNode;
    private IRONode<Integer> aScanSamplesNode;
    private IRONode<Boolean> enabledCompressionFactorNode;
    private IRONode<ILocalizedString> resolutionTxtNode;
    private IRONode<ILocalizedString> filterInfoLocalizedStringNode;
    /**
     * Package-private cache of the averaging combo box enabled state; getEnableAveragingCbbNode
     * fills it.
     */
    IRONode<Boolean> enableAveragingCbbNode;

    /**
     * Detached copies of each rafale's gates, taken in entryRoutine. updateGateStorage rewrites
     * their recording types and updateAcquisitionInformation reads them by rafale index, so the
     * list must hold one entry per rafale, in rafale order.
     */
    private final List<PortesNode> computePortesNodeList = new ArrayList<>();
    private IRONode<EnumUnit> mechanicalSpeedUnitNode;
    private IRONode<Double> mechanicalSpeedNode;
    /**
     * Tells which wave speed, SW or LW, drives the resolution text, or NONE when no speed-based
     * resolution is shown.
     */
    private IRONode<ESpeedVisibility> speedVisibleNode;
    private IRONode<Boolean> dataCompressionVisibleNode;
    /**
     * FIR filter mode shown in the filter combo box (AUTO, MANUAL or NONE); firTrigger derives it
     * from the filter-on and auto-FIR flags.
     */
    private INode<UiUTEditionBar.EnumUTFilter> utFilterNode;
    private AMultiInvalidationTrigger firTrigger;
    /**
     * One listener shared by the central frequency, auto sampling and auto pulse width nodes; each
     * change triggers updatePulseWidthAuto.
     */
    private PropertyChangeListener frqCentralePCL;
    /**
     * Trigger over the sampling and central frequencies of every transducer slot; it recomputes
     * sampling frequencies while the auto flag is set.
     */
    private AMultiInvalidationTrigger updateMultiElementTransducerFreqTrigger;
    private PropertyChangeListener updateMultiElementTransducerVoltageListener;
    private PropertyChangeListener updateMultiElementTransducerMoyennageListener;
    /**
     * Validates the pulser voltage text field against the current transducer's PA state.
     */
    private VoltageValidatorNode ftfVoltageValidatorNode;
    /**
     * Validates the PRF against the license; the PRF field and the no-license label depend on it.
     */
    private PrfLicenseValidatorNode prfLicenseValidatorNode;
    /**
     * Trigger over the PRF dependencies of every rafale slot and the PRF max; it pushes the PRF
     * values of all rafales into the application's acquisition information.
     */
    private AMultiInvalidationTrigger prfTrigger;
    private IRONode<Boolean> isPaNode;
    private INode<EnumSignalForm> signalFormNode;
    /**
     * Yes/no popup asking whether to cancel grid verification and/or TCG before a signal form
     * change; built once, its message is reset on each use.
     */
    private MessagePopupYesNo cancelGridVerifAndTCGYesNoPopup;
    /**
     * List of edition modes offered by the mode combo box, recomputed from the model mode and the
     * current rafale.
     */
    private IRONode<ListModel<EditionMode>> listModelEditionsNode;

    /**
     * Constructor.
     *
     * @param component
     */
    public UiUTEditionBarPr(UiUTEditionBar component) {
        super(component);
    }

    @Override
    protected UTContext createContext() {
        // The UT context is built on the emission transducer node of the current rafale held by
        // the global context, so the transducer bindings follow that transducer.
        return new UTContext(DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode(),
                this);
    }

    /**
     * Builds the validator once, from the sampling period node of the context's hardware settings,
     * and returns the same instance afterwards; getValidatorNode and install both use it.
     */
    private IValidatorNode<Integer> getCurrentEnumFreqEchantValidatorNode() {
        if (currentEnumFreqEchantValidatorNode == null) {
            currentEnumFreqEchantValidatorNode =
                    UiConfigurationSondePr.buildEnumFreqEchantValidator(getContext().getReglageHardTransducerNode()
                            .getSamplingPeriodeNode());
        }
        return currentEnumFreqEchantValidatorNode;
    }

    /**
     * Wraps the context's PRF node in a ConvertedNumberNode with a constant 0.01 node and the kilo
     * converter from UiPrfConfigBasePopupPr. The PRF text field binds to this wrapper and not to
     * the raw node.
     */
    private INumberNode<Double> getPrfKHzNode() {
        if (prfKHzNode == null) {
            prfKHzNode =                    new ConvertedNumberNode<>(Double.class,
                    getContext().getPrfNode(),
                    NodeFactory.getInstance().createExternalNode(0.01),
                    NodeFactory.getInstance().createExternalNode(UiPrfConfigBasePopupPr.createKiloConverter()),
                    this);
        }
        return prfKHzNode;
    }

    /**
     * Get rafale index node.
     *
     * @return the rafale index node
     */
    protected INode<Integer> getRafaleIndexNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
    }

    /**
     * Get rafale node.
     *
     * @return the rafale node
     */
    protected RafaleNode getRafaleNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        // The base presenter is installed first; every binding below then goes through addSynchro,
        // addActivityUpdate or a property change listener on context nodes.
        super.install();

        // Each button is tied to an EventBus topic; the close and FIR popup topics are handled by
        // the subscribers onUTSettingsClose and onConfigFirPopup in this class.
        addAction("UTSettingsClose", getComponent().getOkButton());
        addAction("UTConfigFirPopup", getComponent().getBtnConfigFilter());
        addAction("_NavigationBar_AdvancedSettings", getComponent().getBtnConfigPrf());

        // Bind current mode with the modes combo box
        addSynchro(getCurrentModeNode()
                .createSynchro(getComponent().getCbbModeSelector(), "selectedItem"));
        // The combo box's list of choices comes from getListModelEditionsNode, so the offered
        // modes change with the model mode and the rafale's scanning type.
        addSynchro(getListModelEditionsNode()
                .createUniSynchro(getComponent().getCbbModeSelector(), "listModel"));
        addSynchro(getCurrentModeNode()
                .createUniSynchro(getComponent(), "mode"));
        // The same multi-validator drives both the OK button's enabled state and its validMode
        // look.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "validMode"));

        // One-way label binding for the central frequency: a null value shows an empty string;
        // otherwise 5.0 becomes the probe label, a space, "5" and the localized MHz unit.
        addSynchro(getContext().getTransducerNode().getSondeNode().getFreqCentraleNode()
                .createUniSynchro(getComponent().getLblCentralFrequency(), "localizedString",
                        new AForwardConverterWithNullSource<Double, ILocalizedString>() {
                            @Override
                            public ILocalizedString getValueIfSourceNull() {
                                return LocalizedStringEmpty.INSTANCE;
                            }

                            ILocalizedString MGHz = UnitStringUtilities
                                    .createLocalizedUnit(EnumUnit.MEGAHERZ);

                            @Override
                            public ILocalizedString convertForward(Double arg0) {
                                LocalizedString probeStr =
                                        new LocalizedString(resourceBundle,
                                                LocalizedResources.Specific.Equipment.LBL_PROBE);
                                return new LocalizedStringConcat(probeStr, new LocalizedStringConstant(" "),
                                        new LocalizedStringConstant(FORMATTER2.format(arg0) + ""), MGHz);
                            }
                        }));

        // Two-way: the sampling bulb's selected state is the transducers' auto sampling frequency
        // flag.
        addSynchro(getContext().getTransducersNode()
                .getAutoSamplingFreqNode()
                .createSynchro(getComponent().getBtnSamplingBulb(), "selected"));

        // Two-way voltage binding that goes through the voltage validator node, so the field is
        // checked against the PA state of the transducer.
        addSynchro(getContext().getReglageHardTransducerNode()
                .getTensionEmetteurNode()
                .createSynchro(getComponent().getFtfVoltage(), "value", getVoltageValidatorNode()));

        // Specific converter (reverse conversion)
        addSynchro(getContext().getReglageHardTransducerNode()
                .getLargeurPicNode()
                .createSynchro(getComponent().getFtfPulseWidth(), "value",
                        new Converter<Integer, Integer>() {
                            // Values pass through unchanged in both directions; the reverse
                            // direction only adds a side effect.
                            @Override
                            public Integer convertForward(Integer arg0) {
                                return arg0;
                            }

                            @Override
                            public Integer convertReverse(Integer arg0) {
                                // Typing a pulse width switches auto pulse width off before the
                                // value is written, so updatePulseWidthAuto will no longer
                                // recompute and overwrite it.
                                getContext().getTransducerNode().getAutoPulseWidthNode().setValue(false);
                                return arg0;
                            }
                        }));
        addSynchro(getContext().getTransducerNode()
                .getAutoPulseWidthNode()
                .createSynchro(getComponent().getBtnPulserBulb(), "selected"));
        // The same listener is attached to three nodes; a change to any of them recomputes pulse
        // widths, but only while auto pulse width is on.
        getContext().getTransducerNode()
                .getSondeNode()
                .getFreqCentraleNode()
                .addPropertyChangeListener("value", getCentralFrequencyPCL());
        getContext().getTransducersNode()
                .getAutoSamplingFreqNode()
                .addPropertyChangeListener("value", getCentralFrequencyPCL());
        getContext().getTransducerNode()
                .getAutoPulseWidthNode()
                .addPropertyChangeListener("value", getCentralFrequencyPCL());
        // The frequency trigger is registered for activity updates; the voltage and averaging
        // listeners below copy the current transducer's value to other transducers.
        addActivityUpdate(getUpdateMultiElementTransducerFreqTrigger());
        getContext().getTransducerNode()
                .getReglageHardTransducerNode()
                .getTensionEmetteurNode()
                .addPropertyChangeListener("value", getUpdateMultiElementTransducerVoltageListener());
        getContext().getTransducerNode()
                .getReglageHardTransducerNode()
                .getMoyennageNode()
                .addPropertyChangeListener("value", getUpdateMultiElementTransducerAveragingListener());

        // Bind context averaging property to averaging combo box
        addSynchro(getContext().getReglageHardTransducerNode()
                .getMoyennageNode()
                .createSynchro(getComponent().getCbbAveraging(), "selectedItem"));
        // The averaging combo box is disabled for FTP and ATFM rafales and when there is no
        // rafale.
        addSynchro(getEnableAveragingCbbNode()
                .createUniSynchro(getComponent().getCbbAveraging(), "enabled"));

        // Bind frequency converted value
        getComponent().getFtfPrf().setModifyOnAdjusting(false);
        // PRF field bound to the kHz wrapper. Any edit from the field switches the PRF calculation
        // mode to MANUAL before the value is stored.
        addSynchro(getPrfKHzNode().createSynchro(getComponent().getFtfPrf(),
                "value",
                new Converter<Double, Double>() {
                    @Override
                    public Double convertForward(Double arg0) {
                        return arg0;
                    }

                    @Override
                    public Double convertReverse(Double arg0) {
                        // Only when user modify the PRF by hand.
                        getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode().setValue(EnumPrfCalculationMode.MANUAL);
                        return arg0;
                    }
                }));
        // The PRF field is coloured by the PRF controller validator of the navigation presenter
        // reached through the acquisition start presenter.
        addSynchro(getUiAcquisitionDepartPr().getNavigationPresenter().getPrfController().getValidatorNode().createUniColorSynchro(getComponent().getFtfPrf()));

        EnumPrfCalculationModeNode prfCalculationModeNode = getRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode();
        // Bulb and PRF calculation mode map one to one: AUTO shows selected and any other mode
        // shows unselected; selecting gives AUTO and deselecting gives MANUAL.
        addSynchro(prfCalculationModeNode.createSynchro(getComponent().getBtnPrfBulb(), "selected", new Converter<EnumPrfCalculationMode, Boolean>() {

            @Override
            public Boolean convertForward(EnumPrfCalculationMode prfCalculationMode) {
                if (prfCalculationMode == EnumPrfCalculationMode.AUTO) {
                    return true;
                }

                return false;
            }

            @Override
            public EnumPrfCalculationMode convertReverse(Boolean enabled) {
                if (enabled) {
                    return EnumPrfCalculationMode.AUTO;
                }

                return EnumPrfCalculationMode.MANUAL;
            }
        }));

        getComponent().getFtfPrf().setModifyOnAdjusting(false);
        // The license validator feeds the field's "licenseAvailable" flag; through the inversion
        // converter the no-license label is visible only when the validator's value is false.
        addSynchro(getPrfLicenseValidatorNode()
                .createUniSynchro(getComponent().getFtfPrf(), "licenseAvailable"));
        addSynchro(getPrfLicenseValidatorNode()
                .createUniSynchro(getComponent().getLblPrfNoLicense(),
                        "visible",
                        ForwardBooleanInvertionConverter.INSTANCE));

        // Format
        SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode =
                getContext().getPreferencesNode().getDecimalFormatNode(2, 2);
        // The PRF field's display format comes from the preferences decimal format node built with
        // arguments 2 and 2, so it follows the preferred unit.
        addSynchro(decimalFormatNode.createSynchro(getComponent().getFtfPrf(), "decimalFormat"));

        // One-way displays of the maximum mechanical speed and of its unit, both derived from the
        // preferred distance unit.
        addSynchro(getMechanicalSpeedNode().createUniSynchro(getComponent().getFtfSpeed(), "value"));

        addSynchro(getMechanicalSpeeUnitNode().createUniSynchro(getComponent().getLblSpeedUnit(), "value"));

        // Auto FIR bulb: turning it on also sets the filter-on flag, while turning it off leaves
        // the filter-on flag as it was.
        addSynchro(getContext().getTransducerNode().getAutoFirFilterNode()
                .createSynchro(getComponent().getBtnFilterTypeBulb(),
                        "selected",
                        new Converter<Boolean, Boolean>() {
                            @Override
                            public Boolean convertForward(Boolean arg0) {
                                return arg0;
                            }

                            @Override
                            public Boolean convertReverse(Boolean arg0) {
                                if (arg0) {
                                    getContext().getTransducerNode()
                                            .getSondeNode()
                                            .getFilterOnNode()
                                            .setValue(true);
                                }

                                return arg0;
                            }
                        }));
        // The combo's reverse direction writes two flags: AUTO sets filter on and auto FIR on,
        // MANUAL sets auto FIR off and filter on, NONE sets both off. firTrigger maps those flags
        // back to the same mode, so the combo and the flags stay consistent. A value outside the
        // three throws.
        addSynchro(getUtFilterNode()
                .createSynchro(getComponent().getCbbFilterType(),
                        "selectedItem",
                        new Converter<UiUTEditionBar.EnumUTFilter, UiUTEditionBar.EnumUTFilter>() {
                            @Override
                            public UiUTEditionBar.EnumUTFilter convertForward(UiUTEditionBar.EnumUTFilter arg0) {
                                return arg0;
                            }

                            @Override
                            public UiUTEditionBar.EnumUTFilter convertReverse(UiUTEditionBar.EnumUTFilter arg0) {
                                switch (arg0) {
                                    case AUTO:
                                        getFilterOnNode().setValue(true);
                                        getContext().getTransducerNode().getAutoFirFilterNode().setValue(true);
                                        break;
                                    case MANUAL:
                                        getContext().getTransducerNode().getAutoFirFilterNode().setValue(false);
                                        getFilterOnNode().setValue(true);
                                        break;
                                    case NONE:
                                        getContext().getTransducerNode().getAutoFirFilterNode().setValue(false);
                                        getFilterOnNode().setValue(false);
                                        break;
                                    default:
                                        throw new UnsupportedOperationException();
                                }

                                return arg0;
                            }
                        }));
        // The filter info label shows either the FIR info of the sonde or the TFM disabled-FIR
        // message.
        addSynchro(getFilterInfoLocalizedStringNode()
                .createUniSynchro(getComponent().getLblFilterInfo(),
                        "localizedString"));

        // Signal form combo: a user choice records the global signal form as it currently is, logs
        // the command and publishes its ordinal on the topic onServiceSignalForm handles. The
        // returned value only updates the local node; the global node changes only in
        // onServiceSignalForm or in a popup runnable.
        addSynchro(getSignalFormNode()
                .createSynchro(getComponent().getCbbSignalForm(),
                        "selectedItem",
                        new Converter<EnumSignalForm, EnumSignalForm>() {
                            @Override
                            public EnumSignalForm convertForward(EnumSignalForm arg0) {
                                return arg0;
                            }

                            @Override
                            public EnumSignalForm convertReverse(EnumSignalForm arg0) {
                                // Captured before publishing, because onServiceSignalForm may open
                                // the popup whose "No" branch restores this value.
                                oldSignalFormValue = UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue();
                                Logger.getLogger(null).info(
                                        "COMMAND UTServiceAScanSignalForm " + Integer.class.getName() + " " + arg0.ordinal() + " TIME " + System.currentTimeMillis());
                                EventBus.publish("UTServiceAScanSignalForm", arg0.ordinal()); // Call an event in order to stay synchronized with project signal form
                                return arg0;
                            }
                        }));
        // Keeps the local signal form in step with changes made to the global view-tools signal
        // form elsewhere, while this bar is showing.
        UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().addPropertyChangeListener("value", getSignalFormPCL());
        addSynchro(getEnabledSignalFormNode()
                .createUniSynchro(getComponent().getCbbSignalForm(),
                        "enabled"));

        // Running the FIR trigger once at install aligns utFilterNode with the current flags
        // instead of leaving it at its AUTO default.
        addActivityUpdate(getFirTrigger());
        getFirTrigger().update(this);

        // The filter configuration button is enabled only for MANUAL on a non-TFM rafale; a null
        // mode or a TFM rafale disables it, and a value outside the three modes throws.
        addSynchro(getUtFilterNode()
                .createUniSynchro(getComponent().getBtnConfigFilter(),
                        "enabled",
                        new AForwardConverterWithNullSource<UiUTEditionBar.EnumUTFilter, Boolean>() {
                            @Override
                            public Boolean getValueIfSourceNull() {
                                return false;
                            }

                            @Override
                            public Boolean convertForward(UiUTEditionBar.EnumUTFilter arg0) {
                                if (getContext().getCurrentRafaleNode().getIsTfmNode().getValue()) {
                                    return false;
                                }

                                switch (arg0) {
                                    case AUTO:
                                    case NONE:
                                        return false;
                                    case MANUAL:
                                        return true;
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            }
                        }));

        // A TFM rafale disables both the FIR bulb and the filter type combo through the inversion
        // converter.
        addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent().getBtnFilterTypeBulb(),
                "enabled",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent().getCbbFilterType(),
                "enabled",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getFilterInfoLocalizedStringNode()
                .createUniSynchro(getComponent().getLblFilterInfo(),
                        "localizedString"));
        addActivityUpdate(getFirTrigger());
        getFirTrigger().update(this);

        // The sampling frequency combo is coloured by the same validator that feeds the OK button.
        addSynchro(getCurrentEnumFreqEchantValidatorNode().createUniColorSynchro(getComponent().getCbbFreqEch()));

        // Compression bulb: OPTIMIZED shows selected. Toggling it gives OPTIMIZED or MANUAL and
        // calls updateCompressionFactor, which commits the computed factor on a later event pass.
        addSynchro(getRafaleNode()
                .getRafaleParamAcqNode()
                .getCompressionModeNode()
                .createSynchro(getComponent().getBtnCompressionBulb(),
                        "selected",
                        new Converter<EnumCompressionMode, Boolean>() {
                            @Override
                            public Boolean convertForward(EnumCompressionMode arg0) {
                                if (arg0 == EnumCompressionMode.OPTIMIZED) {
                                    return true;
                                }

                                return false;
                            }

                            @Override
                            public EnumCompressionMode convertReverse(Boolean arg0) {
                                Impact impact = getContext().getImpactNode().getValue();

                                EnumCompressionMode mode;
                                if (arg0) {
                                    mode = EnumCompressionMode.OPTIMIZED;
                                } else {
                                    mode = EnumCompressionMode.MANUAL;
                                }

                                updateCompressionFactor(impact, getContext().getCurrentRafaleNode().getValue(), mode);

                                return mode;
                            }
                        }));
        // Choosing a compression mode in the combo also calls updateCompressionFactor before the
        // mode is returned to the node.
        addSynchro(getRafaleNode()
                .getRafaleParamAcqNode()
                .getCompressionModeNode()
                .createSynchro(getComponent().getCbbCompressionMode(),
                        "selectedItem",
                        new Converter<EnumCompressionMode, EnumCompressionMode>() {
                            @Override
                            public EnumCompressionMode convertForward(EnumCompressionMode arg0) {
                                return arg0;
                            }

                            @Override
                            public EnumCompressionMode convertReverse(EnumCompressionMode arg0) {
                                Impact impact = getContext().getImpactNode().getValue();
                                updateCompressionFactor(impact, getContext().getCurrentRafaleNode().getValue(), arg0);

                                return arg0;
                            }
                        }));

        // The integer compression factor is exposed as a Double through a
        // ConvertedIntegerDoubleNode built with the factory's zero-one constant node, so it can
        // bind to the numeric field.
        INumberNode<Double> convertedCompressionFactorNode =
                new ConvertedIntegerDoubleNode(getRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode(),
                        NodeFactory.getInstance().getZeroOneConstNode(),
                        this);
        // A typed factor is applied at once to every non-TOFD rafale of the transducers that share
        // the connector kind (PA or not) of the current rafale, with mode MANUAL, and then to the
        // job recording. Unlike updateCompressionFactor, nothing is deferred and TOFD rafales are
        // left untouched. intValue truncates, so 3.7 stores 3.
        addSynchro(convertedCompressionFactorNode                .createSynchro(getComponent().getFtfCompressionFactor(),
                        "value",
                        new Converter<Double, Double>() {
                            @Override
                            public Double convertForward(Double arg0) {
                                return arg0;
                            }

                            @Override
                            public Double convertReverse(Double arg0) {
                                // Only when user modify the compression factor by hand.
                                Impact impact = getContext().getImpactNode().getValue();
                                List<Transducer> listTransducers = getContext().getTransducersNode()
                                        .getListTransducerNode();
                                boolean isPA = !(ImpactTools.isMono(getContext().getCurrentRafaleNode().getValue()));

                                List<Transducer> paTransducers =
                                        ImpactTools.getTransducerListSameConnector(listTransducers, isPA);
                                List<Rafale> rafales = ImpactTools.getRafaleList(impact, paTransducers);
                                for (Rafale rafale : rafales) {
                                    if (!ImpactTools.isTOFDMode(rafale)) {
                                        rafale.getRafaleParamAcq().setFactorCompression(arg0.intValue());
                                        rafale.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
                                    }
                                }
                                getContext().getJobRecordingNode().getFactorCompressionNode().setValue(arg0.intValue());
                                getContext().getJobRecordingNode().getCompressionModeNode()
                                        .setValue(EnumCompressionMode.MANUAL);
                                return arg0;
                            }
                        }));

        // The factor is displayed with pattern "0" and HALF_UP rounding, so a value of 2.5 shows
        // as "3".
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP))
                .createSynchro(getComponent().getFtfCompressionFactor(),
                        "DecimalFormat"));

        // The A-scan label shows a leading space, the count and " pts"; 1250 shows as " 1250 pts".
        addSynchro(getAScanSamplesNode().createUniSynchro(getComponent().getLblAScanSamples(),
                "localizedString", new AForwardConverter<Integer, ILocalizedString>() {
                    @Override
                    public ILocalizedString convertForward(Integer arg0) {
                        return new LocalizedStringConstant(" " + FORMATTER.format(arg0) + " pts");
                    }
                }));

        addSynchro(getResolutionTxtNode().createUniSynchro(getComponent().getLblSpeedResolution(),
                "localizedString"));

        // The data size label concatenates the localized short label and the byte size converted
        // by EnumByteUnit.translateByteSize.
        addSynchro(getStorageSizeNode()
                .createUniSynchro(getComponent().getLblDataSize(),
                "localizedString",
                new AForwardConverter<Long, ILocalizedString>() {
                    @Override
                    public ILocalizedString convertForward(Long arg0) {
                        return new LocalizedStringConcat(
                                new LocalizedString(resourceBundle,
                                        LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE_SHORT),
                                EnumByteUnit.translateByteSize(arg0));
                    }
                }));

        addSynchro(getDataCompressionVisibleNode().createUniSynchro(getComponent(), "dataCompressionVisible"));
        // A TOFD rafale disables the compression combo, factor field and bulb; the factor field is
        // also bound to the TFM/TOFD enabled node below.
        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getCbbCompressionMode(),
                "enabled",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getFtfCompressionFactor(),
                "enabled",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getContext().getCurrentRafaleNode().getIsTofdNode().createUniSynchro(getComponent().getBtnCompressionBulb(),
                "enabled",
                ForwardBooleanInvertionConverter.INSTANCE));

        addSynchro(getEnabledCompressionFactorNode().createUniSynchro(getComponent().getFtfCompressionFactor(),
                "enabled"));

        // Sampling combo: the stored period maps to the matching enum entry. A user choice first
        // saves the transducer's current sampling frequency under its id in the acquisition start
        // presenter, then turns auto sampling off, updates the maximum sampling frequency with the
        // chosen period and the transducer's PA connector state, and stores the period.
        addSynchro(getContext().getReglageHardTransducerNode().getSamplingPeriodeNode()
                .createSynchro(getComponent().getCbbFreqEch(),
                "selectedItem",
                new Converter<Integer, EnumSampleFrequency>() {
                    @Override
                    public EnumSampleFrequency convertForward(Integer arg0) {
                        return EnumSampleFrequency.getFromPeriod(arg0);
                    }

                    @Override
                    public Integer convertReverse(EnumSampleFrequency arg0) {
                        getUiAcquisitionDepartPr().getOldValidSamplingFrequencies().put(DefaultContext.getGlobalContext().getCurrentTransducerNode().getTransducerIdNode().getValue(),
                                DefaultContext.getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue());
                        getContext().getTransducersNode().getAutoSamplingFreqNode().setValue(false);
                        UiConfigurationSondePr.updateMaxSamplingFreq(getContext().getTransducersNode(),
                                arg0.getPeriod(),
                                ImpactTools.isPAConnector(getContext().getTransducerNode().getValue()));
                        return arg0.getPeriod();
                    }
                }));

        // Running the recording trigger once at install sets the gate recording types and the
        // acquisition information before any change happens.
        addActivityUpdate(getRecordingInfoTrigger());
        getRecordingInfoTrigger().update(this);

        // The loop runs over the maximum rafale count from the application properties, not the
        // current count, so the PRF trigger also watches slots that are not in use yet.
        for (int rafaleIdx = 0; rafaleIdx < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); rafaleIdx++) {
            RafaleNode rafaleNode = (RafaleNode) getContext().getImpactNode().getCalibrationNode()
                    .getRafalesNode()
                    .getListRafaleNode()
                    .getNodeAt(Rafale.class, rafaleIdx);

            getPrfTrigger().addDependencies(DependenciesTools.getPrfDependencies(rafaleNode));
        }

        // The PRF max node is an extra dependency, so a change of the maximum also pushes the PRF
        // values again.
        getPrfTrigger().addDependency(getContext().getPrfMaxNode());
        
        // Filters the sampling frequency combo to the periods that the firmware of the current
        // application family reports; this also fills listFrequencyFromFirmware.
        updateSampleFrequencyCbo(getFamilleAppType().getValue());
    }

    /**
     * A node that returns true if the selected signal form should be enabled in UI.
     *
     * @return the enabled signal form node
     */
    public IRONode<Boolean> getEnabledSignalFormNode() {
        // Recomputed whenever the rafale node changes: the result is false for a TOFD or PCI
        // rafale and true for any other.
        if (enabledSignalFormNode == null) {
            enabledSignalFormNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(getRafaleNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getRafaleNode().getIsTofdNode().getValue()) {
                        return false;
                    }

                    if (ImpactTools.isPCI(getRafaleNode().getValue())) {
                        return false;
                    }
                    return true;
                }
            };
        }

        return enabledSignalFormNode;
    }

    private EnumFamilleAppTypeNode getFamilleAppType() {
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getTypeNode();
    }

    /**
     * Event triggered when the FIR configuration button is clicked: shows the FIR popup.
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "UTConfigFirPopup")
    public void onConfigFirPopup(String topic, Object data) {
        // Shows the FIR configuration popup panel of the bar in the main frame.
        getFrameImpact().putPanel(getComponent().getFirPopup());
    }

    /**
     * Returns the node which computes the longitudinal wave resolution.
     *
     * @return the longitudinal wave resolution node
     */
    public IRONode<Double> getLWResolutionNode() {
        // Both resolution nodes are built the same way from a speed node (LW or SW), the sampling
        // frequency, the current rafale's compression factor and the job recording's compression
        // mode; they differ only in the speed node.
        if (lwResolutionNode == null) {
            lwResolutionNode = new UiDataFilePr.SpeedResolutionNode(this,
                    getContext().getLWSpeedNode(),
                    getContext().getSamplingFrequencyNode(),
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode(),
                    getContext().getJobRecordingNode().getCompressionModeNode());
        }

        return lwResolutionNode;
    }

    /**
     * Returns the node which computes the shear wave resolution.
     *
     * @return the shear wave resolution node
     */
    public IRONode<Double> getSWResolutionNode() {
        if (swResolutionNode == null) {
            swResolutionNode = new UiDataFilePr.SpeedResolutionNode(this,
                    getContext().getSWSpeedNode(),
                    getContext().getSamplingFrequencyNode(),
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode(),
                    getContext().getJobRecordingNode().getCompressionModeNode());
        }

        return swResolutionNode;
    }

    /**
     * A node that gives the resolution text.
     *
     * @return the resolution text node
     */
    public IRONode<ILocalizedString> getResolutionTxtNode() {
        // Resolution text. For a TOFD rafale it is factor divided by sampling frequency, in µs:
        // factor 2 and frequency 50.0 give 0.04, shown as " 0.04 µs" after the label. Otherwise SW
        // or LW speed resolution is chosen by getSpeedVisibleNode, and NONE gives a single space.
        // The point count is always appended.
        if (resolutionTxtNode == null) {
            resolutionTxtNode = new AComputeNode<ILocalizedString>(ILocalizedString.class,
                    this,
                    getContext().getCurrentRafaleNode().getIsTofdNode(),
                    getAScanSamplesNode(),
                    getSpeedVisibleNode(),
                    getSWResolutionNode(),
                    getLWResolutionNode()) {
                // One converter for each wave type; only the speed value passed in makes their
                // output differ.
                SpeedStringConverter swConverter = new SpeedStringConverter(true);
                SpeedStringConverter lwConverter = new SpeedStringConverter(false);

                @Override
                protected ILocalizedString computePropertyValue() {
                    ILocalizedString resolutionStr = LocalizedStringEmpty.INSTANCE;
                    double resolution = 0;
                    if (getContext().getCurrentRafaleNode().getIsTofdNode().getValue()) {
                        // Integer factor divided by a double frequency is a floating division, so
                        // 3 / 50.0 gives 0.06, not 0.
                        resolution = getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue() / getContext().getSamplingFrequencyNode().getValue();
                        resolutionStr = new LocalizedStringConcat(new LocalizedString(resourceBundle,
                                LocalizedResources.Specific.Configuration.JobDetails.LBL_RESOLUTION_SHORT),
                                new LocalizedStringConstant(" " + FORMATTER3.format(resolution) + " \u00b5s"));
                    } else {
                        switch (getSpeedVisibleNode().getValue()) {
                            case SW:
                                resolution = getSWResolutionNode().getValue();
                                resolutionStr = swConverter.convertForward(resolution);
                                break;
                            case LW:
                                resolution = getLWResolutionNode().getValue();
                                resolutionStr = lwConverter.convertForward(resolution);
                                break;
                            case NONE:
                                // A single space keeps the label non-empty, so the point count
                                // suffix still reads cleanly.
                                resolutionStr = new LocalizedStringConstant(" ");
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }

                    Integer pts = getAScanSamplesNode().getValue();
                    // Final text: resolution part, then " - " and the point count, for example "
                    // 0.04 µs - 1250 pts" after the resolution label.
                    return new LocalizedStringConcat(resolutionStr, new LocalizedStringConstant(" - " + FORMATTER.format(pts) + " pts"));
                }
            };
        }

        return resolutionTxtNode;
    }

    /**
     * A node that gives the number of AScan samples of the current salvo.
     *
     * @return the AScan samples node
     */
    public IRONode<Integer> getAScanSamplesNode() {
        if (aScanSamplesNode == null) {
            // Point count = (int)(depth × sampling frequency / compression factor). Depth 50,
            // frequency 100 and factor 4 give 1250; depth 10, frequency 25 and factor 3 give
            // 83.33, truncated to 83. The sampling frequency is a double, so the division is
            // floating: a zero factor gives infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            aScanSamplesNode = new AComputeNode<Integer>(Integer.class, this,
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode(),
                    getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode(),
                    getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode()
                            .getSamplingFrequencyNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Integer computePropertyValue() {
                    RafaleNode rafaleNode = getContext().getCurrentRafaleNode();

                    double samplingFrequency = rafaleNode.getTransducerEmissionNode()
                            .getReglageHardTransducerNode()
                            .getSamplingFrequencyNode()
                            .getValue();
                    return (int) (rafaleNode.getRafaleParamAcqNode()
                            .getProfondeurNode()
                            .getValue() *
                            samplingFrequency /
                            getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode().getValue());
                }
            };
        }

        return aScanSamplesNode;
    }

    /**
     * Returns the node which computes the estimated storage size of the acquisition (in bytes).
     *
     * @return the storage size node
     */
    public IRONode<Long> getStorageSizeNode() {
        // Estimated storage in bytes from the frame size and the scan and increment position
        // counts; the rafale at index 0 decides whether the cartographic formulas apply, so at
        // least one rafale must exist.
        if (storageSizeNode == null) {
            TrajectoryIncrementAxisNode incrementAxisNode = getContext().getImpactNode().getReglageNode()
                    .getMotionNode().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode();
            // The dependencies are the frame size, both position accessors, and the increment axis
            // distance and step, so a trajectory edit refreshes the estimate.
            storageSizeNode = new AComputeNode<Long>(Long.class, this) {
                {
                    // Add dependency to AcquisitionInformation::getFrameSize
                    addDependencies(getContext().getAcquisitionInformationNode().getFrameSizeNode());
                    addDependencies(getContext().getScanningPositionAccessorNode());
                    addDependencies(getContext().getIncrementPositionAccessorNode());
                    addDependencies(incrementAxisNode.getDistanceNode(), incrementAxisNode.getStepNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Long computePropertyValue() {
                    long frameSize = getContext().getAcquisitionInformationNode().getFrameSizeNode().getValue();
                    long scanPositionCount = getContext().getScanningPositionAccessorNode().getValue().getPositionCount();
                    long incrementPositionCount = getContext().getIncrementPositionAccessorNode().getValue().getPositionCount();

                    Impact impact = getContext().getImpactNode().getValue();
                    Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
                    if (ImpactTools.isCarto(impact, rafale)) {
                        TrajectoryIncrementAxis incrementAxis = incrementAxisNode.getValue();
                        // With an increment axis, positions = (long)(distance / step + 1):
                        // distance 100 and step 2 give 51, so 200 scan positions and 1024-byte
                        // frames give 200 × 51 × 1024 = 10,444,800.
                        if (incrementAxis != null) {
                            // Cartographic with an increment axis: the increment position count is derived from the axis distance and step.
                            return scanPositionCount * (long) (ImpactTools.computeDistance(incrementAxis) / incrementAxis.getStep() + 1) * frameSize;
                        }

                        // Cartographic without an increment axis: the size is divided by the shot and sequence counts.
                        int shotCount = ImpactTools.getShotCount(rafale);
                        int sequenceCount = ImpactTools.getSequenceCount(rafale);

                        // Integer division: 100 scan × 10 increment × 2048 bytes = 2,048,000,
                        // divided by 4 shots × 2 sequences gives 256,000. A result that is not a
                        // whole number is truncated.
                        return (scanPositionCount * incrementPositionCount * frameSize) / (shotCount * sequenceCount);
                    }

                    // Non-cartographic case: a plain product, for example 100 × 10 × 2048 =
                    // 2,048,000.
                    return scanPositionCount * incrementPositionCount * frameSize;
                }
            };
        }

        return storageSizeNode;
    }

    /**
     * Filter-on flag of the context transducer's sonde; the filter combo and FIR bulb write it,
     * and firTrigger and the filter info read it.
     */
    private BooleanPropertyNode getFilterOnNode() {
        return getContext().getTransducerNode().getSondeNode().getFilterOnNode();
    }

    /**
     * FIR minimum and maximum frequencies; they are used only as dependencies, so the filter info
     * label refreshes when they change.
     */
    private INumberNode<Double> getFirFreqMinNode() {
        return getContext().getTransducerNode()
                .getSondeNode()
                .getFirFilterNode()
                .getFirParametersNode()
                .getFrequenceMinNode();
    }

    private INumberNode<Double> getFirFreqMaxNode() {
        return getContext().getTransducerNode()
                .getSondeNode()
                .getFirFilterNode()
                .getFirParametersNode()
                .getFrequenceMaxNode();
    }

    /**
     * Many dependencies (FIR limits and type, filter-on, auto FIR, central frequency, sampling
     * period) so that any FIR-related edit redraws the label. A TFM rafale gets the disabled-FIR
     * text; otherwise the info is built from the sonde.
     */
    private IRONode<ILocalizedString> getFilterInfoLocalizedStringNode() {
        if (filterInfoLocalizedStringNode == null) {
            filterInfoLocalizedStringNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {
                {
                    addDependencies(getFirFreqMinNode());
                    addDependencies(getFirFreqMaxNode());
                    addDependencies(getFilterOnNode());
                    addDependencies(getContext().getTransducerNode()
                            .getSondeNode()
                            .getFirFilterNode());
                    addDependencies(getContext().getTransducerNode()
                            .getSondeNode()
                            .getFirFilterNode()
                            .getFirParametersNode()
                            .getTypeNode());
                    addDependencies(getContext().getTransducerNode()
                            .getAutoFirFilterNode());
                    addDependencies(getContext().getTransducerNode()
                            .getSondeNode()
                            .getFreqCentraleNode());
                    addDependencies(getContext().getTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getContext().getCurrentRafaleNode().getIsTfmNode().getValue()) {
                        return InfoTransducer.getDisabledFirTFMInfo(getContext().getCurrentRafaleNode().getValue());
                    }

                    return InfoTransducer.getFirInfo(getContext().getTransducerNode().getSondeNode().getValue());
                }
            };
        }

        return filterInfoLocalizedStringNode;
    }

    /**
     * Returns a node that gives the current edition mode.
     *
     * @return a node that gives the current edition mode
     */
    public INode<EditionMode> getCurrentModeNode() {
        // External node that starts at UT_Pulser; the mode combo box writes into it and the bar's
        // "mode" property follows it.
        if (currentModeNode == null) {
            currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.UT_Pulser);
        }

        return currentModeNode;
    }

    /**
     * Event triggered when the close button is clicked.
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "UTSettingsClose")
    public void onUTSettingsClose(String topic, Object data) {
        end();
    }

    /**
     * Both the global edition mode and the mode menu popup's current mode are set to Scan, so the
     * two stay in agreement.
     */
    private void end() {
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
    }

    @Override
    protected void entryRoutine() {
        // On entry, each rafale in the current list gets a new PortesNode with null parents
        // holding a clone of its gates. updateGateStorage therefore rewrites copies, not the model
        // gates. leaveRoutine clears the list, so entry and leave must pair or duplicates pile up.
        final ListPropertyNode<Rafale> rafaleListNode = getContext().getImpactNode()
                .getCalibrationNode()
                .getRafalesNode()
                .getListRafaleNode();

        int rafaleCount = rafaleListNode.getSizeNode().getValue();
        for (int rafaleIndex : MathUtil.count(rafaleCount)) {
            RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
            PortesNode computePortesNode = new PortesNode(null, null, Portes.class);
            computePortesNode.setValue(rafaleNode.getPortesNode().cloneValue()); // Copy portes values
            computePortesNodeList.add(computePortesNode);
        }

        // Setup signal form node
        oldSignalFormValue = UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue();
        getSignalFormNode().setValue(oldSignalFormValue);
    }

    @Override
    protected void leaveRoutine() {
        // The gate copies are dropped before the base leave routine runs.
        computePortesNodeList.clear();
        super.leaveRoutine();
    }

    private IMultiValidatorNode getValidatorNode() {
        // Built once, from the sampling validator and the PRF license validator.
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getCurrentEnumFreqEchantValidatorNode());
            validatorNode.addValidatorNode(getPrfLicenseValidatorNode());
        }

        return validatorNode;
    }

    /**
     * A node which indicates if the combo box for averaging should be enabled.
     *
     * @return Returns a node which indicates if the combo box for averaging should be enabled.
     */
    public IRONode<Boolean> getEnableAveragingCbbNode() {
        if (enableAveragingCbbNode == null) {
            // Recomputed on any change of the current rafale: disabled when there is no rafale, or
            // for FTP or ATFM scanning.
            enableAveragingCbbNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(getContext().getCurrentRafaleNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    Rafale rafale = getContext().getCurrentRafaleNode().getValue();
                    if (rafale == null) {
                        return false;
                    }
                    return !ImpactTools.isBalayageFTP(rafale) && !ImpactTools.isBalayageATFM(rafale);
                }
            };
        }
        return enableAveragingCbbNode;
    }

    /**
     * Builds one immutable model per gate copy by wrapping the application's
     * Acquisition_Enregistrement model for that rafale index, then publishes them as a new
     * AcquisitionInformation. The array has the size of computePortesNodeList, so before
     * entryRoutine it is empty.
     */
    private void updateAcquisitionInformation() {
        int rafaleCount = computePortesNodeList.size();

        IImmutableModelImpact[] computeModels = new IImmutableModelImpact[rafaleCount];
        for (int rafaleIndex : MathUtil.count(rafaleCount)) {
            computeModels[rafaleIndex] = new ImmutableModelImpactWrapper(getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, rafaleIndex)) {
                // Gates come from the copied portes rather than the model, with delay, depth ×
                // sampling period, the sampling period and the rafale's compression factor. The
                // factor is read at the moment getGates is called, not when the wrapper is built.
                @Override
                public Iterable<Gate> getGates() {
                    int compressionFactor = CaptureIndicationTools.getRafaleNode(rafaleIndex).getRafaleParamAcqNode().getFactorCompressionNode().getValue();
                    return ModelImpact.createAcquisitionGates(this,
                            computePortesNodeList.get(rafaleIndex).getValue(),
                            getDigitDelay(),
                            getDigitDepth() * getSamplingPeriod(),
                            getSamplingPeriod(),
                            compressionFactor);
                }

                // FMC is reported only when the job recording mode is TFM_FMC.
                @Override
                public boolean hasFMC() {
                    return UiUTEditionBarPr.this.getContext().getJobRecordingNode().getRecordingModeNode().getValue() == EnumRecordingMode.TFM_FMC;
                }
            };
        }

        getContext().getAcquisitionInformationNode().setValue(new AcquisitionInformation(computeModels, ModelMode.Acquisition_Enregistrement));
    }

    /**
     * Applies the recording mode to every gate copy: NUM_SIGNALS sets the numeric-gate flag and
     * any other mode clears it; GATE_SIGNALS marks every gate SIGNAL and any other mode marks it
     * PIC. With NUM_SIGNALS, for example, the flag is true and every gate is PIC.
     */
    private void updateGateStorage() {
        // Update enregistrement portes
        EnumRecordingMode recordingMode = getContext().getJobRecordingNode().getRecordingModeNode().getValue();
        for (PortesNode computePortesNode : computePortesNodeList) {
            BooleanPropertyNode enregistrementPorteNumNode = computePortesNode.getEnregistrementPorteNumNode();
            if (recordingMode == EnumRecordingMode.NUM_SIGNALS) {
                enregistrementPorteNumNode.setValue(true);
            } else {
                enregistrementPorteNumNode.setValue(false);
            }

            ListPropertyNode<Porte> computePorteListNode = computePortesNode.getListPorteNode();
            int porteCount = computePorteListNode.getSizeNode().getValue();
            for (int porteIndex : MathUtil.count(porteCount)) {
                PorteNode computePorteNode = (PorteNode) computePorteListNode.getNodeAt(Porte.class, porteIndex);
                EnumTypeEnregistrementNode enregistrementNode = computePorteNode.getEnregistrementNode();
                // Setting type enregistrement to signal or pic depending the mode
                if (recordingMode == EnumRecordingMode.GATE_SIGNALS) {
                    enregistrementNode.setValue(EnumTypeEnregistrement.SIGNAL);
                } else {
                    enregistrementNode.setValue(EnumTypeEnregistrement.PIC);
                }
            }
        }
    }

    /**
     * A trigger for node dependencies relative to the recording information.
     *
     * @return a trigger for node dependencies relative to the recording information
     */
    public AMultiInvalidationTrigger getRecordingInfoTrigger() {
        // Dependencies cover recording mode, compression mode and factor, start, depth, averaging,
        // sampling period and the step of both trajectory axes.
        if (recordingInfoTrigger == null) {
            recordingInfoTrigger = new AMultiInvalidationTrigger(this) {
                {
                    addDependencies(getContext().getJobRecordingNode().getRecordingModeNode());
                    addDependencies(getContext().getJobRecordingNode().getFactorCompressionNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getCompressionModeNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getFactorCompressionNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode());
                    addDependencies(getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode());
                    addDependencies(getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode());
                    addDependencies(getContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode());

                    // Trajectory parameters
                    addDependencies(getContext().getImpactNode().getReglageNode()
                            .getMotionNode()
                            .getTrajectoryNode()
                            .getFirstAxisNode()
                            .getStepNode());
                    addDependencies(getContext().getImpactNode().getReglageNode()
                            .getMotionNode()
                            .getTrajectoryNode()
                            .getSecondAxisNode()
                            .getStepNode());
                }

                @Override
                protected void invalidated() {
                    // Gate types are rewritten first, so the acquisition information built next
                    // already sees the new SIGNAL or PIC types.
                    updateGateStorage();
                    updateAcquisitionInformation();
                }
            };
        }

        return recordingInfoTrigger;
    }

    /**
     * Speed unit derived from the preferred distance unit by SpeedMmPerSecondUnitConverter,
     * recomputed when the preference changes.
     */
    private IRONode<EnumUnit> getMechanicalSpeeUnitNode() {
        if (mechanicalSpeedUnitNode == null) {
            EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();

            mechanicalSpeedUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this, distanceUnitNode) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    return SpeedMmPerSecondUnitConverter.get().convertForward(distanceUnitNode.getValue());
                }
            };
        }

        return mechanicalSpeedUnitNode;
    }

    /**
     * A node which gives the maximum mechanical speed, converted to the preferred distance unit.
     *
     * @return the mechanical speed node
     */
    private IRONode<Double> getMechanicalSpeedNode() {
        // Laws validity false gives NaN; null counts as valid. Otherwise the maximum speed goes
        // through SpeedMeterInchConverter and is multiplied by 1000 when the distance unit is
        // INCH, so a converted 0.5 shows as 500. The PRF is a dependency too, so a PRF change
        // recomputes the speed.
        if (mechanicalSpeedNode == null) {
            IRONode<Double> mechanicalSpeedMaxNode =
                    getContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
            IRONode<Boolean> lawsValidityNode = getContext().getCurrentRafaleNode()
                    .getCalibrationTirsNode()
                    .getCalibrationBalayageNode()
                    .getBalayageNode()
                    .getLawsValidityNode();
            EnumUnitNode distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
            mechanicalSpeedNode = new AComputeNode<Double>(Double.class,
                    this,
                    mechanicalSpeedMaxNode,
                    lawsValidityNode,
                    distanceUnitNode) {
                {
                    addDependencies(getContext().getPrfNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    Boolean lawsValidity = lawsValidityNode.getValue();
                    if (lawsValidity != null && !lawsValidity) {
                        return Double.NaN;
                    }
                    double mechanicalSpeedMax =
                            SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMaxNode.getValue());
                    if (distanceUnitNode.getValue() == EnumUnit.INCH) {
                        mechanicalSpeedMax *= 1000;
                    }
                    return mechanicalSpeedMax;
                }
            };
        }

        return mechanicalSpeedNode;
    }

    /**
     * Formats a wave speed as a resolution text: resolution = 1 / speed, after
     * PointPerInchConverter when inches are in use. Speed 20 in millimetre mode gives 0.05,
     * formatted with the preference format built with arguments 3 and 4, then the unit without a
     * space, for example " 0.05mm". A speed of 0 gives infinity.
     */
    private static final class SpeedStringConverter extends AForwardConverter<Double, ILocalizedString> {
        private final boolean sw;

        public SpeedStringConverter(boolean sw) {
            this.sw = sw;
        }

        @Override
        public ILocalizedString convertForward(Double speed) {
            double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speed) : speed;
            double resolution = 1 / trueSpeed;
            String pointUnit = ImpactUnitTools.get().useInch() ? UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() :
                    UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
            DecimalFormat resolutionFormatter = ((DecimalFormat) DefaultContext.getGlobalContext()
                    .getPreferencesNode()
                    .getDecimalFormatNode(3, 4)
                    .getValue());

            return new LocalizedStringConcat(new LocalizedString(resourceBundle,
                    LocalizedResources.Specific.Configuration.JobDetails.LBL_RESOLUTION_SHORT),
                    new LocalizedStringConstant(" " + resolutionFormatter.format(resolution) + pointUnit));
        }
    }

    /**
     * Wave speed shown in the resolution text: shear (SW), longitudinal (LW) or none.
     */
    private enum ESpeedVisibility {SW, LW, NONE}

    /**
     * A node which gives the speed visibility (SW, LW or none).
     *
     * @return the speed visibility node
     */
    public IRONode<ESpeedVisibility> getSpeedVisibleNode() {
        // NONE unless data compression is visible for the rafale; when the rafale contains both,
        // SW wins over LW.
        if (speedVisibleNode == null) {
            speedVisibleNode = new AComputeNode<ESpeedVisibility>(ESpeedVisibility.class,
                    this,
                    getContext().getCurrentRafaleNode()) {
                {
                    addDependencies(getContext().getCurrentRafaleNode()
                            .getTransducerEmissionNode()
                            .getSabotNode()
                            .getGeometrieSabotNode()
                            .getSabotInclineNode()
                            .getTypeOndeNode());
                    addDependencies(getContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode()
                            .getCalibrationBalayageNode()
                            .getBalayageNode()
                            .getTypeOndeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected ESpeedVisibility computePropertyValue() {
                    Rafale rafale = getContext().getCurrentRafaleNode().getValue();

                    if (DataFileTools.isDataCompressionVisible(rafale)) {
                        if (DataFileTools.containsSW(rafale)) {
                            return ESpeedVisibility.SW;
                        }

                        if (DataFileTools.containsLW(rafale)) {
                            return ESpeedVisibility.LW;
                        }
                    }

                    return ESpeedVisibility.NONE;
                }
            };
        }

        return speedVisibleNode;
    }

    /**
     * A node which indicates whether the data compression should be visible or not.
     *
     * @return the data compression visibility node
     */
    public IRONode<Boolean> getDataCompressionVisibleNode() {
        if (dataCompressionVisibleNode == null) {
            // Recomputed on changes of the ATFM, FTP and TOFD calibration nodes, the rafale and
            // the transducer; the result comes from DataFileTools.isDataCompressionVisible.
            dataCompressionVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(getContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode()
                            .getCalibrationBalayageNode()
                            .getBalayageNode()
                            .getATFMNode());

                    addDependencies(getContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode()
                            .getCalibrationBalayageNode()
                            .getBalayageNode()
                            .getFTPNode());

                    addDependencies(getContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode()
                            .getCalibrationTofdConvNode());

                    addDependencies(getContext().getCurrentRafaleNode());
                    addDependencies(getContext().getCurrentTransducerNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return DataFileTools.isDataCompressionVisible(getContext().getCurrentRafaleNode().getValue());
                }
            };
        }

        return dataCompressionVisibleNode;
    }

    /**
     * The factor field is enabled only when the rafale is neither TFM nor TOFD.
     */
    public IRONode<Boolean> getEnabledCompressionFactorNode() {
        if (enabledCompressionFactorNode == null) {
            enabledCompressionFactorNode = new AComputeNode<Boolean>(Boolean.class, this,
                    getContext().getCurrentRafaleNode().getIsTfmNode(),
                    getContext().getCurrentRafaleNode().getIsTofdNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!(getContext().getCurrentRafaleNode().getIsTfmNode().getValue()) &&
                            !(getContext().getCurrentRafaleNode().getIsTofdNode().getValue())) return true;

                    return false;
                }
            };
        }

        return enabledCompressionFactorNode;
    }

    /**
     * A node which tells if the FIR filter is set manually, automatically or not set.
     *
     * @return the FIR filter mode node
     */
    public INode<UiUTEditionBar.EnumUTFilter> getUtFilterNode() {
        // Starts at AUTO until firTrigger sets it from the actual flags.
        if (utFilterNode == null) {
            utFilterNode = NodeFactory.getInstance().createExternalNode(UiUTEditionBar.EnumUTFilter.AUTO);
        }

        return utFilterNode;
    }

    /**
     * A trigger which updates the FIR filter mode from the filter on and auto FIR filter flags.
     *
     * @return the FIR filter trigger
     */
    public AMultiInvalidationTrigger getFirTrigger() {
        // Maps the two flags back to a mode: auto FIR on gives AUTO whatever the filter-on flag;
        // otherwise filter on gives MANUAL and filter off gives NONE.
        if (firTrigger == null) {
            firTrigger = new AMultiInvalidationTrigger(this) {
                {
                    addDependencies(getFilterOnNode());
                    addDependencies(getContext().getTransducerNode().getAutoFirFilterNode());
                }

                @Override
                protected void invalidated() {
                    if (getContext().getTransducerNode().getAutoFirFilterNode().getValue()) {
                        getUtFilterNode().setValue(UiUTEditionBar.EnumUTFilter.AUTO);
                    } else {
                        if (getFilterOnNode().getValue()) {
                            getUtFilterNode().setValue(UiUTEditionBar.EnumUTFilter.MANUAL);
                        } else {
                            getUtFilterNode().setValue(UiUTEditionBar.EnumUTFilter.NONE);
                        }
                    }
                }
            };
        }

        return firTrigger;
    }

    /**
     * Does nothing unless the current transducer has auto pulse width. Otherwise it recomputes the
     * pulse width of each transducer in the list by index, then of the context transducer once
     * more.
     */
    private void updatePulseWidthAuto() {
        // When the pulse width of the current transducer is automatic, the pulse width of every transducer is updated.
        if (getContext().getTransducerNode().getAutoPulseWidthNode().getValue()) {
            for (int i = 0; i < getContext().getTransducersNode().getListTransducerNode().getSizeNode().getValue(); i++) {
                TransducerNode transducerNode = APresenter.getTransducerNodeAt(i);
                UiConfigurationSondePr.updatePulseWidth(transducerNode);
            }

            UiConfigurationSondePr.updatePulseWidth(getContext().getTransducerNode());
        }
    }

    /**
     * Gets the property change listener for the central frequency.
     *
     * @return the property change listener for the central frequency.
     */
    private PropertyChangeListener getCentralFrequencyPCL() {
        // Built once and shared by the three nodes it listens to in install().
        if (frqCentralePCL == null) {
            frqCentralePCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    updatePulseWidthAuto();
                }
            };
        }

        return frqCentralePCL;
    }

    /**
     * A trigger that updates all the transducer frequencies each time the "auto frequency" checkbox is selecting, or
     * each transducer's center frequencies have been changed.
     *
     * @return a trigger that updates all the transducer frequencies
     */
    private AMultiInvalidationTrigger getUpdateMultiElementTransducerFreqTrigger() {
        // Dependencies cover the auto flag and, for each slot up to the maximum transducer count,
        // the sampling frequency, the central frequency and the mono-element connector and
        // channels, so that any of them triggers the recompute.
        if (updateMultiElementTransducerFreqTrigger == null) {
            updateMultiElementTransducerFreqTrigger = new AMultiInvalidationTrigger(this) {
                {
                    addDependencies(getContext().getTransducersNode().getAutoSamplingFreqNode());
                    for (int i = 0; i < APresenterEx.getAppProperties().getCountOfTransducerMax(); i++) {
                        // Fill dependencies to all freqs (for all transducers). Whenever one of these dependencies
                        // changes, updateSamplingFreqFromCentralFreq() will be called.
                        TransducerNode transducerNode = APresenter.getTransducerNodeAt(i);
                        addDependencies(transducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode());
                        addDependencies(transducerNode.getSondeNode().getFreqCentraleNode());

                        // Add elements dependencies to verify frequency min and max.
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEnumConnectorNode());
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getEmissionChannelNode());
                        addDependencies(transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getReceptionChannelNode());
                    }
                    addDependencies(getContext().getTransducersNode().getAutoSamplingFreqNode());
                }

                @Override
                public void invalidated() {
                    updateSamplingFreqFromCentralFreq();
                }
            };
        }

        return updateMultiElementTransducerFreqTrigger;
    }

    /**
     * Gets the property change listener for averaging.
     *
     * @return the averaging property change listener
     */
    private PropertyChangeListener getUpdateMultiElementTransducerAveragingListener() {
        // Only when the current sonde is not mono-element, the current averaging value is copied
        // into every transducer whose decoupage class is DecMulti or a subclass, the current one
        // included. Mono-element transducers keep their own value.
        if (updateMultiElementTransducerMoyennageListener == null) {
            updateMultiElementTransducerMoyennageListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // If the current sonde is a multi-element, updates all other multi-elements' averaging.
                    if (!ImpactTools.isDecoupageMonoElem(getContext().getTransducerNode().getValue().getSonde().getDecoupage())) {
                        for (int idTrans = 0; idTrans < getContext().getTransducersNode().getListTransducerNode().size(); idTrans++) {
                            Transducer trans = getContext().getTransducersNode().getListTransducerNode().get(idTrans);

                            if (DecMulti.class.isAssignableFrom(trans.getSonde().getDecoupage().getClass())) {
                                // All multi-elements get the *same* averaging value.
                                trans.getReglageHardTransducer()
                                        .setMoyennage(getContext().getTransducerNode()
                                                .getReglageHardTransducerNode()
                                                .getMoyennageNode()
                                                .getValue());
                            }
                        }
                    }
                }
            };
        }

        return updateMultiElementTransducerMoyennageListener;
    }

    /**
     * Gets the property change listener for the voltages.
     *
     * @return the voltage property change listener
     */
    private PropertyChangeListener getUpdateMultiElementTransducerVoltageListener() {
        // The pulser voltage of the current transducer is copied to every transducer of the same
        // PA kind.
        if (updateMultiElementTransducerVoltageListener == null) {
            updateMultiElementTransducerVoltageListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // Only the transducers of the same kind (PA or non-PA) as the current one are updated.
                    boolean currentPA = ImpactTools.isPA(getContext().getTransducerNode().getValue());
                    for (int idTrans = 0; idTrans < getContext().getTransducersNode().getListTransducerNode().size(); idTrans++) {
                        Transducer trans = getContext().getTransducersNode().getListTransducerNode().get(idTrans);
                        boolean pa = ImpactTools.isPA(trans);

                        // !(pa ^ currentPA) is true when both flags match: current PA and
                        // transducer PA copies; current PA and transducer non-PA gives true ^
                        // false = true, negated to false, so that one is skipped.
                        if (!(pa ^ currentPA)) {
                            trans.getReglageHardTransducer()
                                    .setTensionEmetteur(getContext().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode().getValue());
                        }
                    }
                }
            };
        }

        return updateMultiElementTransducerVoltageListener;
    }

    /**
     * When the "auto freq" flag is set, updates the sampling frequency of the PA and non-PA transducers from their
     * maximum center frequency.
     */
    private void updateSamplingFreqFromCentralFreq() {
        // Runs only while the auto sampling flag is on, inside runWithVetoOnSettings. PA and
        // non-PA transducers are handled as separate groups: each group's sampling frequency comes
        // from its own maximum central frequency and the firmware period list, and an empty group
        // is skipped.
        if (getContext().getTransducersNode().getAutoSamplingFreqNode().getValue()) {
            IApplication.runWithVetoOnSettings(() -> {
                double freqCent = 0;
                List<Transducer> PATransducers = ImpactTools.getTransducerListSameConnector(getContext().getTransducersNode().getListTransducerNode(),
                        true);
                if (PATransducers.size() > 0) {
                    // update PA sampling frequencies
                    freqCent = ImpactTools.getMaxCenterFrequency(PATransducers, true);
                    UiSondePr.updateSamplingFreq(listFrequencyFromFirmware, PATransducers, freqCent);
                }

                List<Transducer> nonPATransducers = ImpactTools.getTransducerListSameConnector(getContext().getTransducersNode().getListTransducerNode(),
                        false);
                if (nonPATransducers.size() > 0) {
                    // update non-PA sampling frequencies
                    freqCent = ImpactTools.getMaxCenterFrequency(nonPATransducers, false);
                    UiSondePr.updateSamplingFreq(listFrequencyFromFirmware, nonPATransducers, freqCent);
                }
            });
        }
    }

    /**
     * Permet de naviguer d'un presenter vers le presenter du menu acquisition.
     *
     * @return le presenter du menu acquisition.
     */
    protected UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
        // Finds the acquisition start presenter attached to the acquisition start component of the
        // main frame; the sampling and PRF bindings use it.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisitionDepart(),
                UiAcquisitionDepartPr.class);
    }

    /**
     * A node that validates the voltage to apply.
     *
     * @return the voltage validator node
     */
    private VoltageValidatorNode getVoltageValidatorNode() {
        // Created once from the voltage node and the PA node, and registered for activity updates
        // at that time.
        if (ftfVoltageValidatorNode == null) {
            ftfVoltageValidatorNode = new VoltageValidatorNode(
                    getContext().getReglageHardTransducerNode().getTensionEmetteurNode(),
                    getIsPaNode(),
                    this);
            addActivityUpdate(ftfVoltageValidatorNode);
        }

        return ftfVoltageValidatorNode;
    }

    /**
     * Returns the PRF license validator node.
     *
     * @return the PRF license validator node
     */
    private PrfLicenseValidatorNode getPrfLicenseValidatorNode() {
        if (prfLicenseValidatorNode == null) {
            prfLicenseValidatorNode = new PrfLicenseValidatorNode(getContext().getPrfNode(), this);
        }

        return prfLicenseValidatorNode;
    }

    /**
     * Gets a trigger that triggers when a PRF value changes from one of the salvos.
     *
     * @return the PRF trigger node
     */
    private AMultiInvalidationTrigger getPrfTrigger() {
        // Collects the PRF of each rafale in the current list and pushes the array to the
        // application, then refreshes navigation. The dependencies are saved and removed first, so
        // node changes caused by these updates do not invalidate this trigger again. The finally
        // block restores them even if an update throws.
        if (prfTrigger == null) {
            prfTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // Updates AI
                    ListPropertyNode<Rafale> listRafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
                    int size = listRafaleNode.getSizeNode().getValue();
                    double[] prf = new double[size];
                    for (int i = 0; i < size; i++) {
                        prf[i] = ((RafaleNode) listRafaleNode.getNodeAt(Rafale.class, i)).getRafaleParamAcqNode().getPRFNode().getValue();
                    }

                    // Cache dependencies
                    Set<INodeBinding<?>> dependencies = new HashSet<>(getDependencies());
                    try {
                        // Update AI without dependencies
                        removeAllDependencies();
                        APresenterEx.getApplication().updateAcquisitionInformationWithPrf(prf);

                        // Update navigation
                        UiNavigationParametersPr.updateAcquisitionInformation(ModelMode.Acquisition_Enregistrement);
                    } finally {
                        // Restore dependencies
                        addDependencies(dependencies);
                    }
                }
            };
        }

        return prfTrigger;
    }

    private IRONode<Boolean> getIsPaNode() {
        if (isPaNode == null) {
            // Recomputed when the decoupage or its type changes; true when the context transducer
            // is PA.
            isPaNode = new AComputeNode<Boolean>(Boolean.class, this) {
                final DecoupageNode<?> decoupageNode = getContext().getTransducerNode().getSondeNode().getDecoupageNode();

                {
                    addDependencies(decoupageNode);
                    addDependencies(decoupageNode.getDecoupageTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return ImpactTools.isPA(getContext().getTransducerNode().getValue());
                }
            };
        }

        return isPaNode;
    }

    /**
     * Syncs the combo model with the firmware list: each enum entry whose period is listed is
     * added if missing, and each one not listed is removed if present. New entries are appended in
     * enum order after those already there.
     */
    private void updateSampleFrequencyCbo(EnumFamilleAppType familleAppType) {
        @SuppressWarnings("unchecked")
        DefaultComboBoxModel<EnumSampleFrequency> model = (DefaultComboBoxModel<EnumSampleFrequency>) getComponent().getCbbFreqEch().getModel();
        buildListFrequencyFromFirmware(familleAppType);

        for (EnumSampleFrequency frequency : EnumSampleFrequency.values()) {

            if (listFrequencyFromFirmware.contains(frequency.getPeriod())) {
                if(model.getIndexOf(frequency) < 0) {
                    model.addElement(frequency);
                }
            }

            else if (model.getIndexOf(frequency) >= 0) {
                model.removeElement(frequency);
            }

        }
    }
    
    /**
     * ATFM application families read the ATFM firmware properties and every other family reads
     * STANDARD; the static list is replaced by that firmware's period list.
     */
    private void buildListFrequencyFromFirmware(EnumFamilleAppType familleAppType) {
        IHALFirmwareProperties fwProperties;
            
        if(familleAppType == EnumFamilleAppType.ATFM) {
            fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM);
        } else {
            fwProperties = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.STANDARD);
        }        

        listFrequencyFromFirmware = fwProperties.getSamplingPeriodList();
    }

    /**
     * Created once, starting from the global view-tools signal form at that time; install binds
     * the signal form combo to it.
     */
    public INode<EnumSignalForm> getSignalFormNode() {
        if (signalFormNode == null) {
            signalFormNode = NodeFactory.getInstance().createExternalNode(UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue());
        }
        return signalFormNode;
    }

    /**
     * Canceling grid verification and TCG is requested: change signal form in view tools.
     * @return runnable canceling grid verification and TCG
     */
    private Runnable getCancelGridVerifAndTCGRunnable() {
        // "Yes" branch: if the bar is still showing, the local choice becomes the global signal
        // form.
        return new Runnable() {

            @Override
            public void run() {
                if (isPresenterShowing()) {
                    UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(getSignalFormNode().getValue());
                }
            }
        };
    }

    /**
     * Canceling grid verification and TCG is not requested: revert signal form to old value.
     * @return runnable keeping grid verification and TCG
     */
    private Runnable getNoGridVerifAndTCGRunnable() {
        // "No" branch: if the bar is showing, both the global and the local nodes return to the
        // value saved before the combo change.
        return new Runnable() {

            @Override
            public void run() {
                if (isPresenterShowing()) {
                    UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(oldSignalFormValue);
                    getSignalFormNode().setValue(oldSignalFormValue);
                }
            }
        };
    }

    /**
     * Gets popup for cancelling grid verification and TCG.
     * @return popup
     */
    private MessagePopupYesNo getCancelGridVerifAndTCGYesNoPopup() {
        // Built once with the yes and no runnables; onServiceSignalForm sets the message again
        // before each display.
        if (cancelGridVerifAndTCGYesNoPopup == null) {
            cancelGridVerifAndTCGYesNoPopup =
                    new MessagePopupYesNo(
                            new LocalizedString(ResourceService.getDefault().getBundle(),
                                    LocalizedResources.General.PopUp.Generic.LBL_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG),
                            "ScanService_Button_UserConfirmationYes",
                            "ScanService_Button_UserConfirmationNo",
                            getCancelGridVerifAndTCGRunnable(),
                            getNoGridVerifAndTCGRunnable());

            // Init message to default ("clear TCG curve(s) and clear grid verification")
            cancelGridVerifAndTCGYesNoPopup.setMessage(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG));
        }
        return cancelGridVerifAndTCGYesNoPopup;
    }

    /**
     * Change signal form and cancel TCG (if needed).
     * @param topic
     *            the eventbus topic
     * @param idx
     *            the signal form index
     */
    @EventTopicSubscriber(topic = "UTServiceAScanSignalForm")
    public void onServiceSignalForm(String topic, Integer idx) {
        // idx is the enum ordinal published by the combo converter; an index outside the enum
        // throws ArrayIndexOutOfBoundsException.
        EnumSignalForm signalForm = EnumSignalForm.values()[idx];

        // && binds tighter than ||, so this is true when exactly one of the current and new values
        // is ENVELOPE: non-ENVELOPE to ENVELOPE or ENVELOPE to non-ENVELOPE gives true, and two
        // non-ENVELOPE values give false.
        boolean envelopeWillChange = (UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() != EnumSignalForm.ENVELOPE)
                && (signalForm == EnumSignalForm.ENVELOPE)
                || (UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue() == EnumSignalForm.ENVELOPE) && (signalForm != EnumSignalForm.ENVELOPE);
        boolean isFtp = ImpactTools.isBalayageFTP(getContext().getCurrentRafaleNode().getValue());
        // Step-optimized only for an FTP rafale whose size mode is OPTIMIZED; a non-FTP rafale
        // gives false without reading the FTP scan.
        boolean isFtpStepOptimized = isFtp ? ImpactTools.getBalayageFTP(getContext().getCurrentRafaleNode().getValue()).getSizeMode() == EnumFTPSizeMode.OPTIMIZED : false;
        boolean isTcgOn = ImpactTools.isTcgOn(getContext().getCurrentRafaleNode().getValue());

        // Confirmation is only needed when the signal form mode is not 1 and the envelope changes
        boolean needUserConfirmationPrerequisites =
                (UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormModeNode().getValue() != 1) && envelopeWillChange;
        // Check if grid verification is done
        boolean needUserConfirmationCancelGridVerif =
                needUserConfirmationPrerequisites
                        && getContext().getFTPNode().getGridVerificationNode().getCalibratedNode().getValue() != null
                        && getContext().getFTPNode().getGridVerificationNode().getCalibratedNode().getValue();
        // Check if TCG is on
        boolean needUserConfirmationCancelTCG =
                needUserConfirmationPrerequisites
                        && isFtpStepOptimized
                        && isTcgOn;

        // The message picks the combined, TCG-only or grid-only case. When no confirmation is
        // needed the new form is applied directly; otherwise it is applied or reverted later by
        // the popup's runnables.
        if (needUserConfirmationCancelTCG && needUserConfirmationCancelGridVerif) {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF_AND_TCG));
            getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
        } else if (needUserConfirmationCancelTCG) {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_TCG));
            getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
        } else if (needUserConfirmationCancelGridVerif) {
            getCancelGridVerifAndTCGYesNoPopup().setMessage(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.PopUp.Generic.MSG_SIGNALFORM_CANCEL_GRID_VERIF));

            getFrameImpact().putPanel(getCancelGridVerifAndTCGYesNoPopup());
        } else {
            UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().setValue(signalForm);
        }
    }

    /**
     * Sets node for ensuring project view tools signal form list selection is synchronized with UT edition bar (when UT edition bar is showing).
     * @return property change listener
     */
    public PropertyChangeListener getSignalFormPCL() {
        // Built once; install registers it on the global signal form node. While the bar is
        // hidden, global changes are not mirrored.
        if (signalFormPCL == null) {
            signalFormPCL = new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    if (isPresenterShowing()) {
                        getSignalFormNode().setValue(UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormNode().getValue());
                    }
                }
            };
        }
        return signalFormPCL;
    }

    /**
     * Reverts the changes made in the context.
     */
    public void cancel() {
        // Changes made through the context are undone by the context itself.
        getContext().undo();
    }

    /**
     * Computes the compression factor for the given mode and applies it, on the next event frame, to the salvos of
     * the transducers sharing the connector of the reception transducer, and to the job recording.
     *
     * @param impact the impact model
     * @param rafale to update
     * @param compressionMode to set
     */
    private static void updateCompressionFactor(Impact impact, Rafale rafale, EnumCompressionMode compressionMode) {
        // Sampling frequency = 1000.0 / sampling period, so period 10 gives 100.0. The factor is
        // computed at once from the reception transducer's central frequency, that frequency, the
        // rafale's acquisition parameters, the mode and the hardware ratio. The model writes wait
        // for a later event-dispatch pass, so the caller's converter returns the mode before the
        // factor is committed.
        Transducer trans = rafale.getTransducerReception();

        // Get parameters needed to compute the best compression factor value.
        double transFreq = trans.getSonde().getFreqCentrale();
        double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
        int compressionFactor =
                ImpactTools.getCompressionFactor(transFreq,
                        samplingFreq,
                        rafale.getRafaleParamAcq(),
                        compressionMode,
                        HardwarePropertiesManager.getRatioCompressionFactor());

        List<Transducer> transducers = ImpactTools.getTransducerListSameConnector(impact, trans);

        // Commit on the next event frame.
        SwingUtilities.invokeLater(() -> {
            // Rafales are listed inside the deferred task, from the transducers that share the
            // reception transducer's connector.
            List<Rafale> rafales = ImpactTools.getRafaleList(impact, transducers);
            for (Rafale r : rafales) {
                // With TOFD, the rafale is acquired without compression;
                // factor compression is fixed at 1 and mode is considered as manual.
                if (!ImpactTools.isTOFDMode(r)) {
                    r.getRafaleParamAcq().setFactorCompression(compressionFactor);
                    r.getRafaleParamAcq().setCompressionMode(compressionMode);
                } else {
                    r.getRafaleParamAcq().setFactorCompression(1);
                    r.getRafaleParamAcq().setCompressionMode(EnumCompressionMode.MANUAL);
                }
            }

            // The job recording always receives the computed factor and mode, even when all listed
            // rafales are TOFD.
            impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(compressionFactor);
            impact.getReglage().getJobDetails().getJobRecording().setCompressionMode(compressionMode);
        });
    }

    /**
     * A node which gives a list model which contains the allowed edition mode depending in the current rafale state.
     *
     * @return the list model of the available editions for current rafale
     */
    private IRONode<ListModel<EditionMode>> getListModelEditionsNode() {
        // A new list model is built on each recompute. In acquisition model modes it holds
        // UT_Pulser, UT_Receiver and UT_Data, with UT_Data removed for FTP or ATFM scanning; in
        // any other model mode the list is empty.
        if (listModelEditionsNode == null) {
            listModelEditionsNode = new AComputeNode<ListModel<EditionMode>>(null, this) {
                {
                    addActivityUpdate(this);
                    addDependencies(getContext().getCurrentRafaleNode());
                    addDependencies(DefaultContext.getGlobalContext().getModelModeNode());
                }

                @Override
                protected ListModel<EditionMode> computePropertyValue() {
                    DefaultListModel<EditionMode> listModel = new DefaultListModel<>();
                    if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
                        listModel.addElement(EditionMode.UT_Pulser);
                        listModel.addElement(EditionMode.UT_Receiver);
                        listModel.addElement(EditionMode.UT_Data);
                        Rafale salvo = getContext().getCurrentRafaleNode().getValue();
                        if (ImpactTools.isBalayageFTP(salvo) || ImpactTools.isBalayageATFM(salvo)) {
                            listModel.removeElement(EditionMode.UT_Data);
                        }
                    }
                    return listModel;
                }
            };
        }
        return listModelEditionsNode;
    }

}
