/*
 * Holds the session for reviewing one recorded inspection file. setImpactRepository loads the
 * platform, hardware and acquisition property entries and tears down any previous session. It then
 * builds one EmbeddedControlUS per salvo from a platform data entry, registers a view context per
 * salvo, gate and skew, installs cursors, loads indications and snapshots the model so later edits
 * can be detected. installManagers, installGrids and createRelectureView all read the controls and
 * registered contexts, so they must run after a file is loaded. createRelectureView wires data
 * accessors, color scales and cursor nodes into each requested view. Every listener, view, cached
 * id node and releasable resource gathered along the way is recorded so that releaseAll and reset
 * can undo it.
 */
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
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.ImpactControlFactory;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IDataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.ui.GraphicTools;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.hal.platform.EnumPlatform;
import java.awt.Color;
import priroVio.gui.tools.CVModelUtilities;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.app.viewEssentials.relecture.scan3d.RelectureView3DViewEssentials;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.relecture.AScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.relecture.EchoDepthAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.relecture.EchoDistanceAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.relecture.EchoScanRelectureAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture.FFTAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkMergeAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.NotTruePatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture.PatchWorkMergeAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel.CScanMecaAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel.DScanIncAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel.SideViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.rel.TopViewAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleMergeAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture.RectangleAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture.RectangleMergeAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceAtfmProfilViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.MultiColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkMergeScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveTopEchoViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleMergeScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionRelGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.utils.pos.IncrementAtfmProfilePositionAccessorNode;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.license.LICFeature;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.core.node.lazy.InvalidLazyTask;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCartoRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanIndexRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncCumulRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.SideViewRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.TopViewRelectureGrid;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.SwingUtilities;

/**
 * Manages the reading session: loading and releasing the inspection data, installing the
 * node managers, and tracking the state of the application.
 */
public class RelectureViewUtilities {

    /**
     * The loaded file; setImpactRepository compares it by identity to skip reloading, and reset
     * sets it to null so the same instance can be loaded again.
     */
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

    /**
     * Data entry opened by getControls for the platform of the loaded file; reset and releaseAll
     * close it and set it to null so the next getControls opens a new one.
     */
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
        // Receives the loaded file as the last step of setImpactRepository, so anything observing
        // this node sees it only once the controls, contexts and indications are in place.
        return inspectionImpactDataFileNode;
    }

    /**
     * Builds the indication manager and reacts to its persistent selection; the controls, contexts
     * and managers are not created here but on the first file load or the first getter call.
     */
    public RelectureViewUtilities() {
        CaptureIndicationTypeUtil.initializeDefaultIndicationTypes();
        relectureTaskManager = new RelectureViewManager();
        managerIndications = CaptureIndicationManager.build();
        // On each change of the persistent selection, a selected visible indication pulls the
        // cursors onto its peak, and a selection made while in Analysis mode switches the global
        // edition mode to Indication.
        managerIndications.getIndicationSelection().addListenerPersistantSelection(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ICaptureContextSelection context = managerIndications.getIndicationSelection().getContextSelectionNode().getValue();
                // An empty selection does nothing, so clearing the selection neither moves cursors
                // nor changes the edition mode.
                if (context.getSelectedIndication().isPresent()) {
                    ICaptureIndication captureIndication = context.getSelectedIndication().get();
                    // A hidden indication is still selected and can still switch the mode, but the
                    // cursors stay where they are.
                    if (captureIndication.isVisible()) {
                        managerIndications.getIndicationService().moveCursorToPeakSelection(captureIndication);
                    }
                    EditionMode value = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
                    // Only Analysis is switched; any other current mode, such as SoftGate, is left
                    // as it is.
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

    /**
     * Created on first use and never null afterwards; until cloneState runs its snapshots are null
     * and isStateDifferent reports no change.
     */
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

        /**
         * Snapshot of the Application taken by cloneState; null before the first load and after
         * resetState, which makes isStateDifferent return false.
         */
        private Application applicationDeepClone;
        /**
         * Snapshot of the job details taken alongside the Application; both must be non-null for a
         * comparison to happen.
         */
        private JobDetails jobDetailsDeepClone;

        /**
         * Drops both snapshots, so hasModification then depends only on the indication snapshot
         * service until cloneState runs again.
         */
        public void resetState() {
            applicationDeepClone = null;
            jobDetailsDeepClone = null;
        }
        /**
         * Deep copies the current Application and JobDetails from the global impact node.
         * Indicator salvos are set to 0 in the copy, which isStateDifferent also applies to the
         * current model, so salvo values never count as a change.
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
         * Compares a fresh clone of the model with the snapshots. Fields that change without a
         * user edit are first made equal on both sides: indicator salvos, the layout state, the
         * modification dates and versions, and the camera auto-reset flag. For example, if only
         * the layout state moved from one EnumEtatEtape to another, the new state is copied onto
         * the snapshot and the result is false.
         */
        public boolean isStateDifferent() {
            if (applicationDeepClone == null || jobDetailsDeepClone == null) {
                return false;
            } else {
                // The current values are cloned before the fill helpers run, because those helpers
                // overwrite fields and must not touch the live model.
                Application appNew = getImpactNode().getApplicationNode().cloneValue();
                JobDetails jobNew = getImpactNode().getReglageNode().getReportJobDetailsNode().cloneValue();
                fillSameSalvoAndSkewAllIndicators(appNew);
                // This and the next two helpers write into the stored snapshot itself, so after a
                // call it keeps the current layout state and camera flag, and its dates and
                // versions stay null.
                fillSameStateLayout(applicationDeepClone, appNew);
                fillSameDate(applicationDeepClone, appNew);
                fillSameCameraAuto(applicationDeepClone, appNew);
                // Either a differing Application or differing job details is enough to report a
                // change.
                return !applicationDeepClone.deepEquals(appNew) || !jobDetailsDeepClone.deepEquals(jobNew);
            }
        }

        /**
         * Sets the salvo of every indicator in the layout to 0, so each indicator compares equal
         * whatever salvo it points to.
         */
        private static void fillSameSalvoAndSkewAllIndicators(Application appNew) {
            for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
                ind.setSalvo(0);
            }
        }

        /**
         * Copies the camera auto-reset flag from the current model onto the snapshot, so toggling
         * it never counts as a modification.
         */
        private static void fillSameCameraAuto(Application lastClone, Application newOne) {
            ScanPlanSettings lastState = newOne.getFamilleApp().getLayoutAcquisition().getScanPlanSettings();
            lastClone.getFamilleApp().getLayoutAcquisition().getScanPlanSettings().setCameraAutoResetActivated(lastState.isCameraAutoResetActivated());
        }

        /**
         * Copies the current layout state onto the snapshot so state transitions are not seen as
         * edits.
         */
        private static void fillSameStateLayout(Application lastClone, Application newOne) {
            EnumEtatEtape lastState = newOne.getFamilleApp().getLayoutAcquisition().getEtat();
            lastClone.getFamilleApp().getLayoutAcquisition().setEtat(lastState);
        }

        /**
         * Clears all five date and version fields on both sides; leaving any of them set on one
         * side only would make deepEquals report a change after every save.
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
        // A null file is rejected before any state is touched, so the previous session stays
        // loaded.
        if (controlImpactDataFile == null) {
            throw new IllegalArgumentException("The inspection file to read cannot be null");
        }

        // Passing the instance that is already loaded does nothing at all, and nothing is
        // reloaded; after reset the field is null, so the same instance loads again.
        if (this.controlImpactDataFile != controlImpactDataFile) {
            this.controlImpactDataFile = controlImpactDataFile;

            //Plateform information
            plateformProperties = new PlateformProperties();
            // A missing entry leaves the freshly created properties at their defaults, while an
            // entry that exists but cannot be read fails the load with HALInvalidDataException
            // naming that entry.
            if (controlImpactDataFile.getPlateformInfoEntry().exists()) {
                try {
                    plateformProperties.load(controlImpactDataFile.getPlateformInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getPlateformInfoEntry(), e);
                }
            }

            //Hardware information
            hwProperties = new HardwareInfoProperties();
            // Same rule as the platform entry: absent means defaults, and unreadable means
            // HALInvalidDataException.
            if (controlImpactDataFile.getHardwareInfoEntry().exists()) {
                try {
                    hwProperties.load(controlImpactDataFile.getHardwareInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getHardwareInfoEntry(), e);
                }
            }

            //Acquisition information
            acqProperties = new AcquisitionInfoProperties();

            // Same rule again for the acquisition entry, whose snapshot flag, rectified flag and
            // axis inversion are read later by the frame id nodes, the 3D views and isRectified.
            if (controlImpactDataFile.getAcqInfoEntry().exists()) {
                try {
                    acqProperties.load(controlImpactDataFile.getAcqInfoEntry());
                } catch (IOException e) {
                    throw new HALInvalidDataException(controlImpactDataFile.getAcqInfoEntry(), e);
                }
            }


            // Tears down the previous session after the new properties are set. Because releaseAll
            // leaves controls null, the following load makes getControls rebuild them for the new
            // file and its properties.
            releaseAll();
            // Builds the controls and view contexts and installs cursors; this must come before
            // applyLateralWaveSynchro, which writes into cursor index nodes.
            load();
            // Moves the scan cursor of each TOFD gate with active straightening to its reference
            // scan index right after the cursors exist.
            applyLateralWaveSynchro();

            // Resets the merged-view flag of every salvo: mono salvos and salvos whose laws are
            // imported are excluded from merged views (false), and all others are included (true).
            // The flag nodes outlive releaseAll, so they must be set again on each load.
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
            // Positioning is initialised after the characteristic table is validated and before
            // indications are loaded, so loaded indications can be positioned.
            managerIndications.getIndicationService().getIndicationPositionningService().initPositionningService();

            // Load the indications of the file
            loadIndications();
            // The indicator manager is validated after indications are loaded, and the indicator
            // check below runs only after this.
            CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().validateManager();

            //Check the indicators
            UiAcquisitionDepartPr.checkIndicators(DefaultContext.getGlobalContext(),
                    GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());

            // The baseline snapshot is taken after loading and checking, so any model changes made
            // by those steps become part of the baseline instead of being reported by
            // hasModification.
            getApplicationJobState().cloneState();

            //Default directory for "save as"
            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS, this.controlImpactDataFile.getRootFolder().getParent().toString());

            //Default file name for "save as"
            GekkoUtil.getFrame().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS, this.controlImpactDataFile.getNameWithoutDecoration());

            // Publishing the file is done last, so observers of this node never see a half-built
            // session.
            getInspectionImpactDataFileNode().setValue(controlImpactDataFile);

            // Set only on full success; releaseAll cleared it earlier, so an exception at any step
            // above leaves the session inactive.
            active = true;
        }
    }

    /**
     * Reports a change if either the model differs from the load-time snapshot or the indication
     * snapshot service has pending changes.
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
        // Cursors are switched to the review mode after their context is filled from the
        // acquisition properties.
        getCursorNodeManager().setModelMode(ModelMode.Relecture);

        //  ---------------------  INSTALL GATE NODE MANAGER --------------------------------------------------------------------
        getGateNodeContext().setControls(this, getControls(), getAcquisitionInfoProperties(), getHardwareInfoProperties());
        // The gate context takes the controls and properties of the loaded file. getControls needs
        // the platform properties set by setImpactRepository, so installManagers must be called
        // after a file is loaded.
        getGateNodeManager().install(getGateNodeContext());

        //  ---------------------  INSTALL ZOOM NODE MANAGER --------------------------------------------------------------------
        getZoomContext().setControls(getControls());
        // The zoom context is given the same controls array before its manager is installed.
        getZoomNodeManager().install(getZoomContext());

        //  ---------------------  INSTALL TOFD TOOLS NODE MANAGER --------------------------------------------------------------------
        getTofdToolsNodeManager().install(getControls());

        // lier les curseurs mecaniques seulement si le declenchement temporel est defini
        if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getTriggerNode().getTimeTriggerNode().getValue() != null) {
            // Mechanical cursors are linked only when the trajectory trigger holds a time trigger;
            // otherwise they stay independent, while gate, shot and depth/distance cursors are
            // always linked.
            getCursorNodeManager().linkMecanicalCursorsWithoutOffset();
        }
        getCursorNodeManager().linkGateCursors();
        getCursorNodeManager().linkShotCursors();
        getCursorNodeManager().linkDepthDistanceCursors();
    }

    /**
     * Built once on first call from the global salvos, layout and piece nodes, then reused;
     * releaseAll only resets its controls, so the same context serves every later file.
     */
    public SoftGateNodeContext getGateNodeContext() {
        if (gateNodeContext == null) {
            final RafalesNode rafalesNode = getImpactNode().getCalibrationNode().getRafalesNode();
            final LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            gateNodeContext = new SoftGateNodeContext(getPieceNode(), rafalesNode, layoutAcquisitionNode, getCursorNodeManager());
        }
        return gateNodeContext;
    }

    /**
     * Path to the parametric piece of the soft specimen in the layout, shared by the gate context,
     * the views and the 3D camera.
     */
    private PieceParametriqueNode getPieceNode() {
        return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
    }

    /**
     * Built once from the global impact node and kept across files; releaseAll calls resetControls
     * on it and installManagers calls setControls.
     */
    private RelectureZoomNodeContext getZoomContext() {
        if (zoomNodeContext == null) {
            zoomNodeContext = new RelectureZoomNodeContext(getImpactNode());
        }
        return zoomNodeContext;
    }

    /**
     * Does nothing unless controls are loaded, so it cannot run twice in a row or before any load.
     * It clears the job snapshots and has each control save its cache into the current file with
     * the flag false, where saveAs passes true. It then drops the file and frame access and
     * releases everything.
     */
    public void reset() {
        if (controls != null) {
            getApplicationJobState().resetState();
            IntStream.range(0, getControlNumber())
                    .mapToObj(this::getControl).forEach(c -> {
                c.saveCache(controlImpactDataFile, false);
            });
            // Clearing the file means the next setImpactRepository, even with the same instance,
            // reloads instead of returning early.
            controlImpactDataFile = null;
            if (frameAccess != null) {
                frameAccess.close();
            }
            frameAccess = null;
            // Runs with controlImpactDataFile already null; releaseAll does not read the file, and
            // it closes the controls here.
            releaseAll();
        }
    }

    /**
     * Undoes a session in this order: grids, gate and cursor managers, all managers, contexts,
     * node listeners, activity updates, view contexts, controls, frame access, indications, views,
     * cached id nodes and releasable resources. It is also called on a first load, when nothing
     * exists yet, so every field it touches is either null-checked or lazily created by its
     * getter.
     */
    private void releaseAll() {
        // uninstall
        gridNodeManager.release();
        if (gateNodeManager != null) {
            gateNodeManager.uninstall();
        }
        active = false;
        // The cursor manager comes from the main presenter and is uninstalled unconditionally,
        // even on a first load when nothing was installed.
        getCursorNodeManager().uninstall();
        uninstallManager();
        // getZoomContext and getGateNodeContext create their contexts if absent, so this can build
        // them just to reset them.
        getZoomContext().resetControls();
        getGateNodeContext().resetControls();
        // Removes each threshold listener from the "value" property it was added to in
        // configureViewContext, using the recorded node for each pair.
        for (Pair<PropertyChangeListener, IRONode<?>> pair : nodeListeners) {
            pair.getSecond().removePropertyChangeListener("value", pair.getFirst());
        }
        nodeListeners.clear();
        // Each recorded activity update is detached from its activity before the list is cleared.
        for (Pair<IActivityUpdate, IActivity> pair : activities) {
            pair.getSecond().removeActivityUpdate(pair.getFirst());
        }
        activities.clear();
        // View contexts are released while the controls that back them are still open.
        releaseViewContext();
        // Closes every control; the array is set to null just after, so the next getControls
        // builds new controls.
        releaseControls();
        controls = null;
        if (frameAccess != null) {
            frameAccess.close();
        }
        frameAccess = null;
        // Closes the indication manager and tells the indications popup to validate.
        releaseIndicationsStatement();
        // Graphic objects are removed from each created view before the list is dropped.
        for (IView view : listView) {
            view.clearGrObjs();
        }
        listView.clear();
        // Each cached frame and shot id node is closed before its cache is cleared, so
        // getFrameIdNode and getShotIdNode build fresh nodes against the next controls.
        frameIdNodeMap.forEach((key, node) -> node.close());
        frameIdNodeMap.clear();
        shotIdNodeMap.forEach((key, node) -> node.close());
        shotIdNodeMap.clear();
        // Run last, after all views are cleared; it also releases the grid manager a second time.
        releaseRessources();
    }

    /**
     * Runs every release action registered by createRelectureView, such as summation nodes,
     * reference nodes and color scale providers, then empties the list so none runs twice.
     */
    public void releaseRessources() {
        releasableRessources.forEach(IReleaseResources::releaseResources);
        releasableRessources.clear();
        gridNodeManager.release();

    }

    /**
     * The fields are checked before calling the getters because those getters create the manager
     * when it is absent; a manager never built needs no uninstall.
     */
    public void uninstallManager() {
        if (gateNodeManager != null) {
            getGateNodeManager().uninstall();
        }
        if (zoomNodeManager != null) {
            getZoomNodeManager().uninstall();
        }
        if (tofdToolsNodeManager != null) {
            getTofdToolsNodeManager().uninstall();
        }

        // Every view task installed by createRelectureView is removed here.
        relectureTaskManager.uninstallAll();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Closes every control in salvo order; the first IOException stops the loop and is rethrown
     * unchecked. An empty or null array does nothing.
     */
    private void releaseControls() {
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

    /**
     * Each context is unregistered from the indication id accessor under its unique id, and
     * contexts of the Impact kind also free their own resources.
     */
    private void releaseViewContext() {
        for (IIbstViewContext viewContext : viewContextMap.values()) {
            managerIndications.getViewContextToSourceUniqueIdAccessor().remove(viewContext);
            if (viewContext instanceof IIbstViewContextImpact) {
                ((IIbstViewContextImpact) viewContext).releaseResources();
            }
        }
        viewContextMap.clear();
    }

    /**
     * Calling getControls here is what creates the controls for a newly loaded file.
     */
    private void load() {
        loadViewContexts(getControls());
    }

    /**
     * Closes the indication manager and publishes a null event on the popup validation topic so
     * the popup can react.
     */
    private void releaseIndicationsStatement() {
        managerIndications.closeManager();
        EventBus.publish("Analysis_IndicationsPopup_Validate", null);
    }

	/********************************
	 *                              *
	 * Private Method	            *
	 *                              *
	 ********************************/

	// Lazily opens the data entry for the product's platform and builds the controls.
	private EmbeddedControlUS[] getControls() {

		// Built once per loaded file and kept until releaseAll sets the field back to null.
		// plateformProperties must have been set by setImpactRepository before the first call.
		if (controls == null) {

			try {

				EnumPlatform plateform = null;
				// Maps the product type read from the platform entry to an EnumPlatform. Several
				// types share one platform value; the last group splits by size, its 64x64 type
				// mapping to one platform and its 32x128 and 64x128 types to another. Any type not
				// listed throws UnsupportedOperationException.
				switch (plateformProperties.getProductType()) {
					case MANTIS_16x64:
						plateform = EnumPlatform.MANTIS;
						break;
					case PANTHER_16x64:
					case PANTHER_32x64:
					case PANTHER_64x64:
					case PANTHER_32x128:
					case PANTHER_64x128:
					case PANTHER_64x256:
					case PANTHER_128x128:
					case PANTHER_128x256:
					case PANTHER_256x256:
						plateform = EnumPlatform.PANTHER;
						break;
					case GEKKO_64x64:
						plateform = EnumPlatform.GEKKO;
						break;
					case GEKKO_32x128:
					case GEKKO_64x128:
						plateform = EnumPlatform.SALAMANDER;
						break;
					default:
						throw new UnsupportedOperationException();
				}

				// Open the data entry for the platform.
				frameAccess = GekkoUtil.getApplication().getHAL()
						.openDataEntry(plateform, this.getControlImpactDataFile()
								, GeneralPlatformProperties.build(this.getHardwareInfoProperties()));
				// One control per salvo is built from the acquisition and hardware properties, the
				// file, the opened data entry and the global impact node; every later index from 0
				// to length-1 is a salvo id.
				controls = ImpactControlFactory.buildEmbeddedControlUS(this.getAcquisitionInfoProperties()
						, this.getHardwareInfoProperties(), this.getControlImpactDataFile(), frameAccess, getImpactNode());

			} catch (IOException | InterruptedException e) {
				// On failure controls stays null, so the next call tries to open and build again.
				throw new RuntimeException(e);
			}
		}
		return controls;
	}

	/********************************
	 *                              *
	 * Public Method	            *
	 *                              *
	 ********************************/

	public TofdToolsGrObjNodeManager getTofdToolsNodeManager() {

		// Built once from the global salvos, trajectory and TOFD tools map, plus the current salvo
		// and gate index properties and the review presenter; the same manager is reused across
		// files.
		if (tofdToolsNodeManager == null) {

			final ImpactNode impactNode = getImpactNode();
			final RafalesNode rafalesNode = impactNode.getCalibrationNode().getRafalesNode();
			final LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			final MotionTrajectoryNode trajectoryNode = layoutAcquisitionNode.getOffsetNode().getTrajectoryNode();
			final TofdToolsMapNode tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMapNode();
			final IRONode<Integer> salvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
			final IRONode<Integer> gateIdNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();

			tofdToolsNodeManager = new TofdToolsGrObjNodeManager(rafalesNode, trajectoryNode, salvoIdNode, gateIdNode
					, tofdToolsMapNode, this.getUiRelecturePr());
		}
		return tofdToolsNodeManager;
	}

	/**
	 * Looks up the review presenter attached to the review panel of the analysis frame.
	 */
	private UiRelecturePr getUiRelecturePr() {
		return ACVPresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiAnalysis().getUiRelecture(), UiRelecturePr.class);
	}

	public GateGrObjNodeManager<SoftGate> getGateNodeManager() {

		// The manager is given a callback that switches the global edition mode to SoftGate; the
		// key it receives is not used.
		if (gateNodeManager == null) {

			gateNodeManager = new GateGrObjNodeManager<>(key -> DefaultContext.getGlobalContext().getEditionModeNode()
					.setValue(EditionMode.SoftGate));
		}
		return gateNodeManager;
	}

	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			// The zoom manager is tied to the cursor manager of the main presenter.
			zoomNodeManager = new ZoomNodeManager(this.getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private static ImpactNode getImpactNode() {
		return DefaultContext.getGlobalContext().getImpactNode();
	}

	/**
	 * One flag node per salvo, created true on first request and returned on every later call. The
	 * map is never cleared by releaseAll, so setImpactRepository sets each salvo's value on every
	 * load.
	 */
	public INode<Boolean> getMergedViewActiveNode(int salvoId) {
		return mergedViewActiveNode.computeIfAbsent(salvoId
				, key -> NodeFactory.getInstance().createExternalNode(true));
	}

	/**
	 * Cached per (salvo, gate) until releaseAll closes it. It combines the index map provider, a
	 * data indexer derived from the control's indexer and the increment, scan and shot cursor
	 * indices into a node that yields the frame id under the cursors.
	 */
	public IRONode<Integer> getFrameIdNode(int salvoId, int gateId) {

		return frameIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {

			final IRONode<IIbstDataIndexer> ibstDataIndexerNode = this.getControl(salvoId).getIbstDataIndexerNode();
			final IRONode<IIndexMapProvider> indexMapProviderNode = this.getControl(salvoId).getIndexMapProviderNode();
			final IRONode<ITriggerAccess> triggerAccessNode = this.getControl(salvoId).getTriggerAccessNode();

			// In snapshot mode the frame id is the first one of the trigger access.
			if (acqProperties.isSnapshot()) {
				// In snapshot mode the frame id is fixed at creation to the first id of the
				// trigger access, so the trigger access must already hold a value and cursor moves
				// have no effect.
				return NodeFactory.getInstance().createExternalNode(triggerAccessNode.getValue().getFrameIds().get(0));
			}

			// Recomputed when the control's indexer changes. The third dimension merges sequences
			// and shots, for example 4 sequences of 32 shots give 128 shot positions.
			final IRONode<IDataIndexer> dataIndexerNode =
					new AComputeNode<IDataIndexer>(IDataIndexer.class, ibstDataIndexerNode) {
						@Override
						protected IDataIndexer computePropertyValue() {
							IIbstDataIndexer ibstDataIndexer = ibstDataIndexerNode.getValue();
							return new DataIndexer(
									ibstDataIndexer.getIncrementMaxCount()
									, ibstDataIndexer.getScanningMaxCount()
									, (ibstDataIndexer.getSequenceMaxCount() * ibstDataIndexer.getShotMaxCount()));
						}
					};

			final ConvertedCursorNode<Double, Double> incrementCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment);
			// When no increment cursor exists for this salvo and gate, the index is a constant
			// node at 0.
			final IRONode<Integer> incrementIndexNode = (incrementCursorNode != null) ? incrementCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, false);

			final ConvertedCursorNode<Double, Double> scanCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan);
			// Same fallback for the scan axis: a missing scan cursor reads as index 0.
			final IRONode<Integer> scanIndexNode = (scanCursorNode != null) ? scanCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, false);

			final ConvertedCursorNode<Double, Double> shotCursorNode =
					this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot);
			// Same fallback for the shot axis when no shot cursor exists.
			final IRONode<Integer> shotIndexNode = (shotCursorNode != null) ? shotCursorNode.getIndexNode() :
					NodeFactory.getInstance().createExternalNode(0, active);

			return new FrameIdNode(indexMapProviderNode, dataIndexerNode
					, incrementIndexNode, scanIndexNode, shotIndexNode);
		});
	}

	/**
	 * Cached per (salvo, gate) like getFrameIdNode, but yields a shot index from the same inputs.
	 * Outside snapshot mode the three cursors must be installed, because their nodes are
	 * dereferenced without a fallback.
	 */
	public IRONode<Integer> getShotIdNode(int salvoId, int gateId) {

		return shotIdNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {

			final IRONode<IIbstDataIndexer> ibstDataIndexerNode = this.getControl(salvoId).getIbstDataIndexerNode();
			final IRONode<IIndexMapProvider> indexMapProviderNode = this.getControl(salvoId).getIndexMapProviderNode();
			this.getControl(salvoId).getDataAccessNode(gateId);

			if (acqProperties.isSnapshot()) {
				// In snapshot mode the shot index is the constant 0.
				return NodeFactory.getInstance().createExternalNode(0);
			}

			final IRONode<IDataIndexer> dataIndexerNode =
					new AComputeNode<IDataIndexer>(IDataIndexer.class, ibstDataIndexerNode) {
						@Override
						protected IDataIndexer computePropertyValue() {
							// Built the same way as in getFrameIdNode: sequences times shots forms
							// the third dimension.
							IIbstDataIndexer ibstDataIndexer = ibstDataIndexerNode.getValue();
							return new DataIndexer(
									ibstDataIndexer.getIncrementMaxCount()
									, ibstDataIndexer.getScanningMaxCount()
									, (ibstDataIndexer.getSequenceMaxCount() * ibstDataIndexer.getShotMaxCount()));
						}
					};

			final IRONode<Integer> incrementIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Increment).getIndexNode();
			final IRONode<Integer> scanIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode();
			final IRONode<Integer> shotIndexNode = this.getCursorNodeManager()
					.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode();

			return new ShotIndexNode(indexMapProviderNode, dataIndexerNode
					, incrementIndexNode, scanIndexNode, shotIndexNode);
		});
	}

	/**
	 * Runs the straightening step for every gate of every TOFD salvo; other salvos are left alone.
	 */
	public void applyLateralWaveSynchro() throws IOException {

		final int salvoCount = getControlNumber();

		for (int salvoId : MathUtil.count(salvoCount)) {
			final RafaleNode rafaleNode = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

			if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
				for (int gateId : ImpactTools.getGatesId(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId)) {
					applyLateralWaveSynchro(salvoId, gateId);
				}
			}
		}
	}

	/**
	 * When straightening is active for this salvo and gate, the first scan cursor jumps to the
	 * stored reference index, for example 120, which requires cursors to be installed. When it is
	 * inactive nothing moves.
	 */
	public void applyLateralWaveSynchro(int salvoId, int gateId) throws IOException {

		final LayoutAcquisitionNode layoutAcquisitionNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		final TofdToolsMapNode tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMapNode();
		final TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
		final TofdStraightening tofdStraightening = tofdToolsNode.getStraighteningNode().getValue();

		if (tofdStraightening.isActivated()) {

			final int scanIndexRef = tofdStraightening.getScanIndexRef();
			getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Scan).getIndexNode()
					.setValue(scanIndexRef);
		}
	}

	/********************************
	 *                              *
	 * Utilities Method             *
	 *                              *
	 ********************************/

	public static boolean nodesValueEqual(INode<Double> node1, INode<Double> node2) {

		// Returns false whenever a node or its value is null, even when both are null, so two
		// unset values never count as equal.
		if (node1 != null && node1.getValue() != null && node2 != null && node2.getValue() != null) {
			return node1.getValue().equals(node2.getValue());
		}
		return false;
	}

	/**
	 * Sets the global profile color held by the graphic tools.
	 */
	public static void applyColor(Color color) {

		GraphicTools.getInstance().getColorProfilNode().setValue(color);
	}

	/**
	 * Delegates through the piece node to the parametric piece.
	 */
	public static INode<Double> getThicknessNode(SoftSpecimenNode softSpecimenNode) {
		final PieceNode<Piece> pieceNode = softSpecimenNode.getPieceNode();
		return getThicknessNode(pieceNode);
	}

	public static INode<Double> getThicknessNode(PieceNode<Piece> pieceNode) {
		final PieceParametriqueNode pieceParametriqueNode = pieceNode.getPieceParametriqueNode();
		return getThicknessNode(pieceParametriqueNode);
	}

	/**
	 * A parallelepiped geometry is checked first, so when both shapes hold values its thickness
	 * node wins. An outer cylinder is used next, and any other geometry gives null.
	 */
	public static INode<Double> getThicknessNode(PieceParametriqueNode pieceParametriqueNode) {

		final INode<Double> thicknessNode;

		final GeometrieNode geometrieNode = pieceParametriqueNode.getGeometrieNode();
		if (geometrieNode.getParallelepipedeNode().getValue() != null) {
			thicknessNode = geometrieNode.getParallelepipedeNode().getEpaisseurNode();
		} else if (geometrieNode.getCylindreExterneNode().getValue() != null) {
			thicknessNode = geometrieNode.getCylindreExterneNode().getEpaisseurNode();
		} else {
			thicknessNode = null;
		}

		return thicknessNode;
	}

	/**
	 * Builds one review view, or returns null when no file is loaded, the salvo index is beyond
	 * the controls, the scan type or gate is not offered for this salvo, the 3D license is off, or
	 * the needed grid was never built. A created view, other than a 3D one, gets its cursors
	 * bound, an indication ROI and a place in the view list. Most cases also install a task
	 * context with their accessor dependencies.
	 */
	public IView createRelectureView(final ViewType viewType, final int numRafale, final int numPorte, final ScanNode scanNode, final IActivity activity) {

		// Checks the field instead of calling getControls, so a call made before any load returns
		// null instead of opening data.
		if ((controls == null) || (controls.length <= numRafale)) { return null; }

		// Only scan types offered for this salvo by the current model are built.
		if (!CVModelUtilities.getScanTypeAvailable(getImpactNode().getValue(), numRafale, true).contains(scanNode.getScanTypeNode()
				.getValue())) { return null; }

		final SoftGateMapNode softGateMapNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
		final ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

		// The gate must be among the soft gate ids available for this salvo, scan type and model
		// mode.
		if (!CVModelUtilities.getSoftGateIdAvailable(getImpactNode().getValue(), numRafale, scanNode.getScanTypeNode().getValue(),
				softGateMapNode.getValue(), modelMode).contains(numPorte)) { return null; }

		final RafaleNode rafaleNode = getRafaleNode(numRafale);

		// Defaults for unskewed salvos: plane 0 of a single plane.
		int skewIndex = 0;
		int skewCount = 1;
		final IIbstViewContext viewContext;
		// FTP and ATFM salvos never use skew planes; for these salvos, 3D views read the ATFM
		// specimen gate context instead of the requested gate's.
		if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
			if ((viewType == ViewType.BScan3DShader) || (viewType == ViewType.FTPScan3DShader)) {
				viewContext = getViewContext(numRafale, ModelConstants.ATFM_SPECIMEN_GATE_ID);
			} else {
				viewContext = getViewContext(numRafale, numPorte);
			}
		} else {
			final ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
			// A skewed salvo with more than one skew and at least one scan limitation uses the
			// plane given by the first limitation, which must be of SEQUENCE type. For example, a
			// minimum of 2 on a five-skew salvo gives skewIndex 2, skewCount 5 and the context
			// "S<salvo>G<gate>FDM2".
			if ((rafaleNode.getValue() != null) && ImpactTools.isBalayageSkewed(rafaleNode.getValue()) && (ImpactTools.getSkewCount(rafaleNode.getValue()) > 1) && (scanLimitations != null)
					&& !scanLimitations.getLimitations().isEmpty()) {
				final ScanLimitation scanLimitation = scanLimitations.getLimitations().get(0);
				if (scanLimitation.getType() != EnumScanLimitationType.SEQUENCE) { throw new UnsupportedOperationException(); }
				skewIndex = scanLimitation.getMin();
				skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
				viewContext = getFixedDimentionsViewContext(numRafale, numPorte, scanLimitation.getMin());
			} else {
				viewContext = getViewContext(numRafale, numPorte);
			}
		}

		final IRONode<ITriggerAccess> triggerAccessNode;
		final IRONode<IIbstDataIndexer> dataIndexerNode;
		final IRONode<IRaypathProvider> raypathProviderNode;
		final IRONode<IIndexMapProvider> indexMapProviderNode;
		final IRONode<IProfilProvider> profilProviderNode;
		final IRONode<IDataAccess> dataAccessNode;
		final IRONode<IDataAccess> decimatedDataAccessNode;
		// getControl returns null for any index outside the controls array, so this also covers
		// indices that are not real salvos. Those take the trigger access of salvo 0 and empty
		// external nodes for every other input.
		if ((getControl(numRafale) != null) && (getControl(numRafale).getApplication(numPorte) != null)) {
			triggerAccessNode = getControl(numRafale).getTriggerAccessNode();
			dataIndexerNode = getControl(numRafale).getIbstDataIndexerNode();
			raypathProviderNode = getControl(numRafale).getRaypathProviderNode(numPorte);
			indexMapProviderNode = getControl(numRafale).getIndexMapProviderNode();
			profilProviderNode = getControl(numRafale).getProfilProviderNode();
			dataAccessNode = getControl(numRafale).getDataAccessNode(numPorte);
			decimatedDataAccessNode = getControl(numRafale).getDecimatedDataAccessNode(numPorte);
		} else {
			triggerAccessNode = getControl(0).getTriggerAccessNode();
			dataIndexerNode = NodeFactory.getInstance().createExternalNode(IIbstDataIndexer.class);
			raypathProviderNode = NodeFactory.getInstance().createExternalNode(IRaypathProvider.class);
			indexMapProviderNode = NodeFactory.getInstance().createExternalNode(IIndexMapProvider.class);
			profilProviderNode = NodeFactory.getInstance().createExternalNode(IProfilProvider.class);
			dataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
			decimatedDataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
		}

		// Inputs shared by all view types are read once here; piece, encoder, offset and the
		// emission transducer reference all come from the global impact node.
		final boolean isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());
		final PieceParametriqueNode pieceNode = getPieceNode();
		final CodeurNode codeurNode = getImpactNode().getPrepVerifNode().getCodeurNode();
		final AnalysisOffsetNode analysisOffsetNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
		final MotionTrajectoryNode trajectoryNode = analysisOffsetNode.getTrajectoryNode();
		final ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode = analysisOffsetNode.getMapTransducerReferenceNode().getElementNode(
				rafaleNode.getTransducerEmissionNode());
		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode();

		final IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
		final IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();
		final INode<Boolean> dataLossEnabledNode = layoutAcquisitionNode.getDataLossDisplayNode();
		// The signal form is taken per salvo from the layout's list.
		final IRONode<EnumSignalForm> signalFormNode = layoutAcquisitionNode.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, numRafale);

		final IRONode<Double> gainSoftNode;
		final IRONode<Double> dynamicNode;
		// The combined-salvo id uses the layout's all-salvo gain and dynamic; a real salvo uses
		// its own entries from the gain and dynamic lists.
		if (numRafale == ModelConstants.ALL_SALVOS_ID) {
			gainSoftNode = layoutAcquisitionNode.getGainSoftAllSalvoNode();
			dynamicNode = layoutAcquisitionNode.getDynamicAllSalvoNode();
		} else {
			dynamicNode = layoutAcquisitionNode.getDynamicListNode().getNodeAt(Double.class, numRafale);
			gainSoftNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, numRafale);
		}

		final INode<Boolean> zoomLinkedNode = scanNode.getZoomLinkedNode();
		final INode<Boolean> paletteShowedNode = scanNode.getPaletteShowedNode();
		final IRONode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(isTofd);

		// Mono salvos and salvos with imported laws are treated as carto for the color scale,
		// along with salvos the model marks as carto.
		final boolean isCarto = ImpactTools.isCarto(getImpactNode().getValue(), rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())
				|| ImpactTools.isMono(rafaleNode.getValue());
		final IRONode<Boolean> isCartoNode = NodeFactory.getInstance().createExternalNode(isCarto);

		final AnalysisOffsetNode offsetNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
		final IView view;
		// The switch runs on toViewType(), so each variant shares a case with its base type, while
		// viewType itself is still passed to the views and checked below for 3D.
		switch (viewType.toViewType()) {
			//
			// ASCAN_2D
			//
			case AScan: {

				// The context must be of the Impact kind, as it is cast here; the accessor reads
				// data at the cursor position of the given plane.
				final IAScanAccessorFactory aScanAccessorRelectureFactory = new AScanAccessorRelectureFactory((IIbstViewContextImpact) viewContext, getCursorNodeManager(),
						numRafale, numPorte, skewIndex, dataIndexerNode, indexMapProviderNode, dataAccessNode, signalFormNode);
				view = new AScanViewEssential(viewContext, aScanAccessorRelectureFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType,
						true).createView();
				// Every view is installed in the task manager with the dependencies of its
				// accessor factory; releaseAll removes them through uninstallAll.
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, aScanAccessorRelectureFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// FFT_2D
			//
			case FFTScan: {
				// The FFT accessor also takes the scan node's FFT settings node, and the signal
				// form node is passed to the view as well.
				final IFFTAccessorFactory accessorFactory = new FFTAccessorRelectureFactory((IIbstViewContextImpact) viewContext, getCursorNodeManager(), numRafale, numPorte, skewIndex,
						dataIndexerNode, indexMapProviderNode, dataAccessNode, signalFormNode, scanNode.getFFtAccessorNode());
				view = new FFTViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true, signalFormNode)
						.createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// FTP_2D
			//
			case FTPScan2D: {
				// Merged rectangle view: every salvo whose control has this gate contributes its
				// frame id, data access, gain, dynamic and merged-view flag. Salvos without the
				// gate are skipped.
				if (numRafale == ModelConstants.ALL_SALVOS_ID) {
					final Set<Integer> salvoIds = new HashSet<>();
					final Map<Integer, Integer> gateIds = new HashMap<>();
					final Map<Integer, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> gainSoftNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> dynamicNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Boolean>> activeNodeMap = new HashMap<>();
					for (final int salvoId : MathUtil.count(getControlNumber())) {
						final EmbeddedControlUS control = getControl(salvoId);
						if (control.getApplication(numPorte) != null) {
							salvoIds.add(salvoId);
							gateIds.put(salvoId, numPorte);
							frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, numPorte));
							dataAccessNodeMap.put(salvoId, control.getDataAccessNode(numPorte));
							// Each salvo's gain is its own gain plus the all-salvo gain, for
							// example 3 plus 2 gives 5. The summation node is closed through the
							// release list.
							final IRONode<Double> sumGainSoftNode = new SummationNode((IRONode<Double>) layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId),
									layoutAcquisitionNode.getGainSoftAllSalvoNode());
							releasableRessources.add(sumGainSoftNode::close);
							gainSoftNodeMap.put(salvoId, sumGainSoftNode);
							// Every salvo shares the dynamic node chosen above for the
							// combined-salvo id.
							dynamicNodeMap.put(salvoId, dynamicNode);
							activeNodeMap.put(salvoId, getMergedViewActiveNode(salvoId));
						}
					}

					final PieceParametrique piece = pieceNode.getValue();
					final SpecimenReference specimenReference = getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue();
					final MotionTrajectory trajectory = trajectoryNode.getValue();
					// Cursors of the combined-salvo id give the scan and increment indices; a
					// missing cursor reads as 0.
					final ConvertedCursorNode<Double, Double> incrementCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Increment);
					final IRONode<Integer> incrementIndexNode = incrementCursorNode != null ? incrementCursorNode.getIndexNode()
							: NodeFactory.getInstance().createExternalNode(0, false);
					final ConvertedCursorNode<Double, Double> scanCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Scan);
					final IRONode<Integer> scanIndexNode = scanCursorNode != null ? scanCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRectangleMergeAccessorFactory accessorFactory = new RectangleMergeAccessorRelectureFactory(salvoIds, gateIds, frameIdNodeMap, dataAccessNodeMap, gainSoftNodeMap,
							dynamicNodeMap, activeNodeMap, ampColorMapNode);

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					// Recomputed when the scan or increment index changes. Piece, specimen
					// reference and trajectory are values captured at creation, so later edits to
					// them are not seen, while the cylinder orientation is read on every compute.
					final IRONode<Repere3D> groupReferenceNode = new AComputeNode<Repere3D>(Repere3D.class, scanIndexNode, incrementIndexNode) {
						@Override
						protected Repere3D computePropertyValue() {
							final int scanIndex = scanIndexNode.getValue();
							final int incrementIndex = incrementIndexNode.getValue();
							Repere3D groupOriginReference = ImpactReferenceTools
									.computeGroupOriginReference(piece, specimenReference, trajectory, EnumInspectionFace.P_1_A, scanIndex, incrementIndex, 0);
							final EnumOrientation orientation = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
							if (orientation == EnumOrientation.ACROSS) {
								// For an ACROSS cylinder the group frame is turned a quarter turn,
								// PI/2, about Z before being expressed in the absolute frame.
								final Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
								groupOriginReference = Repere3D.ABSOLU.transformer(tr);
							}
							return groupOriginReference;
						}
					};
					// Registered for release because the compute node listens to the cursor index
					// nodes.
					releasableRessources.add(groupReferenceNode::close);
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, groupReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new RectangleMergeScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					// Single-salvo rectangle view: the frame under the cursors drives both the
					// data accessor and the specimen section reference.
					final IRONode<Integer> frameIdNode = getFrameIdNode(numRafale, numPorte);
					final IRectangleAccessorFactory accessorFactory = new RectangleAccessorRelectureFactory(viewContext, numRafale, numPorte, frameIdNode, dataAccessNode);
					// The specimen section is drawn in the frame computed from the current frame
					// id, the trigger access and the ray paths.
					final IRONode<Repere3D> frameReferenceNode = new FrameReferenceNode(frameIdNode, triggerAccessNode, raypathProviderNode, rafaleNode, offsetNode);
					releasableRessources.add(() -> frameReferenceNode.close());
					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, frameReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new RectangleScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(), getZoomNodeManager(),
							zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				}
				break;
			}
			//
			// B_SCAN_2D
			//
			case BScanVrai_Tir_Temps:
			case BScanVrai_BalElec_Temps: {
				// Merged B-scan: mono salvos and salvos with imported laws are excluded, matching
				// the merged flags set to false for them on load.
				if (numRafale == ModelConstants.ALL_SALVOS_ID) {
					final Set<Integer> salvoIds = new HashSet<>();
					final Map<Integer, Integer> gateIds = new HashMap<>();
					final Map<Integer, IRONode<Integer>> frameIdNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> gainSoftNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Double>> dynamicNodeMap = new HashMap<>();
					final Map<Integer, IRONode<Boolean>> activeNodeMap = new HashMap<>();
					for (final int salvoId : MathUtil.count(getControlNumber())) {
						final EmbeddedControlUS control = getControl(salvoId);
						// A salvo also needs an application for this gate to take part.
						final CaptureIbstApplication app = control.getApplication(numPorte);
						if ((app != null) && !ImpactTools.isMono(getRafaleNode(salvoId).getValue()) && !ImpactTools.isBalayageImportCivaLaws(getRafaleNode(salvoId).getValue())) {
							salvoIds.add(salvoId);
							gateIds.put(salvoId, numPorte);
							frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, numPorte));
							raypathProviderNodeMap.put(salvoId, control.getRaypathProviderNode(numPorte));
							dataAccessNodeMap.put(salvoId, control.getDataAccessNode(numPorte));
							final IRONode<Double> sumGainSoftNode = new SummationNode((IRONode<Double>) layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId),
									layoutAcquisitionNode.getGainSoftAllSalvoNode());
							releasableRessources.add(sumGainSoftNode::close);
							gainSoftNodeMap.put(salvoId, sumGainSoftNode);
							dynamicNodeMap.put(salvoId, dynamicNode);
							activeNodeMap.put(salvoId, getMergedViewActiveNode(salvoId));
						}
					}

					final PieceParametrique piece = pieceNode.getValue();
					final SpecimenReference specimenReference = getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getValue();
					final MotionTrajectory trajectory = trajectoryNode.getValue();
					final ConvertedCursorNode<Double, Double> incrementCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Increment);
					final IRONode<Integer> incrementIndexNode = incrementCursorNode != null ? incrementCursorNode.getIndexNode()
							: NodeFactory.getInstance().createExternalNode(0, false);
					final ConvertedCursorNode<Double, Double> scanCursorNode = getCursorNodeManager().getFirstCursorNode(numRafale, numPorte, 0, EnumDimension.Scan);
					final IRONode<Integer> scanIndexNode = scanCursorNode != null ? scanCursorNode.getIndexNode() : NodeFactory.getInstance().createExternalNode(0, false);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IPatchWorkMergeAccessorFactory accessorFactory = new PatchWorkMergeAccessorRelectureFactory(salvoIds, gateIds, frameIdNodeMap, raypathProviderNodeMap, dataAccessNodeMap,
							gainSoftNodeMap, dynamicNodeMap, activeNodeMap, reflexionDisplayNode, skipCountNode, ampColorMapNode);

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					final IRONode<Repere3D> groupReferenceNode = new AComputeNode<Repere3D>(Repere3D.class, scanIndexNode, incrementIndexNode) {
						@Override
						protected Repere3D computePropertyValue() {
							final int scanIndex = scanIndexNode.getValue();
							final int incrementIndex = incrementIndexNode.getValue();
							Repere3D groupOriginReference = ImpactReferenceTools
									.computeGroupOriginReference(piece, specimenReference, trajectory, EnumInspectionFace.P_1_A, scanIndex, incrementIndex, 0);
							final EnumOrientation orientation = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue();
							if (orientation == EnumOrientation.ACROSS) {
								final Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
								groupOriginReference = Repere3D.ABSOLU.transformer(tr);
							}
							return groupOriginReference;
						}
					};
					releasableRessources.add(groupReferenceNode::close);
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, groupReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, ampColorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new PatchWorkMergeScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					final IRONode<Integer> frameIdNode = getFrameIdNode(numRafale, numPorte);
					final ColorMapNode colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();

					// Single-salvo B-scan over the current frame, with the skew plane and count
					// applied and the gain and dynamic chosen above.
					final IPatchWorkAccessorFactory bScan2DAccessorRelectureFactory = new PatchWorkAccessorRelectureFactory(viewType, viewContext, numRafale, numPorte, skewIndex, skewCount,
							raypathProviderNode, dataAccessNode, frameIdNode, reflexionDisplayNode, skipCountNode, colorMapNode, rafaleNode, analysisOffsetNode, gainSoftNode, dynamicNode);

					final IRONode<Repere3D> frameReferenceNode = new FrameReferenceNode(frameIdNode, triggerAccessNode, raypathProviderNode, rafaleNode, offsetNode);
					releasableRessources.add(() -> frameReferenceNode.close());

					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider = new SpecimenSectionRelGrObjNodeProvider(rafaleNode, offsetNode, frameReferenceNode, profilProviderNode,
							reflexionDisplayNode, skipCountNode, colorMapNode.getOverlayColorNode());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					releasableRessources.add(specimenSectionNodeProvider);
					final IRONode<Boolean> isometryNode = scanNode.getIsometryNode();
					view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorRelectureFactory, colorScaleGrObjNodeProvider, specimenSectionNodeProvider, getCursorNodeManager(),
							getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, bScan2DAccessorRelectureFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				}
				break;
			}
			// These B-scan types use an accessor driven by the index map and cursor manager
			// instead of the frame id, and get no specimen section (null) and no isometry.
			case BScan_Tir_Temps:
			case BScan_BalElec_Temps: {
				final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
				final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
				final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
						getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
				releasableRessources.add(colorScaleGrObjNodeProvider);
				final IPatchWorkAccessorFactory bScan2DAccessorRelectureFactory = new NotTruePatchWorkAccessorRelectureFactory(viewType, (IIbstViewContextImpact) viewContext,
						getCursorNodeManager(), numRafale, numPorte, skewIndex, indexMapProviderNode, dataIndexerNode, dataAccessNode, gainSoftNode, dynamicNode);
				final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
				view = new PatchWorkScanViewEssential(viewContext, bScan2DAccessorRelectureFactory, colorScaleGrObjNodeProvider, null, getCursorNodeManager(), getZoomNodeManager(),
						zoomLinkedNode, isometryNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, bScan2DAccessorRelectureFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// 3D
			//
			case BScan3DShader:
			case FTPScan3DShader: {
				// Without the 3D license feature the view is null, and nothing is bound or added
				// to the view list.
				if (GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_View_3D_Usable).getValue()) {
					// ATFM salvos read the specimen gate for 3D whatever gate was asked.
					final int gateId = ImpactTools.isBalayageATFM(getRafaleNode(numRafale).getValue()) ? ModelConstants.ATFM_SPECIMEN_GATE_ID : numPorte;
					final Set<Integer> salvoIds;
					final Map<Integer, Integer> gateIds;
					final Map<Integer, IRONode<Integer>> frameIdNodeMap;
					final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap;
					final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap;
					final IRONode<Integer> shotIndexNode;
					if (numRafale == ModelConstants.ALL_SALVOS_ID) {
						salvoIds = new HashSet<>();
						gateIds = new HashMap<>();
						frameIdNodeMap = new HashMap<>();
						raypathProviderNodeMap = new HashMap<>();
						dataAccessNodeMap = new HashMap<>();
						for (final int salvoId : MathUtil.count(getControlNumber())) {
							final EmbeddedControlUS control = getControl(salvoId);
							// In merged 3D mode only PA controls that have the gate contribute,
							// and the shot index is fixed at 0.
							if (control.isPA()) {
								final CaptureIbstApplication app = control.getApplication(gateId);
								if (app != null) {
									salvoIds.add(salvoId);
									gateIds.put(salvoId, gateId);
									frameIdNodeMap.put(salvoId, getFrameIdNode(salvoId, gateId));
									raypathProviderNodeMap.put(salvoId, control.getRaypathProviderNode(gateId));
									dataAccessNodeMap.put(salvoId, control.getDataAccessNode(gateId));
								}
							}
						}
						shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
					} else {
						salvoIds = Collections.singleton(numRafale);
						gateIds = Collections.singletonMap(numRafale, gateId);
						frameIdNodeMap = Collections.singletonMap(numRafale, getFrameIdNode(numRafale, gateId));
						raypathProviderNodeMap = Collections.singletonMap(numRafale, getControl(numRafale).getRaypathProviderNode(gateId));
						dataAccessNodeMap = Collections.singletonMap(numRafale, getControl(numRafale).getDataAccessNode(gateId));
						// A single salvo follows its first shot cursor at the chosen skew plane;
						// the cursor must exist.
						shotIndexNode = getCursorNodeManager().getFirstCursorNode(numRafale, gateId, skewIndex, EnumDimension.Shot).getIndexNode();
					}
					final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewIndex);
					final IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
					final IImpactViewVTK3D view3D = new RelectureView3DViewEssentials(viewContext, getCursorNodeManager(), skewIndexNode, skewCountNode, shotIndexNode, triggerAccessNode, salvoIds,
							gateIds, frameIdNodeMap, raypathProviderNodeMap, dataAccessNodeMap, getTofdToolsNodeManager().getSelectedTofdCalibrationPcsNode(), scanNode.getScan3DNode(),
							createCamera3D(rafaleNode), acqProperties.isSnapshot(), TrueActivity.get(), acqProperties.getHardwareAxisInversion()).createView();
					view = view3D;
				} else {
					view = null;
				}
				break;
			}
			//
			// FRAME_SCAN_2D
			//
			case FrameScan:
			case CScanBalMecNumTir:
			case CScanBalMecNumTirProfile:
			case CScanBalMecBalElecRelecture: {
				// The grid exists only if installGrids built a C_SCAN grid for this salvo, gate
				// and skew, which it does when the layout uses C_SCAN or ECHO_SCAN; otherwise the
				// view is null.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					// One palette per data type: amplitude from the salvo palette, time of flight
					// and depth from the gate palette. The scan's data type node picks among them.
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMec:
			case CScanIncMecBalMecProfile: {
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode;
					// The ATFM profile gate positions the increment axis with its own accessor;
					// every other gate uses the encoder-based one.
					if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
						incrementPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					} else {
						incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					}

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMecF: {
				// Uses the C_SCAN_TIR_FIXE grid, which installGrids builds only in the two-axis
				// branch and which follows the shot cursor.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN_TIR_FIXE);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case EchoScan: {
				// Echo scans read the C_SCAN grid, which installGrids builds when the layout uses
				// either C_SCAN or ECHO_SCAN.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IAccessorFactory<IProgressiveTopEchoAccessor> accessorFactory = new EchoScanRelectureAccessorFactory((IIbstViewContextImpact) viewContext, scanningPositionAccessorNode,
							gridNode);
					view = new ProgressiveTopEchoViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true)
							.createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case CScanIncMecBalMecCumul: {
				// The cumulated C-scan needs the C_SCAN_CUMUL grid, built only for two-axis
				// acquisitions.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.C_SCAN_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorMapNodeProvider);
					final IProgressiveScanAccessorFactory accessorFactory = new CScanMecaAccessorRelectureFactory(isTofd, dataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							gainSoftNode, dynamicNode, scanningPositionAccessorNode, incrementPositionAccessorNode, gridNode, colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanIncMecTps: {
				// Reads the B_SCAN_INC grid, with increment positions from the profile accessor
				// for the ATFM profile gate.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.B_SCAN_INC);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode;
					if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
						incrementAxisPositionAccessorNode = new IncrementAtfmProfilePositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					} else {
						incrementAxisPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode, transducerReferenceNode.getOrientationNode(), rafaleNode);
					}
					// Reads decimated data, like the other progressive B, D, top and side views
					// below.
					final IProgressiveScanAccessorFactory accessorFactory = new DScanIncAccessorRelectureFactory((IIbstViewContextImpact) viewContext, numRafale, numPorte, isTofd,
							decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode, incrementAxisPositionAccessorNode, gridNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanBalMecTps:
			case DScanBalMecTps: {
				// Both types share the D_SCAN grid, which installGrids builds when the layout uses
				// D_SCAN or, outside carto, B_SCAN_MECA.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.D_SCAN);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);
					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode);

					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider;
					// TOFD salvos use the salvo's TOFD amplitude palette instead of the plain
					// amplitude one.
					if (isTofd) {
						final ColorMapNode tofdAmpColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getTofdAmpColorMapNode();
						final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
						colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(tofdAmpColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRafale, numPorte,
								getCursorNodeManager());

					} else {
						final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
						final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
						colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode, getZoomNodeManager(), numRafale, numPorte,
								getCursorNodeManager());
					}
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case DScanBalMecTpsCumul: {
				// Uses the D_SCAN_CUMUL grid, built only for carto salvos.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.D_SCAN_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case BScanIncMecTpsCumul: {
				// Uses the B_SCAN_INC_CUMUL grid, built only for carto salvos, with positions on
				// the increment axis.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.B_SCAN_INC_CUMUL);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> incrementPositionAccessorNode = new IncrementPositionAccessorNode(codeurNode, trajectoryNode,
							transducerReferenceNode.getOrientationNode(), rafaleNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());

					final IProgressiveScanAccessorFactory accessorFactory = new DScanAccessorRelectureFactory(numRafale, numPorte, isTofd, decimatedDataAccessNode, raypathProviderNode,
							dataLossEnabledNode, pieceNode, gainSoftNode, dynamicNode, incrementPositionAccessorNode, gridNode);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case TopViewCyl:
			case TopView: {
				// Both top view types read the TOP_VIEW grid and offer the three data-type
				// palettes.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.TOP_VIEW);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					final EnumMap<EnumDataType, ColorMapNode> colorMapNodes = new EnumMap<>(EnumDataType.class);
					colorMapNodes.put(EnumDataType.AMPLITUDE, layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode());
					colorMapNodes.put(EnumDataType.TIME_OF_FLIGHT, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getTofColorMapNode());
					colorMapNodes.put(EnumDataType.DEPTH, layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(numRafale, numPorte).getDepthColorMapNode());
					final IColorScaleGrObjNodeProvider colorMapNodeProvider = new MultiColorMapScaleGrObjNodeProvider(scanCScanNode.getDataTypeNode(), colorMapNodes, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), isCartoNode, numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new TopViewAccessorRelectureFactory(isTofd, decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							rafaleNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, scanCScanNode.getDataTypeNode(), colorMapNodeProvider);
					releasableRessources.add(colorMapNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorMapNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRafale,
							numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			case SideView: {
				// Reads the SIDE_VIEW grid with the amplitude palette only.
				final LazyNode<IProgressiveGrid> gridNode = gridNodeManager.getGridNode(numRafale, numPorte, skewIndex, EnumScanType.SIDE_VIEW);
				if (gridNode != null) {
					final IRONode<IAxisPositionAccessor> scanningPositionAccessorNode = new ScanningPositionAccessorNode(trajectoryNode);

					final ColorMapNode ampColorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(numRafale).getAmpColorMapNode();
					final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
					final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(ampColorMapNode, dimNode, paletteShowedNode, isTofdNode,
							getZoomNodeManager(), numRafale, numPorte, getCursorNodeManager());
					final IProgressiveScanAccessorFactory accessorFactory = new SideViewAccessorRelectureFactory(isTofd, decimatedDataAccessNode, raypathProviderNode, dataLossEnabledNode, pieceNode,
							rafaleNode, gainSoftNode, dynamicNode, scanningPositionAccessorNode, gridNode, colorScaleGrObjNodeProvider);
					releasableRessources.add(colorScaleGrObjNodeProvider);
					final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
					view = new ProgressiveScanViewEssential(viewContext, accessorFactory, colorScaleGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode,
							numRafale, numPorte, viewType, true).createView();
					final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
					relectureTaskManager.install(view, taskContext);
				} else {
					view = null;
				}
				break;
			}
			//
			// ECHO_PROFIL
			//
			case EchoProfil: {
				// The profile view and the horizontal echo view use the same distance accessor and
				// differ only in their view class.
				final IEchoDistanceAccessorFactory accessorFactory = new EchoDistanceAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode,
						indexMapProviderNode);
				view = new EchoDistanceAtfmProfilViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true)
						.createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// ECHO_HTIRS
			//
			case EchoHTirs: {
				final IEchoDistanceAccessorFactory accessorFactory = new EchoDistanceAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode,
						indexMapProviderNode);
				view = new EchoDistanceViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			//
			// ECHO_VTIRS
			//
			case EchoVTirs: {
				// Vertical echo view over depth instead of distance.
				final IEchoDepthAccessorFactory accessorFactory = new EchoDepthAccessorRelectureFactory((IIbstViewContextImpact) viewContext, dataIndexerNode, dataAccessNode, indexMapProviderNode);
				view = new EchoDepthViewEssential(viewContext, accessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRafale, numPorte, viewType, true).createView();
				final RelectureTaskContext taskContext = new RelectureTaskContext(view, accessorFactory.getAllDependencies());
				relectureTaskManager.install(view, taskContext);
				break;
			}
			// These three types have no review view and fail at once.
			case EchoVoies:
				throw new UnsupportedOperationException();
			case EchoShot:
				throw new UnsupportedOperationException();
			case AScanVoie:
				throw new UnsupportedOperationException();
			// Any other type fails with a message naming it.
			default:
				throw new UnsupportedOperationException("No routine has been previewed for this kind of scan : " + viewType.toViewType());
		}

		// Bind cursor
		if ((view != null) && (viewType != ViewType.BScan3DShader) && (viewType != ViewType.FTPScan3DShader)) {
			ScanTransformNode scanTransformNode = scanNode.getScanTransformNode();
			// A scan with C-scan settings uses the C-scan transform for its cursors; otherwise the
			// scan's own transform is used.
			if (scanNode.getScanCScanNode().getValue() != null) {
				scanTransformNode = scanNode.getScanCScanNode().getScanTransformNode();
			}
			getCursorNodeManager().setCursorGrObj(view, viewType, numRafale, numPorte, skewIndex, skewCount, scanTransformNode);
			// An FTP 2D view on the ATFM specimen gate also gets a box spanning the two soundpath
			// cursors, placed at the depth given by the ATFM profile context.
			if (viewType == ViewType.FTPScan2D && ImpactTools.isBalayageATFM(rafaleNode.getValue()) && numPorte == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
				final ICursorGrObjNodeProvider specimenDepth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRafale, ModelConstants.ATFM_SPECIMEN_GATE_ID, skewIndex, EnumDimension.Soundpath);
				final ICursorGrObjNodeProvider specimenDepth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRafale, ModelConstants.ATFM_SPECIMEN_GATE_ID, skewIndex, EnumDimension.Soundpath);
				view.addGrObj(new CursorAtfmBoxGrObj(new AtfmProfileDepthNode(getViewContext(numRafale, ModelConstants.ATFM_PROFIL_GATE_ID)), specimenDepth1CursorNodeProvider, specimenDepth2CursorNodeProvider));
			}

			// The ROI graphic is attached and the view is listed so releaseAll can clear its
			// graphics.
			managerIndications.getIndicationRoiService().setRoiGrObj(view);
			listView.add(view);
		}

		return view;
	}

	/**
	 * Builds a global camera from the piece geometry, the weld and the positioning of the salvo's
	 * emission transducer, with the fixed numeric arguments shown.
	 */
	private Camera3D createCamera3D(final RafaleNode rafaleNode) {
		Geometrie geometrie = getPieceNode().getGeometrieNode().getValue();
		Weld weld = getPieceNode().getWeldNode().getValue();
		TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
				.getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();
		return ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45.0, 30.0, 0.5);
	}

	/**
	 * Returns null for any index outside the array; calling it may build the controls when they do
	 * not exist yet.
	 */
	public EmbeddedControlUS getControl(final int numRafale) {
		if (numRafale >= 0 && numRafale < getControls().length)
			return getControls()[numRafale];
		else
			return null;
	}

	/**
	 * Calling this may build the controls; the count is the number of salvos in the file.
	 */
	public int getControlNumber() {
		return getControls().length;
	}

	public ICaptureIndicationManager getManagerIndications() {
		return managerIndications;
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @return retourne le view context de la porte defini pour la rafale num ou null
	 */
	public IIbstViewContext getViewContext(final int numRafale, final int numPorte) {
		// The key is "S<salvo>G<gate>", for example "S1G3"; null when no such context was
		// registered.
		return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte));
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @return retourne le cumulated view context de la porte defini pour la rafale num ou null
	 */
	private IIbstViewContext getCumulatedViewContext(final int numRafale, final int numPorte) {
		// Key is the plain id with "C" appended, for example "S1G3C".
		return viewContextMap.get(getViewContextCumulatedUniqueId(numRafale, numPorte));
	}

	/**
	 * @param numRafale numero de rafale (numerotation 0-based)
	 * @param numPorte numero de la porte (gateID)
	 * @param numPlan numero de plan (skew)
	 * @return retourne le view context de la porte defini pour la rafale num ou null
	 */
	public IIbstViewContext getFixedDimentionsViewContext(final int numRafale, final int numPorte, final int numPlan) {
		// Key is the plain id followed by "FDM<plane>", for example "S1G3FDM2", registered only
		// for skewed salvos.
		return viewContextMap.get(getViewContextUniqueId(numRafale, numPorte, numPlan));
	}

	/**
	 * Per salvo, it collects the application of every gate, builds all their contexts in one call,
	 * then configures and registers each by gate id. The ATFM profile gate gets its own context
	 * with cursor linking off, and the synchro gate also gets the linking flag false. Skewed
	 * salvos also get one context per skew plane.
	 */
	private void loadViewContexts(final EmbeddedControlUS[] controls) {
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());

		for (int numRafale = 0; numRafale < controls.length; numRafale++) {

			final EmbeddedControlUS control = controls[numRafale];

			final List<IIBSTApplication> apps = new ArrayList<>();
			for (final int gateId : control.getGateIds()) {
				final IIBSTApplication application = control.getApplication(gateId);
				apps.add(application);
			}
			final int NUMRAFALE = numRafale;
			// The map is keyed by application, so each gate's context is fetched below with the
			// same application object.
			final Map<IIBSTApplication, IIbstViewContext> result = IbstSessionMgrImpact.buildApplications(apps, getImpactNode(), NUMRAFALE);

			for (final int gateId : control.getGateIds()) {
				// gate 30: ATFM profile, gate 31: no cursor linking
				if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
					// The profile gate's context does not come from the map above;
					// populateAtfmProfil builds it from the application and the salvo node.
					final CaptureIbstApplication application = control.getApplication(ModelConstants.ATFM_PROFIL_GATE_ID);
					// Fonctionnalite de rattachement de curseur desactivee sur ATFMProfil
					final IIbstViewContext profilViewContext = IbstSessionMgrImpact.populateAtfmProfil(application, getRafaleNode(numRafale));
					configureViewContext(profilViewContext, numRafale, ModelConstants.ATFM_PROFIL_GATE_ID, false);

					registerViewContext(profilViewContext, getViewContextUniqueId(numRafale, ModelConstants.ATFM_PROFIL_GATE_ID), getViewContextOldIds(numRafale, ModelConstants.ATFM_PROFIL_GATE_ID));
				} else {
					final IIbstViewContext viewContext = result.get(control.getApplication(gateId));
					configureViewContext(viewContext, numRafale, gateId, gateId != ModelConstants.SYNCHRO_GATE_ID);
					registerViewContext(viewContext, getViewContextUniqueId(numRafale, gateId), getViewContextOldIds(numRafale, gateId));

					if (ImpactTools.isBalayageSkewed(getRafaleNode(numRafale).getValue())) {
						final int skewCount = ImpactTools.getSkewCount(getRafaleNode(numRafale).getValue());
						for (int skewIndex = 0; skewIndex < skewCount; skewIndex++) {
							final IIbstViewContext fixedDimViewContext = new ColorMapViewContext(numRafale, gateId, skewIndex,
									new FixedDimentionsViewContext(viewContext, new int[] { 2 }, new int[] { skewIndex }));
							configureViewContext(fixedDimViewContext, numRafale, gateId, gateId != ModelConstants.SYNCHRO_GATE_ID);
							// Set after configureViewContext, which puts every fixed cursor on
							// WHOLE_DOMAIN; doing it before would be overwritten.
							fixedDimViewContext.getBalElecFixedNode().setValue(EFixedCursorID.CURRENT_VALUE);
							registerViewContext(fixedDimViewContext, getViewContextUniqueId(numRafale, gateId, skewIndex), getViewContextOldIds(numRafale, gateId, skewIndex));
						}
					}
				}
			}
		}
		// Cursors are installed only after every context is registered, because installCursors
		// looks them up by id.
		installCursors();
	}

	/**
	 * Fills the cursor context from the acquisition properties, then installs cursors on the
	 * matching contexts. Skewed salvos get one install per skew plane and skip planes with no
	 * registered context; other salvos use the plain salvo and gate context.
	 */
	private void installCursors() {
		getCursorNodeManager().getContext().install(acqProperties);
		for (final int salvoId : getCursorNodeManager().getContext().getSalvoIdSet()) {
			for (final int gateId : getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
				if (ImpactTools.isBalayageSkewed(getRafaleNode(salvoId).getValue())) {
					for (final int skewId : getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {
						final IIbstViewContext viewSkewCtx = getFixedDimentionsViewContext(salvoId, gateId, skewId);
						if (viewSkewCtx != null) {
							getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
						}
					}
				} else {
					final IIbstViewContext viewCtx = getViewContext(salvoId, gateId);
					getCursorNodeManager().install(viewCtx, salvoId, gateId);
				}
			}
		}
	}

  /**
   * Builds the grid nodes for each control, gate and skew, choosing the grid types from the
   * acquisition layout and the acquisition mode.
   */
  public void installGrids()
  {
    // For every control, gate and skew plane, builds the lazy grids the layout needs. The branch
    // taken depends on whether the salvo is mono, carto, two-axis or one-axis. Each supplier
    // returns an invalid task while any input is null, and the nodes listed after it are the ones
    // whose changes trigger a rebuild; cursor index nodes listed there make the grid follow the
    // cursor.
    for (int ctrl : MathUtil.count(getControlNumber()))
    {
      EmbeddedControlUS controlEmb = getControl(ctrl);
      IRONode<ITriggerAccess> triggerAccessNode = controlEmb.getTriggerAccessNode();
      
      for (int gate : controlEmb.getGateIds())
      {
        IRONode<IDataAccess> usDataNode = controlEmb.getDataAccessNode(gate);
        IRONode<IDataAccess> decUsDataNode = controlEmb.getDecimatedDataAccessNode(gate);
        IRONode<IIbstDataIndexer> usIndexerNode = controlEmb.getIbstDataIndexerNode();
        
        // The model and layout are read once per gate and captured by the suppliers as values.
        Impact impact = getImpactNode().getValue();
        LayoutAcquisition layoutAcquisition = impact.getApplication().getFamilleApp().getLayoutAcquisition();
        
        Rafale rafale = getRafaleNode(ctrl).getValue();
        // One entry per skew plane of the salvo, used as the skew key of each grid.
        List<Integer> skewInds = GateTools.buildListSkews(rafale);
        for (int skew : skewInds)
        {
          // Mono salvos: a two-axis acquisition needs the increment cursor; otherwise all indices
          // are fixed.
          if (ImpactTools.isMono(rafale))
          {
            if (ImpactTools.isTwoAxes(impact))
            {
              // The cursor must already exist, which is the case after loadViewContexts installed
              // cursors.
              IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
              
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
              {
                // C-scan indexed grid with the shot fixed at 0.
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess dataAccess = usDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                             CScanIndexRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, 0, skew);
                    },
                    triggerAccessNode, usDataNode, usIndexerNode);
              }
              
              
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
              {
                // D-scan at the current increment index with shot 0; moving the increment cursor
                // rebuilds it.
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                        return InvalidLazyTask.build();
                      
                      int incremenIndex = incIdxNode.getValue();
                      
                      return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incremenIndex, 0, skew);
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
              }
              
              
            }
            else
            {
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
              {
                // Mono one-axis C-scan over the whole data.
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess dataAccess = usDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                             CScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                    }, 
                    triggerAccessNode, usDataNode, usIndexerNode);  
              }
              
              if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
              {
                // Mono one-axis D-scan with both increment and shot fixed at 0, so no cursor
                // dependency is registered.
                gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                        DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, 0, skew);  
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode);  
              }
            }
          }
          else if (ImpactTools.isCarto(impact, getRafaleNode(ctrl).getValue()))
          {
            
            // Carto salvos depend on both the scan and increment cursors.
            IRONode<Integer> scanIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Scan).getIndexNode();
            IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
            {
              // Carto C-scan over the whole acquisition.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                            CScanCartoRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode);
            }
            
            // In carto mode only D_SCAN itself asks for this grid, not B_SCAN_MECA.
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN))
            {
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, 0, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC))
            {
              // Cut along the increment axis at the current scan index.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int scanningIndex = scanIdxNode.getValue();
                    
                    return DScanIncRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, scanningIndex, 0, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, scanIdxNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN_CUMUL))
            {
              // Cumulated D-scan with no cursor dependency.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN_CUMUL,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                      DScanCumulRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, skew); 
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            } 
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC_CUMUL))
            {
              // Cumulated B-scan along the increment axis, also independent of cursors.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC_CUMUL,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    return (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() :
                      DScanIncCumulRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, skew); 
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }
          }
          else if (ImpactTools.isTwoAxes(impact))
          {
            // Two-axis acquisitions follow the increment and shot cursors.
            IRONode<Integer> incIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Increment).getIndexNode();
            IRONode<Integer> shotIdxNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Shot).getIndexNode();
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN_TIR_FIXE))
            {
              // Fixed-shot C-scan at the current shot index; moving the shot cursor rebuilds it.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN_TIR_FIXE, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int shotIndex = shotIdxNode.getValue();
                    
                    return CScanIndexRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, shotIndex, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, shotIdxNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN_CUMUL))
            {
              // Cumulated C-scan with no cursor dependency.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN_CUMUL, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    return (triggerAccess == null || dataAccess == null || ibstIndexer == null) ? InvalidLazyTask.build() : 
                      CScanCumulRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode);
              
            }
           
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN))
            {
              // D-scan at the current increment and shot indices, rebuilt when either cursor
              // moves.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                    () ->
                    {
                      ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                      IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                      IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                      
                      if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                        return InvalidLazyTask.build();
                      
                      int incrementIndex = incIdxNode.getValue();
                      int shotIndex = shotIdxNode.getValue();
                      
                      return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, shotIndex, skew);
                    }, 
                    triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode, shotIdxNode);
            } 
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.B_SCAN_INC))
            {
              // Reads the full data access node instead of the decimated one, at the current
              // increment and shot.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.B_SCAN_INC,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int incrementIndex = incIdxNode.getValue();
                    int shotIndex = shotIdxNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, incrementIndex, shotIndex, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, incIdxNode, shotIdxNode);
            } 
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.TOP_VIEW))
            {
              // The top view converts time to distance with the specimen speed, which depends on
              // the material and on the wave type of the salvo.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.TOP_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    // The piece must be parametric, as it is cast here; the speed is narrowed to
                    // float for the grid.
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return TopViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }  
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.SIDE_VIEW))
            {
              // Same speed rule as the top view, at the current increment index.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.SIDE_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    int incrementIndex = incIdxNode.getValue();
                    
                    return SideViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, incrementIndex, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, incIdxNode);
            }  
            
          }
          else
          {           
            // One-axis acquisitions follow only the shot cursor.
            IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(ctrl, gate, skew, EnumDimension.Shot).getIndexNode();
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.C_SCAN, EnumScanType.ECHO_SCAN))
            {
              // C-scan over the whole data; it does not read the shot cursor.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.C_SCAN, 
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess dataAccess = usDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    if (triggerAccess == null || dataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    return CScanRelectureGrid.build(triggerAccess, dataAccess, ibstIndexer, skew);
                  }, 
                  triggerAccessNode, usDataNode, usIndexerNode, usIndexerNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.D_SCAN, EnumScanType.B_SCAN_MECA))
            {
              // D-scan at increment 0 and the current shot index.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.D_SCAN,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    int shotIndex = shotIndexNode.getValue();
                    
                    return DScanRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, shotIndex, skew);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode, shotIndexNode);
            }
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.TOP_VIEW))
            {
              // Top view with increment 0, so it is not tied to any cursor.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.TOP_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    return TopViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }  
            
            if (ModelImpact.isUsedForScan(layoutAcquisition, ctrl, gate, EnumScanType.SIDE_VIEW))
            {
              // Side view with increment 0 and the same specimen speed rule.
              gridNodeManager.buildGridNode(ctrl, gate, skew, EnumScanType.SIDE_VIEW,
                  () ->
                  {
                    ITriggerAccess triggerAccess = triggerAccessNode.getValue();
                    IDataAccess decimatedDataAccess = decUsDataNode.getValue();
                    IIbstDataIndexer ibstIndexer = usIndexerNode.getValue();
                    
                    if (triggerAccess == null || decimatedDataAccess == null || ibstIndexer == null)
                      return InvalidLazyTask.build();
                    
                    PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
                    double pieceSpeed = ImpactTools.getSpecimenSpeed(piece.getMateriau(), ImpactTools.getTypeOnde(rafale));
                    
                    return SideViewRelectureGrid.build(triggerAccess, decimatedDataAccess, ibstIndexer, 0, (float) pieceSpeed);
                  }, 
                  triggerAccessNode, decUsDataNode, usIndexerNode);
            }  
          }   
        }
      }
      
    }
  }

	public ProgressiveGridNodeManager getGridNodeManager() {
		return gridNodeManager;
	}

	/**
	 * Puts dimensions 2 and 3 in probe coordinates on the raypath plane and releases all four
	 * fixed cursors to WHOLE_DOMAIN. Ordinary gates, below the special-gate id range, get a
	 * projection threshold of reference amplitude times level: 100 times 0.2 gives 20. Special
	 * gates get 0.
	 */
	private void configureViewContext(IIbstViewContext viewContext, int salvoId, int gateId, boolean isUloIncrementation) {
		viewContext.getCoordinateSystemNode(3).setValue(EIbstCoordinateSystem.PROBE);
		viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
	
		viewContext.getCoordinateSystemNode(2).setValue(EIbstCoordinateSystem.PROBE);
		viewContext.getPlanNode(2).setValue(EPlan.RAYPATH);
		
		viewContext.getIncMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getBalMecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getBalElecFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		viewContext.getTirFixedNode().setValue(EFixedCursorID.WHOLE_DOMAIN);
		
		if (gateId < ModelConstants.MIN_SPECIAL_GATE_ID) {
			final PorteNode porteNode = (PorteNode) getRafaleNode(salvoId).getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
			final SoftGateNode softGateNode = getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(salvoId, gateId);
			// The soft gate threshold takes precedence over the gate threshold when it is set
			PropertyChangeListener thresholdListener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// The soft gate's level is used when its threshold is set; otherwise the
					// hardware gate's level applies.
					double level;
					if (softGateNode.getThresholdNode().getValue() != null)
						level = softGateNode.getThresholdNode().getLevelNode().getValue();
					else
						level = porteNode.getThresholdNode().getLevelNode().getValue();
					// The reference amplitude is read when the listener fires, but only the two
					// level nodes are observed, so a change of the reference alone does not
					// refresh the threshold.
					double ampRef = viewContext.getAmpRefNode().getValue();
					viewContext.getSeuilAlgoProjNode().setValue(ampRef * level);
				}
			};
			// Called once with a null event to set the initial value, which is possible because
			// the event is never read.
			thresholdListener.propertyChange(null);
			softGateNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
			// Both registrations are recorded so releaseAll can detach them from the same nodes.
			nodeListeners.add(Pair.of(thresholdListener, softGateNode.getThresholdNode().getLevelNode()));
			porteNode.getThresholdNode().getLevelNode().addPropertyChangeListener("value", thresholdListener);
			nodeListeners.add(Pair.of(thresholdListener, porteNode.getThresholdNode().getLevelNode()));
		} else {
			viewContext.getSeuilAlgoProjNode().setValue(0.);
		}
	}

	/**
	 * Returns null when the reference index is at or beyond the source's maximum salvo count.
	 * Otherwise it reads the signal at that index with the other indices at 0, wraps it with the
	 * source start time and step, and finds the peak between start and start+width. For example,
	 * start 10 and width 5 search 10 to 15, using the threshold level and type and the source
	 * reference amplitude.
	 */
	private static ISampleData computePeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold, EnumModeDetection detection, int salvoId, int gateId, IIbstViewContext viewContext) {
		IIBSTSrcNode srcNode = viewContext.getSourceNode();
		try {
			if (scanIndexRef >= srcNode.getInstance().getNbRafaleMax())
				return null;
			double t0 = srcNode.getInstance().getTpsMin();
			double dt = srcNode.getInstance().getDt();
			double[] signal = srcNode.getInstance().getSignal(0, scanIndexRef, 0, 0).getRe();
			SignalData signalData = new SignalData(t0, dt, signal);
			return PeakUtils.computePeakData(signalData, detection, (float)start, (float)(start+width), (float)threshold.getLevel(), threshold.getType(), 1, (float)srcNode.getInstance().getAmpReference());
		} catch (InterruptedException e) {
			// An interrupted read is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Uses the plain context of the salvo and gate, never a skew context, which must have been
	 * registered by a file load.
	 */
	public ISampleData getPeak(int scanIndexRef, double wedgeDelay, double start, double width, Threshold threshold, EnumModeDetection detection, int salvoId, int gateId) {
		IIbstViewContext viewContext = getViewContext(salvoId, gateId);
		return computePeak(scanIndexRef, wedgeDelay, start, width, threshold, detection, salvoId, gateId, viewContext);
	}

	/**
	 * The context becomes reachable under its unique id, both in this map and in the indication
	 * accessor, and each alternate id is linked to that unique id in the accessor.
	 */
	private void registerViewContext(IIbstViewContext viewContext, String uniqueId, Set<String> oldIds) {
		managerIndications.getViewContextToSourceUniqueIdAccessor().put(uniqueId, viewContext);
		viewContextMap.put(uniqueId, viewContext);
		for (String oldId : oldIds)
			managerIndications.getViewContextToSourceUniqueIdAccessor().link(uniqueId, oldId);
	}

	protected RafaleNode getRafaleNode(int numRafale){
	    final ListPropertyNode<Rafale> rafaleListNode = getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	    // The list node's element is cast to RafaleNode, so the index must be a salvo present in
	    // the calibration.
	    return (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, numRafale);
	}

	protected PorteNode getPorteNode(int numRafale, int numPorte){
	    final ListPropertyNode<Porte> porteListNode = getRafaleNode(numRafale).getPortesNode().getListPorteNode();
	    return (PorteNode) porteListNode.getNodeAt(Porte.class, numPorte);
	}

	/**
	 * Loads indications from the file and converts them. For files whose last analysis version
	 * precedes the one given below, positions are forced and every indication is recomputed before
	 * the end step; otherwise the end step runs at once. The end step is queued on the Swing event
	 * thread.
	 */
	public void loadIndications() {
		try {
			managerIndications.getIndicationPersistence().load(controlImpactDataFile);
			managerIndications.getIndicationsConverter().convert(controlImpactDataFile);
			Runnable runnableEnd = new Runnable() {
				@Override
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Every indication is snapshotted before the locks change, and the
							// lock changes below are made after the snapshot.
							managerIndications.getIndicationSnapshotService().snapshotAll();
							boolean canEditIndication = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).getValue();
							for (ICaptureIndication impactIndication : managerIndications.getIndications()) {
								boolean locked = impactIndication.isLocked();
								// Already locked indications stay locked; unlocked ones become
								// locked only when the license does not allow editing indications.
								if (!locked)
									impactIndication.setLocked(!canEditIndication);
							}
						}
					});
				}
			};
			if (ModelCoherency.isPreviousAnalysisLastModificationVersion(getImpactNode().getValue(), "3.2 b1")) {
				managerIndications.getIndicationService().getIndicationPositionningService().forcePositionningIndications();
				// Here the end step is passed as the completion callback, so it runs only after
				// all indications are computed.
				managerIndications.getIndicationService().getIndicationComputingService().computingAllIndications(runnableEnd, null);
			} else {
				runnableEnd.run();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Saves indications, then each control's cache into the target file with the flag true, in
	 * contrast to reset which passes false; any IOException is rethrown unchecked and stops the
	 * remaining saves.
	 */
	public void saveAs(IInspectionImpactDataFile impactDataFile) {
		try {
			managerIndications.getIndicationPersistence().save(impactDataFile);
			for (int salvoIndex = 0; salvoIndex < getControlNumber(); ++salvoIndex)
				getControl(salvoIndex).saveCache(impactDataFile, true);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static String getViewContextUniqueId(int salvoId, int gateId) {
		// Salvo 2 and gate 7 give "S2G7"; the other id helpers append suffixes to this form.
		return String.format("S%dG%d", salvoId, gateId);
	}

	private static String getViewContextCumulatedUniqueId(int salvoId, int gateId) {
		return getViewContextUniqueId(salvoId, gateId) + "C";
	}

	private static String getViewContextUniqueId(int salvoId, int gateId, int skewId) {
		// Adds the skew plane as "FDM<plane>", for example "S2G7FDM1".
		return getViewContextUniqueId(salvoId, gateId) + String.format("FDM%d", skewId);
	}

	/**
	 * Alternate ids under which a context is also reached. Every gate gets its own id with "S",
	 * "C", "D" and "LWS" appended, for example "S1G5S" to "S1G5LWS". The ATFM specimen gate adds
	 * the gate 0 and numerization gate ids, the profile gate adds the gate 0 id with "P", and the
	 * numerization gate adds the gate 0 id with "S".
	 */
	private static Set<String> getViewContextOldIds(int salvoId, int gateId) {
		Set<String> oldIds = new HashSet<>();
		if (gateId == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
			oldIds.add(String.format("S%dG%d", salvoId, 0));
			oldIds.add(String.format("S%dG%d", salvoId, ModelConstants.NUMERIZATION_GATE_ID));
		}
		if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
			oldIds.add(String.format("S%dG%d", salvoId, 0) + "P");
		}
		if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			oldIds.add(String.format("S%dG%d", salvoId, 0) + "S");
		}
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "S");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "C");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "D");
		oldIds.add(String.format("S%dG%d", salvoId, gateId) + "LWS");
		return oldIds;
	}

	/**
	 * Appends the plane suffix to every alternate id of the gate, mirroring the unique id of a
	 * skew context.
	 */
	private static Set<String> getViewContextOldIds(int salvoId, int gateId, int skewId) {
		Set<String> oldIds = new HashSet<>();
		for (String oldId : getViewContextOldIds(salvoId, gateId))
			oldIds.add(oldId + String.format("FDM%d", skewId));
		return oldIds;
	}

	/**
	 * Float view over a signal array of doubles: the sample count is the array length, and each
	 * sample is read from the stored array and narrowed to float.
	 */
	private static class SignalData extends ARegularSignalData implements ISignalData {
		private final double[] signal;
		public SignalData(double t0, double dt, double[] signal) {
			super((float)t0, (float)dt, signal.length);
			this.signal = signal;
		}
		@Override
		protected float getSampleValue(int sampleIndex) {
			return (float) signal[sampleIndex];
		}
	}

	/**
	 * Fetched from the main presenter on every call, so this class holds no cursor manager of its
	 * own.
	 */
	public CursorGrObjNodeManager getCursorNodeManager() {
		return getUiImpactPr().getCursorNodeManager();
	}

	private final UiImpactPr getUiImpactPr()
	{
		return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact(),UiImpactPr.class);
	}

	/**
	 * Reports true when no acquisition properties are loaded, otherwise the stored inversion flag.
	 */
	public boolean computeHardwareAxisInversion() {
		return acqProperties != null ? acqProperties.getHardwareAxisInversion(): true;
	}

	/**
	 * Signal forms offered for a salvo and gate. In review, TOFD gives WAVE only and the ATFM
	 * profile gate ENVELOPE only; data recorded as ENVELOPE or RECTIFIED offers just that form,
	 * and anything else offers WAVE and RECTIFIED. The listed acquisition and calibration modes
	 * keep the same TOFD and profile rules and otherwise offer every form. Other modes must be
	 * BART server modes, which get WAVE and RECTIFIED, or an UnsupportedOperationException is
	 * thrown.
	 */
	public static List<EnumSignalForm> getAvailableSignalFormList(ModelMode model, Rafale rafale, 
			int gateId, boolean isEchoDyn, EnumSignalForm dataSignalForm) {
		List<EnumSignalForm> availableSignalFormList;
		if (model == ModelMode.Relecture) {
			if (ImpactTools.isTOFDMode(rafale)) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
			} else if (ImpactTools.isBalayageATFM(rafale) && gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else if (dataSignalForm == EnumSignalForm.ENVELOPE) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else if (dataSignalForm == EnumSignalForm.RECTIFIED) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.RECTIFIED);
			} else {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE, EnumSignalForm.RECTIFIED);
			}
		} else if (model == ModelMode.Acquisition_Enregistrement || model == ModelMode.PrepVerif_VerificationCaleVitesse
				|| model == ModelMode.PrepVerif_Equilibrage || model == ModelMode.PrepVerif_VerificationSabotVitesse
				|| model == ModelMode.PrepVerif_VerificationSabotAngleHauteur || model == ModelMode.Calibration_Porte
				|| model == ModelMode.Calibration_AmplitudeMultiTCG || model == ModelMode.Calibration_BeamBalancing
				|| model == ModelMode.Calibration_AmplitudeManual || model == ModelMode.PrepVerif_ZeroCalibration
				|| model == ModelMode.Calibration_PorteMono || model == ModelMode.Calibration_AmplitudeMono
				|| model == ModelMode.Calibration_TofdConv || model == ModelMode.Calibration_GridVerification
				|| model == ModelMode.Calibration_Bart_PA
				|| model == ModelMode.Calibration_Bart_Conv
				|| model == ModelMode.Calibration_Bart_ExRy) {
			if (ImpactTools.isTOFDMode(rafale)) {
				// TOFD
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE);
			} else if (ImpactTools.isBalayageATFM(rafale) && gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.ENVELOPE);
			} else {
				// Arrays.asList returns fixed-size lists, so callers cannot add or remove forms
				// from any of these results.
				availableSignalFormList = Arrays.asList(EnumSignalForm.values());
			}
		} else {
			if (model.isBartServer()) {
				availableSignalFormList = Arrays.asList(EnumSignalForm.WAVE, EnumSignalForm.RECTIFIED);
			} else {
				throw new UnsupportedOperationException();
			}
		}
		return availableSignalFormList;
	}

	/**
	 * Must run on the Swing event thread with controls loaded, as it indexes the array directly.
	 * The action runs at once when the gate's data access already has a value; otherwise it runs
	 * on the first change that leaves a value, and the listener then removes itself, so it runs
	 * once.
	 */
	@SuppressWarnings("unchecked")
	public void executeWhenDataReady(int salvoId, int dataId, Runnable action) {
		assert SwingUtilities.isEventDispatchThread();

		IRONode<IDataAccess> dataAccessNode = controls[salvoId].getDataAccessNode(dataId);
		if (dataAccessNode.getValue() == null) {
			ChangeListener<IDataAccess> changeListener = new ChangeListener<IDataAccess>() {
				@Override
				public void changed(ObservableValue<? extends IDataAccess> obs, IDataAccess oldValue, IDataAccess newValue) {
					if (dataAccessNode.getValue() != null) {
						action.run();
						dataAccessNode.removeListener(this);
					}
				}
			};
			dataAccessNode.addListener(changeListener);
		} else {
			action.run();
		}
	}

	/**
	 * Collects the data access node of every gate of every salvo and the status nodes of those
	 * that are lazy. The action runs at once unless some value is still null while some node is
	 * computing.
	 */
	@SuppressWarnings("unchecked")
	public void executeWhenAllDataReady(Runnable action) {
		assert SwingUtilities.isEventDispatchThread();

		Set<IRONode<IDataAccess>> dataAccessNodes = IntStream.range(0, controls.length)
				.mapToObj(salvoId -> getControl(salvoId).getGateIds().stream().map(gateId -> controls[salvoId].getDataAccessNode(gateId)))
				.flatMap(Function.<Stream<IRONode<IDataAccess>>>identity())
				.collect(Collectors.toSet());
		Set<IRONode<NodeStatus>> statusNodes = dataAccessNodes.stream()
				.filter(n -> n instanceof ILazyNode)
				.map(n -> ((ILazyNode<?>) n).getStatusNode())
				.collect(Collectors.toSet());

		// When values are null but no lazy node is computing, nothing would arrive later, so the
		// action runs immediately.
		if (dataAccessNodes.stream().map(IRONode::getValue).anyMatch(Objects::isNull) &&
				statusNodes.stream().map(IRONode::getValue).anyMatch(NodeStatus::isComputing)) {
			ChangeListener<IDataAccess> changeListener = new ChangeListener<IDataAccess>() {
				boolean realized = false;
				@Override
				public void changed(ObservableValue<? extends IDataAccess> obs, IDataAccess oldValue, IDataAccess newValue) {
					// The waiting listener fires the action only when every value is present and a
					// lazy node still reports computing. The realized flag stops a second run,
					// since the listener is attached to every node.
					if (!dataAccessNodes.stream().map(IRONode::getValue).anyMatch(Objects::isNull) &&
							statusNodes.stream().map(IRONode::getValue).anyMatch(NodeStatus::isComputing) &&
							!realized) {
						action.run();
						// The listener is then removed from every node it was added to.
						dataAccessNodes.stream().forEach(dataAccessNode -> dataAccessNode.removeListener(this));
						realized = true;
					}
				}
			};
			dataAccessNodes.stream().forEach(dataAccessNode -> dataAccessNode.addListener(changeListener));
		} else {
			action.run();
		}
	}

	/**
	 * Reads the rectified flag through the provider singleton, so it reflects whichever file that
	 * provider's utilities loaded; false when none is loaded.
	 */
	public static boolean isRectified() {
		AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
		if (acqInfoProp != null)
			return acqInfoProp.isRectified();
		return false;
	}

	/**
	 * Returns the live list, so callers see views added or cleared afterwards.
	 */
	public List<IView> getViews(){
		return this.listView;
	}

	// Libère les vues
	public void releaseViews() {
		// Only empties the list; unlike releaseAll it does not remove the views' graphic objects.
		this.listView.clear();
	}
}
