package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ProgressiveGridNodeManager;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.Pair;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.bushe.swing.event.EventBus;

/**
 * Manages the reading session: loading and releasing the inspection data, installing the
 * node managers, and tracking the state of the application.
 */
public class RelectureViewUtilities {

    private IInspectionImpactDataFile controlImpactDataFile;
    /**
     * provide configuration acquisition information
     */
    private AcquisitionInfoProperties acqProperties;
    /**
     * provide configuration platform information
     */
    private PlateformProperties plateformProperties;
    /**
     * provide configuration hardware information
     */
    private HardwareInfoProperties hwProperties;
    /**
     * the controls of the reader, one per salvo
     */
    private EmbeddedControlUS[] controls;
    /**
     * the manager of the indications
     */
    private final ICaptureIndicationManager managerIndications;
    /**
     * the manager of the reading tasks
     */
    private final RelectureViewManager relectureTaskManager;
    /**
     * the node manager of the soft gates
     */
    private GateGrObjNodeManager<SoftGate> gateNodeManager;
    /**
     * the node manager of tofd tools
     */
    private TofdToolsGrObjNodeManager tofdToolsNodeManager;
    /**
     * the node manager of the model zoom
     */
    private ZoomNodeManager zoomNodeManager;
    /**
     * the list of views
     */
    private final List<IView> listView = new ArrayList<>();
    /**
     * whether a file is loaded for reading
     */
    private boolean active = false;
    /**
     * manage origin and grid of the model
     */
    private final ProgressiveGridNodeManager gridNodeManager = new ProgressiveGridNodeManager();

    private IFrameAccess frameAccess;


    /**
     * the node representing the currently opened file
     */
    private final INode<IInspectionImpactDataFile> inspectionImpactDataFileNode = NodeFactory.getInstance()
            .createExternalNode(null);

    /**
     * All the resources of the reader's data to be released after reading
     */
    private final List<IReleaseResources> releasableRessources = new LinkedList<>();
    /**
     * Saves the last state of the GUI data to know whether the user has modified it
     */
    private ApplicationJobState applicationJobState;
    /**
     * represents the context needed to install and manage the soft gate
     */
    private SoftGateNodeContext gateNodeContext;
    /**
     * represents the context needed to install and manage the zoom
     */
    private RelectureZoomNodeContext zoomNodeContext;
    /**
     * the map driving the view context to the view id
     */
    private final Map<String, IIbstViewContext> viewContextMap = new HashMap<>();
    /**
     * the map driving the view active state to a salvo id
     */
    private final Map<Integer, INode<Boolean>> mergedViewActiveNode = new HashMap<>();
    /**
     * the map driving the id of the opened frame to its frame id and
     * view id
     */
    private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
    /**
     * the map driving the id of the opened shot to its id and
     * view id
     */
    private final Map<MapKey2<Integer, Integer>, IRONode<Integer>> shotIdNodeMap = new HashMap<>();
    /**
     * the list of node listeners
     */
    private final List<Pair<PropertyChangeListener, IRONode<?>>> nodeListeners = new ArrayList<>();
    /**
     * the list of activity updates
     */
    private final List<Pair<IActivityUpdate, IActivity>> activities = new ArrayList<>();


    // ===========================================================================================================================================================
    // CONSTRUCTION
    // ===========================================================================================================================================================

    public INode<IInspectionImpactDataFile> getInspectionImpactDataFileNode() {
        return inspectionImpactDataFileNode;
    }

    public RelectureViewUtilities() {
        CaptureIndicationTypeUtil.initializeDefaultIndicationTypes();
        relectureTaskManager = new RelectureViewManager();
        managerIndications = CaptureIndicationManager.build();
        // When the persistent indication selection changes, the cursor moves to the selected
        // indication's peak if it is visible, and Analysis mode switches to Indication mode; an
        // empty selection changes nothing.
        managerIndications.getIndicationSelection().addListenerPersistantSelection(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // The selection is read back from the context node rather than from the event, so
                // the listener always acts on the current selection.
                ICaptureContextSelection context = managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
                if (context.getSelectedIndication().isPresent()) {
                    ICaptureIndication captureIndication = context.getSelectedIndication().get();
                    if (captureIndication.isVisible()) {
                        managerIndications.getIndicationService().moveCursorToPeakSelection(captureIndication);
                    }
                    EditionMode value = (EditionMode) DefaultContext.getGlobalContext().getEditionModeNode().getValue();
                    if (value == EditionMode.Analysis) {
                        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Indication);
                    }
                }

            }
        });
    }
    // ===========================================================================================================================================================
    // GETTERS - SETTERS
    // ===========================================================================================================================================================

    public RelectureViewManager getRelectureTaskManager() {
        return relectureTaskManager;
    }

    public IInspectionImpactDataFile getControlImpactDataFile() {
        return controlImpactDataFile;
    }

    public HardwareInfoProperties getHardwareInfoProperties() {
        return hwProperties;
    }

    public AcquisitionInfoProperties getAcquisitionInfoProperties() {
        return acqProperties;
    }

    public PlateformProperties getPlatformProperties() {
        return plateformProperties;
    }

    public ApplicationJobState getApplicationJobState() {
        if (applicationJobState == null) {
            applicationJobState = new ApplicationJobState();
        }
        return applicationJobState;
    }

    // ===========================================================================================================================================================
    // UTILITY CLASS
    // ===========================================================================================================================================================
    public static class ApplicationJobState {

        private Application applicationDeepClone;
        private JobDetails jobDetailsDeepClone;

        public void resetState() {
            applicationDeepClone = null;
            jobDetailsDeepClone = null;
        }
        /**
         * The snapshot is normalised at clone time with the same salvo rule isStateDifferent()
         * applies to the current side; dropping either call would make every comparison differ.
         */
        public void cloneState() {
            applicationDeepClone = getImpactNode().getApplicationNode().getValue().deepClone();
            jobDetailsDeepClone = getImpactNode().getReglageNode().getJobDetailsNode().getValue().deepClone();
            fillSameSalvoAndSkewAllIndicators(applicationDeepClone);
        }


        public Application getApplicationDeepClone() {
            return applicationDeepClone;
        }

        public JobDetails getJobDetailsDeepClone() {
            return jobDetailsDeepClone;
        }


        /**
         * Returns false while no snapshot exists (before the first load or after reset()), so an
         * empty session never reports unsaved changes.
         */
        public boolean isStateDifferent() {
            if (applicationDeepClone == null || jobDetailsDeepClone == null) {
                return false;
            } else {
                // The current values are cloned so the normalising setters below do not alter the
                // live model; the reference side is the snapshot itself, which may be altered
                // freely.
                Application appNew = getImpactNode().getApplicationNode().cloneValue();
                // The current side reads the report job details node while the snapshot was taken
                // from the job details node, so the two nodes must hold comparable values for this
                // comparison to be meaningful.
                JobDetails jobNew = getImpactNode().getReglageNode().getReportJobDetailsNode().cloneValue();
                // The salvo of every indicator is forced to 0 on both sides, so a change of salvo
                // alone never counts as a modification.
                fillSameSalvoAndSkewAllIndicators(appNew);
                // Layout state, dates and camera auto-reset are copied from the current side onto
                // the snapshot or nulled on both, so changes to these fields alone never count as
                // modifications.
                fillSameStateLayout(applicationDeepClone, appNew);
                fillSameDate(applicationDeepClone, appNew);
                fillSameCameraAuto(applicationDeepClone, appNew);
                return !applicationDeepClone.deepEquals(appNew) || !jobDetailsDeepClone.deepEquals(jobNew);
            }
        }

        /**
         * Sets the salvo of each indicator in the layout acquisition to 0; an empty indicator list
         * leaves the application unchanged.
         */
        private static void fillSameSalvoAndSkewAllIndicators(Application appNew) {
            for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
                ind.setSalvo(0);
            }
        }

        /**
         * Copies the current camera auto-reset flag onto the snapshot, so toggling it is ignored
         * when comparing states.
         */
        private static void fillSameCameraAuto(Application lastClone, Application newOne) {
            ScanPlanSettings lastState = newOne.getFamilleApp().getLayoutAcquisition().getScanPlanSettings();
            lastClone.getFamilleApp().getLayoutAcquisition().getScanPlanSettings().setCameraAutoResetActivated(lastState.isCameraAutoResetActivated());
        }

        /**
         * Copies the current layout state onto the snapshot, so a change of step state is ignored
         * when comparing states.
         */
        private static void fillSameStateLayout(Application lastClone, Application newOne) {
            EnumEtatEtape lastState = newOne.getFamilleApp().getLayoutAcquisition().getEtat();
            lastClone.getFamilleApp().getLayoutAcquisition().setEtat(lastState);
        }

        /**
         * Clears the creation and modification dates and versions on both sides, so saving, which
         * updates them, does not itself make the state look modified.
         */
        private static void fillSameDate(Application lastClone, Application newOne) {
            lastClone.setAnalysisLastModificationDate(null);
            lastClone.setAnalysisLastModificationVersion(null);
            lastClone.setInspectionLastModifiedDate(null);
            lastClone.setInspectionLastModifiedVersion(null);
            lastClone.setInspectionCreationVersion(null);

            newOne.setAnalysisLastModificationDate(null);
            newOne.setAnalysisLastModificationVersion(null);
            newOne.setInspectionLastModifiedDate(null);
            newOne.setInspectionLastModifiedVersion(null);
            newOne.setInspectionCreationVersion(null);        }

    }
    // ===========================================================================================================================================================
    // LOAD DATA
    // ===========================================================================================================================================================

    /**
     * Initialize different things related to the reader (indications, Rafales, etc). and meanwhile install the
     * UI objects related to the reader.
     *
     * @param controlImpactDataFile the opened control impact file
     * @throws IOException if there's an I/O issue
     */
    public void setImpactRepository(IInspectionImpactDataFile controlImpactDataFile) throws IOException {
        // A null file is refused here; closing a session goes through reset() instead.
        if (controlImpactDataFile == null) {
            throw new IllegalArgumentException("The inspection file to read cannot be null");
        }

        // Reloading the file already open is a no-op, so the properties, controls and indications
        // are not rebuilt and the snapshot used by hasModification() is not retaken.
        if (this.controlImpactDataFile != controlImpactDataFile) {
            this.controlImpactDataFile = controlImpactDataFile;

            //Plateform information
            plateformProperties = new PlateformProperties();
            // A missing entry leaves the properties empty rather than failing; only an entry that
            // exists but cannot be read is turned into a HALInvalidDataException.
            if (controlImpactDataFile.getPlateformInfoEntry().exists()) {
                try {
                    plateformProperties.load(controlImpactDataFile.getPlateformInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getPlateformInfoEntry(), e);
                }
            }

            //Hardware information
            hwProperties = new HardwareInfoProperties();
            if (controlImpactDataFile.getHardwareInfoEntry().exists()) {
                try {
                    hwProperties.load(controlImpactDataFile.getHardwareInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getHardwareInfoEntry(), e);
                }
            }

            //Acquisition information
            acqProperties = new AcquisitionInfoProperties();

            if (controlImpactDataFile.getAcqInfoEntry().exists()) {
                try {
                    acqProperties.load(controlImpactDataFile.getAcqInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getAcqInfoEntry(), e);
                }
            }


            // The three property sets must be loaded before releaseAll() and load(), because the
            // controls and view contexts built next read them; releaseAll() also clears the
            // previous file's listeners, views and id nodes so they do not leak into the new
            // session.
            releaseAll();
            load();
            applyLateralWaveSynchro();

            // One merged-view flag is set per control, indexed from 0 to getControlNumber() - 1,
            // so this must follow load(), which builds the controls.
            for (int salvoIndex : MathUtil.count(getControlNumber())) {
                Rafale rafale = getRafaleNode(salvoIndex).getValue();

                //merged view is activated by default unless the salvo is mono or imported from CIVA laws
                if (ImpactTools.isMono(rafale) || ImpactTools.isBalayageImportCivaLaws(rafale)) {
                    getMergedViewActiveNode(salvoIndex).setValue(false);
                } else {
                    getMergedViewActiveNode(salvoIndex).setValue(true);
                }
            }

            // Validate the indication managers
            managerIndications.getIndicationModel().getTableCharacteristicManager().validateManager();
            // Both indication managers are validated before loadIndications(), so the loaded
            // indications find their table characteristics and positioning service ready.
            managerIndications.getIndicationService().getIndicationPositionningService().initPositionningService();

            // Load the indications of the file
            loadIndications();
            CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().validateManager();

            //Check the indicators
            UiAcquisitionDepartPr.checkIndicators(DefaultContext.getGlobalContext(),
                    GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());

            // The snapshot is taken only after the indications and indicators are loaded and
            // checked, so those load-time adjustments are not later reported as user
            // modifications.
            getApplicationJobState().cloneState();

            //Default directory for "save as"
            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS, this.controlImpactDataFile.getRootFolder().getParent().toString());

            //Default file name for "save as"
            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS, this.controlImpactDataFile.getNameWithoutDecoration());

            // The node is set last, so listeners on it see a fully loaded session; active is set
            // after it.
            getInspectionImpactDataFileNode().setValue(controlImpactDataFile);

            active = true;
        }
    }

    /**
     * True if either the application/job snapshot or the indication snapshot differs from its
     * saved state.
     */
    public boolean hasModification() {
        return getApplicationJobState().isStateDifferent() || managerIndications.getIndicationSnapshotService().hasModification();
    }

    // ===========================================================================================================================================================
    // OTHER METHOD
    // ===========================================================================================================================================================

    public void installManagers() {

        //  ---------------------  INSTALL CURSOR NODE MANAGER --------------------------------------------------------------------
        getCursorNodeManager().getContext().install(acqProperties);
        getCursorNodeManager().setModelMode(ModelMode.Relecture);

        //  ---------------------  INSTALL GATE NODE MANAGER --------------------------------------------------------------------
        getGateNodeContext().setControls(this, getControls(), getAcquisitionInfoProperties(), getHardwareInfoProperties());
        getGateNodeManager().install(getGateNodeContext());

        //  ---------------------  INSTALL ZOOM NODE MANAGER --------------------------------------------------------------------
        getZoomContext().setControls(getControls());
        getZoomNodeManager().install(getZoomContext());

        //  ---------------------  INSTALL TOFD TOOLS NODE MANAGER --------------------------------------------------------------------
        getTofdToolsNodeManager().install(getControls());

        // lier les curseurs mecaniques seulement si le declenchement temporel est defini
        if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getTriggerNode().getTimeTriggerNode().getValue() != null) {
            getCursorNodeManager().linkMecanicalCursorsWithoutOffset();
        }
        getCursorNodeManager().linkGateCursors();
        getCursorNodeManager().linkShotCursors();
        getCursorNodeManager().linkDepthDistanceCursors();
    }

    public SoftGateNodeContext getGateNodeContext() {
        // Created once on first use and kept across files; releaseAll() only resets its controls.
        if (gateNodeContext == null) {
            final RafalesNode rafalesNode = getImpactNode().getCalibrationNode().getRafalesNode();
            final LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            gateNodeContext = new SoftGateNodeContext(getPieceNode(), rafalesNode, layoutAcquisitionNode, getCursorNodeManager());
        }
        return gateNodeContext;
    }

    private PieceParametriqueNode getPieceNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
    }

    private RelectureZoomNodeContext getZoomContext() {
        if (zoomNodeContext == null) {
            zoomNodeContext = new RelectureZoomNodeContext(getImpactNode());
        }
        return zoomNodeContext;
    }

    /**
     * Does nothing when no controls are loaded. Otherwise each control saves its cache into the
     * current file before the file reference is dropped and everything is released, so the order
     * matters.
     */
    public void reset() {
        if (controls != null) {
            getApplicationJobState().resetState();
            IntStream.range(0, getControlNumber())
                    .mapToObj(this::getControl).forEach(c -> {
                c.saveCache(controlImpactDataFile, false);
            });
            controlImpactDataFile = null;
            // The frame access is closed only if it was opened, and is then cleared so a later
            // reset does not close it again.
            if (frameAccess != null) {
                frameAccess.close();
            }
            frameAccess = null;
            releaseAll();
        }
    }

    /**
     * Also called before each new load, so every step must tolerate managers and contexts that
     * were never installed.
     */
    private void releaseAll() {
        // uninstall
        gridNodeManager.release();
        if (gateNodeManager != null) {
            gateNodeManager.uninstall();
        }
        // Cleared early so isActive() is false while the teardown below is running.
        active = false;
        getCursorNodeManager().uninstall();
        uninstallManager();
        getZoomContext().resetControls();
        getGateNodeContext().resetControls();
        // Only listeners registered in nodeListeners are removed here; any listener on a node that
        // is not recorded there stays attached.
        for (Pair<PropertyChangeListener, IRONode<?>> pair : nodeListeners) {
            pair.getSecond().removePropertyChangeListener("value", pair.getFirst());
        }
        nodeListeners.clear();
        for (Pair<IActivityUpdate, IActivity> pair : activities) {
            pair.getSecond().removeActivityUpdate(pair.getFirst());
        }
        activities.clear();
        releaseViewContext();
        // The controls are closed before the array is dropped; a close failure is rethrown
        // unchecked and stops the release, so the steps after it do not run.
        releaseControls();
        controls = null;
        releaseIndicationsStatement();
        for (IView view : listView) {
            view.clearGrObjs();
        }
        listView.clear();
        // The frame and shot id nodes are closed before the maps are cleared, so no node outlives
        // the session.
        frameIdNodeMap.forEach((key, node) -> node.close());
        frameIdNodeMap.clear();
        shotIdNodeMap.forEach((key, node) -> node.close());
        shotIdNodeMap.clear();
        releaseRessources();
    }

    /**
     * Each registered resource is released once and the list is then emptied, so a second call
     * does nothing for them.
     */
    public void releaseRessources() {
        releasableRessources.forEach(IReleaseResources::releaseResources);
        releasableRessources.clear();
        gridNodeManager.release();

    }

    public void uninstallManager() {
        // Each manager is uninstalled only if it was created; the lazy getters are not called
        // here, so no manager is built just to be uninstalled.
        if (gateNodeManager != null) {
            getGateNodeManager().uninstall();
        }
        if (zoomNodeManager != null) {
            getZoomNodeManager().uninstall();
        }
        if (tofdToolsNodeManager != null) {
            getTofdToolsNodeManager().uninstall();
        }

        relectureTaskManager.uninstallAll();
    }

    public boolean isActive() {
        return active;
    }

    private void releaseControls() {
        // A null or empty control array is skipped.
        if (controls != null && controls.length > 0) {
            try {
                for (int salvoIndex : MathUtil.count(getControlNumber())) {
                    getControl(salvoIndex).close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void releaseViewContext() {
        for (IIbstViewContext viewContext : viewContextMap.values()) {
            // Each view context is unregistered from the indication manager before its resources
            // are released, and only IIbstViewContextImpact instances hold resources to release.
            managerIndications.getViewContextToSourceUniqueIdAccessor().remove(viewContext);
            if (viewContext instanceof IIbstViewContextImpact) {
                ((IIbstViewContextImpact) viewContext).releaseResources();
            }
        }
        viewContextMap.clear();
    }

    private void load() {
        loadViewContexts(getControls());
    }

    private void releaseIndicationsStatement() {
        // Closes the indication manager and publishes the validate event, so the indications popup
        // updates after the indications are released.
        managerIndications.closeManager();
        EventBus.publish("Analysis_IndicationsPopup_Validate", null);
    }
}
