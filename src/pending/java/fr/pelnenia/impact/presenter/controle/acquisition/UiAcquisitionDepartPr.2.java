package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bushe.swing.event.EventBus;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    /**
     * Map layers
     */
    private Map<Scan, IScanLayeredPane> scanLayerMap;

    /**
     * Map views
     */
    private Map<ScanEssentials, IView> paneViewsMap;

    /**
     * Map views
     */
    private Map<IView, Scan> scanViewMap;

    /**
     * Acquisition FSM.
     */
    private final FSM<EnumAcquisitionState> fsm;

    private IRONode<Boolean> recordStartedNode;

    private IRONode<Boolean> recordInProgressNode;

    private IRONode<Boolean> avgIndicatorStatusNode;

    private IRONode<Boolean> pausedNode;

    private IRONode<Boolean> frozenNode;

    private IRONode<Boolean> snapshotModeNode;

    private IRONode<Boolean> mecaViewCursorVisibleNode;

    /**
     * Returns the <code>FSM</code> of the acquisition mode .
     *
     * @return the <code>FSM</code> of the acquisition {@link FSM} object
     */
    public FSM<EnumAcquisitionState> getFSM() {
        return fsm;
    }

    /**
     * @return the recordStartedNode
     */
    @Override
    public IRONode<Boolean> getRecordStartedNode() {
        // Built once on first call. The node reads true in record, paused-record and snapshot
        // states, and false when the state is null. It is registered for activity updates, unlike
        // most sibling nodes.
        if (recordStartedNode == null) {
            recordStartedNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

                {
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case EPauseRecordState:
                        case ESnapshotState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return recordStartedNode;
    }

    private IRONode<Boolean> getAvgIndicatorStatusNode() {
        if (avgIndicatorStatusNode == null) {
            // True only while a recording is paused or in timer play. It is registered for
            // activity updates like the record-started node.
            avgIndicatorStatusNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

                {
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EPauseRecordState:
                        case ETimerPlayState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return avgIndicatorStatusNode;
    }

    /**
     * @return the recordInProgressNode
     */
    public IRONode<Boolean> getRecordInProgressNode() {
        if (recordInProgressNode == null) {
            // True only in the active record state; a paused recording reads false.
            recordInProgressNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return recordInProgressNode;
    }

    /**
     * @return the pausedNode
     */
    public IRONode<Boolean> getPausedNode() {
        if (pausedNode == null) {
            pausedNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EPauseRecordState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return pausedNode;
    }

    /**
     * @return the frozenNode
     */
    public IRONode<Boolean> getFrozenNode() {
        if (frozenNode == null) {
            frozenNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EFreezeState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return frozenNode;
    }

    /**
     * @return the snapshotModeNode
     */
    private IRONode<Boolean> getSnapshotModeNode() {
        if (snapshotModeNode == null) {
            snapshotModeNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ESnapshotState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return snapshotModeNode;
    }

    /**
     * @return the mecaViewCursorVisibleNode
     */
    public IRONode<Boolean> getMecaViewCursorVisibleNode() {
        if (mecaViewCursorVisibleNode == null) {
            // The time axis node is resolved once, when this node is first built, from the first
            // motion axis. A later change to which axis is first is not followed.
            TrajectoryTimeAxisNode timeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
            // Dependencies are added explicitly because the value combines three nodes. The cursor
            // shows only while recording, outside snapshot mode, and when the first axis has no
            // time axis.
            mecaViewCursorVisibleNode = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addDependency(getRecordStartedNode());
                    addDependency(getSnapshotModeNode());
                    addDependency(timeAxisNode);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Unboxing relies on the sibling nodes never yielding null; they return false
                    // on a null state.
                    boolean recording = getRecordStartedNode().getValue();
                    boolean snapshotMode = getSnapshotModeNode().getValue();
                    TrajectoryTimeAxis timeAxis = timeAxisNode.getValue();
                    return recording && !snapshotMode && timeAxis == null;
                }
            };
        }
        return mecaViewCursorVisibleNode;
    }

    /**
     * Set De trigger Mode.
     *
     * @param models              liste des models à acquerir
     * @param resumeAcquisition
     */
    public void setTriggerMode(final IImmutableModelImpact[] models, final boolean resumeAcquisition) {
        // Settings are pushed as a queued task rather than applied here. The auto-stop condition
        // is configured inside the same task, after the partial configuration has been sent to the
        // HAL.
        final IPartialSettingsAcquisitionTrigger acquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(
                models, resumeAcquisition);

        final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
        partialSettingsGeneratorDataList.add(acquisitionTrigger);
        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {

            @Override
            public void run() {
                ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
                configureAutoStopCondition();
            }
        });
    }

    /**
     * @param context
     * @param factoryModel
     * @param manager
     */
    public static void checkIndicators(final IGlobalContext context, final ObjectFactory factoryModel,
            final ICaptureIndicatorManager<?> manager) {
        final ListPropertyNode<Indicator> indicatorNodes = context.getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getIndicatorsNode();

        // Pads the indicator list up to the available count so every slot has a node to validate;
        // it never removes surplus entries, so a list longer than the count is left as is.
        while (indicatorNodes.size() < context.getCountIndicatorAvailableNode().getValue()) {
            indicatorNodes.add(factoryModel.createIndicator());
        }

        ForEachProcedures.indicatorNodes(new ForEachProcedures.IForEachProcess<IndicatorNode>() {

            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(final IndicatorNode indicatorNode) {
                indicatorNode.getLockedNode().setValue(false);
                // An indicator is repaired only when the manager has no measure for its data type.
                // It then takes the first measure's data type, first unit, first gate and first
                // cursor type, or is cleared to null when the manager offers no measures at all.
                Optional<ICaptureIndicator> indicator = manager.getMeasure(indicatorNode.getDataTypeNode().getValue());
                if (!indicator.isPresent()) {
                    List<ICaptureIndicator> list = manager.getMeasures();
                    if (list.size() != 0) {
                        indicatorNode.getDataTypeNode().setValue(list.get(0).getEnumDataType());
                        indicatorNode.getUnitNode().setValue((EnumUnit) list.get(0).getEnumUnits().get(0));
                        if (!list.get(0).getTypeGate().isEmpty()) {
                            indicatorNode.getGateNode().setValue(CaptureMeasUtil.getGateIds(list.get(0).getTypeGate())[0]);
                        } else {
                            // Gate 100 is used whenever the chosen measure has no gate type. The
                            // same value is forced again below when an existing measure has an
                            // empty gate type.
                            indicatorNode.getGateNode().setValue(100);
                        }
                        if (!list.get(0).getCursors().isEmpty()) {
                            indicatorNode.getCursorTypeNode().setValue(((CaptureMeasCurseur) list.get(0).getCursors().get(0)).getEnumType());
                        }
                    } else {
                        indicatorNode.getDataTypeNode().setValue(null);
                        indicatorNode.getUnitNode().setValue(null);
                        indicatorNode.getGateNode().setValue(null);
                        indicatorNode.getCursorTypeNode().setValue(null);
                    }
                }

                ListPropertyNode<Rafale> rafaleListNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                        .getRafalesNode().getListRafaleNode();
                // The salvo index may point to an empty slot. It then falls back to salvo 0, and
                // the rest of the loop assumes that slot 0 holds a value.
                RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, indicatorNode.getSalvoNode().getValue());
                if (rafaleNode.getValue() == null) {
                    indicatorNode.getSalvoNode().setValue(0);
                    rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, 0);
                }
                // Remise à jour du nGate si nécessaire.
                if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                    // FTP scans always use gate 100, whatever was stored before.
                    indicatorNode.getGateNode().setValue(100);
                } else
                    if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                    int gateAtfm = indicatorNode.getGateNode().getValue();
                    // With ATFM only gates 29, 30 and 100 are kept. Any other value is replaced by
                    // 29, so a stored gate 31 becomes 29.
                    if (gateAtfm != 29 && gateAtfm != 30 && gateAtfm != 100) {
                        indicatorNode.getGateNode().setValue(29);
                    }
                } else {
                    int gateId = indicatorNode.getGateNode().getValue();
                    // A delta gate is checked against both gates it refers to. If either one is
                    // missing from the salvo, the indicator is reset to gate 0.
                    if (ImpactTools.isDeltaGateId(gateId)) {
                        ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
                        int fisrtGateId = ImpactTools.getDeltaFirstGateId(gateId);
                        PorteNode firstPorteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, fisrtGateId);
                        int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
                        PorteNode secondPorteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, secondGateId);
                        if (firstPorteNode.getValue() == null || secondPorteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    } else
                        if (gateId == 101 || gateId == 100) {
                        // Pas de vérif
                    } else
                        if (gateId == 31) {
                        // Gate 31 is checked against the salvo's synchro gate rather than its gate
                        // list.
                        PorteNode porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
                        if (porteNode == null || porteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    } else {
                        ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
                        // Any other gate id is looked up by index in the salvo's gate list. If
                        // that entry is empty, the gate is reset to 0.
                        PorteNode porteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, gateId);
                        if (porteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    }
                }
                if (indicator.isPresent()) {
                    // Runs after the gate checks so that the unit and gate rules of a known
                    // measure have the last word. An empty unit list leaves the stored unit
                    // untouched.
                    if (!indicator.get().getEnumUnits().isEmpty()
                            && !indicator.get().getEnumUnits().contains(indicatorNode.getUnitNode().getValue())) {
                        indicatorNode.getUnitNode().setValue((EnumUnit) indicator.get().getEnumUnits().get(0));
                    }
                    // A measure without gate types always ends on gate 100, even if an earlier
                    // branch set gate 0.
                    if (indicator.get().getTypeGate().isEmpty()) {
                        indicatorNode.getGateNode().setValue(100);
                    }
                }

                return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
            }
        });
    }

    /**
     * @param state the state to set
     */
    private void setState(final EnumAcquisitionState state) {
        getFSM().setState(state);
    }

    /**
     * @return the state
     */
    public EnumAcquisitionState getState() {
        return getFSM().getState();
    }

    private Map<IView, Scan> getScanViewMap() {
        if (scanViewMap == null) {
            // Lazily created. Its emptiness is what triggers scan creation on settings
            // invalidation.
            scanViewMap = new HashMap<IView, Scan>();
        }
        return scanViewMap;
    }

    private Map<Scan, IScanLayeredPane> getScanLayerMap() {
        if (scanLayerMap == null) {
            scanLayerMap = new HashMap<Scan, IScanLayeredPane>();
        }
        return scanLayerMap;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // Scans are rebuilt only when no view has been mapped yet.
        return getScanViewMap().size() == 0;
    }

    @Override
    protected void onSettingsTriggerInvalidation_stopAcquisition() {
        // The acquisition file is deleted only when an acquisition was actually started. The
        // running flag is cleared in either case.
        if (getControleAcquisition().isStarted()) {
            getControleAcquisition().stop();
            getControleAcquisition().deleteAcquisitionFile();
        }
        setAcquisitionRunning(false);
    }

    @Override
    protected void onSettingsTriggerInvalidation_startAcquisition() {
        // After a trigger invalidation, timer play and freeze restart the hardware in paused
        // recording. Other states only set the running flag.
        if (fsm.getState() == EnumAcquisitionState.ETimerPlayState || fsm.getState() == EnumAcquisitionState.EFreezeState) {
            getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
        }
        setAcquisitionRunning(true);
        if (fsm.getState() == EnumAcquisitionState.EFreezeState) {
            // Republishes the freeze event so that listeners reapply the freeze after the restart.
            EventBus.publish("Inspection_Freeze", null);
        }
    }

    /**
     * @return the paneViewsMap
     */
    public Map<ScanEssentials, IView> getPaneViewsMap() {
        if (paneViewsMap == null) {
            paneViewsMap = new HashMap<>();
        }
        return paneViewsMap;
    }

}
