/*
 * Runs the wave velocity calibration step. The user sets two echo depths and a wave type, picks
 * echoes on a live one-shot A-scan, and the velocity is derived from the depth gap and the time
 * between those echoes. The presenter keeps its state in a SpecimenSpeedContext, built over the
 * global calibration node and the Piece step's part data. Most nodes, validators and triggers are
 * built lazily and shared through getters. install wires the widgets, preInitModel seeds
 * transducer, connector and channel defaults, createScans builds the A-scan view, and leaveRoutine
 * tears it down; on validation, only velocities flagged as calibrated are copied into the
 * material.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.context.TransducerChoiceContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.CalibrationTempsNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationTempsParametresHard;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationTempsSonde;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.prepverif.defaultConfigurator.AStepScanDefaultOneShotNoLawPresenter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.ListIntToEnumChannelConverter;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.scanServices.PersistenceActivationScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.scanServices.SignalFormScanService;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Step presenter for the velocity calibration screen: a one-shot, no-law A-scan step whose context
 * is a SpecimenSpeedContext, with calibration values kept apart from the material values until
 * validation.
 */
public class UiCalibrationTempsPr extends AStepScanDefaultOneShotNoLawPresenter<UiCalibrationTemps, SpecimenSpeedContext> {

    /* ======================================================================
     * === Attributes.
     * ====================================================================== */

    private AInfoTool<ReglageHardTransducerNode, ReglageHardTransducer> infoParamHard;
    /**
     * Info tool that renders the transducer's probe data into the translator editor pane; it is
     * created in install next to infoParamHard, which does the same for the hardware settings.
     */
    private AInfoTool<SondeNode, Sonde> infoSonde;
    /**
     * The single A-scan view. It is null before createScans and after deleteScans, and
     * onSettingsTriggerInvalidation_mustRecreateScans relies on that null to decide when to
     * rebuild; getIdFromView and getViewFromId recognise only this instance.
     */
    private IView viewAscan;
    /**
     * Peak found in the peak gate. Its amplitude drives the percent gain action and its validity
     * gates the percent and measure buttons; being final, the same instance is shared by
     * createAScanPeak, peakListNode and the compute nodes that depend on it.
     */
    private final PeakResult ascanPeakResult = new PeakResult();
    /**
     * Built lazily by getMeasureNPoints; resetCalibVitesse reads the field directly and skips the
     * reset while it is still null.
     */
    private MeasureNPoints measureNPoints;
    /**
     * True while the context transducer is a copy made by setCurrentTransducer; validation then
     * clears the context transducer, and choosing a transducer from the popup sets it back to
     * false.
     */
    private boolean currentTransducer = false;
    /**
     * Recomputes the element count when the probe's decoupage changes; registered on the decoupage
     * node in install.
     */
    private PresenterPropertyChangeListener decoupagePCL;
    /**
     * Listener on the start and range nodes that calls updateBound; created in install.
     */
    private PresenterPropertyChangeListener updateBoundsPCL;
    /**
     * Static, so the first call of getValidatorNode on any instance builds it from that instance's
     * context, and every later instance gets that same node back.
     */
    private static IMultiValidatorNode validatorNode;
    /**
     * Aggregate of the acquisition-setting validators; it gates the percent and measure buttons
     * and is the answer of checkConfiguration().
     */
    private IMultiValidatorNode localSettingsValidatorNode;
    /**
     * True only while a new measurement may be started; see getEnabledBtnMeasureNode.
     */
    private AComputeNode<Boolean> enabledBtnMeasureNode;
    /**
     * Enables the measurement inputs (wave type, D1, D2, emission channels, detection) except
     * after a successful measure.
     */
    private AComputeNode<Boolean> enabledMeasureParametersNode;
    /**
     * True only while the user is selecting echoes, the settings are valid and a peak is detected.
     */
    private AComputeNode<Boolean> enabledBtnPercentNode;
    /**
     * Checks that D2 is strictly greater than D1; colours both depth fields.
     */
    private IValidatorNode<Double> echoesValidatorNode;
    /**
     * Emission channels allowed by the current connector, built by ConnectorUtils.
     */
    private IRONode<List<Integer>> emissionAvailableChannelsNode;
    /**
     * Reception channels allowed by the current connector, built by ConnectorUtils.
     */
    private IRONode<List<Integer>> receptionAvailableChannelsNode;

    /**
     * Zoom manager wrapped around the cursor node manager; installed in createScans and
     * uninstalled in leaveRoutine.
     */
    private ZoomNodeManager zoomNodeManager;
    /**
     * Cleared in leaveRoutine so the next createScans builds a fresh one over the context.
     */
    private IZoomNodeContext zoomNodeContext;

    /**
     * Constant external node holding 1, as this step acquires a single shot.
     */
    private IRONode<Integer> shotCountNode;

    /**
     * Validates the stored emission channel against the platform's PA channel count.
     */
    private IValidatorNode<Integer> channelEmissionValidatorNode;
    /**
     * Validates the stored reception channel against the platform's PA channel count.
     */
    private IValidatorNode<Integer> channelReceptionValidatorNode;
    /**
     * Keeps the channel buttons in line with the available channels and the selected connector.
     */
    private AMultiInvalidationTrigger channelBtnTrigger;
    /**
     * Shows or hides the standard and custom channel containers according to the connector.
     */
    private AMultiInvalidationTrigger visiblePannelTrigger;

    /**
     * Keeps the velocity field visibility in step with the selected wave type.
     */
    private ChangeListener<EnumTypeOnde> typeOndeListener;

    /* ======================================================================
     * === INIT
     * ====================================================================== */
    public IMultiValidatorNode getValidatorNode() {
        // Built once: it combines the element count, both velocity validators, the local settings
        // validator and the measure mode validator, and its value drives the enabled state of the
        // validate button.
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getContext().getNbElementsNode().getValidatorNode());
            validatorNode.addValidatorNode(getContext().getVitesseOndeLNode().getValidatorNode());
            validatorNode.addValidatorNode(getContext().getVitesseOndeTNode().getValidatorNode());
            validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            validatorNode.addValidatorNode(getMeasureNPoints().getMeasureModeValidatorNode());
        }
        return validatorNode;
    }

    /**
     * Acquisition settings only: start, range, gain, element count, transducer, the D1 < D2 rule
     * and both channel numbers. The measure mode is left out, so this node can be valid before any
     * measurement.
     */
    private IMultiValidatorNode getLocalSettingsValidatorNode() {
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localSettingsValidatorNode.addValidatorNode(getContext().getDepartNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getContext().getProfondeurNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getContext().getGainNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getContext().getNbElementsNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getContext().getTransducerNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getEchoesValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getChannelEmissionValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getChannelReceptionValidatorNode());
        }
        return localSettingsValidatorNode;
    }

    /* ======================================================================
     * === Mediateurs.
     * ====================================================================== */
    public IValidatorNode<Integer> getChannelEmissionValidatorNode() {
        // Channel numbers are stored zero-based (the text fields add one through
        // PlusOneConverter), so the value must be strictly below the platform's PA channel count;
        // with a count of 64, channel 63 passes and 64 fails.
        if (channelEmissionValidatorNode == null) {
            channelEmissionValidatorNode = new AValidatorNode<Integer>(getContext().getEmissionChannelNode()) {
                @Override
                public boolean verify(Integer value) {
                    // A null channel is accepted here; preInitModel fills a default before
                    // acquisition.
                    if (value == null) {
                        return true;
                    }

                    return value < UiCalibrationTempsPr.this.getMaxValue();
                }
            };
        }
        return channelEmissionValidatorNode;
    }

    /**
     * Same rule as the emission validator, applied to the reception channel node.
     */
    public IValidatorNode<Integer> getChannelReceptionValidatorNode() {
        if (channelReceptionValidatorNode == null) {
            channelReceptionValidatorNode = new AValidatorNode<Integer>(getContext().getReceptionChannelNode()) {

                @Override
                public boolean verify(Integer value) {
                    // A null channel is accepted; preInitModel assigns a default derived from the
                    // emission channel.
                    if (value == null) {
                        return true;
                    }

                    return value < UiCalibrationTempsPr.this.getMaxValue();
                }
            };
        }
        return channelReceptionValidatorNode;
    }

    /**
     * @return the valeur max autorisee pour un canal.
     */
    public Integer getMaxValue() {
        // Read from the HAL platform properties on each call, so it always reflects the current
        // platform.
        return getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax();
    }

    /* ======================================================================
     * === Constructeur de presenter
     * ====================================================================== */
    public UiCalibrationTempsPr(final UiCalibrationTemps component) {
        // The component is passed up to the base presenter; all other setup is deferred to install
        // and the lazy getters.
        super(component);
    }

    /* ======================================================================
     * === Abstract methods
     * ====================================================================== */
    @Override
    public IRONode<Integer> getShotCountNode() {
        // Created on first request and never changed, since this step acquires one shot.
        if (shotCountNode == null) {
            shotCountNode = NodeFactory.getInstance().createExternalNode(1);
        }
        return shotCountNode;
    }

    /* ======================================================================
     * === Abstract implementations.
     * ====================================================================== */
    @Override
    protected APanel getAnimationSupport() {
        // Step transitions are animated on the prep-verif panel.
        return getFrameImpact().getUiImpact().getUiPrepVerif();
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // Only one scan pane, the A-scan pane, takes part in this step.
        return new IScanLayeredPane[]{getComponent().getAScanLayeredPane()};
    }

    /* ======================================================================
     * === Evenements.
     * ====================================================================== */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Cancel")
    public void onCalibrationTempsAnnuler(final String topic, final Object data) {
        // Listening is switched off before the base cancel logic runs; the wizard then goes back
        // to the Piece step without copying any calibrated velocity.
        setListening(false);
        onCancel();
        getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.Piece, true);
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Validate")
    public void onCalibrationTempsValider(final String topic, final Object data) {
        // Calibrated velocities are pushed into the material before onValidate, so the validated
        // state already holds them.
        synchroCalibToMateriau();
        setListening(false);
        // A transducer copied from the current one is not kept as the step's transducer;
        // preInitModel copies the current one again on the next entry.
        if (currentTransducer) {
            getContext().getTransducerNode().setValue(null);
        }
        onValidate();
        getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.Piece, true);
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_LoadProbe")
    public void onCalibrationTempsChargerTransducer(final String topic, final Object data) {
        // The popup presenter's choice context is switched to INTERNAL mode before the popup is
        // shown.
        final UiChoixTraducteurTempsExPr uiChoixTraducteurTempsEx = ACVPresenter.getUiPresenter(getComponent().getUiChoixTraducteurPopUp(), UiChoixTraducteurTempsExPr.class);
        final TransducerChoiceContext context = (TransducerChoiceContext) uiChoixTraducteurTempsEx.getContext();
        context.setMode(AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixTraducteurPopUp());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_RefreshCurrentProbe")
    public void onCalibrationTempsChargerTransducerCourant(final String topic, final Object data) {
        // The copy of the current transducer is made inside IApplication.runWithVetoOnSettings
        // rather than directly.
        IApplication.runWithVetoOnSettings(() -> {
            setCurrentTransducer();
        });
    }


    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate")
    public final void onChoixTraducteurValider(final String topic, final Object data) {
        // A transducer chosen in the popup is not a copy of the current one, so validation must
        // keep it.
        currentTransducer = false;
    }

    public AMultiInvalidationTrigger getChannelBtnTrigger() {
        if (channelBtnTrigger == null) {
            // Built from the two available-channel lists, the connector and both selected channel
            // nodes; install registers it as an activity update and invalidates it once.
            channelBtnTrigger = ConnectorUtils.buildAvailableChannelsTrigger(this,
                    getEmissionAvailableChannelsNode(),
                    getReceptionAvailableChannelsNode(),
                    getContext().getEnumConnectorNode(),
                    getContext().getEmissionChannelNode(),
                    getContext().getReceptionChannelNode());
        }
        return channelBtnTrigger;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Instructions")
    public final void onCalibrationTempsInstructions(final String topic, final Object data) {
        // Shows the instructions popup; onUiPopUpInstructionsOK removes it.
        getFrameImpact().putPanel(getComponent().getCalibrationTempsInstructions());
    }

    @EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(final String topic, final Object data) {
        // Closes the instructions popup opened by onCalibrationTempsInstructions.
        getFrameImpact().removePanel(getComponent().getCalibrationTempsInstructions());
    }

    /* ======================================================================
     * === Methodes.
     * ====================================================================== */
    @Override
    public void install() {
        // Base installation comes first; every synchro, trigger and listener below is added on top
        // of it.
        super.install();

        // Each button publishes its topic, which the EventTopicSubscriber methods of this
        // presenter handle.
        addAction("Equipment_Specimen_VelocityCalibration_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_Specimen_VelocityCalibration_Validate", getComponent().getBtnValider());
        addAction("Equipment_Specimen_VelocityCalibration_80Percent", getComponent().getBtnPercent());
        addAction("Equipment_Specimen_VelocityCalibration_Reset", getComponent().getBtnReset());
        addAction("Equipment_Specimen_VelocityCalibration_Measure", getComponent().getBtnMeasure());
        addAction("Equipment_Specimen_VelocityCalibration_LoadProbe", getComponent().getBtnLoadTransducer());
        addAction("Equipment_Specimen_VelocityCalibration_RefreshCurrentProbe", getComponent().getBtnCurrentTransducer());
        addAction("Equipment_Specimen_VelocityCalibration_Instructions", getComponent().getBtnInstructions());
        addAction("_InstructionsPopUp_Validate", getComponent().getCalibrationTempsInstructions().getBtnOK());

        // Hardware settings and probe info panels both follow the transducer node's sub-nodes
        // through SynchroInfoPanel synchros.
        infoParamHard = InfoFactory.createInfo(this, InfoCalibrationTempsParametresHard.class, getContext().getTransducerNode().getReglageHardTransducerNode(), getComponent().getEditorPaneEmission());
        addSynchro(new SynchroInfoPanel<ReglageHardTransducerNode, ReglageHardTransducer>(infoParamHard, getComponent().getEditorPaneEmission()));

        infoSonde = InfoFactory.createInfo(this, InfoCalibrationTempsSonde.class, getContext().getTransducerNode().getSondeNode(), getComponent().getEditorPaneTranslator());
        addSynchro(new SynchroInfoPanel<SondeNode, Sonde>(infoSonde, getComponent().getEditorPaneTranslator()));

        // The velocity fields go through a metre/inch speed node, so they follow the unit
        // preference; each field is coloured by the matching velocity validator.
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getContext().getVitesseOndeLNode()).createUniSynchro(getComponent().getFtfVitesseL(), "value"));
        addSynchro(getContext().getVitesseOndeLNode().getValidatorNode().createUniColorSynchro(getComponent().getFtfVitesseL()));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfVitesseL(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfVitesseT(), "DecimalFormat"));

        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getContext().getVitesseOndeTNode()).createUniSynchro(getComponent().getFtfVitesseT(), "value"));
        addSynchro(getContext().getVitesseOndeTNode().getValidatorNode().createUniColorSynchro(getComponent().getFtfVitesseT()));

        // Echo depths are shown through a mm/inch node so they follow the distance unit
        // preference.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getD1Node()).createSynchro(getComponent().getTxtD1(), "value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getD2Node()).createSynchro(getComponent().getTxtD2(), "value"));

        // The material's current velocities are shown next to the calibration fields for
        // comparison.
        addSynchro(getContext().getPreferencesNode().getSpeedDFNode().createUniSynchro(getComponent().getLblVitesseMateriauL(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getSpeedDFNode().createUniSynchro(getComponent().getLblVitesseMateriauT(), "decimalFormat"));
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getMateriauNode().getVitesseOndeLNode()).createUniSynchro(getComponent().getLblVitesseMateriauL(), "number"));
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getMateriauNode().getVitesseOndeTNode()).createUniSynchro(getComponent().getLblVitesseMateriauT(), "number"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getTxtD1(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getTxtD2(), "decimalFormat"));
        // Both depth fields share one validator, so an invalid D1/D2 pair colours both fields.
        addSynchro(getEchoesValidatorNode().createUniColorSynchro(getComponent().getTxtD1()));
        addSynchro(getEchoesValidatorNode().createUniColorSynchro(getComponent().getTxtD2()));

        addSynchro(getContext().getNbElementsNode().createSynchro(getComponent().getFtfNbElements(), "value"));
        addSynchro(getContext().getEmissionChannelNode().createSynchro(getComponent().getChannelEmissionRdBtnGroup(), "selectedItem"));
        addSynchro(getContext().getReceptionChannelNode().createSynchro(getComponent().getChannelReceptionRdBtnGroup(), "selectedItem"));

        addSynchro(getContext().getEnumTypeOndeNode().createSynchro(getComponent().getOndesBG(), "selectedItem"));

        addSynchro(getContext().getPorteNode().getDetectionNode().createSynchro(getComponent().getCbbDetection(), "selectedItem"));
        // The listener only fires on later changes, so the visibility is also set once for the
        // current wave type.
        getContext().getEnumTypeOndeNode().addListener(getTypeOndeListener());
        updateVelocityTxtFieldVisibility(getContext().getEnumTypeOndeNode().getValue());

        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
        addSynchro(getLocalSettingsValidatorNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

        addSynchro(getContext().getTransducerNode().getIdNomNode().createUniSynchro(getComponent().getLblTranducerName(), "truncatedText"));
        // Changing the decoupage resets the element count to the probe's full count through
        // decoupagePCL.
        getContext().getTransducerNode().getSondeNode().getDecoupageNode().addPropertyChangeListener("value", getDecoupagePCL());
        // The transducer type shown depends on the decoupage class: DecMono maps to CONV and
        // DecMulti to PA; any other value, null included, throws UnsupportedOperationException.
        addSynchro(getContext().getTransducerNode().getSondeNode().getDecoupageNode().createUniSynchro(getComponent(), "transducerType", new AForwardConverter<Decoupage, UiCalibrationTemps.EnumTransducerType>() {
            @Override
            public UiCalibrationTemps.EnumTransducerType convertForward(Decoupage dec) {
                if (dec instanceof DecMono) {
                    return UiCalibrationTemps.EnumTransducerType.CONV;
                } else if (dec instanceof DecMulti) {
                    return UiCalibrationTemps.EnumTransducerType.PA;
                } else {
                    throw new UnsupportedOperationException();
                }
            }
        }));

        // The shear wave button is enabled only when the material's transverse velocity is
        // non-zero.
        addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRdbtnSW(), "enabled"));
        addSynchro(getMeasureNPoints().getMeasureModeNode().createSynchro(getComponent().getLblMeasureStatus(), "value"));
        addSynchro(getEnabledBtnMeasureNode().createUniSynchro(getComponent().getBtnMeasure(), "enabled"));

        // Inputs that define the measurement, all bound to the same enabled node so they lock
        // together once a measure is done.
        List<Object> disabledAfterSuccess = Arrays.asList(
                getComponent().getOndesBG(),
                getComponent().getTxtD1(),
                getComponent().getTxtD2(),
                getComponent().getChannelEmissionRdBtnGroup(),
                getComponent().getCbbDetection()
        );
        disabledAfterSuccess.forEach(c -> addSynchro(getEnabledMeasureParametersNode().createUniSynchro(c, "enabled")));
        addSynchro(getEnabledBtnPercentNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitD1(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitD2(), "value"));

        // Speed unit labels are derived from the distance unit preference through
        // SpeedUnitConverter.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitVitesseL(), "value", SpeedUnitConverter.get()));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitVitesseT(), "value", SpeedUnitConverter.get()));

        // Any change to a calibration velocity resets the scans through speedTrigger.
        addActivityUpdate(getSpeedTrigger());

        // Keeps the pulse voltage consistent with the transducer and the connector.
        addActivityUpdate(ConnectorUtils.buildPulseTensionTrigger(this, getContext().getTransducerNode(), getContext().getEnumConnectorNode(), getContext().getTransducerNode().getReglageHardTransducerNode()));

        addActivityUpdate(getChannelBtnTrigger());
        // Invalidated right away so the channel buttons match the initial connector before any
        // change.
        getChannelBtnTrigger().invalidate();

        // A change of start or range recomputes the bounds through updateBound.
        updateBoundsPCL = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                updateBound();
            }
        };
        getContext().getDepartNode().addPropertyChangeListener("value", updateBoundsPCL);
        getContext().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPCL);

        {
            // The conventional connector is offered only when the platform has at least one
            // conventional channel.
            final boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;
            getComponent().getSubERChannelPanel().setAvailableConnectors(ImpactTools.getAvailableConnectors(
                    connectorConvAvailable,
                    getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax(),
                    getApplication().getHAL().getPlatform().isDesktop()));

            addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
            addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(getComponent().getSubERChannelPanel(), "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));

            addSynchro(getContext().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector(), "selectedItem"));

            // The connector selector panel is hidden; the connector itself is forced in
            // preInitModel.
            getComponent().getConnectorPanel().setVisible(false);
            getApplication().getHAL().getPlatform().isDesktop();

            // Stored zero-based channel numbers are shown one-based, so stored 0 appears as 1.
            addSynchro(getContext().getEmissionChannelNode().createSynchro(getComponent().getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE));
            addSynchro(getContext().getReceptionChannelNode().createSynchro(getComponent().getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE));

            addActivityUpdate(getVisiblePannelTrigger());
            // Evaluated once right away so the channel containers match the initial connector.
            getVisiblePannelTrigger().invalidate();
        }
    }

    /**
     * Trigger to control the zone "Channel selection".
     * @return the trigger.
     */
    public AMultiInvalidationTrigger getVisiblePannelTrigger() {
        // Lazily built trigger that depends only on the connector node; the probe's TRL
        // configuration is read each time it is evaluated.
        if (visiblePannelTrigger == null) {
            visiblePannelTrigger = new AMultiInvalidationTrigger() {
                {
                    addDependencies(getContext().getEnumConnectorNode());
                }
                @Override
                protected void invalidated() {
                    // CUSTOM connector: the custom emission container replaces the standard one,
                    // and the custom reception container is shown only if the probe has a TRL
                    // configuration.
                    if (getContext().getEnumConnectorNode().getValue() == EnumConnector.CUSTOM) {
                        getComponent().getSubERChannelPanel().getChannelECustomContainer().setVisible(true);
                        getComponent().getSubERChannelPanel().getChannelEContainer().setVisible(false);
                        // Without a TRL configuration neither reception container is shown in
                        // either branch.
                        if (getContext().getTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue() != null) {
                            getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(true);
                            getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(false);
                        } else {
                            getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(false);
                            getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(false);
                        }
                    } else {
                        // Any other connector, null included: standard emission container, and the
                        // standard reception container only with a TRL configuration.
                        getComponent().getSubERChannelPanel().getChannelECustomContainer().setVisible(false);
                        getComponent().getSubERChannelPanel().getChannelEContainer().setVisible(true);
                        if (getContext().getTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode().getValue() != null) {
                            getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(false);
                            getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(true);
                        } else {
                            getComponent().getSubERChannelPanel().getChannelRCustomContainer().setVisible(false);
                            getComponent().getSubERChannelPanel().getChannelRContainer().setVisible(false);
                        }
                    }
                }
            };
        }
        return visiblePannelTrigger;
    }

    /**
     * Single listener instance, so install always adds the same object to the wave type node.
     */
    private ChangeListener<EnumTypeOnde> getTypeOndeListener() {
        if (typeOndeListener == null) {
            typeOndeListener = new ChangeListener<EnumTypeOnde>() {
                @Override
                public void changed(ObservableValue<? extends EnumTypeOnde> observable, EnumTypeOnde oldValue, EnumTypeOnde newValue) {
                    updateVelocityTxtFieldVisibility(observable.getValue());
                }
            };
        }
        return typeOndeListener;
    }

    /**
     * ONDE_L shows the longitudinal label, field, unit and material value and hides the transverse
     * ones; any other value, null included, does the reverse.
     */
    private void updateVelocityTxtFieldVisibility(EnumTypeOnde typeOnde) {
        if (typeOnde == EnumTypeOnde.ONDE_L) {
            getComponent().getLblVelocityL().setVisible(true);
            getComponent().getFtfVitesseL().setVisible(true);
            getComponent().getLblUnitVitesseL().setVisible(true);
            getComponent().getLblVitesseMateriauL().setVisible(true);

            getComponent().getLblVelocityT().setVisible(false);
            getComponent().getFtfVitesseT().setVisible(false);
            getComponent().getLblUnitVitesseT().setVisible(false);
            getComponent().getLblVitesseMateriauT().setVisible(false);
        } else {
            getComponent().getLblVelocityL().setVisible(false);
            getComponent().getFtfVitesseL().setVisible(false);
            getComponent().getLblUnitVitesseL().setVisible(false);
            getComponent().getLblVitesseMateriauL().setVisible(false);

            getComponent().getLblVelocityT().setVisible(true);
            getComponent().getFtfVitesseT().setVisible(true);
            getComponent().getLblUnitVitesseT().setVisible(true);
            getComponent().getLblVitesseMateriauT().setVisible(true);
        }
    }

    /**
     * Resets the scans whenever either calibration velocity changes.
     */
    AMultiInvalidationTrigger speedTrigger;
    /**
     * Built once, depending on both the L and T calibration velocity nodes.
     */
    public AMultiInvalidationTrigger getSpeedTrigger() {
        if (speedTrigger == null) {
            speedTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // A new velocity changes depth conversion, so the scans are reset.
                    resetScans();
                }
            };
            speedTrigger.addDependencies(getCalibrationVitesseOndeLNode());
            speedTrigger.addDependencies(getCalibrationVitesseOndeTNode());
        }
        return speedTrigger;
    }

    /**
     * Create the validator checking that the second echo depth is greater than the first one.
     * @return validator node.
     */
    private IValidatorNode<Double> getEchoesValidatorNode() {
        // Strict rule on the two context depths: D1 = 10 with D2 = 25 is valid, while D2 = 10 or 5
        // is invalid.
        if (echoesValidatorNode == null) {
            echoesValidatorNode = new AValidatorNode<Double>(getContext().getD1Node()) {

                @Override
                public boolean verify(final Double osef) {
                    // The argument is ignored; both depths are read from their nodes, so the
                    // result does not depend on which node triggered the check.
                    return getContext().getD2Node().getValue() > getContext().getD1Node().getValue();
                }
            };

            // Both depths are dependencies, so editing either one re-runs the check.
            echoesValidatorNode.addDependency(getContext().getD2Node());
            echoesValidatorNode.addDependency(getContext().getD1Node());
        }
        return echoesValidatorNode;
    }


    /**
     * Single listener instance, registered on the decoupage node in install.
     */
    private PropertyChangeListener getDecoupagePCL() {
        if (decoupagePCL == null) {
            decoupagePCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    // The element count is reset to the full count computed from the context
                    // transducer.
                    getContext().getNbElementsNode().setValue(ImpactTools.computeNbElements(getContext().getTransducerNode().getValue()));
                }
            };
        }
        return decoupagePCL;
    }

    private DoublePropertyNode getCalibrationVitesseOndeTNode() {
        return getContext().getVitesseOndeTNode();
    }

    private DoublePropertyNode getCalibrationVitesseOndeLNode() {
        return getContext().getVitesseOndeLNode();
    }

    private MateriauNode getMateriauNode() {
        return getContext().getMateriauNode();
    }

    private BooleanPropertyNode getVitesseOndeLCalibratedNode() {
        return getContext().getVitesseOndeLCalibratedNode();
    }

    private BooleanPropertyNode getVitesseOndeTCalibratedNode() {
        return getContext().getVitesseOndeTCalibratedNode();
    }

    /**
     * Global calibration node shared with the rest of the application; createContext and
     * setCurrentTransducer both work on it.
     */
    private CalibrationTempsNode getGlobalCalibrationTempsNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode();
    }

    /**
     * Velocity node that follows the wave type; built lazily by getSpeedNode.
     */
    private SwitchedNumberNode<EnumTypeOnde, Double> speedNode;
    public SwitchedNumberNode<EnumTypeOnde, Double> getSpeedNode() {
        if (speedNode == null) {
            // Switches on the wave type node: ONDE_L refers to the L calibration node and ONDE_T
            // to the T one; this is the node MeasureNPoints is built on.
            speedNode = new SwitchedNumberNode<EnumTypeOnde, Double>(Double.class, getContext().getEnumTypeOndeNode());
            speedNode.addRefNode(EnumTypeOnde.ONDE_L, this.getCalibrationVitesseOndeLNode());
            speedNode.addRefNode(EnumTypeOnde.ONDE_T, this.getCalibrationVitesseOndeTNode());
        }
        return speedNode;
    }

    /**
     * MeasureNPoints specialised for velocity: computing, checking and rounding the measure, and
     * flagging the wave as calibrated on success.
     */
    public MeasureNPoints getMeasureNPoints() {
        if (measureNPoints == null) {
            measureNPoints = new MeasureNPoints(getSpeedNode()) {

                @Override
                public double computeMeasure(final double timeStart, final double timeMax) {
                    // Velocity comes from the depth gap over the time between echoes, doubled for
                    // the go-and-return path and scaled by 1000. With d1 = 10, d2 = 30, timeStart
                    // = 5 and timeMax = 11.4: 2 * 20 / 6.4 * 1000 = 6250.
                    final double d1 = getContext().getD1Node().getValue();
                    final double d2 = getContext().getD2Node().getValue();

                    // Math.abs makes the result independent of echo order; equal times give an
                    // infinite result, or NaN when the depths are also equal.
                    return Math.abs((d2 - d1) * 2 / (timeMax - timeStart) * 1000);
                }

                @Override
                public boolean checkMeasureValidity(final double measureValue) {
                    // The measure must lie within the inclusive min/max of the selected wave's
                    // velocity validator; NaN always fails, and a wave type other than L or T
                    // throws.
                    double min;
                    double max;
                    switch (getContext().getEnumTypeOndeNode().getValue()) {
                        case ONDE_L:
                            min = (Double) getCalibrationVitesseOndeLNode().getDefaultValidator().getMinValue();
                            max = (Double) getCalibrationVitesseOndeLNode().getDefaultValidator().getMaxValue();
                            break;
                        case ONDE_T:
                            min = (Double) getCalibrationVitesseOndeTNode().getDefaultValidator().getMinValue();
                            max = (Double) getCalibrationVitesseOndeTNode().getDefaultValidator().getMaxValue();
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    return (measureValue >= min) && (measureValue <= max);
                }

                @Override
                public double roundMeasure(final double measureValue) {
                    // Rounded to a whole number: 6250.4 gives 6250 and 6250.5 gives 6251.
                    return Math.round(measureValue);
                }

                @Override
                protected void setMeasureMode(MeasureNPoints.EnumMeasureMode measureMode) {
                    // Once the mode becomes MeasureDone, the selected wave's calibrated flag is
                    // set; synchroCalibToMateriau reads it on validation.
                    super.setMeasureMode(measureMode);
                    if (measureMode == MeasureNPoints.EnumMeasureMode.MeasureDone) {
                        switch (getContext().getEnumTypeOndeNode().getValue()) {
                            case ONDE_L:
                                getVitesseOndeLCalibratedNode().setValue(true);
                                break;
                            case ONDE_T:
                                getVitesseOndeTCalibratedNode().setValue(true);
                                break;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                }
            };
        }
        return measureNPoints;
    }

    @Override
    protected int getNumPlan() {
        // This step uses plan 0 for cursors and views.
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {
            // Built over the cursor node manager, so zoom and cursors share the same node set.
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        if (zoomNodeContext == null) {
            // Lazily bound to this presenter's context.
            zoomNodeContext = new CalibrationTempsZoomNodeContext(getContext());
        }
        return zoomNodeContext;
    }

    @Override
    protected void createScans() {
        // Cursor, gate and zoom managers must be installed first, because the shot index node
        // below comes from the cursor manager.
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());

        // Salvo 0 and the ASCAN_DISPLAY gate identify the data shown by the accessor and the view.
        final int salvoId = 0;
        int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();
        IRONode<Integer> shotIndexNode;
        // The accessor follows the shot index of the first Shot cursor, so moving that cursor
        // changes the frame read.
        shotIndexNode = this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Shot).getIndexNode();

        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(), getApplication().getHAL().getPlatformTools(),
                getFrameReaderManager(), shotIndexNode, getEnumSignalFormNode(), salvoId, gateId);
        // The visibility flag passed to the view is a constant TRUE external node.
        viewAscan = new AScanViewEssential(getViewContext(), iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), NodeFactory.getInstance().createExternalNode(Boolean.TRUE), salvoId, gateId, ViewType.AScan, false).createView();
        addCaptureZoomInService(viewAscan);

        // The view is registered on the pane under the id "AScan", which getIdFromView and
        // getViewFromId use.
        getComponent().getAScanLayeredPane().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
        getComponent().getAScanLayeredPane().setServices(ScanServicesFactory.createServices(getComponent().getAScanLayeredPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));
        // An identity transform is used for the transformation services and the assistant cursor,
        // so no scan transform is applied.
        ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        getComponent().getAScanLayeredPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getAScanLayeredPane(), scanTransformNode, this));

        // MeasureNPoints picks echoes on this view and formats amplitude and depth with the step's
        // unit formatters.
        getMeasureNPoints().setView(viewAscan);
        getMeasureNPoints().setYFormatter(getAmpUnitFormatter());
        getMeasureNPoints().setXFormatter(getDepthUnitFormatter());

        getResourceManager().add(viewAscan);

        // Must come after the services are set on the pane, because it looks them up there.
        this.launchPersistenceMode();

        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);
        // The measure gate is drawn on the A-scan, with its visibility controlled by
        // MeasureNPoints.
        createAScanGateGrObj(viewAscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), getMeasureNPoints().getVisibleNode());
        // The peak view on the PIC gate fills ascanPeakResult, which the percent and measure
        // buttons depend on.
        final IView viewAscanPeak = createAScanPeak(EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), ascanPeakResult);

        setViews(viewAscan, viewAscanPeak);

        // The A-scan becomes the globally selected view.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
    }

    /**
     * Launch the persistence mode if the signal form is in rectified mode.
     */
    private void launchPersistenceMode() {
        // Either service may be absent, in which case nothing is activated.
        final PersistenceActivationScanService persistenceActivationScanService = (PersistenceActivationScanService)getComponent().getAScanLayeredPane().findService(PersistenceActivationScanService.class);
        final SignalFormScanService signalFormScanService = (SignalFormScanService)getComponent().getAScanLayeredPane().findService(SignalFormScanService.class);

        // Persistence is turned on only when the signal form is RECTIFIED; other forms leave it
        // unchanged.
        if ((null != signalFormScanService) && (signalFormScanService.getEnumSignalFormNode().getValue() == EnumSignalForm.RECTIFIED)) {
            if (null != persistenceActivationScanService) {
                persistenceActivationScanService.getActivationNode().setValue(true);
            }
        }
    }

    @Override
    protected boolean checkConfiguration() {
        // Acquisition is allowed only when the local settings validator is valid.
        return getLocalSettingsValidatorNode().getValue();
    }

    @Override
    public void entryRoutine() {
        // The pulse voltage is clamped before the base entry routine runs; the wave type and the
        // gate colour are set after it.
        voltageCoherency(getContext().getTransducerNode().getValue(), getContext().getEnumConnectorNode().getValue());
        super.entryRoutine();
        updateWaveType();
        getContext().getPorteNode().getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
    }

    /**
     * Clamps the transducer pulse voltage to the platform limits of its type (conventional or PA).
     * @param transducer the transducer to update
     * @param connector the connector in use
     */
    public static void voltageCoherency(Transducer transducer, EnumConnector connector) {
        // Limits are brought inside the platform range: minima are rounded up with ceil and maxima
        // cut by the int cast, so a min of 12.3 gives 13 and a max of 199.7 gives 199.
        IPlatformProperties platformProperties = GekkoUtil.getApplication().getHAL().getPlatformProperties();
        int paMaxVoltage = (int) platformProperties.getPaPulseTensionMax();
        int paMinVoltage = (int) Math.ceil(platformProperties.getPaPulseTensionMin());
        int cvMaxVoltage = (int) platformProperties.getConvPulseTensionMax();
        int cvMinVoltage = (int) Math.ceil(platformProperties.getConvPulseTensionMin());
        // The current voltage is read through TensionBuilder for this transducer and connector.
        int oldVoltage = TensionBuilder.getSingleton().getPulseTension(transducer, connector);
        int newVoltage;

        // Mono transducers use the conventional limits and all others the PA limits; with a PA
        // maximum of 100, an old value of 250 becomes 100.
        if (ImpactTools.isMono(transducer)) {
            newVoltage = MathUtil.clamp(oldVoltage, cvMinVoltage, cvMaxVoltage);
        } else {
            newVoltage = MathUtil.clamp(oldVoltage, paMinVoltage, paMaxVoltage);
        }

        // The transducer's hardware settings are changed in place.
        transducer.getReglageHardTransducer().setTensionEmetteur(newVoltage);
    }

    /**
     * Seeds both calibration velocities from the material and clears both calibrated flags, so a
     * new measurement starts from the material values.
     */
    private void synchroCalibFromCale() {
        getCalibrationVitesseOndeLNode().setValue(getMateriauNode().getVitesseOndeLNode().getValue());
        getVitesseOndeLCalibratedNode().setValue(false);
        getCalibrationVitesseOndeTNode().setValue(getMateriauNode().getVitesseOndeTNode().getValue());
        getVitesseOndeTCalibratedNode().setValue(false);
    }

    /**
     * Only a wave whose calibrated flag is set overwrites the material velocity, and the
     * material's own flag is then set too; an unmeasured wave leaves the material untouched.
     */
    private void synchroCalibToMateriau() {
        boolean vitesseOndeLCalibrated = getVitesseOndeLCalibratedNode().getValue();
        if (vitesseOndeLCalibrated) {
            getMateriauNode().getVitesseOndeLNode().setValue(getCalibrationVitesseOndeLNode().getValue());
            getMateriauNode().getVitesseOndeLCalibratedNode().setValue(vitesseOndeLCalibrated);
        }

        boolean vitesseOndeTCalibrated = getVitesseOndeTCalibratedNode().getValue();
        if (vitesseOndeTCalibrated) {
            getMateriauNode().getVitesseOndeTNode().setValue(getCalibrationVitesseOndeTNode().getValue());
            getMateriauNode().getVitesseOndeTCalibratedNode().setValue(vitesseOndeTCalibrated);
        }
    }

    /**
     * Resets the measure state (if MeasureNPoints exists) and then reseeds the calibration
     * velocities from the material.
     */
    private void resetCalibVitesse() {
        if (measureNPoints != null) {
            measureNPoints.reset();
        }
        synchroCalibFromCale();
    }

    /**
     * Clears the view's graphic objects and drops the view, so the next settings invalidation can
     * rebuild the scans.
     */
    private void deleteScans() {
        if (viewAscan != null) {
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
    }

    @Override
    protected void leaveRoutine() {
        // The scans are dropped and the managers uninstalled before the base leave routine.
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        // The zoom context is discarded so the next createScans builds a new one.
        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
        super.leaveRoutine();
    }

    @Override
    protected ModelMode getCurrentMode() {
        // Model mode identifying this calibration step to the base class.
        return ModelMode.PrepVerif_VerificationCaleVitesse;
    }

    @Override
    public Gain getGain() {
        // Gain comes from the context gain node, the same one changed by the percent action.
        return getContext().getGainNode().getValue();
    }

    @Override
    protected boolean checkConfiguration(IFullSettingsData settingsGeneratorData) {
        // Any non-null generated settings are accepted.
        return settingsGeneratorData != null;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_80Percent")
    public void onCalibrationTempsPercent(final String topic, final Object data) {
        // The current peak amplitude is used to spread a gain correction over the context gain
        // node through GainUtils.
        double currentAmp = ascanPeakResult.getAmpNode().getValue();
        GainUtils.distributeGainForAlgoPercent(getGainNode(), currentAmp, getModelImpact(), false);
    }

    @Override
    protected GainNode getGainNode() {
        return getContext().getGainNode();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Reset")
    public void onCalibrationTempsReset(final String topic, final Object data) {
        // Reset discards the measure and puts the material velocities back in the calibration
        // nodes.
        resetCalibVitesse();
    }

    @EventTopicSubscriber(topic = "Home_Start")
    public void onAccueilNouveauControle(final String topic, final Object data) {
        // Starting a new inspection from home also discards any calibration in progress.
        resetCalibVitesse();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Measure")
    public void onCalibrationTempsCalculate(final String topic, final Object data) {
        try {
            // Echoes are searched on a snapshot of the A-scan inside the ASCAN_GATE on salvo 0.
            List<IPeak> results = AlgoAScanPeaks.findEchosFromAscanSnapshot(
                    getFrameReaderManager(),
                    getAppController(),
                    DefaultContext.getGlobalContext(),
                    getContext().getPorteNode(),
                    0,
                    EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(),
                    2,
                    getModelImpact());

            // The array is typed Peak[], so toArray needs every found echo to be a Peak instance.
            IPeak[] peakResults = new Peak[results.size()];
            results.toArray(peakResults);
            // Uses the field directly, so getMeasureNPoints must have run first; install does this
            // through its synchros.
            measureNPoints.computeMeasure(peakResults, getEnumSignalFormNode());
        } catch (final TimeoutException e) {
            // On a timeout the error is logged and no measure is computed, so the measure mode
            // stays as it was.
            LogSettings.printLn(e.getMessage());
        }
    }

    @Override
    protected INode<?>[] getGainSettingsTriggerDependencies() {
        // Gain settings follow the gain node and its elementary analogue and summed digital
        // sub-nodes.
        GainNode gainNode = getContext().getGainNode();
        return new INode<?>[]{ gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode() };
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // Nodes whose changes invalidate the acquisition settings.
        return Arrays.asList(
                getContext().getProfondeurNode(),
                getContext().getDepartNode(),
                getContext().getEnumTypeOndeNode(),
                getContext().getNbElementsNode(),
                getContext().getEmissionChannelNode(),
                getContext().getReceptionChannelNode(),
                getContext().getTransducerNode(),
                getEnumSignalFormNode()
        );
    }

    @Override
    protected INode<?>[] getGatesSettingsTriggerDependencies() {
        // Gate settings follow the default dependencies of the context gate node.
        return getDefaultGatesDependencies(getContext().getPorteNode());
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustRecreateScans() {
        // Scans are rebuilt only when the view or the measure helper is missing and the local
        // settings are valid.
        return ((viewAscan == null) || (measureNPoints == null)) && checkConfiguration();
    }

    /**
     * Keeps the element count within 1..full probe count.
     */
    private void adjustElementaryChannels() {
        // On recale le decoupage
        int elementCount = ImpactTools.computeNbElements(getContext().getTransducerNode().getValue());
        // With a 64-element probe, a value of 0 or 80 becomes 64, while 16 is kept.
        if ((getContext().getNbElementsNode().getValue() <= 0) || (getContext().getNbElementsNode().getValue() > elementCount)) {
            getContext().getNbElementsNode().setValue(elementCount);
        }
    }


    /**
     * Set current transducer without transducerID.
     */
    private void setCurrentTransducer() {
        // The flag makes validation clear this copy instead of keeping it as the step's
        // transducer.
        currentTransducer = true;
        // Deep clone, so later edits in this step do not change the current transducer.
        Transducer transducer = getContext().getCurrentTransducerNode().getValue().deepClone();
        // The ID is cleared, so the copy is not tied to a stored transducer.
        transducer.setTransducerID(null);
        getContext().getTransducerNode().setValue(transducer);
        // The copy is also written to the global calibration node.
        getGlobalCalibrationTempsNode().getTransducerNode().setValue(transducer);
    }

    @Override
    protected void preInitModel() {
        // An unmeasured calibration is always reseeded from the material.
        if (!getMeasureNPoints().hasBeenMeasured()) {
            resetCalibVitesse();
        }
        // Si la vitesse a change dans les donnees materiau, reset
        if (getContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L) {
            // Double.compare spots any difference, so a material velocity of 5920 against a
            // calibration of 5900 also triggers a reset.
            if (Double.compare(getCalibrationVitesseOndeLNode().getValue(), getContext().getPieceNode().getMateriauNode().getVitesseOndeLNode().getValue()) != 0) {
                resetCalibVitesse();
            }
        } else { // ONDETransvers
            if (Double.compare(getCalibrationVitesseOndeTNode().getValue(), getContext().getPieceNode().getMateriauNode().getVitesseOndeTNode().getValue()) != 0) {
                resetCalibVitesse();
            }
        }
        // Without a transducer, the current one is copied in.
        if (getContext().getTransducerNode().getValue() == null) {
            setCurrentTransducer();
        }
        EnumConnectorNode enumConnectorNode = getContext().getEnumConnectorNode();
        // The connector is set on every pre-init: UT_LEMO_CHANNELS by default and
        // PANTHER_LEMO_CHANNELS on desktop platforms.
        EnumConnector connector = EnumConnector.UT_LEMO_CHANNELS;
        if (GekkoUtil.getApplication().getHAL().getPlatform().isDesktop()) {
            connector = EnumConnector.PANTHER_LEMO_CHANNELS;
        }
        enumConnectorNode.setValue(connector);

        List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(connector);
        List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(connector);
        int channelOffset = ConnectorUtils.getChannelOffset(connector);

        IntegerPropertyNode channelNumberENode = getContext().getEmissionChannelNode();
        Integer channelNumberE = channelNumberENode.getValue();
        if (channelNumberE == null) {
            // A missing emission channel defaults to the first channel available on the connector.
            channelNumberE = emissionAvailableChannels.get(0);
            channelNumberENode.setValue(channelNumberE);
        }

        IntegerPropertyNode channelNumberRNode = getContext().getReceptionChannelNode();
        Integer channelNumberR = channelNumberRNode.getValue();
        if (channelNumberR == null) {
            // The reception channel is taken at the emission channel's index in the reception list
            // plus the connector offset, wrapping around. With list [0,1,2,3] and offset 1,
            // emission 0 gives 1 and emission 3 gives 0; an emission channel absent from the list
            // gives index -1, so the offset must then be at least 1.
            int channelR = (receptionAvailableChannels.indexOf(channelNumberE) + channelOffset) % (receptionAvailableChannels.size());
            channelNumberR = receptionAvailableChannels.get(channelR);
            channelNumberRNode.setValue(channelNumberR);
        }

        // The element count is clamped last, once the transducer is set.
        adjustElementaryChannels();
    }

    /**
     * Update the wave type.
     */
    private void updateWaveType() {
        // If the step is not validated.
        if (getContext().getEnumEtatEtapNode().getValue() != EnumEtatEtape.VALIDE) {
            // Runs only before the step is validated, and reads the first transducer of the
            // prep-verif transducer list.
            Transducer t = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().get(0);
            // If the sabot is inclined.
            if ((t.getSabot() != null) && (t.getSabot().getGeometrieSabot() instanceof SabotIncline)) {
                // An inclined wedge sets the wave type to its own.
                SabotIncline sabot = (SabotIncline) t.getSabot().getGeometrieSabot();
                if (sabot != null) {
                    // We set wave type of the inclined sabot.
                    getContext().getEnumTypeOndeNode().setValue(sabot.getTypeOnde());
                }
            }
            // If the wave transvers velocity is 0, the pieces permit to only generate longitudinal wave.
            if (getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue() == 0) {
                // Checked after the wedge, so a material with zero transverse velocity forces
                // ONDE_L even when the wedge asks for a transverse wave.
                getContext().getEnumTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
            }
        }
    }

    /**
     * Enabled only if the percent button is enabled (valid settings, echo selection mode and a
     * detected peak), the local settings are valid, and the mode is set and is neither MeasureDone
     * nor MeasureFailed.
     */
    private AComputeNode<Boolean> getEnabledBtnMeasureNode() {
        if (enabledBtnMeasureNode == null) {
            enabledBtnMeasureNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!getEnabledBtnPercentNode().getValue())
                        return false;
                    if (!getLocalSettingsValidatorNode().getValue())
                        return false;

                    MeasureNPoints.EnumMeasureMode measureMode = getMeasureNPoints().getMeasureModeNode().getValue();
                    return measureMode != null
                            && measureMode != MeasureNPoints.EnumMeasureMode.MeasureDone
                            && measureMode != MeasureNPoints.EnumMeasureMode.MeasureFailed;
                }
            };
            // Dependencies so the value is recomputed whenever any of its inputs changes.
            enabledBtnMeasureNode.addDependency(getEnabledBtnPercentNode());
            enabledBtnMeasureNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            enabledBtnMeasureNode.addDependency(getLocalSettingsValidatorNode());
            addActivityUpdate(enabledBtnMeasureNode);
        }
        return enabledBtnMeasureNode;
    }

    /**
     * Whenever the mode is MeasureDone the measure button is disabled, so this value is simply
     * "mode is not MeasureDone", a null mode included.
     */
    private AComputeNode<Boolean> getEnabledMeasureParametersNode() {
        if (enabledMeasureParametersNode == null) {
            enabledMeasureParametersNode = new AComputeNode<Boolean>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    return getEnabledBtnMeasureNode().getValue()
                        || getMeasureNPoints().getMeasureModeNode().getValue() != MeasureNPoints.EnumMeasureMode.MeasureDone;
                }
            };
            enabledMeasureParametersNode.addDependency(getEnabledBtnMeasureNode());
            enabledMeasureParametersNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            addActivityUpdate(enabledMeasureParametersNode);
        }
        return enabledMeasureParametersNode;
    }

    public AComputeNode<Boolean> getEnabledBtnPercentNode() {
        if (enabledBtnPercentNode == null) {
            // Enabled only when the local settings are valid, the mode is SelectOneOrManyEcho or
            // SelectSecondEcho, and the peak result is valid.
            enabledBtnPercentNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!getLocalSettingsValidatorNode().getValue())
                        return false;

                    if (getMeasureNPoints().getMeasureModeNode().getValue() != MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho
                            && getMeasureNPoints().getMeasureModeNode().getValue() != MeasureNPoints.EnumMeasureMode.SelectSecondEcho) {
                        return false;
                    }

                    // Peak validity comes from the peak view filled on the PIC gate.
                    boolean bHasPeak = ascanPeakResult.getValidityNode().getValue();

                    return bHasPeak;
                }
            };
            enabledBtnPercentNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            enabledBtnPercentNode.addDependency(getLocalSettingsValidatorNode());
            enabledBtnPercentNode.addDependency(ascanPeakResult.getValidityNode());
            // The amplitude is also a dependency, so the value is recomputed on each new peak
            // amplitude.
            enabledBtnPercentNode.addDependency(ascanPeakResult.getAmpNode());
            addActivityUpdate(enabledBtnPercentNode);
        }
        return enabledBtnPercentNode;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Generic producer of full settings data for this step.
        return new SettingsGeneratorDataProducerGeneric();
    }

    @Override
    public SpecimenSpeedContext createContext() {
        // The context is built from the Piece step presenter's part parameters and the global
        // calibration node, so both steps work on the same part data.
        SpecimenContext specimenContext = getPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
        return new SpecimenSpeedContext(getGlobalCalibrationTempsNode(), specimenContext.getPieceParametriqueNode());
    }

    private AComputeNode<Boolean> shearWaveEnabledNode;

    /**
     * @return a node indicating whether the component allows to compute the shear wave velocity.
     */
    public AComputeNode<Boolean> getShearWaveEnabledNode() {
        if (shearWaveEnabledNode == null) {
            // Recomputed whenever the material's transverse velocity changes; a value of 0
            // disables the shear wave option.
            shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue() != 0;
                }
            };
            shearWaveEnabledNode.addDependency(getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
            addActivityUpdate(shearWaveEnabledNode);
        }
        return shearWaveEnabledNode;
    }

    @Override
    public IView getViewFromId(String idView) {
        // Only "AScan" is known; any other id throws UnsupportedOperationException.
        if (idView.equals("AScan")) {
            return viewAscan;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getIdFromView(IView view) {
        // Compared by identity with the current view; after deleteScans the field is null, so a
        // null view maps to "AScan".
        if (view == viewAscan) {
            return "AScan";
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    protected INumberNode<Double> getStartNode() {
        // The context start node doubles as the acquisition start, which updateBoundsPCL also
        // watches.
        return getContext().getDepartNode();
    }

    @Override
    protected INumberNode<Double> getRangeNode() {
        // The context depth node is the acquisition range.
        return getContext().getProfondeurNode();
    }

    @Override
    protected TransducerNode getCurrentTransducerNode() {
        return getContext().getCurrentTransducerNode();
    }

    @Override
    protected INavigationParameterNodes getNavigationParameterNodes() {
        return getContext().getNavigationParameterNodes();
    }

    @Override
    protected Set<Integer> getAllGateIds() {
        // Only the ASCAN_GATE takes part in gate handling.
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
    }

    @Override
    protected PorteNode getMeasureGateNode(int gateId) {
        // Every gate id maps to the single context gate.
        return getContext().getPorteNode();
    }


    /**
     * Peak list returned for every gate id; built lazily in getPeakListNode.
     */
    private IListRONode<IPeak> peakListNode;

    @Override
    protected IListRONode<IPeak> getPeakListNode(int gateId) {
        if (peakListNode == null) {
            // A one-element list over the peak node of ascanPeakResult, with the count fixed at 1.
            peakListNode = new NCopyListRONode<IPeak>(ascanPeakResult.getPeakNode(), NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
        }
        return peakListNode;
    }

    private IRONode<List<Integer>> getEmissionAvailableChannelsNode() {
        if (emissionAvailableChannelsNode == null) {
            // Lazily built from the connector node; it feeds channelBtnTrigger and the emission
            // buttons.
            emissionAvailableChannelsNode = ConnectorUtils.buildEmissionAvailableChannelsNode(this, getContext().getEnumConnectorNode());
        }
        return emissionAvailableChannelsNode;
    }

    private IRONode<List<Integer>> getReceptionAvailableChannelsNode() {
        if (receptionAvailableChannelsNode == null) {
            // Lazily built from the connector node; it feeds channelBtnTrigger and the reception
            // buttons.
            receptionAvailableChannelsNode = ConnectorUtils.buildReceptionAvailableChannelsNode(this, getContext().getEnumConnectorNode());
        }
        return receptionAvailableChannelsNode;
    }

    @Override
    protected ImpactNavigationPanel.StepNavigation getStepNavigation() {
        // Places this step in the navigation panel as the specimen velocity step.
        return ImpactNavigationPanel.StepNavigation.PREPVERIF_SPECIMEN_VELOCITY;
    }
}
