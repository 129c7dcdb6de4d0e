package fr.pelnenia.impact.presenter.controle.acquisition;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.DeltaGateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGridWithStat;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the acquisition start screen. It builds the frame grids that each salvo's views
 * read, wires field enablement to nodes, and sets up the end-of-acquisition popup.
 */
public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();

    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

    @Override
    protected void populateDataAccessorProvider(final DataAccessorProvider dataAccessorProvider,
            final IImmutableModelImpact[] models) {
        // When the remote server is enabled, a remote grid is registered for salvo 0, gate 32,
        // under UNDEFINED. The debug flag selects the variant that also keeps statistics.
        if (getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            final IFrameGrid frameGrid;
            if (getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) {
                frameGrid = new RemoteFrameGridWithStat(remoteServerTask);
            } else {
                frameGrid = new RemoteFrameGrid(remoteServerTask);
            }
            dataAccessorProvider.putGrid(0, 32, EnumScanType.UNDEFINED, frameGrid);
        }

        // The array index is the salvo index passed to every accessor and putGrid call, so models
        // must be ordered by salvo.
        for (int salvoIdx = 0; salvoIdx < models.length; ++salvoIdx) {
            final IImmutableModelImpact model = models[salvoIdx];
            // FTP (TFM), ATFM and conventional models are told apart in this order. A model
            // matching more than one test takes the first branch that matches.
            if (model.isFTP()) {
                // TFM
                final IGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
                final IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);
                if (model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN)
                        && dataInfoAccessor.isShotEchoAvailable()) {
                    if (model.isCarto()) {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN,
                                new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                    } else {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN,
                                new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                }
                // TFM views are tried for gate 32 first, then gate 0. Each view type is registered
                // only if both the model uses it and the needed echo is available.
                for (final int gateId : Arrays.asList(32, 0)) {
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && dataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.SIDE_VIEW)
                            && dataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.SIDE_VIEW,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && dataInfoAccessor.isDepthEchoAvailable()) {
                        // The D-scan cursor follows gate 32's shot index even when the grid itself
                        // is stored under gate 0. Both TFM gates therefore move with the same
                        // cursor.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }
                }

            } else if (model.isATFM()) {
                // ATFM gates are visited in the order 0, 30, 29. This order decides which grid
                // survives in the gate-29 slots.
                final List<Integer> gateIds = new ArrayList<>();
                gateIds.add(0);
                gateIds.add(30);
                gateIds.add(29);

                for (final int gateId : gateIds) {
                    final IGridInfoAccessor atfmGridInfoAccessor;
                    final IDataInfoAccessor atfmDataInfoAccessor;
                    // Gate 30 takes the profile accessors. Gates 0 and 29 share the plain ATFM
                    // accessors, but each iteration builds a fresh instance.
                    if (gateId == 30) {
                        atfmGridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
                        atfmDataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
                    } else {
                        atfmGridInfoAccessor = new AtfmGridInfoAccessor(model);
                        atfmDataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                            && atfmDataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanCartoGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        }
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && atfmDataInfoAccessor.isDistanceEchoAvailable()) {
                        // The TOP_VIEW grid is always stored under gate 29, whatever gateId
                        // triggered it. If more than one gate qualifies, the last one in the order
                        // 0, 30, 29 overwrites the earlier ones.
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.TOP_VIEW,
                                new TopViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL)
                            && atfmDataInfoAccessor.isDepthEchoAvailable()) {
                        // The D_SCAN_CUMUL entry is also keyed on gate 29 and uses a SideViewGrid.
                        // As with TOP_VIEW, a later gate in the loop replaces an earlier one.
                        dataAccessorProvider.putGrid(salvoIdx, 29, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && atfmDataInfoAccessor.isSignalAvailable()) {
                        // Unlike the TFM and conventional branches, the ATFM D-scan cursor follows
                        // its own gateId.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, gateId);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(atfmGridInfoAccessor, atfmDataInfoAccessor,
                                        cursorAccessor));
                    }
                }

            } else {
                // Conventionnel
                final RafaleNode rafaleNode = getRafaleNodeAt(salvoIdx);
                // The number of configured gates determines both the counted gate ids and the
                // matching delta gate ids.
                final int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();
                final Iterable<Integer> gateIds;
                // The synchro gate 31 is only listed when the salvo has a synchro gate set.
                // Otherwise the order is 32, then the counted gate ids, then the delta ids.
                if (rafaleNode.getPortesNode().getPorteSynchroNode().getValue() != null) {
                    gateIds = CollectionUtil.join(Arrays.asList(32, 31),
                            MathUtil.count(gateCount), ImpactTools.getDeltaGateIds(gateCount));
                } else {
                    gateIds = CollectionUtil.join(Collections.singleton(32),
                            MathUtil.count(gateCount), ImpactTools.getDeltaGateIds(gateCount));
                }

                // Both gates are looked up once per salvo and passed into the per-gate accessors.
                // digitGate is dereferenced just below without a null check, so the model must
                // define gate 32.
                final IGate digitGate = model.getGateForId(32);
                // synchroGate may be null when no synchro is configured. It is only handed to the
                // synchronized and linearized accessors.
                final IGate synchroGate = model.getGateForId(31);

                final IGridInfoAccessor digitGateGridInfoAccessor = new GateGridInfoAccessor(model, digitGate);
                // This accessor is built before the loop so gate 32 can reuse it directly when not
                // linearized.
                final GateDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(model,
                        digitGateGridInfoAccessor, getApplication().getHAL().getPlatformTools(), salvoIdx, digitGate,
                        digitGate.getMaxDecimationFactor());

                for (final int gateId : gateIds) {
                    final IGridInfoAccessor gateGridInfoAccessor;
                    final IDataInfoAccessor gateDataInfoAccessor;
                    // A delta gate combines the two gates that its id maps to, and needs the salvo
                    // index for both its grid and its data accessor.
                    if (ImpactTools.isDeltaGateId(gateId)) {
                        final IGate firstGate = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
                        final IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));
                        gateGridInfoAccessor = new DeltaGateGridInfoAccessor(model, salvoIdx, firstGate, secondGate);
                        gateDataInfoAccessor = new DeltaGateDataInfoAccessor(model,
                                this.getApplication().getHAL().getPlatformTools(), salvoIdx, firstGate, secondGate);
                    } else {
                        // Regular ids with no configured gate are skipped, so no grid is
                        // registered for them. Delta ids are not checked here.
                        if (model.getGateForId(gateId) == null) {
                            continue;
                        } else {
                            final IGate gate = model.getGateForId(gateId);
                            gateGridInfoAccessor = new GateGridInfoAccessor(model, gate);

                            // If a gate has no signal of its own at its max decimation factor but
                            // the digit gate does, its data is taken from the digit gate. A
                            // synchronized gate also needs the synchro gate (31) to align.
                            if (!gate.isSignalEnabled(gate.getMaxDecimationFactor())
                                    && digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor())) {
                                if (gate.isSynchronized()) {
                                    gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(model,
                                            gateGridInfoAccessor,
                                            this.getApplication().getHAL().getPlatformTools(),
                                            salvoIdx, gate, synchroGate, digitGate);
                                } else {
                                    gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(model,
                                            gateGridInfoAccessor,
                                            this.getApplication().getHAL().getPlatformTools(), salvoIdx,
                                            gate, digitGate);
                                }
                            } else if (gate.getId() == 32) {
                                if (rafaleNode.getPortesNode().getLinearizeNode().getValue()) {
                                    // The phase shift applies only when the salvo's signal form is
                                    // ENVELOPE.
                                    final boolean phaseShift = this.getEnumSignalFormNode(salvoIdx)
                                            .getValue() == EnumSignalForm.ENVELOPE;
                                    gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(model,
                                            gateGridInfoAccessor, this.getApplication().getHAL().getPlatformTools(),
                                            salvoIdx, gate, synchroGate, phaseShift);
                                } else {
                                    // This reuses the shared accessor built before the loop rather
                                    // than creating a second one for gate 32.
                                    gateDataInfoAccessor = digitGateDataInfoAccessor;
                                }
                            } else {
                                gateDataInfoAccessor = new GateDataInfoAccessor(model, gateGridInfoAccessor,
                                        this.getApplication().getHAL().getPlatformTools(), salvoIdx, gate,
                                        gate.getMaxDecimationFactor());
                            }
                        }
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            // In cartography, a salvo with exactly one shot and one sequence gets
                            // a cursor-indexed grid. Any other count gets a carto grid.
                            if ((ImpactTools.getShotCount(rafaleNode.getValue())) == 1
                                    && (ImpactTools.getSequenceCount(rafaleNode.getValue())) == 1) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                                getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanCartoGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }
                        } else if (!model.isMultiElem()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                            getCursorNodeManager(), salvoIdx, gateId));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                        }
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE,
                                new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                        getCursorNodeManager(), salvoIdx, gateId));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL,
                                new CScanCumulGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && gateDataInfoAccessor.isSignalAvailable()) {
                        // The cursor is bound to gate 32 for every gate, so all conventional
                        // D-scans share the digit gate's shot position.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA)
                            && gateDataInfoAccessor.isSignalAvailable()) {
                        // The B_SCAN_MECA cursor is likewise tied to gate 32, not to gateId.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, 32);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.B_SCAN_MECA,
                                new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && gateDataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.SIDE_VIEW)
                            && gateDataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.SIDE_VIEW,
                                new SideViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    // D_SCAN_CUMUL reuses SideViewGrid. It is gated on depth echo availability,
                    // the same test as SIDE_VIEW.
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL)
                            && gateDataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                }
            }
        }
    }

    /**
     * Get indicator view essentials.
     * @param idx index
     * @return indicator view essentials.
     */
    public IndicatorDisplayViewEssentials getIndcatorViewEssential(final int idx) {
        return indicatorViewEssentials.get(idx);
    }

    /**
     * Each field is enabled only while its node is true. The gain adjustment and gain number
     * fields share a node, and so do delay, depth and the config button.
     */
    private void addGuiConstraints() {
        addGuiConstraint(getComponent().getGainRefField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainRefNode());
        addGuiConstraint(getComponent().getGainAdjField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainAdjNode());
        addGuiConstraint(getComponent().getGainNumField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainAdjNode());
        addGuiConstraint(getComponent().getDelayField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
        addGuiConstraint(getComponent().getDepthField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
        addGuiConstraint(getComponent().getBtnConfig(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
    }

    /**
     * Before acquisition the popup shows navigation buttons. After acquisition it shows analysis,
     * resume and save instead. The go-again label and the popup width change to match.
     */
    private void displayInspectionButtons(final boolean isAfterAcquisition) {
        getComponent().getUiAcquisitionEndPopup().getHomeButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getEquipmentButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getSettingsButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getConfigurationButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getAnalysisButton().setVisible(isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getResumeButton().setVisible(isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton().setVisible(isAfterAcquisition);

        final IBannerButton goAgainButton = getComponent().getUiAcquisitionEndPopup().getGoAgainButton();
        if (isAfterAcquisition) {
            goAgainButton.setLocalizedString(createLS(LocalizedResources.Specific.Inspection.End.LBL_RESTART));
        } else {
            goAgainButton.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopupEnd.LBL_CANCEL));
        }

        if (isAfterAcquisition) {
            // The narrower width fits the after-acquisition button set, which is smaller than the
            // pre-acquisition one.
            getComponent().getUiAcquisitionEndPopup().setPopupWidth(500);
        } else {
            getComponent().getUiAcquisitionEndPopup().setPopupWidth(670);
        }
    }

    @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
    public void onIndicatorParameterPopupShow(final String topic, final Integer index) {
        // The popup opens only while this presenter is active and no indicator edit is already
        // running. Setting the flag afterwards stops a second popup from opening.
        if (isActive() && !CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext()
                .getEditionInProgressNode().getValue()) {
            getFrameImpact().putPanel(getComponent().getCVAcqIndicatorMeasurementPopup(), true);
            CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext()
                    .getEditionInProgressNode().setValue(true);
        }
    }

    /**
     * Intentionally left empty for this screen.
     */
    @Override
    protected void startControlAcquisition() {
    }
}
