package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.editionBars.UiScanEditionBarPr;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.text.DecimalFormat;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0");
    private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0.##");
    private AcquisitionInfoProperties acquisitionInfoProperties;
    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();
    private IRONode<Double> speedKHzNode;
    private IRONode<UiAcquisitionDepart.SpeedState> mechanicalStateSpeedNode;
    private IRONode<Boolean> mechanicalCoderSpeedNode;
    private IRONode<ILocalizedString> mechanicalSpeedNode;
    IRONode<ILocalizedString> mechanicalSpeedLabelNode;
    private WarningMessagePopupCmdOk missingSignalGatePopup;
    private WarningMessagePopupCmdOk acquisitionDepartInspectionTooBigPopupOK;
    private WarningMessagePopupCmdOk acquisitionDepartFrameTooBigPopupOK;

    @Override
    protected void entryRoutine() {

        getBeamCharacteristicsMonoTrigger();

        // The 3D all-PA selection and the inspection data file are reset before the superclass
        // entry runs, so the acquisition step starts without a previously loaded inspection.
        getGlobalContext().get3DAllPASelectedNode().setValue(false);
        getGlobalContext().getInspectionImpactDataFileNode().setValue(null);

        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);

        // The edition mode is set to Scan before the superclass entry routine runs. The state
        // machine is only set afterwards, once the acquisition properties exist.
        super.entryRoutine();

        acquisitionInfoProperties = new AcquisitionInfoProperties();

        setState(EnumAcquisitionState.ETimerPlayState);

        ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);

        // force le mode scan dans les vues
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("ModeScan", null);
            }
        });

        CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());

        // The remote server is started only when it is enabled and not already running, so
        // entering the step again does not start it twice.
        if ((Boolean) getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            if (!remoteServerTask.isStarted()) {
                remoteServerTask.start();
            }
        }

        getComponent().getBtnPercent().setVisible(true);

        placeViewsInPanes();
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.ACQUISITION;
    }

    private IRONode<Double> getSpeedKHzNode() {
        if (speedKHzNode == null) {
            speedKHzNode = new AComputeNode<Double>(Double.class, this,
                    getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode(),
                    getGlobalContext().getAcquisitionInformationNode().getCurrentDurationNode(),
                    getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode()) {
                {
                    // The node registers itself for activity updates, so it is recomputed while
                    // the presenter is active.
                    addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    double triggerDurationAtMaxFreq = getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode().getValue();
                    double triggerCurrentDuration = getGlobalContext().getAcquisitionInformationNode().getCurrentDurationNode().getValue();
                    // Trigger durations look like milliseconds, so 1000 divided by a duration
                    // gives kHz; a 0.5 ms period gives 2 kHz. Taking the larger of the two
                    // durations means the displayed rate never exceeds the rate at maximum
                    // frequency. If both durations are zero the result is Infinity.
                    return 1000.0 / Math.max(triggerCurrentDuration, triggerDurationAtMaxFreq);
                }
            };
        }
        return speedKHzNode;
    }

    private IRONode<UiAcquisitionDepart.SpeedState> getMechanicalStateSpeedNode() {
        if (mechanicalStateSpeedNode == null) {
            final IRONode<Double> mechanicalSpeedMaxNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
            mechanicalStateSpeedNode = new AComputeNode<UiAcquisitionDepart.SpeedState>(UiAcquisitionDepart.SpeedState.class, this,
                    getGlobalContext().getAxisSpeedNode(0), getMechanicalCoderSpeedNode(), mechanicalSpeedMaxNode, getSpeedKHzNode(), getRecordInProgressNode(), getGlobalContext().getMdrInProgressNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected UiAcquisitionDepart.SpeedState computePropertyValue() {
                    // Outside a recording the indicator is always Idle, whatever the speed.
                    if (!getRecordInProgressNode().getValue()) {
                        return UiAcquisitionDepart.SpeedState.Idle;
                    } else {
                        // While an MDR is in progress during a recording, the state is Error
                        // whatever the axis speed.
                        if (getGlobalContext().getMdrInProgressNode().getValue()) {
                            return UiAcquisitionDepart.SpeedState.Error;
                        }
                        if (getMechanicalCoderSpeedNode().getValue()) {
                            double speedMax = Math.abs(mechanicalSpeedMaxNode.getValue());
                            // seuil d'alerte à 70 % de la vitesse max
                            double speed70 = 70.0 * speedMax / 100.0;
                            final double speed = Math.abs(getGlobalContext().getAxisSpeedNode(0).getValue());
                            if (speed < speed70) {
                                return UiAcquisitionDepart.SpeedState.Normal;
                            } else if (speed >= speed70 && speed <= speedMax) {
                                return UiAcquisitionDepart.SpeedState.Warning;
                            } else {
                                return UiAcquisitionDepart.SpeedState.Error;
                            }
                        } else {
                            // For time-based scanning, or when there is no trajectory, no
                            // mechanical speed limit applies, so the state stays Normal.
                            return UiAcquisitionDepart.SpeedState.Normal;
                        }
                    }
                }
            };
        }
        return mechanicalStateSpeedNode;
    }

    private IRONode<Boolean> getMechanicalCoderSpeedNode() {
        if (mechanicalCoderSpeedNode == null) {
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            mechanicalCoderSpeedNode = new AComputeNode<Boolean>(Boolean.class, trajectoryNode, trajectoryNode.getFirstAxisNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    MotionTrajectory trajectory = trajectoryNode.getValue();
                    // A null trajectory counts as not encoder-driven.
                    return trajectory != null && !ImpactTools.isTimeScanning(trajectory);
                }
            };
        }
        return mechanicalCoderSpeedNode;
    }

    private IRONode<ILocalizedString> getMechanicalSpeedNode() {
        if (mechanicalSpeedNode == null) {
            final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
            final IRONode<Double> mechanicalSpeedMaxNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
            final IRONode<Double> speedTimerNode = getSpeedKHzNode();
            final PropertyTypeNode<MotionTriggerNode.TriggerType, MotionTrigger> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getTriggerNode().getTypeNode();
            mechanicalSpeedNode
            = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,
                    getGlobalContext().getAxisSpeedNode(0), getMechanicalCoderSpeedNode(), distanceUnitNode, getRecordInProgressNode(), mechanicalSpeedMaxNode, speedTimerNode, typeNode) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    // Both this node and the label node must use the same condition, or the value
                    // and its unit would disagree.
                    if (getMechanicalCoderSpeedNode().getValue() && typeNode.getValue() == MotionTriggerNode.TriggerType.Axis) {
                        final IRONode<Integer> inputNode = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getInputNode();
                        final AxeCodeurNode inputAxisNode = getCodeurMecaNode().getInputAxisNode(inputNode);
                        double mechanicalSpeedMax;
                        // During a recording, or when no encoder axis is bound to the input, the
                        // live speed of axis 0 is shown. Otherwise the maximum speed is divided by
                        // the encoder resolution and shown. A resolution of zero would give
                        // Infinity or NaN, and NaN is shown as "not available".
                        if (getRecordInProgressNode().getValue() || inputAxisNode.getValue() == null) {
                            mechanicalSpeedMax = getGlobalContext().getAxisSpeedNode(0).getValue();
                            mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(Math.abs(mechanicalSpeedMax));
                        } else {
                            final double resolution = inputAxisNode.getResolutionNode().getValue();
                            mechanicalSpeedMax = mechanicalSpeedMaxNode.getValue();
                            mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMax / resolution);
                        }
                        if (distanceUnitNode.getValue() == EnumUnit.INCH) {
                            // In inch mode the value is scaled by 1000 and shown with up to two
                            // decimals. The metric value is rounded to a whole number.
                            mechanicalSpeedMax = mechanicalSpeedMax * 1000.0;
                            return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                    : formatterInch.format(mechanicalSpeedMax));
                        } else {
                            return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                    : formatter.format(mechanicalSpeedMax));
                        }
                    } else {
                        // For timer or non-axis triggers, the kHz rate is scaled by 1000 to Hz.
                        // This matches the HERZ label chosen by the label node under the same
                        // condition.
                        final double mechanicalSpeedMax = speedTimerNode.getValue() * 1000.0;
                        return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                : formatter.format(mechanicalSpeedMax));
                    }
                }
            };
        }
        return mechanicalSpeedNode;
    }

    private IRONode<ILocalizedString> getMechanicalSpeedMaxLabelNode() {
        if (mechanicalSpeedLabelNode == null) {
            final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
            final PropertyTypeNode<MotionTriggerNode.TriggerType, MotionTrigger> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getTriggerNode().getTypeNode();
            mechanicalSpeedLabelNode
            = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, distanceUnitNode, getMechanicalCoderSpeedNode(), typeNode) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getMechanicalCoderSpeedNode().getValue() && typeNode.getValue() == MotionTriggerNode.TriggerType.Axis) {
                        EnumUnit enumUnit;
                        // Any unit other than millimetre falls back to inch per second.
                        if (distanceUnitNode.getValue() == EnumUnit.MILIMETER) {
                            enumUnit = EnumUnit.MILIMETER_PER_SECOND;
                        } else {
                            enumUnit = EnumUnit.INCH_PER_SECOND;
                        }
                        return new LocalizedStringConstant(getBundle().getString(CVLangUtils.getBundleKey(enumUnit)));
                    } else {
                        return new LocalizedStringConstant(getBundle().getString(CVLangUtils.getBundleKey(EnumUnit.HERZ)));
                    }
                }
            };
        }
        return mechanicalSpeedLabelNode;
    }

    /**
     * @return the acquisitionInfoProperties
     */
    public AcquisitionInfoProperties getAcquisitionInfoProperties() {
        return acquisitionInfoProperties;
    }

    /**
     * @return the missingSignalGatePopup
     */
    public WarningMessagePopupCmdOk getMissingSignalGatePopup() {
        if (missingSignalGatePopup == null) {
            missingSignalGatePopup = new WarningMessagePopupCmdOk("Inspection_MissingSignalGate_PopupOK",
                    LocalizedResources.Specific.Inspection.MissingMecaPopUp.LBL_WARNING);
        }
        return missingSignalGatePopup;
    }

    /**
     * Returns the free storage space in bytes when the planned acquisition fits. Otherwise it
     * shows the "too big" popup and returns -1. Callers proceed only on a positive result, so zero
     * free space also blocks a start.
     */
    private long checkAcquisitonConfiguration() {
        LogSettings.printLn("------------------------------------------------------------------------------------");
        LogSettings.printLn("---------------------CHECK ACQUISITION CONFIGURATION--------------------------------");
        LogSettings.printLn("------------------------------------------------------------------------------------");

        // The acquisition information is refreshed first so that the frame size reflects the
        // current settings.
        GekkoUtil.getApplication().updateAcquisitionInformation();
        IAcquisitionInformation acquisitionInformation = getGlobalContext().getAcquisitionInformationNode().getValue();

        // Gestation du test d'espace choisi
        long frameSize = acquisitionInformation.getFrameSize();
        long scanPositionCount = getZoomNodeContext().getScanningPositionAccessorNode().getValue().getPositionCount();
        long incrementPositionCount = getZoomNodeContext().getIncrementPositionAccessorNode().getValue().getPositionCount();
        Impact impact = getGlobalContext().getImpactNode().getValue();
        long acquisitionSize = ImpactTools.computeStorageSize(frameSize, scanPositionCount, incrementPositionCount, impact);

        // On ajoute un % de réserve si axe codé
        {
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            if (trajectoryNode.getFirstAxisNode().getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
                // The reserve is a percentage of the computed storage size, taken from the
                // hardware properties. With 1,000,000 bytes and a 10 % reserve, it adds 100,000
                // bytes before alignment.
                long sizeReserve = (long) (acquisitionSize * HardwarePropertiesManager.getStorageAcquisitionCodeurReserve() / 100.0);
                // Alignement sur la taille d'une frame...
                sizeReserve = ((sizeReserve / acquisitionInformation.getFrameSize()) * acquisitionInformation.getFrameSize());
                acquisitionSize += sizeReserve;
            }
        }

        LogSettings.printLn("SSDInfo", "   TotalSpace=", LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageTotalSpace()),
                "o   FreeSpace=", LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageFreeSpace()), "o");

        long acquisitionSizeMax = getApplication().getHAL().getStorageFreeSpace();

        LogSettings.printLn("AcquisitionDataSize=", LogSettings.convertByteSizeToString(acquisitionSize),
                "o  acquisitionSizeMax=", LogSettings.convertByteSizeToString(acquisitionSizeMax), "o");

        if (acquisitionSize > acquisitionSizeMax) {
            getFrameImpact().putPanel(getAcquisitionDepartInspectionTooBigPopupOK());
            LogSettings.printLn("------------SSD Free Space Failed---------------------------------------------------");
            // Egal à-1 si espace disque insuffisant.
            return -1;
        } else {
            LogSettings.printLn("--------Inpection Configuration OK--------------------------------------------------");
        }
        return acquisitionSizeMax;
    }

    /**
     * @return the acquisitionDepartInspectionTooBigPopupOK
     */
    public WarningMessagePopupCmdOk getAcquisitionDepartInspectionTooBigPopupOK() {
        if (acquisitionDepartInspectionTooBigPopupOK == null) {
            acquisitionDepartInspectionTooBigPopupOK = new WarningMessagePopupCmdOk("Inspection_InspectionTooBig_PopupOK",
                    LocalizedResources.Specific.Configuration.LBL_ACQUISITION_TITLE,
                    LocalizedResources.Specific.Configuration.MSG_ACQUISITION_TOO_BIG);
        }
        return acquisitionDepartInspectionTooBigPopupOK;
    }

    /**
     * @return the acquisitionDepartFrameTooBigPopupOK
     */
    public WarningMessagePopupCmdOk getAcquisitionDepartFrameTooBigPopupOK() {
        if (acquisitionDepartFrameTooBigPopupOK == null) {
            acquisitionDepartFrameTooBigPopupOK = new WarningMessagePopupCmdOk("Inspection_FrameTooBig_PopupOK",
                    LocalizedResources.Specific.Configuration.LBL_FRAME_TITLE);
        }
        return acquisitionDepartFrameTooBigPopupOK;
    }

    @EventTopicSubscriber(topic = "Inspection_SnapshotStart")
    public void onAcquisitionDepartSnapshot(String topic, UiScanEditionBarPr data) {
        // The snapshot state is entered only after the storage check passes.
        setAcquisitionSizeMax(checkAcquisitonConfiguration());
        if (getAcquisitionSizeMax() > 0) {
            setState(EnumAcquisitionState.ESnapshotState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Start")
    public void onAcquisitionDepartStart(String topic, Object data) {
        // Checks run in order: storage, scan layouts, then signal gates. The first failure shows
        // its popup and stops the start, so only one popup appears.
        setAcquisitionSizeMax(checkAcquisitonConfiguration());
        if (getAcquisitionSizeMax() > 0) {
            // An empty message means every signal gate is present.
            String missingSignalGateMessage = buildMessageCheckSignalGateMono();
            if (!checkLayoutScans()) {
                getFrameImpact().putPanel(getComponent().getMissingMecaPopup());
            } else if (!missingSignalGateMessage.equals("")) {
                getMissingSignalGatePopup().getEditorPane().setText(missingSignalGateMessage);
                getFrameImpact().putPanel(getMissingSignalGatePopup());
            } else {
                setState(EnumAcquisitionState.ERecordState);
                // If the controller did not start, the state falls back to timer play and the
                // recording does not stay on.
                if (!getAppController().isStarted()) {
                    setState(EnumAcquisitionState.ETimerPlayState);
                }
            }
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Stop")
    public void onAcquisitionDepartStop(String topic, Object data) {
        setState(EnumAcquisitionState.EPreStopRecordState);
    }

    @EventTopicSubscriber(topic = "Inspection_AutoStop")
    public void onAcquisitionDepartAutoStop(String topic, Object data) {
        // An auto stop acts only while recording or taking a snapshot; in any other state it is
        // ignored.
        if(getFSM().getState() == EnumAcquisitionState.ERecordState) {
            LogSettings.printLn("Auto stop event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        } else if(getFSM().getState() == EnumAcquisitionState.ESnapshotState) {
            LogSettings.printLn("Snapshot event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_AutoStopOnError")
    public void AcquisitionDepartAutoStopOnError(String topic, Object data) {
        // Unlike a plain auto stop, an error stop acts only during a recording, not during a
        // snapshot.
        if(getFSM().getState() == EnumAcquisitionState.ERecordState) {
            LogSettings.printLn("Auto stop on error event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Pause")
    public void onAcquisitionDepartPauseResume(String topic, Object data){
        // Every state other than recording is treated as paused, so this event resumes from any of
        // them.
        if(getState() == EnumAcquisitionState.ERecordState ){
            onAcquisitionDepartPause(null, null);
        } else {
            onAcquisitionDepartResume(null, null);
        }
    }
}
