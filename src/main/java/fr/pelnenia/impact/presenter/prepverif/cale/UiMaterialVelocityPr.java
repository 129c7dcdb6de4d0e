/*
 * Drives the screen that measures sound velocity in the specimen material from two echoes on an
 * A-scan, and writes the result back to the material. MeasureNPoints receives the overrides
 * defined here for the speed formula, the bounds check and the rounding. When it reaches
 * MeasureDone, the selected wave's calibrated flag is raised, and validation then copies only
 * flagged speeds into the material node. preInitModel seeds the calibration speeds, transducer,
 * connector and channels; createScans builds the A-scan view, gate, cursors and peak view;
 * leaveRoutine tears them down. Button and field enablement comes from chained compute nodes over
 * the local settings validator, the measure mode and the peak result, while event-topic handlers
 * react to the buttons mapped in install.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.NavigationAssistantPanelContextPr;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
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
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.cale.UiMaterialVelocity;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardLocalizedStringConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.prepverif.sonde.ListIntToEnumChannelConverter;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.scanServices.PersistenceActivationScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.scanServices.SignalFormScanService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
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
 * Presenter de la calibration de la vitesse des ondes dans le matériau.
 */
public class UiMaterialVelocityPr extends NavigationAssistantPanelContextPr<UiMaterialVelocity, SpecimenSpeedContext, IFullSettingsData>
{
    /**
     * The A-scan view built by createScans. It stays null before the first build and after
     * deleteScans, and that null is what onSettingsTriggerInvalidation_mustCreateScans tests to
     * decide whether scans must be rebuilt; getViewFromId and getIdFromView map it to the
     * identifier "AScan".
     */
    private IView viewAscan;

    // PeakResult dédié au panel exploitant une seule porte
    private final PeakResult ascanPeakResult = new PeakResult();

    /**
     * Created lazily by getMeasureNPoints. resetCalibVitesse resets it only if it already exists,
     * so a reset never forces its creation.
     */
    private MeasureNPoints measureNPoints;
    /**
     * Set by setCurrentTransducer when the transducer is cloned from the current probe, and
     * cleared when a probe is chosen in the popup; on validation a set flag empties the local
     * transducer node.
     */
    private boolean currentTransducer = false;

    /**
     * Kept in a field so one instance is registered on the probe's Decoupage node in install; its
     * behaviour is defined in getDecoupagePCL.
     */
    private PresenterPropertyChangeListener decoupagePCL;

    /**
     * One listener registered in install on both the start and range nodes; a change of either
     * re-runs updateBound to refit the measure gate range.
     */
    private PresenterPropertyChangeListener updateBoundsPCL;
    /**
     * Static field: the multi-validator is built once, by the first instance that calls
     * getValidatorNode, and every later instance of this presenter returns that same node,
     * together with the context nodes it captured at that time.
     */
    private static IMultiValidatorNode validatorNode;

    /**
     * Aggregates the validity of the acquisition settings edited on this panel; it feeds
     * checkConfiguration, the OK button through getValidatorNode, and the measure and 80% button
     * nodes.
     */
    private IMultiValidatorNode localSettingsValidatorNode;

    /**
     * Three chained compute nodes drive enablement: the 80% node is the base, the measure button
     * node requires it, and the measure parameters node depends on the measure button node. Each
     * is built lazily and registered as an activity update.
     */
    private AComputeNode<Boolean> enabledBtnMeasureNode;

    private AComputeNode<Boolean> enabledMeasureParametersNode;
    private AComputeNode<Boolean> enabledBtnPercentNode;

    /**
     * Checks that d2 is strictly greater than d1; it colors both distance fields and is part of
     * the local settings validator.
     */
    private IValidatorNode<Double> echoesValidatorNode;

    /**
     * Channel lists built by ConnectorUtils from the connector node; they decide which emission
     * and reception buttons are visible and feed the channel trigger.
     */
    private IRONode<List<Integer>> emissionAvailableChannelsNode;
    private IRONode<List<Integer>> receptionAvailableChannelsNode;

    /**
     * Lazily built A-scan helpers. zoomNodeContext is dropped in leaveRoutine, so the next
     * createScans installs a fresh one, while viewContext and gateNodeContext are kept across
     * entries.
     */
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;
    /**
     * A constant node holding 1, returned by the gate node context for every salvo and gate.
     */
    private IRONode<Integer> shotCountNode;
    private IIbstViewContextImpact viewContext;
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * Placeholder gate built with null arguments and returned by getGateNode and
     * getSynchroGateNode; this panel declares zero regular gates and measures with the context's
     * own gate node instead.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
    private IValidatorNode<Integer> channelEmissionValidatorNode;
    private IValidatorNode<Integer> channelReceptionValidatorNode;
    /**
     * speedTrigger resets the scans when a calibration speed changes; visiblePannelTrigger and
     * channelBtnTrigger refresh the connector panels and channel buttons. All three are registered
     * as activity updates in install.
     */
    private AMultiInvalidationTrigger speedTrigger;
    private AMultiInvalidationTrigger visiblePannelTrigger;
    /**
     * Kept in a field so the same listener instance is attached once to the wave type node in
     * install.
     */
    private ChangeListener<EnumTypeOnde> typeOndeListener;
    private AMultiInvalidationTrigger channelBtnTrigger;
    /**
     * Routes to the L or T calibration speed node according to the selected wave type; built by
     * getSpeedNode.
     */
    private SwitchedNumberNode<EnumTypeOnde, Double> speedNode;
    private AComputeNode<Boolean> shearWaveEnabledNode;
    /**
     * One-entry list view of the peak held in ascanPeakResult, built lazily by getPeakListNode.
     */
    private IListRONode<IPeak> peakListNode;



    public UiMaterialVelocityPr(UiMaterialVelocity comp)
    {
        super(comp);
    }

    /**
     * Because the field is static, the null test passes only once per class, so the validators
     * added here come from the context of the first caller. The number of elements validator is
     * added both directly and through the local settings validator, and the measure mode validator
     * of MeasureNPoints ties the result to the measurement state.
     */
    public IMultiValidatorNode getValidatorNode()
    {
        if (validatorNode == null)
        {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // ajout Nb Elements
            validatorNode.addValidatorNode(getContext().getNbElementsNode().getValidatorNode());
            // ajout vitesse L
            validatorNode.addValidatorNode(getContext().getVitesseOndeLNode().getValidatorNode());
            // ajout vitesse T
            validatorNode.addValidatorNode(getContext().getVitesseOndeTNode().getValidatorNode());
            // ajout des paramètres locaux
            validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
            // ajout validateur interne de mesure
            validatorNode.addValidatorNode(getMeasureNPoints().getMeasureModeValidatorNode());
        }
        return validatorNode;
    }

    /**
     * Built once per instance. Its value is read by checkConfiguration and gates the 80% and
     * measure buttons; the echoes validator and both channel validators are created here on first
     * use.
     */
    private IMultiValidatorNode getLocalSettingsValidatorNode()
    {
        if (localSettingsValidatorNode == null)
        {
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

    /**
     * The validator is bound to the emission channel node and created on first call. A null
     * channel counts as valid; otherwise the channel must be strictly below the platform's maximum
     * PA channel count, so with a maximum of 64 the value 63 passes and 64 fails.
     */
    public IValidatorNode<Integer> getChannelEmissionValidatorNode()
    {
        if(channelEmissionValidatorNode==null)
        channelEmissionValidatorNode = new AValidatorNode<Integer>(getContext().getEmissionChannelNode()){

            @Override
            public boolean verify(Integer value)
            {
                if(value==null)
                    return true;
                return value<UiMaterialVelocityPr.this.getMaxValue();
            }
        };
        return channelEmissionValidatorNode;
    }

    /**
     * Applies the same rule as the emission validator to the reception channel node: null passes,
     * otherwise the value must be strictly below getMaxValue.
     */
    public IValidatorNode<Integer> getChannelReceptionValidatorNode()
    {
        if(channelReceptionValidatorNode==null)
        channelReceptionValidatorNode = new AValidatorNode<Integer>(getContext().getReceptionChannelNode()){

            @Override
            public boolean verify(Integer value)
            {
                if(value==null)
                    return true;
                return value<UiMaterialVelocityPr.this.getMaxValue();
            }
        };
        return channelReceptionValidatorNode;
    }

    /**
     * Reads the limit from the platform properties on every call, so each validation sees the
     * current platform value rather than a cached one.
     */
    public Integer getMaxValue()
    {
        return getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax();
    }

    public IRONode<Integer> getShotCountNode()
    {
        if(shotCountNode==null)
        shotCountNode = NodeFactory.getInstance().createExternalNode(1);
        return shotCountNode;
    }

    /**
     * The A-scan pane is the only internal scan pane of this panel.
     */
    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
    {
        return new IScanLayeredPane[] {getComponent().getAScanLayeredPane()};
    }

    /**
     * Listening is turned off before onCancel. The measurement is reset after onCancel, so
     * MeasureNPoints is back in its reset state before the specimen wizard is shown again.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Cancel")
    public void onCalibrationTempsAnnuler(String topic, Object data)
    {
        // A Vérifier si nécessaire
        setListening(false);
        onCancel();
        getMeasureNPoints().reset();
        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Piece, true);
    }

    /**
     * The flagged speeds are pushed to the material before listening stops and before onValidate
     * runs, so onValidate already sees the updated material speeds. A transducer cloned from the
     * current probe is cleared from the local node first, so only a probe picked in the popup
     * stays in the calibration context.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Validate")
    public void onCalibrationTempsValider(String topic, Object data)
    {
        // synchronisation de la vitesse calibrée avec le materiau
        synchroCalibToMateriau();
        // Arrêt du listening
        setListening(false);

        if (currentTransducer)
        {
            getContext().getTransducerNode().setValue(null);
        }

        onValidate();

        getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Piece, true);
    }

    /**
     * The popup presenter is switched to INTERNAL choice mode before the popup is shown; the cast
     * requires the popup's presenter to be a UiChoixTraducteurTempsExPr.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_LoadProbe")
    public void onCalibrationTempsChargerTransducer(String topic, Object data)
    {
        // demande de choix d'un transducer
        ((UiChoixTraducteurTempsExPr) getComponent().getUiChoixTraducteurPopUp().getPresenter()).getContext().setMode(
                AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixTraducteurPopUp());
    }

    /**
     * The transducer swap done by setCurrentTransducer runs inside
     * IApplication.runWithVetoOnSettings rather than directly.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_RefreshCurrentProbe")
    public void onCalibrationTempsChargerTransducerCourant(String topic, Object data)
    {
        IApplication.runWithVetoOnSettings(() -> setCurrentTransducer());
    }

    // TODO vérifier son utilisation
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbePopup_Validate")
    public final void onChoixTraducteurValider(String topic, Object data)
    {
        currentTransducer = false;
    }

    /**
     * Built by ConnectorUtils from the two available-channel lists, the connector node and both
     * channel nodes. install invalidates it once right after registering it, so the buttons
     * reflect the initial connector.
     */
    public AMultiInvalidationTrigger getChannelBtnTrigger()
    {
        if(channelBtnTrigger==null)
        channelBtnTrigger = ConnectorUtils.buildAvailableChannelsTrigger(this, getEmissionAvailableChannelsNode(),
                getReceptionAvailableChannelsNode(), getContext().getEnumConnectorNode(),
                getContext().getEmissionChannelNode(), getContext().getReceptionChannelNode());
        return channelBtnTrigger;
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Instructions")
    public final void onCalibrationTempsInstructions(String topic, Object data)
    {
        // Affichage de la popup d'instructions
        getFrameImpact()
                .putPanel(getComponent().getCalibrationTempsInstructions());
    }

    @EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(String topic, Object data)
    {
        // Fermeture de la popup
        getFrameImpact()
                .removePanel(getComponent().getCalibrationTempsInstructions());
    }

    /**
     * Everything here is wired once per install: actions map buttons to the event topics handled
     * in this class, synchros tie nodes to widgets, and activity updates keep triggers and compute
     * nodes live. Several lazy getters are first called here, which builds their nodes in the
     * order they appear.
     */
    @Override
    public void install()
    {
        super.install();

        // association action
        addAction("Equipment_Specimen_VelocityCalibration_Cancel", getComponent().getBtnCancel());
        addAction("Equipment_Specimen_VelocityCalibration_Validate", getComponent().getBtnOk());
        addAction("Equipment_Specimen_VelocityCalibration_80Percent", getComponent().getBtnPercent());
        addAction("Equipment_Specimen_VelocityCalibration_Reset", getComponent().getBtnReset());
        addAction("Equipment_Specimen_VelocityCalibration_Measure", getComponent().getBtnMeasure());
        addAction("Equipment_Specimen_VelocityCalibration_LoadProbe", getComponent().getBtnLoadTransducer());
        addAction("Equipment_Specimen_VelocityCalibration_RefreshCurrentProbe", getComponent().getBtnCurrentTransducer());
        addAction("Equipment_Specimen_VelocityCalibration_Instructions", getComponent().getBtnInstructions());
        addAction("_InstructionsPopUp_Validate", getComponent().getCalibrationTempsInstructions()
                .getBtnOk());

        // association model-vue
        addSynchro(NodeFactory.getInstance().getTrueConstNode()
                .createUniSynchro(getComponent(), "configVisibility"));

        // model-vue vitesse long
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getContext().getVitesseOndeLNode()).createUniSynchro(getComponent().getFtfLwSpeed(), "value"));
        // Gestion de la synchro de la couleur
        addSynchro(getContext().getVitesseOndeLNode().getValidatorNode()
                .createUniColorSynchro(getComponent().getFtfLwSpeed()));
        // vue vitesse long
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfLwSpeed(), "DecimalFormat"));
        // The shear wave field uses the same two-and-three-decimal format node as the longitudinal
        // field.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfSwSpeed(), "DecimalFormat"));
        // model-vue vitesse court
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getContext().getVitesseOndeTNode()).createUniSynchro(getComponent().getFtfSwSpeed(), "value"));
        // Gestion de la synchro de la couleur
        addSynchro(getContext().getVitesseOndeTNode().getValidatorNode()
                .createUniColorSynchro(getComponent().getFtfSwSpeed()));
        // model-vue d1
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getD1Node()).createSynchro(getComponent().getTxtD1(), "value"));
        // model-vue d2
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getD2Node()).createSynchro(getComponent().getTxtD2(), "value"));

        // vitesses du matériau
        addSynchro(getContext().getPreferencesNode().getSpeedDFNode().createUniSynchro(getComponent().getLblLwSpeedMaterial(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getSpeedDFNode().createUniSynchro(getComponent().getLblSwSpeedMaterial(), "decimalFormat"));

        // These labels read the material's own speeds, not the calibration nodes, so they keep
        // their values until validation copies calibrated speeds into the material.
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getMateriauNode().getVitesseOndeLNode()).createUniSynchro(getComponent().getLblLwSpeedMaterial(), "number"));
        addSynchro(NodeFactory.getInstance().createSpeedMeterInchNode(getMateriauNode().getVitesseOndeTNode()).createUniSynchro(getComponent().getLblSwSpeedMaterial(), "number"));

        // vue d1
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getTxtD1(), "decimalFormat"));
        // vue d2
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getTxtD2(), "decimalFormat"));

        // Gestion de la synchro de la couleur
        addSynchro(getEchoesValidatorNode().createUniColorSynchro(getComponent().getTxtD1()));
        // Gestion de la synchro de la couleur
        addSynchro(getEchoesValidatorNode().createUniColorSynchro(getComponent().getTxtD2()));

        // The channel nodes are bound both to these radio groups and, further down, to the numeric
        // channel fields, so a change in one widget reaches the other through the node.
        addSynchro(getContext().getEmissionChannelNode().createSynchro(getComponent()
                .getChannelEmissionRdBtnGroup(), "selectedItem"));
        addSynchro(getContext().getReceptionChannelNode().createSynchro(
                getComponent().getChannelReceptionRdBtnGroup(), "selectedItem"));

        addSynchro(getContext().getEnumTypeOndeNode().createSynchro(getComponent().getWaveTypeSelector(), "selectedItem"));
        addSynchro(getContext().getPorteNode().getDetectionNode().createSynchro(getComponent().getCbbDetection(), "selectedItem"));

        // The listener reacts only to later changes, so the visibility is also applied once here
        // with the current wave type.
        getContext().getEnumTypeOndeNode().addListener(getTypeOndeListener());
        updateVelocityTxtFieldVisibility(getContext().getEnumTypeOndeNode().getValue());

        // Activation du bouton validation
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

        // The OK button, which needs a completed measurement, and the 80% button, which needs
        // valid local settings, an echo selection mode and a valid peak, are driven by different nodes.
        addSynchro(getEnabledBtnPercentNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

        // nom de la sonde
        addSynchro(getContext().getTransducerNode().getIdNomNode().createUniSynchro(
                getComponent().getLblTranducerName(), "LocalizedString",
                ForwardLocalizedStringConverterWithNullSource.get()));

        // mise à jour du nombre d'éléments de mesure par rapport au découpage
        getContext().getTransducerNode()
                .getSondeNode()
                .getDecoupageNode()
                .addPropertyChangeListener("value",
                        getDecoupagePCL());

        // Maps the probe Decoupage class to the panel's transducer type: DecMono gives CONV,
        // DecMulti gives PA, and any other value, null included, throws
        // UnsupportedOperationException because neither instanceof test matches.
        addSynchro(getContext().getTransducerNode().getSondeNode().getDecoupageNode()
                .createUniSynchro(getComponent(), "transducerType",
                        new AForwardConverter<Decoupage, UiMaterialVelocity.EnumTransducerType>()
                        {
                            @Override
                            public UiMaterialVelocity.EnumTransducerType convertForward(Decoupage dec)
                            {
                                if (dec instanceof DecMono)
                                    return UiMaterialVelocity.EnumTransducerType.CONV;
                                if (dec instanceof DecMulti)
                                    return UiMaterialVelocity.EnumTransducerType.PA;
                                throw new UnsupportedOperationException();
                            }
                        }));

        // The wave type selector is enabled only while the material has a non-zero T speed.
        addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getWaveTypeSelector(), "enabled"));

        addSynchro(getMeasureNPoints().getMeasureModeNode().createSynchro(getComponent().getLblMeasureStatus(), "value"));
        addSynchro(getEnabledBtnMeasureNode().createUniSynchro(getComponent().getBtnMeasure(), "enabled"));

        // One enablement node drives the wave type, both distances, both channel groups and the
        // detection selector, so these six widgets lock and unlock together.
        Arrays.asList(getComponent().getWaveTypeSelector(), getComponent().getTxtD1(), getComponent().getTxtD2(),
                getComponent().getChannelEmissionRdBtnGroup(), getComponent().getChannelReceptionRdBtnGroup(),
                getComponent().getCbbDetection()).forEach(c -> addSynchro(
                        getEnabledMeasureParametersNode().createUniSynchro(c, "enabled")));

        addSynchro(getEnabledBtnPercentNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));

        // unités distance
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitD1(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitD2(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLwSpeedUnit(), "value", SpeedUnitConverter.get()));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblSwSpeedUnit(), "value", SpeedUnitConverter.get()));

        addActivityUpdate(getSpeedTrigger());

        // Built by ConnectorUtils from the transducer, the connector and the transducer's hardware
        // settings node, and kept live as an activity update.
        addActivityUpdate(ConnectorUtils.buildPulseTensionTrigger(this, getContext().getTransducerNode(), getContext().getEnumConnectorNode(),
                getContext().getTransducerNode().getReglageHardTransducerNode()));

        addActivityUpdate(getChannelBtnTrigger());

        // init selection connectors
        getChannelBtnTrigger().invalidate();

        // Mise à jour des bornes de la porte selon le départ et la profondeur
        updateBoundsPCL = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt)
            {
                updateBound();
            }
        };
        // Both nodes share one listener, so start and range changes go through the same
        // updateBound path.
        getContext().getDepartNode().addPropertyChangeListener("value", updateBoundsPCL);
        getContext().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPCL);

        // Conventional connectors are offered only when the platform reports at least one
        // conventional channel; the PA channel maximum and the desktop flag also shape the
        // connector list.
        boolean connectorConvAvailable = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0;

        // Initialisation des panneaux des connecteurs disponibles pour la sélection
        getComponent().getSubERChannelPanel().setAvailableConnectors(
                ImpactTools.getAvailableConnectors(connectorConvAvailable,
                        getApplication().getHAL().getPlatformProperties().getCountOfPAChannelMax(), 
                        getApplication().getHAL().getPlatform().isDesktop()));
        addSynchro(getEmissionAvailableChannelsNode().createUniSynchro(
                getComponent().getSubERChannelPanel(), "visibleButtonsE",
                ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getReceptionAvailableChannelsNode().createUniSynchro(
                getComponent().getSubERChannelPanel(), "visibleButtonsR",
                ListIntToEnumChannelConverter.INSTANCE));
        addSynchro(getContext().getEnumConnectorNode().createSynchro(getComponent().getConnectorSelector(), "selectedItem"));

        // Initialisation des choix (emission et réception) de la voie
        getComponent().getSubERChannelPanel().setVisibleConnectorPanel(Boolean.FALSE);
        // Unlike the radio groups, the numeric channel fields go through PlusOneConverter between
        // the stored channel value and the displayed value.
        addSynchro(getContext().getEmissionChannelNode().createSynchro(
                getComponent().getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE));
        addSynchro(getContext().getReceptionChannelNode().createSynchro(
                getComponent().getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE));

        // Invalidating right after registering applies the panel layout for the initial connector
        // and transducer without waiting for a change.
        addActivityUpdate(getVisiblePannelTrigger());
        getVisiblePannelTrigger().invalidate();
    }

    /**
     * The dependencies are added in the anonymous class's instance initializer, so they exist from
     * construction. A change of connector or transducer recomputes the visible emission and
     * reception panels from the connector and the probe configuration.
     */
    public AMultiInvalidationTrigger getVisiblePannelTrigger()
    {
        if(visiblePannelTrigger==null)
        visiblePannelTrigger = new AMultiInvalidationTrigger() {
            {
                addDependencies(getContext().getEnumConnectorNode());
                addDependencies(getContext().getTransducerNode());
            }
            @Override
            protected void invalidated()
            {
                // Initialisation des panneaux des connecteurs disponibles pour la sélection
                getComponent().getSubERChannelPanel().setVisiblePanels(
                        getContext().getEnumConnectorNode().getValue(),
                        getContext().getTransducerNode().getSondeNode().getConfigurationSondeNode().getValue(),
                        false);
            }
        };
        return visiblePannelTrigger;
    }

    /**
     * The listener ignores oldValue and newValue and reads the observable's current value.
     */
    private ChangeListener<EnumTypeOnde> getTypeOndeListener()
    {
        if (typeOndeListener == null)
        {
            typeOndeListener = new ChangeListener<EnumTypeOnde>()
            {
                @Override
                public void changed(ObservableValue<? extends EnumTypeOnde> observable, EnumTypeOnde oldValue, EnumTypeOnde newValue)
                {
                    updateVelocityTxtFieldVisibility(observable.getValue());
                }

            };
        }
        return typeOndeListener;
    }

    /**
     * ONDE_L shows the four longitudinal widgets and hides the four shear ones; every other value,
     * null included, does the opposite.
     */
    private void updateVelocityTxtFieldVisibility(final EnumTypeOnde typeOnde)
    {
        if (typeOnde == EnumTypeOnde.ONDE_L)
        {
            getComponent().getLblLwSpeed().setVisible(true);
            getComponent().getFtfLwSpeed().setVisible(true);
            getComponent().getLblLwSpeedUnit().setVisible(true);
            getComponent().getLblLwSpeedMaterial().setVisible(true);

            getComponent().getLblSwSpeed().setVisible(false);
            getComponent().getFtfSwSpeed().setVisible(false);
            getComponent().getLblSwSpeedUnit().setVisible(false);
            getComponent().getLblSwSpeedMaterial().setVisible(false);
        }
        else
        {
            getComponent().getLblLwSpeed().setVisible(false);
            getComponent().getFtfLwSpeed().setVisible(false);
            getComponent().getLblLwSpeedUnit().setVisible(false);
            getComponent().getLblLwSpeedMaterial().setVisible(false);

            getComponent().getLblSwSpeed().setVisible(true);
            getComponent().getFtfSwSpeed().setVisible(true);
            getComponent().getLblSwSpeedUnit().setVisible(true);
            getComponent().getLblSwSpeedMaterial().setVisible(true);
        }
    }

    /**
     * A change of the L or T calibration speed clears the scans through resetScans; the trigger is
     * created with this presenter as its activity.
     */
    public AMultiInvalidationTrigger getSpeedTrigger()
    {
        if (speedTrigger == null)
        {
            speedTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated()
                {
                    resetScans();
                }
            };
            speedTrigger.addDependencies(getCalibrationVitesseOndeLNode());
            speedTrigger.addDependencies(getCalibrationVitesseOndeTNode());
        }

        return speedTrigger;

    }

    /**
     * verify ignores its argument and compares the two nodes, which is why both are declared as
     * dependencies. Equal distances fail, as does d1 = 20 with d2 = 10, while d1 = 10 with d2 = 20
     * passes.
     */
    private IValidatorNode<Double> getEchoesValidatorNode()
    {
        if (echoesValidatorNode == null)
        {
            echoesValidatorNode = new AValidatorNode<Double>(getContext().getD1Node()){

                @Override
                public boolean verify(Double value)
                {
                    return getContext().getD2Node().getValue()>getContext().getD1Node().getValue();
                }
            };
            echoesValidatorNode.addDependency(getContext().getD2Node());
            echoesValidatorNode.addDependency(getContext().getD1Node());
        }
        return echoesValidatorNode;
    }

    /**
     * Each change of the probe Decoupage overwrites the number of elements with the count computed
     * for the whole transducer, replacing any smaller value entered before;
     * adjustElementaryChannels, by contrast, corrects only out-of-range values.
     */
    private PropertyChangeListener getDecoupagePCL()
    {
        if (decoupagePCL == null)
        {
            decoupagePCL = new PresenterPropertyChangeListener(this)
            {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt)
                {
                    // mise à jour systématique du nombre d'éléments à utiliser en
                    // fonction du découpage du capteur
                    getContext().getNbElementsNode().setValue(
                            ImpactTools.computeNbElements(getContext().getTransducerNode().getValue()));
                }
            };
        }
        return decoupagePCL;
    }


    private DoublePropertyNode getCalibrationVitesseOndeTNode()
    {
        return getContext().getVitesseOndeTNode();
    }


    private DoublePropertyNode getCalibrationVitesseOndeLNode()
    {
        return getContext().getVitesseOndeLNode();
    }


    private MateriauNode getMateriauNode()
    {
        return getContext().getMateriauNode();
    }

    private BooleanPropertyNode getVitesseOndeLCalibratedNode()
    {
        return getContext().getVitesseOndeLCalibratedNode();
    }

    private BooleanPropertyNode getVitesseOndeTCalibratedNode()
    {
        return getContext().getVitesseOndeTCalibratedNode();
    }

    /**
     * Reads the calibration node from the global context, not the panel context;
     * setCurrentTransducer and createContext both use it.
     */
    private CalibrationTempsNode getGlobalCalibrationTempsNode()
    {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode();
    }

    /**
     * Keyed on the wave type node: ONDE_L refers to the L calibration speed and ONDE_T to the T
     * speed. MeasureNPoints receives this node at construction, so it deals with the speed of
     * whichever wave type is currently selected.
     */
    public SwitchedNumberNode<EnumTypeOnde, Double> getSpeedNode()
    {
        if (speedNode == null)
        {
            speedNode = new SwitchedNumberNode<EnumTypeOnde, Double>(Double.class, getContext().getEnumTypeOndeNode());
            speedNode.addRefNode(EnumTypeOnde.ONDE_L, getCalibrationVitesseOndeLNode());
            speedNode.addRefNode(EnumTypeOnde.ONDE_T, getCalibrationVitesseOndeTNode());
        }
        return speedNode;

    }

    /**
     * Lazily builds the measurement helper with this panel's formula, bounds and rounding; the
     * setMeasureMode override adds the calibrated flag on completion.
     */
    public MeasureNPoints getMeasureNPoints()
    {
        if (measureNPoints == null)
        {
            measureNPoints = new MeasureNPoints(getSpeedNode())
            {
                @Override
                public double computeMeasure(double tof1, double tof2)
                {
                    double d1 = getContext().getD1Node().getValue();
                    double d2 = getContext().getD2Node().getValue();
                    return Math.abs(((d2 - d1) * 2 / (tof2 - tof1)) * 1000);
                }

                @Override
                public boolean checkMeasureValidity(double measureValue)
                {
                    double min, max;
                    switch (getContext().getEnumTypeOndeNode().getValue())
                    {
                    // on utilise les bornes par défaut des vitesses du matériau
                    case ONDE_L:
                        min = getCalibrationVitesseOndeLNode()
                                .getDefaultValidator().getMinValue();
                        max = getCalibrationVitesseOndeLNode()
                                .getDefaultValidator().getMaxValue();
                        break;
                    case ONDE_T:
                        min = getCalibrationVitesseOndeTNode()
                                .getDefaultValidator().getMinValue();
                        max = getCalibrationVitesseOndeTNode()
                                .getDefaultValidator().getMaxValue();
                        break;
                    default:
                        throw new UnsupportedOperationException();
                    }
                    return measureValue >= min && measureValue <= max;
                }

                // Math.round goes to the nearest whole number, with halves rounding up: 3333.33
                // becomes 3333 and 3333.5 becomes 3334.
                @Override
                public double roundMeasure(double measureValue)
                    {
                        return Math.round(measureValue);
                    }


                // The base mode change happens first. Only on MeasureDone is the calibrated flag
                // of the selected wave type raised, and the other wave's flag is left as it was;
                // synchroCalibToMateriau later copies only the speeds whose flag is set.
                @Override
                protected void setMeasureMode(EnumMeasureMode measureMode)
                {
                    super.setMeasureMode(measureMode);
                    if (measureMode == EnumMeasureMode.MeasureDone)
                    {
                        // la vitesse mesurée est marquée calibrée par un booléen
                        switch (getContext().getEnumTypeOndeNode().getValue())
                        {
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

    /**
     * Plane 0 is used both when the cursor manager is installed and when createScans looks up the
     * first shot cursor.
     */
    private int getNumPlan()
    {
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager()
    {
        if (zoomNodeManager == null)
        {
            // Created on first call around the cursor node manager; leaveRoutine only uninstalls
            // it, so the same manager is installed again on the next entry.
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext()
    {
        if (zoomNodeContext == null)
        {
            zoomNodeContext = new CalibrationTempsZoomNodeContext(getContext());
        }
        return zoomNodeContext;
    }

    /**
     * Wraps an IbstViewContextImpact, whose source factory is tied to the reset-scans node, in a
     * child gain preferences context given the zero constant node, and overrides isPrepVerif to
     * return true. Built once and reused across entries.
     */
    private IIbstViewContextImpact getViewContext()
    {
        if (viewContext == null)
        {
            viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(
                    new SrcNodeFactory(this, getResetScansNode(), true)), NodeFactory.getInstance().getZeroConstNode())
            {
                @Override
                protected boolean isPrepVerif()
                {
                    return true;
                }
            };
        }
        return viewContext;
    }

    /**
     * Describes a single salvo with a single gate to the gate node manager: the salvo is the
     * context's current salvo index and the only gate id is ASCAN_GATE. Whatever ids are passed
     * in, the gate, shot count, peak list and navigation lookups all resolve to this panel's own
     * nodes.
     */
    private IGateGrObjNodeContext<Porte> getGateNodeContext()
    {
        if (gateNodeContext == null)
        {
            final INode<Integer>                selectedGateIdNode  = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());
            final IRONode<IHALFirmwareProperties>    fwPropertiesNode    = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            // This gate context uses a constant sampling frequency of 100.0, separate from
            // getSamplingFrequencyNode, which reads the panel context.
            final IRONode<Double>               samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100.0);
            final IRONode<Double>               ampRefNode          = new AComputeNode<Double>(Double.class, fwPropertiesNode, getCurrentTransducerNode()) {

                @Override
                protected Double computePropertyValue()
                {
                    IHALFirmwareProperties    fwProperties    = fwPropertiesNode.getValue();

                    // The reference amplitude depends on the probe: a mono-element probe uses the
                    // conventional reference, otherwise the PA sum reference. It is recomputed
                    // when the firmware properties or the current transducer change.
                    if( ImpactTools.isMono( getCurrentTransducerNode().getValue() ) )
                    {
                        return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
                    }
                    return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
                }

            };
            // An empty salvo node built with null arguments and returned for every salvo id.
            final RafaleNode                    rafaleNode          = new RafaleNode(null, null, Rafale.class);

            gateNodeContext = new AGateNodeContext<Porte>()
            {
                @Override public INode<Integer>             getSelectedSalvoIdNode()        { return getContext().getCurrentSalvoIndex(); }
                @Override public INode<Integer>             getSelectedGateIdNode()         { return selectedGateIdNode; }
                @Override public Set<Integer>               getAllSalvoIds()                {
                    // The salvo set is read from the node on each call, so it follows later
                    // changes of the current salvo index.
                    int salvoId  = getContext().getCurrentSalvoIndex().getValue().intValue();
                    return Collections.singleton( salvoId );
                }
                @Override public Set<Integer>               getAllGateIds(int salvoId)      {
                    return Collections.singleton( EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft() );
                }
                @Override protected RafaleNode              getRafaleNode(int salvoId)      { return rafaleNode; }
                @Override public IRONode<Integer>           getShotCountNode(int salvoId, int gateId)  { return UiMaterialVelocityPr.this.getShotCountNode(); }
                @Override
                public IRONode<Double>                      getSamplingFrequencyNode(int salvoId) {
                    return samplingFreqencyNode;
                }
                @Override public PieceParametriqueNode      getPieceNode()                  { return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(); }
                @Override public PorteNode                  getGateNode(int salvoId, int gateId) { return getMeasureGateNode(gateId); }
                @Override protected INavigationParameterNodes getNavigationParameterNodes(int salvoId)   { return UiMaterialVelocityPr.this.getNavigationParameterNodes(); }
                // A new constant node holding a fixed accessor at 0.00 is created on every call.
                @Override public IRONode<IAxisPositionAccessor>   getScanPositionAccessorNode(int salvoId, int gateId) {
                    // position de scan fixe à 0
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.00), false); 
                }
                // Both formatters are built from the units of NUMERIZATION_GATE_ID, whatever
                // gateId is asked for.
                @Override public IUnitFormatter getAmpUnitFormatter( int salvoId, int gateId) {
                    return UnitFormatterBuilder.build ( getCursorNodeManager().getAmpUnitNode( salvoId, ModelConstants.NUMERIZATION_GATE_ID) );
                }
                @Override public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UnitFormatterBuilder.build ( getCursorNodeManager().getSoundpathUnitNode( salvoId, ModelConstants.NUMERIZATION_GATE_ID) );
                }


                @Override public IRONode<Double>              getAmpRefNode(int salvoId) { 
                    return ampRefNode;
                }

                @Override public IListRONode<IPeak>         getPeakListNode(int salvoId, int gateId) {
                    return UiMaterialVelocityPr.this.getPeakListNode(gateId);
                }

            };
        }
        return gateNodeContext;
    }

    /**
     * The cursor manager is installed first, because the shot index node used by the A-scan
     * accessor is read from its first cursor; the gate and zoom managers follow. Services must be
     * attached to the pane before launchPersistenceMode, which looks them up there, and the view
     * becomes the globally selected view last.
     */
    @Override
    protected void createScans()
    {
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());

        // Salvo 0 and the ASCAN_DISPLAY gate id select what the accessor and the view read, while
        // the measure gate graphics use ASCAN_GATE.
        int salvoId = 0;

        int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();

        IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(),
                EnumDimension.Shot).getIndexNode();
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(),
                getApplication().getHAL().getPlatformTools(), getFrameReaderManager(), shotIndexNode,
                getEnumSignalFormNode(), salvoId, gateId);

        viewAscan = new AScanViewEssential(getViewContext(), iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(),
                NodeFactory.getInstance().createExternalNode(Boolean.TRUE), salvoId, gateId, ViewType.AScan, false)
                .createView();

        addCaptureZoomInService(viewAscan);

        getComponent().getAScanLayeredPane().setScanView(viewAscan, getIdFromView(viewAscan),
                new ScanAssistantSelectedNode(viewAscan));
        getComponent().getAScanLayeredPane().setServices(
                ScanServicesFactory.createServices(getComponent().getAScanLayeredPane(), EnumScanType.A_SCAN, getEnumSignalFormNode()));

        // One identity transform node feeds both the transformation services and the assistant
        // cursor, so both work in the same untransformed coordinates.
        ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();

        getComponent().getAScanLayeredPane()
                .addServices(ScanServicesFactory.createTransformationServices(getComponent().getAScanLayeredPane(), scanTransformNode, this));

        // MeasureNPoints is given the new view and fresh unit formatters each time the scans are
        // built.
        getMeasureNPoints().setView(viewAscan);
        getMeasureNPoints().setYFormatter(getAmpUnitFormatter());
        getMeasureNPoints().setXFormatter(getDepthUnitFormatter());

        getResourceManager().add(viewAscan);

        // Activation de la persistance en signal redressé
        launchPersistenceMode();

        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);

        // The measurement's visible node controls the peak marker, while the gate shape follows
        // the gate's own visibility node.
        createAScanGateGrObj(viewAscan, EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), getMeasureNPoints()
                .getVisibleNode());

        // The peak view writes into ascanPeakResult, which the 80% button node, the gate peak list
        // and the 80% action all read.
        IView viewAscanPeak = createAScanPeak(EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), ascanPeakResult);
        setViews(viewAscan, viewAscanPeak);

        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
    }

    /**
     * Creates one provider for the gate and reuses it for both the gate and the peak graphic
     * objects, so both follow the same gate, shot and skew indexes. Both objects are added to the
     * view and to the resource manager.
     */
    private void createAScanGateGrObj(IView ascan, int idGate, IRONode<Boolean> peakVisibilityNode)
    {
        IRONode<EnumSignalForm> signalFormNode  = getContext().getPreferencesNode().getSignalFormNode();
        PorteNode           gateNode        = getMeasureGateNode(idGate);
        IRONode<Boolean>    editableNode    = NodeFactory.getInstance().getTrueConstNode();
        INode<Boolean>      gateVisibleNode = new GateVisibilityNode(gateNode);

        // Création du gateNodeProvider
        IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(0, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
        IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

        IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, idGate, shotIndexNode, skewIndexNode, editableNode);

        IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);

        // use gateVisibleNode if peakVisibilityNode is not given
        IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode,
                peakVisibilityNode != null ? peakVisibilityNode : gateVisibleNode);

        ascan.addGrObj(ascanGateGrObj);
        ascan.addGrObj(ascanPeakGrObj);

        getResourceManager().add(ascanGateGrObj);
        getResourceManager().add(ascanPeakGrObj);

    }

    /**
     * The axis formatters are built from the view context's amplitude and depth unit nodes and
     * handed to MeasureNPoints in createScans.
     */
    private IUnitFormatter getAmpUnitFormatter()
    {
        return UnitFormatterBuilder.build(getViewContext().getAmpUnitNode());
    }

    private IUnitFormatter getDepthUnitFormatter()
    {
        return UnitFormatterBuilder.build(getViewContext().getDepthForAScanUnitNode());
    }

    /**
     * Création de la vue du pic de la porte ascan, dont le résultat est écrit
     * dans ascanPeakResult.
     */
    private IViewPeakResult createAScanPeak(int gateId, PeakResult ascanPeakResult)
    {
        EnumSignalFormNode signalFormNode = getEnumSignalFormNode();
        // The cursor handed to the peak view is entry 3 of the view context's cursor array, read
        // as an Integer through XToolsValueNode; the resulting view is registered with the
        // resource manager.
        PeakViewEssentials viewAScanPeakEssentials = new PeakViewEssentials(getModelImpact(), getViewContext(), getFrameReaderManager(), 0, gateId,
                new XToolsValueNode((IROValueNode) getViewContext().getCurseurs()[3],
                        Integer.class), signalFormNode, ascanPeakResult);

        IViewPeakResult viewAscanPeak = viewAScanPeakEssentials.createView();
        getResourceManager().add(viewAscanPeak);
        return viewAscanPeak;
    }

    /**
     * Persistence is switched on only when the pane's signal form service reports RECTIFIED at the
     * time the scans are created. Both services are looked up by class and null-checked, so a
     * missing service leaves persistence unchanged, and a later change of signal form is not
     * handled here.
     */
    private void launchPersistenceMode()
    {
        PersistenceActivationScanService persistenceActivationScanService = (PersistenceActivationScanService) getComponent()
                .getAScanLayeredPane().findService(PersistenceActivationScanService.class);

        SignalFormScanService signalFormScanService = (SignalFormScanService) getComponent().getAScanLayeredPane().findService(
                SignalFormScanService.class);

        if ((signalFormScanService != null) && signalFormScanService.getEnumSignalFormNode().getValue() == EnumSignalForm.RECTIFIED)
        {
            if (persistenceActivationScanService != null)
            {
                persistenceActivationScanService.getActivationNode().setValue(true);
            }
        }

    }

    /**
     * The panel counts as configured only when every local settings validator passes.
     */
    @Override
    protected boolean checkConfiguration()
    {
        return getLocalSettingsValidatorNode().getValue();
    }

    @Override
    public void entryRoutine()
    {
        // The transmit voltage is clamped before super.entryRoutine runs. After it, the wave type
        // is adjusted, the gate gets the measure gate color and the 80% button is shown, on every
        // entry.
        voltageCoherency(getContext().getTransducerNode().getValue(),getContext().getEnumConnectorNode().getValue());
        super.entryRoutine();
        updateWaveType();
        getContext().getPorteNode().getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
        getComponent().getBtnPercent().setVisible(true);
        //TODO ajouter un listener sur la tetetReglageMatériel pour le refaire.
    }

    /**
     * Borne la tension d'émission du transducer selon les limites de la
     * plateforme pour le type de sonde.
     *
     * @param transducerNode
     * @param connectorNode
     */
    public static void voltageCoherency(final Transducer transducerNode, final EnumConnector connectorNode)
    {
        // gestion de la cohérence des valeurs de tension par rapport au mode de
        // la sonde
        final IPlatformProperties    platformProperties      = GekkoUtil.getApplication().getHAL().getPlatformProperties();
        // Minimums are rounded up with Math.ceil and maximums truncated by the int cast, so for
        // positive limits the range stays inside the platform's own: a minimum of 12.5 becomes 13
        // and a maximum of 200.9 becomes 200.
        final int                   paMaxVoltage            = (int)platformProperties.getPaPulseTensionMax( );
        final int                   paMinVoltage            = (int)Math.ceil( platformProperties.getPaPulseTensionMin( ) );
        final int                   cvMaxVoltage            = (int)platformProperties.getConvPulseTensionMax( );
        final int                   cvMinVoltage            = (int)Math.ceil( platformProperties.getConvPulseTensionMin( ) );

        // Lecture du niveau de tension
        final int oldVoltage = TensionBuilder.getSingleton().getPulseTension(transducerNode, connectorNode);

        // bornage selon le type de sonde (mono ou multi-éléments)
        final int newVoltage;
        // When ImpactTools.isMono is true, the conventional range applies, otherwise the PA range;
        // for example, 250 with a conventional range of 13 to 200 is written back as 200, while
        // 150 is written back unchanged.
        if( ImpactTools.isMono( transducerNode ) )
        {
            newVoltage = MathUtil.clamp( oldVoltage, cvMinVoltage, cvMaxVoltage );
        }
        else
        {
            newVoltage = MathUtil.clamp( oldVoltage, paMinVoltage, paMaxVoltage );
        }

        // écriture directe dans le réglage hard du transducer
        transducerNode.getReglageHardTransducer().setTensionEmetteur( newVoltage );

    }

    /**
     * Both calibration speeds are reset to the material's current speeds and both local flags are
     * cleared, so neither speed is copied back on validation until a new measurement sets its
     * flag.
     */
    private void synchroCalibFromCale()
    {
        getCalibrationVitesseOndeLNode()
                .setValue(getMateriauNode().getVitesseOndeLNode().getValue());
        getVitesseOndeLCalibratedNode().setValue(false);

        getCalibrationVitesseOndeTNode()
                .setValue(getMateriauNode().getVitesseOndeTNode().getValue());
        getVitesseOndeTCalibratedNode().setValue(false);

    }

    private void synchroCalibToMateriau()
    {
        // TODO message d'avertissement si ValueUncalibrated ???

        // passage par un booleen
        boolean vitesseOndeLCalibrated = getVitesseOndeLCalibratedNode().getValue();
        // An uncalibrated wave leaves the material speed and its material flag untouched; a
        // calibrated one writes the speed and sets the material flag to true.
        if (vitesseOndeLCalibrated)
        {
            getMateriauNode()
            .getVitesseOndeLNode()
            .setValue(getCalibrationVitesseOndeLNode().getValue());

            getMateriauNode().getVitesseOndeLCalibratedNode().setValue(vitesseOndeLCalibrated);
        }

        // passage par un booleen
        boolean vitesseOndeTCalibrated = getVitesseOndeTCalibratedNode().getValue();
        if (vitesseOndeTCalibrated)
        {
            getMateriauNode()
            .getVitesseOndeTNode()
            .setValue(getCalibrationVitesseOndeTNode().getValue());

            getMateriauNode().getVitesseOndeTCalibratedNode().setValue(vitesseOndeTCalibrated);
        }
    }

    private void resetCalibVitesse()
    {
        // The null test avoids building MeasureNPoints just to reset it; the speeds are re-read
        // from the material in both cases.
        if (measureNPoints != null)
        {
            measureNPoints.reset();
        }
        synchroCalibFromCale();
    }

    private void deleteScans()
    {
        // Clears the view's graphic objects and nulls the field, which later makes
        // onSettingsTriggerInvalidation_mustCreateScans request new scans.
        if (viewAscan != null)
        {
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
    }

    /*
     * Désinstallation des CursorManager, GateManager et ZoomManager.
     * Les scans sont supprimés avant l'appel au super.
     */
    @Override
    protected void leaveRoutine()
    {
        deleteScans();

        // The managers are uninstalled but kept, so createScans can install them again on the next
        // entry.
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();

        // Dropping the zoom context makes getZoomNodeContext build a new one for the next
        // createScans.
        if( zoomNodeContext!=null )
            zoomNodeContext = null;
        super.leaveRoutine();
    }

    @Override
    protected ModelMode getCurrentMode()
    {
        return ModelMode.PrepVerif_VerificationCaleVitesse;
    }

    /**
     * Accessor sur la valeur du gain de la configuration en cours de l'écran
     */
    @Override
    public Gain getGain()
    {
        return getContext().getGainNode().getValue();
    }

    /**
     * The overload for generated settings only checks that the data is present.
     */
    @Override
    protected boolean checkConfiguration(IFullSettingsData settingsGeneratorData)
    {
        return settingsGeneratorData != null;
    }

    /**
     * Uses the amplitude currently held in ascanPeakResult. The gain limits default to 40 analog
     * and 80 numeric; when generic firmware properties exist, they are replaced by the firmware
     * maximums, with the analog one chosen by whether the model's reception transducer is mono.
     * The threshold preference is a percentage turned into a fraction, so 80 becomes 0.8, and
     * GainUtils spreads the gain over the context gain node.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_80Percent")
    public void onCalibrationTempsPercent(String topic, Object data)
    {
        double currentAmp = ascanPeakResult.getAmpNode().getValue();

        // Les deux valeurs suivantes sont initialisées par défaut
        double gainAna = 40;
        double gainNum = 80;

        IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties();
        if (fwGenericProperties != null)
        {
            gainAna = ImpactTools.isMono(getModelImpact().getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION))?fwGenericProperties.getAnalogGainConvMax():fwGenericProperties.getAnalogGainPAMax();
            gainNum = fwGenericProperties.getNumericGainMax();
        }
        GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue()/100.0, currentAmp,getModelImpact(), false, gainAna, gainNum);
    }

    @Override
    protected GainNode getGainNode()
    {
        return getContext().getGainNode();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Reset")
    public void onCalibrationTempsReset(String topic, Object data)
    {
        resetCalibVitesse();
    }


    /**
     * Finds echoes in a snapshot of the A-scan within the context's gate on salvo 0, copies them
     * into a Peak array and hands them to MeasureNPoints with the signal form node. A
     * TimeoutException is only logged, and computeMeasure is then not called, so the measure mode
     * stays as it was.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_VelocityCalibration_Measure")
    public void onCalibrationTempsCalculate(String topic, Object data)
    {
        try {
            List<IPeak> results = AlgoAScanPeaks.findEchosFromAscanSnapshot(getFrameReaderManager(), getAppController(),
                    DefaultContext.getGlobalContext(), getContext().getPorteNode(), 0,
                    EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft(), 2, getModelImpact());
            IPeak[] peakResults = new Peak[results.size()];
            results.toArray(peakResults);
            getMeasureNPoints().computeMeasure(peakResults, getEnumSignalFormNode() );
        } catch (TimeoutException e) {
            LogSettings.printLn(e.getMessage());
        }

    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies()
    {
        // A change in the gain node or in its getGainAnaElementaireNode and getGainNumSommeNode
        // sub-nodes triggers a gain settings update.
        GainNode gainNode = getContext().getGainNode();
        return Arrays.asList(new IRONode<?>[] { gainNode, gainNode.getGainAnaElementaireNode(),
                gainNode.getGainNumSommeNode() });
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies()
    {
        // Range, start, attenuator, wave type, element count, both channels, transducer and signal
        // form all act as settings trigger dependencies.
        return Arrays.asList(new IRONode<?>[] { getContext().getProfondeurNode(), getContext().getDepartNode(),
                getContext().getGainNode().getConvAttenuatorNode(),
                getContext().getEnumTypeOndeNode(), getContext().getNbElementsNode(), getContext().getEmissionChannelNode(),
                getContext().getReceptionChannelNode(), getContext().getTransducerNode(),
                getEnumSignalFormNode() });
    }



    @Override
    protected EnumSignalFormNode getEnumSignalFormNode() {
        // Read from the global context's prep-verif signal form node rather than from the panel
        // context.
        return getGlobalContext().getPrepVerifSignalFormNode();
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies()
    {
        return getDefaultGatesDependencies(getContext().getPorteNode() );
    }


    /**
     * A count of zero or less, or one above the transducer's element count, is replaced by that
     * count, and a value in range is kept: with 16 elements, 0 becomes 16, 20 becomes 16 and 8
     * stays 8.
     */
    private void adjustElementaryChannels()
    {
        // contrôle de la cohérence du paramétrage du nombre d'éléments utilisés
        // par la voie de mesure
        // choix du transducer en cours de panel
        int elementCount = ImpactTools.computeNbElements(getContext().getTransducerNode().getValue());

        // on force le nombre d'éléments à utiliser en fonction du nombre
        // d'éléments max du transducer en cours
        if ((getContext().getNbElementsNode().getValue() <= 0) || (getContext().getNbElementsNode().getValue() > elementCount))
        {
            getContext().getNbElementsNode().setValue(elementCount);
        }
    }

    /**
     * The flag is raised first, so a later validation clears the local transducer node. The
     * current transducer node's value goes through deepClone and gets a null ID, then the same
     * resulting object is set on both the panel's transducer node and the global calibration node.
     */
    private void setCurrentTransducer()
    {
        // callback pour le choix du transducer en cours
        currentTransducer = true;

        // Clone du modèle des données
        Transducer transducer = getContext().getCurrentTransducerNode().getValue().deepClone();
        // reset de l'identifiant
        transducer.setTransducerID(null);

        getContext().getTransducerNode().setValue(transducer);
        getGlobalCalibrationTempsNode().getTransducerNode().setValue(transducer);
    }

    /**
     * Appelé avant la modification des données du modèle.
     */
    @Override
    protected void preInitModel()
    {
        // on recalcule ou on initialise la vitesse de l'onde
        // si jamais on a changé la vitesse du matériau pour une autre
        // ou si jamais la calibration a été dévalidée

        // Chaque reset de la vitesse d'onde dans le matériau force un reset du
        // point de mesure

        if (getContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L)
        {
            // Only the speed of the selected wave type is checked. A reset happens when the
            // calibration speed differs from the material's according to Double.compare, which
            // treats NaN as equal to NaN and 0.0 as different from -0.0, or when the material flag
            // for that wave is false. A reset re-reads both speeds and clears both local flags.
            if (Double.compare(getCalibrationVitesseOndeLNode().getValue(),
                    getContext().getPieceNode().getMateriauNode().getVitesseOndeLNode().getValue()) != 0 ||

                    !(getMateriauNode().getVitesseOndeLCalibratedNode().getValue()))
            {
                resetCalibVitesse();
            }
        }
        else
        {
            if (Double.compare(getCalibrationVitesseOndeTNode().getValue(), getContext().getPieceNode().getMateriauNode().getVitesseOndeTNode().getValue()) != 0 ||

                    !(getMateriauNode().getVitesseOndeTCalibratedNode().getValue()))
            {
                resetCalibVitesse();
            }
        }

        // With no transducer yet, a clone of the current probe is used, which also raises
        // currentTransducer.
        if (getContext().getTransducerNode().getValue() == null)
        {
            setCurrentTransducer();
        }

        // initialisation du connecteur des voies
        EnumConnectorNode enumConnectorNode = getContext().getEnumConnectorNode();
        // The connector is set on every call, with one value for desktop platforms and another
        // otherwise, whatever connector was selected before.
        EnumConnector connector = EnumConnector.UT_LEMO_CHANNELS;
        if(GekkoUtil.getApplication().getHAL().getPlatform().isDesktop())
        {
            connector = EnumConnector.PANTHER_LEMO_CHANNELS;
        }
        enumConnectorNode.setValue(connector);

        List<Integer> emissionAvailableChannels = ConnectorUtils.getEmissionAvailableChannels(connector);
        List<Integer> receptionAvailableChannels = ConnectorUtils.getReceptionAvailableChannels(connector);
        int channelOffset = ConnectorUtils.getChannelOffset(connector);

        // initialisation des channels émission et réception
        IntegerPropertyNode channelNumberENode = getContext().getEmissionChannelNode();
        Integer channelNumberE = channelNumberENode.getValue();
        if (channelNumberE == null){
            // select a default emission channel if there is no selected emission channel
            channelNumberE = emissionAvailableChannels.get(0);
            channelNumberENode.setValue(channelNumberE);
        }
        IntegerPropertyNode channelNumberRNode = getContext().getReceptionChannelNode();
        Integer channelNumberR = channelNumberRNode.getValue();
        // The default reception channel sits offset from the emission channel's position in the
        // reception list, wrapping around: with four reception channels, the emission channel at
        // index 1 and an offset of 2, index (1 + 2) % 4 = 3 is chosen.
        if(channelNumberR==null) {
            // select a default reception channel if there is no selected reception channel
            int channelR = (receptionAvailableChannels.indexOf(channelNumberE)+channelOffset)%(receptionAvailableChannels.size());
            channelNumberR = receptionAvailableChannels.get(channelR);
            channelNumberRNode.setValue(channelNumberR);
        }

        // Run last, so the element count is checked against whichever transducer was set above.
        adjustElementaryChannels();

    }


    /**
     * Nothing changes once the step is VALIDE. Otherwise, the wave type follows a SabotIncline
     * geometry on the first transducer of the prep-verif list, then is forced to ONDE_L when the
     * material's T speed is exactly 0, so this second rule overrides the first.
     */
    private void updateWaveType()
    {
        // on ajuste le type d'onde:
        // - si jamais on a un sabot penché on prend la même onde que le sabot pour prendre
        // la même vitesse
        if(getContext().getEnumEtatEtapNode().getValue() != EnumEtatEtape.VALIDE){
            Transducer t = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().get(0);
            if(t.getSabot()!=null && t.getSabot().getGeometrieSabot() instanceof SabotIncline){
                SabotIncline sabot = (SabotIncline)t.getSabot().getGeometrieSabot();
                if(sabot!=null)
                getContext().getEnumTypeOndeNode().setValue(sabot.getTypeOnde());
            }

            // - s'il n'y a pas d'onde T connu on passe en onde L
            if(getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue()==0)
                getContext().getEnumTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
        }
    }

    /**
     * Measuring is possible only when the 80% node is true, which already requires valid local
     * settings, an echo selection mode and a valid peak, and when the mode is not null,
     * MeasureDone or MeasureFailed. The local settings check is repeated and declared as a
     * dependency, so a settings change re-evaluates this node directly.
     */
    private AComputeNode<Boolean> getEnabledBtnMeasureNode()
    {
        if (enabledBtnMeasureNode == null)
        {
            enabledBtnMeasureNode = new AComputeNode<Boolean>(Boolean.class) {

                @Override
                protected Boolean computePropertyValue()
                {
                    if (!(getEnabledBtnPercentNode().getValue()))
                    {
                        return false;
                    }

                    if (!(getLocalSettingsValidatorNode().getValue()))
                    {
                        return false;
                    }

                    MeasureNPoints.EnumMeasureMode measureMode = getMeasureNPoints().getMeasureModeNode().getValue();
                    return !(measureMode == null || measureMode == MeasureNPoints.EnumMeasureMode.MeasureDone || measureMode == MeasureNPoints.EnumMeasureMode.MeasureFailed);
                }

            };
            enabledBtnMeasureNode.addDependency(getEnabledBtnPercentNode());
            enabledBtnMeasureNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            enabledBtnMeasureNode.addDependency(getLocalSettingsValidatorNode());
            addActivityUpdate(enabledBtnMeasureNode);
        }
        return enabledBtnMeasureNode;
    }

    /**
     * True when the measure button is enabled or the mode is anything but MeasureDone. Because the
     * measure button node is false whenever the mode is MeasureDone, this amounts to disabling the
     * parameter widgets exactly while the mode is MeasureDone; a null mode leaves them enabled.
     */
    private AComputeNode<Boolean> getEnabledMeasureParametersNode()
    {
        if (enabledMeasureParametersNode == null)
        {
            enabledMeasureParametersNode = new AComputeNode<Boolean>(Boolean.class) {

                @Override
                protected Boolean computePropertyValue()
                {
                    return getEnabledBtnMeasureNode().getValue() || getMeasureNPoints().getMeasureModeNode().getValue() != MeasureNPoints.EnumMeasureMode.MeasureDone;
                }
            };
            enabledMeasureParametersNode.addDependency(getEnabledBtnMeasureNode());
            enabledMeasureParametersNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            addActivityUpdate(enabledMeasureParametersNode);
        }
        return enabledMeasureParametersNode;
    }

    /**
     * Le bouton est uniquement activé si
     * - les paramètres sont corrects entre eux
     * - la mesure attend la sélection d'un écho
     * - un pic valide est présent.
     */
    public AComputeNode<Boolean> getEnabledBtnPercentNode()
    {
        if (enabledBtnPercentNode == null)
        {
            // Created with this presenter as its activity and also registered as an activity
            // update. The amplitude node is a dependency even though only validity is read, so
            // each amplitude change re-runs the computation.
            enabledBtnPercentNode = new AComputeNode<Boolean>(Boolean.class, this) {

                @Override
                protected Boolean computePropertyValue()
                {

                    // On inhibe le bouton 80% tant que la configuration est incorrecte
                    if(!getLocalSettingsValidatorNode().getValue()){return false;}

                    // test sur le mode de mesure de la vitesse et la valeur de peak valide
                    if (!(getMeasureNPoints().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho ||
                            getMeasureNPoints().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.SelectSecondEcho) )
                    {
                        return false;
                    }
                    boolean bHasPeak = ascanPeakResult.getValidityNode().getValue();

                    return bHasPeak;
                }

            };
            enabledBtnPercentNode.addDependency(getMeasureNPoints().getMeasureModeNode());
            enabledBtnPercentNode.addDependency(getLocalSettingsValidatorNode());
            enabledBtnPercentNode.addDependency(ascanPeakResult.getValidityNode());
            enabledBtnPercentNode.addDependency(ascanPeakResult.getAmpNode());
            addActivityUpdate(enabledBtnPercentNode);
        }

        return enabledBtnPercentNode;
    }

    @Override
    protected final    ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]>  createDataProducer()
    {
        return new SettingsGeneratorDataProducerGeneric( );
    }

    @Override
    public SpecimenSpeedContext createContext()
    {
        // The context joins the global calibration node with the piece parametric node from the
        // context of the specimen panel's presenter, found through the specimen view.
        SpecimenContext specimenContext = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiSpecimen(), UiSpecimenPr.class).getContext();
        return new SpecimenSpeedContext(getGlobalCalibrationTempsNode(), specimenContext.getPieceParametriqueNode() );
    }

    public AComputeNode<Boolean> getShearWaveEnabledNode()
    {
        if(shearWaveEnabledNode == null)
        {
            // The comparison is exact, so any non-zero T speed enables shear waves. Depending on
            // the material's T speed node makes the selector enablement follow material changes.
            shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

                @Override
                protected Boolean computePropertyValue()
                {
                    // Le mode Onde T est disponible uniquement lorsqu'il existe
                    // une vélocité T pour le matériau.
                    return getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode()
                            .getVitesseOndeTNode().getValue() != 0.0d;
                }
            };
            shearWaveEnabledNode.addDependency(getContext().getPieceNode().getPieceParametriqueNode().getMateriauNode()
                    .getVitesseOndeTNode());
            addActivityUpdate(shearWaveEnabledNode);
        }
        return shearWaveEnabledNode;
    }

    @Override
    public IView getViewFromId(String idView)
    {
        // Only the identifier "AScan" is known; any other identifier throws
        // UnsupportedOperationException.
        if (idView.equals("AScan"))
        {
            return viewAscan;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view)
    {
        // Compares by identity with the current A-scan view; any other view throws
        // UnsupportedOperationException.
        if (view == viewAscan)
        {
            return "AScan";
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected INumberNode<Double> getStartNode()
    {
        return getContext().getDepartNode();
    }

    @Override
    protected INumberNode<Double> getRangeNode()
    {
        return getContext().getProfondeurNode();
    }

    private TransducerNode getCurrentTransducerNode()
    {
        return getContext().getCurrentTransducerNode();
    }

    private INavigationParameterNodes getNavigationParameterNodes()
    {
        return getContext().getNavigationParameterNodes();
    }

    private PorteNode getMeasureGateNode(int gateId)
    {
        // The gate id is ignored: every id maps to the context's single gate node.
        return getContext().getPorteNode();
    }

    private IListRONode<IPeak> getPeakListNode(int gateId)
    {
        // Presents the peak node of ascanPeakResult as a list whose count node holds 1; the gate
        // id is ignored and one node is shared by all callers.
        if( peakListNode == null )
        {
            peakListNode = new NCopyListRONode<IPeak>(ascanPeakResult.getPeakNode(),NodeFactory.getInstance().createExternalNode(1));
        }
        return peakListNode;
    }

    private IRONode<List<Integer>> getEmissionAvailableChannelsNode()
    {
        if (emissionAvailableChannelsNode == null)
        {
            emissionAvailableChannelsNode = ConnectorUtils.buildEmissionAvailableChannelsNode(this, getContext().getEnumConnectorNode());
        }
        return emissionAvailableChannelsNode;
    }

    private IRONode<List<Integer>> getReceptionAvailableChannelsNode()
    {
        if (receptionAvailableChannelsNode == null) {
            receptionAvailableChannelsNode = ConnectorUtils.buildReceptionAvailableChannelsNode(this, getContext().getEnumConnectorNode());
        }
        return receptionAvailableChannelsNode;
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation()
    {
        return WorkflowRibbon.StepNavigation.PREPVERIF_SPECIMEN_VELOCITY;
    }

    @Override
    protected void createEmptyScans()
    {
        // The empty case builds the same full scan set as createScans.
        createScans();
    }

    private void updateBound() {
        // Reads start T0 and range L once, then applies them to the range node of each gate in a
        // one-element set holding ASCAN_GATE, through ForEachProcedures.updateGateRange.
        final double T0 = getStartNode().getValue();
        final double L = getRangeNode().getValue();
        for (Integer i : Collections.singleton( EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft() )) {
            int gateId = i.intValue();
            ForEachProcedures.updateGateRange(T0, L, getMeasureGateNode(gateId).getRangeNode());
        }
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode()
    {
        // The minimum start time, the synchro start and the synchro length are all the zero
        // constant, and getLinearizedNode is the false constant.
        return NodeFactory.getInstance().getZeroConstNode();
    }


    @Override
    protected IRONode<Double> getSamplingFrequencyNode()
    {
        return getContext().getSamplingFrequencyNode();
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


    @Override
    protected IRONode<Double> getSynchroLengthNode()
    {
        return NodeFactory.getInstance().getZeroConstNode();
    }


    @Override
    protected IRONode<Integer> getGateCountNode()
    {
        // No regular gates are declared, and a new zero node is created on each call; gate and
        // synchro gate lookups return the empty placeholder gate.
        return NodeFactory.getInstance().createExternalNode(0);
    }


    @Override
    protected PorteNode getGateNode(int gateIndex)
    {
        return emptyGateNode;
    }

    @Override
    protected PorteNode getSynchroGateNode()
    {
        return emptyGateNode;
    }

    @Override
    protected IActivity getActivity()
    {
        return this;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans()
    {
    	// Scans are created on a settings invalidation only when no A-scan view exists.
    	return viewAscan == null;
    }

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		// Returns the same navigation parameter nodes that the private getNavigationParameterNodes
		// hands to the gate context.
		return getContext().getNavigationParameterNodes();
	}

}
