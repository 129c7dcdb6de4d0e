package fr.pelnenia.impact.presenter.controle.acquisition;
import static fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState.*;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.inspection.ViewScanProvider;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.DefaultViewContextManager;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsDataStreamEnabled;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.EventBus;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    private final IViewContextManager viewContextManager;

    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0");

    private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0.##");

    private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();

    private final List<IView> encoderViews = new ArrayList<>();

    private final List<IView> recordingViews = new ArrayList<>();

    private final List<IView> indicatorViews = new ArrayList<>();

    private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();

    private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

    private Map<Scan, IScanLayeredPane> scanLayerMap;

    private final Map<String, IView> idIViewMap = new HashMap<>();

    private PropertyChangeListener currentRafaleIndexPCL;

    private ViewScanProvider viewScanProvider;

    private IGateGrObjNodeContext<Porte> gateNodeContext;

    private Map<ScanEssentials, IView> paneViewsMap;

    private Map<IView, Scan> scanViewMap;

    private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();

    private final FSM<EnumAcquisitionState> fsm;

    private IImpactViewVTK3D view3D;

    private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

    private IRONode<Boolean> recordStartedNode;

    private IRONode<Boolean> recordInProgressNode;

    private IRONode<Boolean> avgIndicatorStatusNode;

    private IRONode<Boolean> pausedNode;

    private IRONode<Boolean> frozenNode;

    private IRONode<Boolean> snapshotModeNode;

    private IRONode<Boolean> mecaViewCursorVisibleNode;

    private PropertyChangeListener incrementListener;

    private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

    private String lastSaveDir = getAppProperties().getInspectionRepository().getExternalPath();

    private String lastSavedFileName = "";

    private long acquisitionSizeMax = -1;

    private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();

    private AcquisitionInfoProperties acquisitionInfoProperties;

    private PresenterPropertyChangeListener updateBoundsPCL;

    private PresenterPropertyChangeListener updateLayoutsNamePCL;

    private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

    private ComponentAdapter resizeListener;

    private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(0.0);

    private final CaptureMeasUtil.SkewViewAcqNode skewViewAcqNode;

    private IMultiValidatorNode utSettingsValidatorNode;

    private IMultiValidatorNode settingsValidityNode;

    private IMultiValidatorNode prfValidityNode;

    private boolean errorFlag;

    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

    private final List<IReleaseResources> releaseableResources = new LinkedList<>();

    private AMultiInvalidationTrigger axisInversionTrigger;

    private IRONode<ILocalizedString> viewSelectedNameNode;

    private IRONode<Double> speedKHzNode;

    private IRONode<UiAcquisitionDepart.SpeedState> mechanicalStateSpeedNode;

    private IRONode<Boolean> mechanicalCoderSpeedNode;

    private IRONode<ILocalizedString> mechanicalSpeedNode;

    IRONode<ILocalizedString> mechanicalSpeedLabelNode;

    private WarningMessagePopupCmdOk missingSignalGatePopup;

    private WarningMessagePopupCmdOk acquisitionDepartInspectionTooBigPopupOK;

    private WarningMessagePopupCmdOk acquisitionDepartFrameTooBigPopupOK;

    private IZoomNodeContext zoomNodeContext;

    public UiAcquisitionDepartPr(UiAcquisitionDepart component) {
        super(component);
        viewContextManager = new DefaultViewContextManager(this);
        fsm = createFSM();
        skewViewAcqNode = new CaptureMeasUtil.SkewViewAcqNode();
    }

    @Override
    public void preEntryRoutine() {
        super.preEntryRoutine();
        errorFlag = false;
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Acquisition_Enregistrement;
    }

    private void initAxisInversionTrigger() {
        if (axisInversionTrigger == null) {
            axisInversionTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
                    setTriggerMode(immutableModels, false);
                    updateImmutableModels(immutableModels);
                }
            };
            MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach(i -> axisInversionTrigger.addDependencies(
                    getGlobalContext().getImpactNode()
                            .getPrepVerifNode().getCodeurNode().getAxeNode(i).getInvertedNode()));
        }
    }

    @Override
    protected boolean discardSettingsTriggerInvalidation() {
        return !getControleAcquisition().isStarted();
    }

    /**
     * Only the first salvo may use FMC: if any salvo after index 0 has FMC, or any salvo follows
     * one that has it, this throws UnsupportedOperationException. One FMC model and no others
     * returns true; an empty model array returns false.
     */
    private boolean hasFMC() {
        boolean isFMCEnabled = false;
        IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
        for (int salvoIdx = 0 ; salvoIdx<models.length ; salvoIdx++) {
            IImmutableModelImpact model = models[salvoIdx];
            // Once isFMCEnabled is set, every later salvo enters this branch, so a second salvo
            // fails even when it has no FMC itself.
            if (model.hasFMC() || isFMCEnabled) {
                if (salvoIdx>0) {
                    throw new UnsupportedOperationException("Only one salvo TFM allowed with FMC !");
                }
                isFMCEnabled = true;
            }
        }
        return isFMCEnabled;
    }

    /**
     * The hardware change is queued through pushSettingsTask and runs later, but the acquisition
     * info flag is set right away. So the FMC flag can read as changed before the HAL has been
     * reconfigured.
     */
    private void configureFMC(boolean enable) {
        getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                PartialSettingsDataStreamEnabled dataStreamEnabled = new PartialSettingsDataStreamEnabled();
                // Always salvo 0, which matches hasFMC allowing FMC on the first salvo only.
                dataStreamEnabled.salvoIdx = 0;
                dataStreamEnabled.isFMCEnabled = enable;
                getApplication().getHAL().configurePartial(dataStreamEnabled);
            }
        });
        getAcquisitionInfoProperties().setFMC(enable);
    }

    /**
     * Every transition the presenter may take is registered here, each with its side effects. The
     * machine starts in EInitialState. A state change with no registered pair is left to the FSM
     * class.
     */
    private FSM<EnumAcquisitionState> createFSM() {
        FSM<EnumAcquisitionState> fsm = new FSM<>(EInitialState);
        IAcquisitionController acquisitionController = getControleAcquisition();

        // mode Timer -> Play
        fsm.addTransition(EInitialState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Live acquisition restarts only if the configuration checks out and the HAL does
                // not need a full settings push. Otherwise the state still changes, but nothing is
                // started.
                if (checkConfiguration() && !getApplication().getHAL().needFullSettings()) {
                    // Play starts the controller paused, so frames are shown but not recorded
                    // until the Record transition resumes it.
                    acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
                }
            }
        });
        // mode Play -> Timer
        fsm.addTransition(ETimerPlayState, EInitialState, new Runnable() {
            @Override
            public void run() {
                // Stop and file deletion depend on checkConfiguration, but the edition mode reset
                // and cursor uninstall below always run.
                if (checkConfiguration()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
                getViewScanProvider().getCursorNodeManager().uninstall();
            }
        });
        // mode Play -> Stop
        fsm.addTransition(ETimerPlayState, EStopState, new Runnable() {
            @Override
            public void run() {
                if (checkConfiguration()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
            }
        });
        // mode Play -> Record
        fsm.addTransition(ETimerPlayState, ERecordState, new Runnable() {
            @Override
            public void run() {
                // Gate edition is closed before recording starts, which keeps gates from being
                // edited during a recording.
                if (getGlobalContext().getEditionModeNode().getValue() == EditionMode.Gate) {
                    EventBus.publish("Acquisition_GateEdition_Close", null);
                }
                // The frame grid and scans are cleared before resuming, so the recording does not
                // show frames from the preview.
                getFrameReaderManager().resetFrameGrid();
                getResetScansNode().reset();
                // FMC streaming is switched on only for the time of a recording or snapshot. Each
                // exit back to Play or to analysis switches it off again.
                if (hasFMC()) {
                    configureFMC(true);
                }
                // On rétablie l'acquisition
                if (acquisitionController.isStarted()) {
                    acquisitionController.resume();
                    acquisitionController.enableExternalAcquisitionEvents(true);      
                }
            }
        });
        // mode Enregistrement -> PreStopRecord
        fsm.addTransition(ERecordState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                // External acquisition events are disabled before stop, so no event can restart or
                // drive the acquisition while it shuts down.
                acquisitionController.enableExternalAcquisitionEvents(false);
                // The file is kept here, unlike on the way back to Play. PreStop then offers save,
                // save and analyze, or resume.
                acquisitionController.stop();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode Enregistrement -> Play
        fsm.addTransition(ERecordState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.enableExternalAcquisitionEvents(false);
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                }
                displayInspectionButtons(true);
                // Abandoning a recording deletes its file. The snapshot flag is cleared so the
                // next recording starts as a normal one.
                acquisitionController.deleteAcquisitionFile();
                if (hasFMC()) {
                    configureFMC(false);
                }
                getAcquisitionInfoProperties().setSnapshot(false);
            }
        });
        // mode PreStopEnregistrement -> Play
        fsm.addTransition(EPreStopRecordState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Going back to Play from PreStop throws away the stopped recording's file and
                // restarts the paused live acquisition.
                acquisitionController.deleteAcquisitionFile();
                if (hasFMC()) {
                    configureFMC(false);
                }
                getAcquisitionInfoProperties().setSnapshot(false);
                hidePreStopRecordBannerPopup();
                acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
            }
        });
        // mode timer Play -> Freeze 
        fsm.addTransition(ETimerPlayState, EFreezeState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.freeze();
            }
        });
        // mode Freeze -> timer Play
        fsm.addTransition(EFreezeState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.unfreeze();
            }
        });
        // mode Recording -> Pause
        fsm.addTransition(ERecordState, EPauseRecordState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.pause();
            }
        });
        // mode Pause -> Pause rien n'est fait et c'est normal
        fsm.addTransition(EPauseRecordState, EPauseRecordState, new Runnable() {
            @Override
            public void run() {
            }
        });
        // mode Pause -> Record
        fsm.addTransition(EPauseRecordState, ERecordState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.resume();
            }
        });
        // mode Recording -> Recording sans traitement
        fsm.addTransition(ERecordState, ERecordState, new Runnable() {
            @Override
            public void run() {                   
            }
        });
        // mode timer Play -> snapshot 
        fsm.addTransition(ETimerPlayState, ESnapshotState, new Runnable() {
            @Override
            public void run() {
                // A snapshot needs a fresh acquisition: the paused live one is stopped and its
                // file deleted before restarting in RECORDING_SNAPSHOT mode.
                acquisitionController.stop();
                acquisitionController.deleteAcquisitionFile();
                getFrameReaderManager().resetFrameGrid();
                if (hasFMC()) {
                    configureFMC(true);
                }
                // Snapshot mode must be set before start, so the new acquisition begins in that
                // mode.
                setSnapshotMode();
                acquisitionController.start(EAcquisitionMode.RECORDING_SNAPSHOT);
            }
        });
        // mode snapshot -> PreStop
        fsm.addTransition(ESnapshotState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.stop();
                // Normal mode is restored once the snapshot stops, before the PreStop choices are
                // shown.
                setNormalMode();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode pause -> PreStop
        fsm.addTransition(EPauseRecordState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.stop();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode PreStop -> Enregistrement
        fsm.addTransition(EPreStopRecordState, ERecordState, new Runnable() {
            @Override
            public void run() {
                // Leaving PreStop for Record starts a new RECORDING acquisition rather than
                // resuming, because the previous one was stopped on entry to PreStop.
                acquisitionController.start(EAcquisitionMode.RECORDING);
                acquisitionController.enableExternalAcquisitionEvents(true);
                hidePreStopRecordBannerPopup();
            }
        });
        // mode PreStop -> SaveOnly
        fsm.addTransition(EPreStopRecordState, ESavingOnlyState, new Runnable() {
            @Override
            public void run() {
                // Save only and save and analyze both just open the folder popup. Going back to
                // PreStop closes it, and the recorded data is not touched.
                showSaveFileFolderPopup();
            }
        });
        // mode SaveFile Only -> PreStop
        fsm.addTransition(ESavingOnlyState,EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                hideSaveFileFolderPopup();
            }
        });
        // mode SaveFile Only -> Play
        fsm.addTransition(ESavingOnlyState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // After a save-only, the snapshot flag and FMC are reset and both popups closed
                // before the paused live acquisition restarts.
                getAcquisitionInfoProperties().setSnapshot(false);
                if (hasFMC()) {
                    configureFMC(false);
                }
                hideSaveFileFolderPopup();
                hidePreStopRecordBannerPopup();
                acquisitionController.deleteAcquisitionFile();
                acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
            }
        });
        // mode PreStop -> Save and Analyze
        fsm.addTransition(EPreStopRecordState, ESavingAndAnalyzingState, new Runnable() {
            @Override
            public void run() {
                showSaveFileFolderPopup();
            }
        });
        // mode Save and Analyse -> PreStop
        fsm.addTransition(ESavingAndAnalyzingState,EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                hideSaveFileFolderPopup();
            }
        });
        // mode Save and Analyse -> Analyse
        fsm.addTransition(ESavingAndAnalyzingState,EAnalyseState, new Runnable() {
            @Override
            public void run() {
                // The snapshot flag is read before it is cleared, so goToAnalysis still gets the
                // kind of recording that was made.
                boolean snapshot = getAcquisitionInfoProperties().isSnapshot();
                getAcquisitionInfoProperties().setSnapshot(false);
                if (hasFMC()) {
                    configureFMC(false);
                }
                goToAnalysis(snapshot);
            }
        });
        // mode freeze -> initial
        fsm.addTransition(EFreezeState,EInitialState, new Runnable() {
            @Override
            public void run() {
                // Freeze can be entered without a started controller, so stop and delete only run
                // when it is started.
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
            }
        });
        // mode Analyse -> initial
        fsm.addTransition(EAnalyseState, EInitialState, new Runnable() {
            @Override
            public void run() {
            }
        });
        // mode holding -> Play
        fsm.addTransition(EHoldingState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                hidePreStopRecordBannerPopup();
                // Same condition as leaving the initial state: the paused live acquisition
                // restarts only with a valid configuration and no full settings pending.
                if (checkConfiguration() && !getApplication().getHAL().needFullSettings()) {
                    acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);    
                }
            }
        });
        // mode holding -> Timer
        fsm.addTransition(EHoldingState, EInitialState, new Runnable() {
            @Override
            public void run() {
                hidePreStopRecordBannerPopup();
                getViewScanProvider().getCursorNodeManager().uninstall();
            }
        });
        // mode timer -> Holding
        fsm.addTransition(ETimerPlayState, EHoldingState, new Runnable() {
            @Override
            public void run() {
                // Holding never keeps an acquisition: any running one is stopped and its file
                // deleted before the back banner appears.
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();                    
                } 
                showBackBannerPopup();
                displayInspectionButtons(false);                
            }
        });
        // mode freeze -> Holding
        fsm.addTransition(EFreezeState, EHoldingState, new Runnable() {
            @Override
            public void run() {
                // Unfreeze runs before stop, so the controller is not stopped while frozen.
                acquisitionController.unfreeze();
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();                    
                } 
                showBackBannerPopup();
                displayInspectionButtons(false);
            }
        });
        return fsm;
    }

}
