/*
 * Drives the grid-verification step of FTP scan calibration. It shows a 2D FTP scan with a movable
 * measurement zone, plus an echodynamic curve over the zone's shot columns whose peaks are
 * measured. The zone trigger turns the current zone into a start/end shot column range, which the
 * echodyn accessor, the peak view and computeResult all read. A compute run loops through shared
 * nodes: the increment node starts a law computation, the scan reset sets the compute status, and
 * the result trigger stores one measure row and advances the increment until it reaches the
 * increment count. Derived validity and result nodes drive the buttons.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.NavigationCalibrationPAPr;

import fr.pelnenia.civa.dn.rect.Rect;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.common.EchodynTools;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchodynPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.ThresholdNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.acq.EchoDepthLimitedTfmAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.RectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactSoundpath;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.FtpInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewMultiPeakResult;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAssGrObjNodeProvider;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibamp.roi.MultiZone2DListGrObj;
import fr.pelnenia.impact.presenter.calibration.calibamp.roi.Zone2DLogger;
import fr.pelnenia.impact.presenter.calibration.portes.TFMLengthNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoGridVerification;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.roi.RoiTools;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.scanServices.IsometryScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GridVerificationTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

/**
 * Most nodes, triggers and views below are created lazily by their getters, and several are nulled
 * in leaveRoutine. Their fields can therefore be null before first use or after leaving, and the
 * getters rebuild them on demand.
 */
public class UiGridVerificationPr
        extends NavigationCalibrationPAPr<UiGridVerification> {

    /** Format pour les valeurs décimales. */
    private final DecimalFormat format = new DecimalFormat("#.##");

    // Nodes
    private INode<Integer> currentZone2DIndex;
    /**
     * Cursor into the measure list. Install sets it to 0 and nothing in this class moves it
     * afterwards, so the current measure is the first measure, which is also the one setTable
     * reads.
     */
    private INode<Integer> currentMeasureIndexNode;
    /** Balayage entré. */
    private Balayage entryBalayage;
    /** Onde entrée. */
    private EnumSignalForm entryEnumSignalForm;
    /**
     * Start time of the TFM window, computed by TFMStartNode from the FTP and material nodes. It
     * is closed and nulled in leaveRoutine and rebuilt by getT0Node; computeResult passes it to
     * the peak search as the time origin.
     */
    private IRONode<Double> t0Node;
    /**
     * Length of the TFM window, built by TFMLengthNode. It has the same lifetime as t0Node and is
     * used for the 80% area ROI on the echodyn view.
     */
    private IRONode<Double> tfmRangeNode;
    /**
     * Time along the cursor's first raypath down to the top of the current zone. It is the lower
     * time bound of the peak search, both in computeResult and in the peak view.
     */
    private IRONode<Double> startGateNode;
    /**
     * Time along the same raypath down to the bottom of the current zone (start Y plus length Y).
     * It is the upper time bound of the peak search.
     */
    private IRONode<Double> endGateNode;


    /**
     * Creates a new multi-validator from the node factory and returns it without registering any
     * validator node in it.
     */
    public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {

        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        return validatorNode;
    }

    // Trigger
    private AMultiInvalidationTrigger zoneTrigger;
    /**
     * Drives the enabled state of both the Compute and the Percent buttons;
     * getEnableBtnComputeNode holds the rules.
     */
    private IRONode<Boolean> enableBtnComputeNode;
    /**
     * Drives the Reset button: enabled once the current measure is complete or out of tolerance.
     */
    private IRONode<Boolean> enableBtnResetNode;
    /**
     * Validator over the current measure. Through validatorNode it decides whether the Ok button
     * is enabled.
     */
    private IValidatorNode<GridVerificationMeasure> resultValidityNode;

    // Pane vues
    private IView tScanView;
    /**
     * Echodynamic curve view. Unlike tScanView, createScans rebuilds it on every call.
     */
    private IView echoDynView;
    /**
     * Peak overlay on the echodyn view. It stays null until echoDynView exists, because
     * getEchodynPeakView only creates it then.
     */
    private IViewMultiPeakResult echodynPeakView;

    // zoom
    private ZoomNodeManager zoomNodeManager;

    // Trigger
    private AMultiInvalidationTrigger computeIncrementTrigger;
    /**
     * Reacts to compute status changes by storing one measure row; see getComputeResultTrigger.
     */
    private AMultiInvalidationTrigger computeResultTrigger;
    /**
     * Reapplies the automatic parameters whenever the auto/manual mode of the model changes.
     */
    private AMultiInvalidationTrigger autoManualTrigger;
    /**
     * Tolerance check of the current measure. It reads VALID when there is no measure, so nothing
     * is flagged before a run.
     */
    private IRONode<GridVerificationMeasureNode.GridVerificationMeasureResult> measureResultNode;

    // ViewContext
    private IIbstViewContextImpact viewContext;
    /**
     * Parent of viewContext that stacks preference and gain layers on a base context. Like
     * viewContext, it is only built for FTP scans.
     */
    private IIbstViewContextImpact viewContextParent;
    /**
     * Source node factory shared by the parent and soundpath contexts; created in getViewCtx and
     * nulled on leave.
     */
    private ISrcNodeFactory srcNodeFactory;
    /**
     * Gate provider for the echodyn view. Its min and max times bound the 80% area ROI, and
     * AScanGateGrObj draws it.
     */
    private IAScanGateGrObjNodeProvider echodynGateNodeManager;

    // ZoomNodeContext
    private IZoomNodeContext zoomNodeContext;

    // Nodes pour pourcentage, et du découpage des tirs
    private final INode<Integer> startShotNode = NodeFactory.getInstance().createExternalNode(0);
    /**
     * startShotNode and this node hold the inclusive first and last shot column covered by the
     * current zone. Both start at 0, only the zone trigger rewrites them, and the echodyn
     * accessor, the peak view and computeResult read them.
     */
    private final INode<Integer> endShotNode = NodeFactory.getInstance().createExternalNode(0);

    // Zone
    private Zone2DNode currentZone2DNode;
    /**
     * Threshold at the current zone index in the threshold list. Its level, multiplied by the
     * reference amplitude, is the peak detection threshold.
     */
    private ThresholdNode currentThresholdNode;

    // Mesure
    private GridVerificationMeasureNode currentMeasureNode;

    // Rapport
    private InfoGridVerification gridVerificationInfo;
    // Couleur
    private INode<Boolean> paletteShowedNode;

    /**
     * Graphic object that shows and edits the zone list on the 2D scan. It is created once per
     * entry and dropped in leaveRoutine.
     */
    private MultiZone2DListGrObj multiZone2DListGrObj;

    // Peaks algo
    private List<IPeakResult> peakResults;

    /**
     * Fraction of the FTP width given to the default zone in addZone.
     */
    private static final double ratioX = 0.25;
    /**
     * Fraction of the FTP height given to the default zone in addZone.
     */
    private static final double ratioY = 0.75;

    /** Incrément courant du calcul (-1 : aucun calcul). */
    private INode<Integer> incrementNode;

    /**
     * Multi-validator holding only the result validator; it is bound to the Ok button's enabled
     * state.
     */
    private IMultiValidatorNode validatorNode;

    /**
     * Compute status of the increment being measured. It is ComputedPeak at start and after each
     * stored row, and ScanResetted or NotDone when a row is due.
     */
    private INode<ServicesCivaModel.ComputeStatus> incrementStatusNode;

    public UiGridVerificationPr(UiGridVerification component) {
        super(component);
    }

    /**
     * Sets up the info panel, topic actions, two zone list listeners, button synchros and the
     * triggers. The triggers come last: the auto/manual trigger is invalidated so AUTO parameters
     * are written at once, and the zone trigger is updated directly so the shot range matches the
     * zone from the start.
     */
    @Override
    public void install() {
        super.install();

        // The Percent button is made visible here and again in entryRoutine.
        getComponent().getBtnPercent().setVisible(true);

        // Infos
        gridVerificationInfo = InfoFactory.createInfo(this,
                InfoGridVerification.class,
                getGridVerificationNode(),
                getComponent().getParametersInfoPane());
        addSynchro(new SynchroInfoPanel(gridVerificationInfo, getComponent().getParametersInfoPane()));
        // Rafale des panneaux
        getComponent().getTScanLayerPane().setRafaleNode(getGlobalContext().getCurrentRafaleNode());
        getComponent().getEchodynLayerPane().setRafaleNode(getGlobalContext().getCurrentRafaleNode());

        // Actions
        addAction("Settings_FocalLaws_Grid_Verification_Valid", getComponent().getBtnOk());
        // Each action ties a button to a topic. The method below annotated with the same topic
        // handles that topic.
        addAction("Settings_FocalLaws_Grid_Verification_Cancel", getComponent().getBtnCancel());
        addAction("Settings_FocalLaws_Grid_Verification_ParametersPopup", getComponent().getOptionBtn());
        addAction("Settings_FocalLaws_Grid_Verification_Percent", getComponent().getBtnPercent());
        addAction("Settings_FocalLaws_Grid_Verification_Compute", getComponent().getBtnCompute());
        addAction("Settings_FocalLaws_Grid_Verification_Reset", getComponent().getBtnReset());
        addAction("Settings_FocalLaws_Grid_Verification_Table", getComponent().getBtnTable());
        addAction("Settings_FocalLaws_Grid_Verification_Instructions", getComponent().getBtnInstructions());
        addAction("Settings_FocalLaws_Grid_Verification_InstructionsOk",
                getComponent().getUiPopUpInstructions().getBtnOk());
        // Whenever the zone list changes while the presenter is visible, the zone ids are
        // renumbered to match list positions.
        getZone2DListNode().addObservableListListener(new ObservableListSingleAdapter() {

            @Override
            public void routine() {

                if (isPresenterShowing()) {

                    refreshZones();
                }
            }
        });

        // Points the measure cursor at the first measure, so the current measure node addresses
        // element 0.
        getCurrentMeasureIndexNode().setValue(0);

        // Keeps the zone cursor on a real element. After an insertion it selects the last inserted
        // zone; after a removal it clamps to the last element.
        getZone2DListNode().addObservableListListener(new ObservableListListener() {

            @Override
            public void listElementsAdded(ObservableList list, int index, int length) {
                // Runs later on the event queue. For example, adding 2 zones at index 3 selects
                // index 4 once the current event finishes.
                SwingUtilities.invokeLater(() -> getCurrentZone2DIndex().setValue(index + length - 1) );
            }

            @Override
            public void listElementsRemoved(ObservableList list, int index, List oldElements) {
                // If the removal leaves the cursor past the end, it moves to size - 1. Removing
                // the only zone therefore gives -1, which means no current zone.
                if( getCurrentZone2DIndex().getValue() >= list.size()) {
                    int newIndex = list.size() - 1;
                    getCurrentZone2DIndex().setValue( newIndex  );
                }
            }

            @Override
            public void listElementReplaced(ObservableList list, int index, Object oldElement) {
            }

            @Override
            public void listElementPropertyChanged(ObservableList list, int index) {
            }
        });

        // The Percent button follows the same enable rule as Compute, so gain adjustment is only
        // offered while a valid peak is visible and no result is pending.
        addSynchro(getEnableBtnComputeNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));
        // Ok is enabled by the multi-validator. That validator is true once the current measure is
        // VALID or over tolerance.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

        // The Table button is enabled only when the current measure has at least one row. A null
        // size, meaning no current measure, disables it.
        addSynchro(getCurrentGridVerificationMeasureNode().getRowsListNode().getSizeNode().createUniSynchro(getComponent().getBtnTable(), "enabled",
                new AForwardConverterWithNullSource<Integer, Boolean>() {

            @Override
            public Boolean getValueIfSourceNull() {
                return false;
            }

            @Override
            public Boolean convertForward(final Integer value) {
                return value > 0;
            }
        }));
        // Compute and Reset are bound to their own computed enable nodes.
        addSynchro(getEnableBtnComputeNode().createUniSynchro(getComponent().getBtnCompute(), "enabled"));
        addSynchro(getEnableBtnResetNode().createUniSynchro(getComponent().getBtnReset(), "enabled"));

        // Permet de mettre en évidence le bouton 'reset' quand le résultat est rouge
        // pour indiquer d'effacer le résultat
        addSynchro(getMeasureResultNode().createUniSynchro(getComponent().getBtnReset(), "todo",
                new AForwardConverterWithNullSource<GridVerificationMeasureNode.GridVerificationMeasureResult, Boolean>() {

            @Override
            public Boolean getValueIfSourceNull() {
                // A missing result also flags Reset.
                return true;
            }

            @Override
            public Boolean convertForward(final GridVerificationMeasureNode.GridVerificationMeasureResult value) {
                // Only a GREATER_THAN_TOLERANCE result highlights Reset, prompting the user to
                // clear the rows.
                return value == GridVerificationMeasureNode.GridVerificationMeasureResult.GREATER_THAN_TOLERANCE;
            }
        }));

        // Registers the three triggers with the activity updater, then forces the first evaluation
        // of the auto/manual and zone triggers.
        addActivityUpdate(getComputeResultTrigger());
        addActivityUpdate(getComputeIncrementTrigger());
        addActivityUpdate(getAutoManualTrigger());
        getAutoManualTrigger().invalidate();
        addActivityUpdate(getZoneTrigger());
        getZoneTrigger().update(this);
    }

    /**
     * Lists the nodes whose changes invalidate the acquisition settings, and checkConfiguration
     * requires each one's validator to be true. The grid-verification computation status is in the
     * list, so a status change made by computeIncrement or by the law service invalidates the
     * settings as well.
     */
    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {

        return Arrays.asList(

                getLawsValidityNode(),
                getFTPNode().getTOFNode(),
                getFTPNode().getFtpInfoNode(),
                getFTPNode().getTofERIdenticalNode(),
                getGridVerificationNode().getDepartNode(),
                getGridVerificationNode().getProfondeurNode(),
                getModelImpact().getServicesCiva().getGridVerificationComputationStatusNode());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Valid
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Valid")
    public void onGridVerificationValid(String topic, Object data) {

        // The model is committed only when the tolerance check gives VALID. In every case the
        // wizard returns to the scan calibration step; any other result leaves the
        // grid-verification model as it stands, with neither commit nor undo.
        if (GridVerificationTools.checkAmplitudeMeasure(getCurrentGridVerificationMeasureNode().getValue(),
                getGridVerificationNode().getToleranceNode().getValue()) == GridVerificationMeasureNode.GridVerificationMeasureResult.VALID) {

            valider();
        }

        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBalayage, true);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Cancel
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Cancel")
    public void onGridVerificationCancel(String topic, Object data) {

        // Restores the entry signal form and balayage and undoes the model before going back to
        // scan calibration.
        annuler();
        getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBalayage, true);
    }

    /** Affiche la boîte de dialogue de paramètres.*/
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_ParametersPopup")
    public void onGridVerificationParametersPopup(String topic, Object data) {

        getFrameImpact().putPanel(getComponent().getParametersPopup());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Instructions
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Instructions")
    public void onGridVerificationInstructions(String topic, Object data) {

        getFrameImpact().putPanel(getComponent().getUiPopUpInstructions());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_InstructionsOk
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_InstructionsOk")
    public void onGridVerificationInstructionsOk(String topic, Object data) {

        getFrameImpact().removePanel(getComponent().getUiPopUpInstructions());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Table_Valid
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Table_Valid")
    public void onGridVerificationMeasureTableOk(String topic, Object data) {

        getFrameImpact().removePanel(getComponent().getUiMeasureTablePopupInfo());
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Table
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Table")
    public void onGridVerificationMeasureTable(String topic, Object data) {

        // Opens the table popup and fills it from the model's first measure, using the current
        // view context's reference amplitude.
        getFrameImpact().putPanel(getComponent().getUiMeasureTablePopupInfo());
        setTable(getGridVerificationNode().getValue(), viewContext);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Measure_Add_Zone
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Measure_Add_Zone")
    public void onGridVerificationMeasureAddZone(String topic, Object data) {

        addZone();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Reset
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Reset")
    public void onGridVerificationReset(String topic, Object data) {

        clearResult();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Percent
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Percent")
    public void onGridVerificationPercent(String topic, Object data) {

        // Takes the largest amplitude among the peak view's results. With no result it stays at
        // Double.MIN_VALUE.
        double maxAmp = Double.MIN_VALUE;

        for (IPeakResult result : getEchodynPeakView().getPeakResult()) {

            if (maxAmp < result.getAmpNode().getValue().doubleValue()) {
                maxAmp = result.getAmpNode().getValue().doubleValue();
            }
        }

        // These fallback analog and numeric gain limits apply when the firmware gives no generic
        // properties.
        double gainAna = 40;
        double gainNum = 80;

        IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties();

        if (fwGenericProperties != null) {
            gainAna = fwGenericProperties.getAnalogGainPAMax();
            gainNum = fwGenericProperties.getNumericGainMax();
        }

        // Distributes gain so that maxAmp reaches the gain threshold preference. The preference is
        // a percentage, so 80 becomes 0.8.
        GainUtils.distributeGainForAlgoPercent(
                getGainNode(),
                DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() / 100.0,
                maxAmp,
                getModelImpact(),
                false,
                gainAna,
                gainNum);
    }

    /**
     * Adds a default zone only when the zone list is empty. The zone is centred horizontally on
     * the FTP X offset and takes a quarter of the FTP width and three quarters of its height. For
     * example, width 40, height 20, depth 30, offset 0 and TOP origin give a centre depth of 40, X
     * from -5 to 5 and Y from 32.5 to 47.5.
     */
    private void addZone() {

        if (getZone2DListNode().getSizeNode().getValue() == 0) {

            Zone2D zone = new Zone2D();

            // If a current zone value already exists, the added zone keeps the default field
            // values of a new Zone2D.
            if (getCurrentZone2DNode().getValue() == null) {
                double deltaX = getFTPNode().getLargeurNode().getValue();
                double deltaY = getFTPNode().getHauteurNode().getValue();
                double startY = getFTPNode().getProfondeurNode().getValue();

                // With TOP origin the depth is shifted by half the height, so the zone centre sits
                // at depth + height / 2; otherwise it is centred on the depth itself.
                if (getFTPNode().getOriginNode().getValue() == EnumFTPOrigin.TOP) {
                    startY += deltaY / 2.0;
                }

                double startX = getFTPNode().getOffsetXNode().getValue();

                zone.setStartX(startX - ((deltaX * ratioX) * 0.5));
                zone.setStartY(startY - ((deltaY * ratioY) * 0.5));
                zone.setLengthX(ratioX * deltaX);
                zone.setLengthY(ratioY * deltaY);
            }

            getZone2DListNode().add(zone);
        }
    }

    /**
     * Replays a logged zone addition. The log is decoded into a scratch zone and yields a view id,
     * and a non-empty id is resolved through getViewFromId, which throws for any id other than
     * "echoDynView" or "tScan".
     */
    @EventTopicSubscriber(topic = "GridVerif_Add_Zone2D")
    public void onGridVerif_AddZone2DAuto(String topic, String log) {
        final Zone2D zone2D = new Zone2D();
        final String viewId = Zone2DLogger.INSTANCE.restoreLog(log, zone2D);

        if (viewId != null && !viewId.isEmpty()) {

            getViewFromId(viewId);
        }
    }

    // Fonction pour modifier une zone d'une vue ajouter dans le log.
    @EventTopicSubscriber(topic = "GridVerif_Modify_Zone2D")
    public void onGridVerif_ModifyZone2DAuto(String topic, String log) {

        // Replays a logged zone change. It decodes the zone and its view id, resolves the id
        // (throwing for unknown views), then lets the logger apply the decoded zone to the zone
        // list.
        final Zone2D zone2D = new Zone2D();
        final String viewId = Zone2DLogger.INSTANCE.restoreLog(log, zone2D);

        if (viewId != null && !viewId.isEmpty()) {

            getViewFromId(viewId);
            // Restore saved zone parameters.
            Zone2DLogger.INSTANCE.modifyZone(zone2D, getZone2DListNode());

        }

    }

    /**
     * Index du courant Measure.
     * @return Le noeud.
     */
    public INode<Integer> getCurrentMeasureIndexNode() {

        // The cursor starts at -1 (no measure) until install sets it to 0.
        if (currentMeasureIndexNode == null) {

            currentMeasureIndexNode = new ContextCursor(-1);
        }

        return currentMeasureIndexNode;
    }

    /**
     * Index du courant Zone2D.
     * @return Le noeud
     */
    public INode<Integer> getCurrentZone2DIndex() {

        // The cursor starts at -1. entryRoutine sets it to 0 and the zone list listener moves it
        // on insertions and removals.
        if (currentZone2DIndex == null) {

            currentZone2DIndex = new ContextCursor(-1);
        }

        return currentZone2DIndex;
    }

    /**
     * Noeud de la zone2D.
     * @return Le noeud.
     */
    public Zone2DNode getCurrentZone2DNode() {
        if (this.currentZone2DNode == null) {
            // Property node following the zone list at the current zone index. The zone trigger,
            // the gate nodes and the gate provider all read the zone through it.
            this.currentZone2DNode = (Zone2DNode) NodeFactory.getInstance().createPropertyNode(getZone2DListNode(), getCurrentZone2DIndex(), Zone2D.class);
        }

        return this.currentZone2DNode;
    }

    /**
     * Noeud du threshold.
     * @return Le noeud.
     */
    public ThresholdNode getCurrentThresholdNode() {

        if (this.currentThresholdNode == null) {
            // Uses the zone index on the threshold list, so zone i is paired with threshold i.
            this.currentThresholdNode = (ThresholdNode) NodeFactory.getInstance().createPropertyNode(getGridVerificationNode().getThresholdListNode(),
                    getCurrentZone2DIndex(),
                    Threshold.class);
        }
        return this.currentThresholdNode;
    }

    /**
     * Noeud de mesure.
     * @return Le noeud.
     */
    public GridVerificationMeasureNode getCurrentGridVerificationMeasureNode() {

        if (currentMeasureNode == null) {

            // Follows the measure list at the measure cursor; its value is null while the list is
            // empty.
            currentMeasureNode = (GridVerificationMeasureNode) NodeFactory.getInstance().createPropertyNode(getGridVerificationMeasureListNode(),
                    getCurrentMeasureIndexNode(),
                    GridVerificationMeasure.class);
        }

        return currentMeasureNode;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Trigger zone x et y change.
    // ----------------------------------------------------------------------------------------------------------------
    private AMultiInvalidationTrigger getZoneTrigger() {

        // Recomputes startShotNode and endShotNode whenever the zone's X extent or the FTP X
        // geometry changes. The initializer reads the currentZone2DNode field directly, so
        // getCurrentZone2DNode must have run before this getter.
        if (this.zoneTrigger == null) {

            this.zoneTrigger = new AMultiInvalidationTrigger(this) {

                {
                    addDependency(currentZone2DNode.getStartXNode());
                    addDependency(currentZone2DNode.getLengthXNode());
                    addDependency(currentZone2DNode.getStartYNode());
                    addDependency(currentZone2DNode.getLengthYNode());
                    addDependency(getFTPNode().getOffsetXNode());
                    addDependency(getFTPNode().getLargeurNode());
                    addDependency(getFTPNode().getFtpInfoNode().getCountOfPixelXNode());
                }

                @Override
                protected void invalidated() {

                    // Without a zone or a complete X extent, the previous shot range is kept.
                    if (currentZone2DNode == null) {
                        return;
                    }

                    if (currentZone2DNode.getStartXNode().getValue() == null) {
                        return;
                    }

                    if (currentZone2DNode.getLengthXNode().getValue() == null) {
                        return;
                    }

                    double offset = getFTPNode().getOffsetXNode().getValue();
                    double width = getFTPNode().getLargeurNode().getValue();
                    // Column pitch: the FTP width divided by the gaps between countOfPixelX
                    // columns.
                    double step = width / (getFTPNode().getFtpInfoNode().getCountOfPixelXNode().getValue() - 1);
                    double startX = currentZone2DNode.getStartXNode().getValue();
                    double endX = startX + currentZone2DNode.getLengthXNode().getValue();
                    // The start is rounded up and the end rounded down, so only columns inside the
                    // zone are kept. For example, offset 0, width 40 and 81 columns give step 0.5
                    // and a left edge at -20, so zone X from -5 to 5 maps to columns ceil(15 /
                    // 0.5) = 30 through floor(25 / 0.5) = 50.
                    startShotNode.setValue((int) Math.ceil(((startX - (offset - width / 2.0)) / step)));
                    endShotNode.setValue((int) Math.floor(((endX - (offset - width / 2.0)) / step)));
                }
            };
        }

        return zoneTrigger;
    }

    /**
     * Turns the zone into a rectangle from its start corner to start plus length; a null zone
     * gives null.
     */
    protected Rect computeRoiZone(INode<Zone2D> node) {

        Zone2D value = node.getValue();

        if (value == null) {
            return null;
        }

        Point2d pt1 = new Point2d(value.getStartX(), value.getStartY());
        Point2d pt2 = new Point2d(value.getStartX() + value.getLengthX(), value.getStartY() + value.getLengthY());

        return new Rect(pt1, pt2);
    }

    /**
     * Writes a new Zone2D built from min/max bounds into the node, replacing the whole value. For
     * example, x 2..6 and y 10..14 give start (2, 10) and lengths (4, 4).
     */
    protected void updateModelZone(Zone2DNode zone, double xmin, double xmax, double ymin, double ymax) {

        Zone2D newZone = new Zone2D();
        newZone.setStartX(xmin);
        newZone.setStartY(ymin);
        newZone.setLengthX(xmax - xmin);
        newZone.setLengthY(ymax - ymin);

        zone.setValue(newZone);
    }

    public ListPropertyNode<Zone2D> getZone2DListNode() {
        return getGridVerificationNode().getZone2DListNode();
    }

    /**
     * Gives each zone its list position as id, so ids run 0..n-1 in list order.
     */
    private void refreshZones() {

        int id = 0;

        for (Zone2D zone : getZone2DListNode()) {
            zone.setId(id++);
        }
    }

    /**
     * After the base reset, if laws were computed for an increment that is not the final one, the
     * compute status is set to ScanResetted on the event queue so that computeResultTrigger
     * measures that increment. If the status already reads ScanResetted, it is first set to
     * ComputedPeak, so the second set is still a change the trigger sees.
     */
    @Override
    protected void resetScans() {
        super.resetScans();

        if (getModelImpact().getServicesCiva().getGridVerificationComputationStatusNode().getValue() == ServicesCivaModel.GridVerificationComputationStatus.ComputedTof &&
                !getIncrementNode().getValue().equals(getGridVerificationNode().getNbIncrementNode().getValue())) {
            SwingUtilities.invokeLater(() -> {
                if (getComputeStatusNode().getValue() == ServicesCivaModel.ComputeStatus.ScanResetted) {
                    getComputeStatusNode().setValue(ServicesCivaModel.ComputeStatus.ComputedPeak);
                }
                getComputeStatusNode().setValue(ServicesCivaModel.ComputeStatus.ScanResetted);
            });
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // - Scan Layered Pane
    // ----------------------------------------------------------------------------------------------------------------
    private void setServiceBScan(IScanLayeredPane pane,
            ScanTransformNode scanTransformNode) {

        // Services for the 2D scan pane: reflection display, isometry, palette, default services,
        // orientation transform and amplitude unit.
        pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, getBalayageNode(), false));

        IsometryScanService isometryScanService;
        pane.addServices(isometryScanService = (IsometryScanService) ScanServicesFactory.createIsometryScanService(pane, getIsometryNodeNode(), NodeFactory.getInstance().getTrueConstNode()));
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        // Isometry is turned off once its service exists, so the FTP scan starts non-isometric.
        isometryScanService.getIsometryNode().setValue(false);
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Services et interaction pour les échoDyn
    // ----------------------------------------------------------------------------------------------------------------
    private void setServiceEchodyn(IScanLayeredPane pane,
            ScanTransformNode scanTransformNode) {

        // The echodyn pane gets the amplitude unit, default, transformation and palette services,
        // but no reflection display or isometry.
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));

    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Sortie.
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void leaveRoutine() {
        // After the base routine, the increment is set to -1. Both compute triggers treat -1 as no
        // run, which halts a running measure loop. Views, contexts, TFM nodes, gate provider,
        // cursor and zoom managers are then released so that the next createScans builds them
        // anew.
        super.leaveRoutine();

        // Stoppe le calcul des incréments
        getIncrementNode().setValue(-1);

        // Clear vues.
        if (tScanView != null) {
            tScanView.clearGrObjs();
            tScanView = null;
        }

        if (echoDynView != null) {
            echoDynView.clearGrObjs();
            echoDynView = null;
        }

        if (echodynPeakView != null) {
            echodynPeakView.clearGrObjs();
            echodynPeakView = null;
        }

        // Décharge les noeuds
        viewContext = null;
        viewContextParent = null;
        srcNodeFactory = null;
        resetNode = null;

        // Clear nodes
        t0Node.close();
        t0Node = null;
        tfmRangeNode.close();
        tfmRangeNode = null;

        // Vide les nodes
        echodynGateNodeManager.releaseResources();
        echodynGateNodeManager = null;

        // Remise à zéro des cursor & zoom
        getCursorNodeManager().uninstall();
        getZoomNodeManager().uninstall();

        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }

        // Nettoyage du multiZone2DListGrObj
        if (multiZone2DListGrObj != null) {
            multiZone2DListGrObj = null;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Retour le mode
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_GridVerification;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Vérifie que les données sont valides pour lancer une acquisition.
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected boolean checkConfiguration() {
        boolean valid = true;

        for (IRONode<?> dependency : getSettingsTriggerDependencies()) {

            // Logical AND over every dependency's validator. Once one is false, && skips reading
            // the rest.
            valid = valid && (boolean) dependency.getValidatorNode().getValue();
        }

        return valid;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Echodyn view, TfmLaw
    // ---------------------------------------------------------------------------------------------------------------
    private IView createEchodynView(IIbstViewContextImpact viewCtx) {

        // Echo depth view over the numerization gate of the current salvo, with its accessor
        // limited to the startShotNode..endShotNode columns. It is built on the viewContext field,
        // which createScans fills by calling getViewCtx earlier.
        int currentSalvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        int currentGateId = ModelConstants.NUMERIZATION_GATE_ID;
        IEchoDepthAccessorFactory echoDepthAccessorFactory = new EchoDepthLimitedTfmAccessorFactory(getFrameReaderManager(), getModelImpact(), startShotNode, endShotNode, 0);
        IView view = new EchoDepthViewEssential(viewContext,
                echoDepthAccessorFactory,
                getCursorNodeManager(),
                getZoomNodeManager(),
                NodeFactory.getInstance().createExternalNode(true),
                currentSalvoId,
                currentGateId,
                ViewType.EchoVTirs,
                false).
                createView();

        return view;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- MeasureZone
    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Crée au besoin l'objet graphique de la liste des zones 2D.
     * @param externalNode Le cadre externe de la vue.
     * @param view La vue.
     * @return Le multiZone2DListGrObj.
     */
    private MultiZone2DListGrObj getMultiZone2DListGrObj(IRONode<RectangularArea> externalNode, IView view) {

        // Created on the first call with the id of the view passed then (tScan in createScans) and
        // the zone cursor. Later calls return the same object. Its "GridVerif_" prefix is the one
        // used by the two zone replay topics above.
        if (multiZone2DListGrObj == null) {
            multiZone2DListGrObj = new MultiZone2DListGrObj(getZone2DListNode(),
                    NodeFactory.getInstance().createExternalNode(getIdFromView(view)),
                    NodeFactory.getInstance().getTrueConstNode(),
                    getCurrentZone2DIndex(),
                    externalNode,
                    "GridVerif_");
        }

        return multiZone2DListGrObj;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- ViewCtx
    // ---------------------------------------------------------------------------------------------------------------
    private IIbstViewContextImpact getViewCtx() {
        // The contexts are built only for FTP scans; any other scan type throws
        // UnsupportedOperationException. The chain is a base context, then preferences, then a
        // gain layer starting at 0, and the soundpath context on top.
        if (viewContext == null) {

            EnumScanType enumScanType = ImpactTools.getScanTypeES(getGlobalContext().getCurrentRafaleNode().getValue());

            switch (enumScanType) {

            case FTP_SCAN:

                srcNodeFactory = new SrcNodeFTPFactory(getModelImpact(),
                        getResetScansNode(),
                        true,
                        FtpInfoProvider.get());

                viewContextParent = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)), NodeFactory.getInstance()
                        .createExternalNode(Double.valueOf(0)));
                viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);

                // For plate specimens plan 2 shows the XZ plane; otherwise plan 3 shows the
                // raypath.
                if (ImpactTools.isSpecimenPlate(getGlobalContext().getImpactNode().getValue())) {
                    viewContext.getPlanNode(2).setValue(EPlan.XZ);
                } else {
                    viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
                }
                break;

            default:
                throw new UnsupportedOperationException();
            }

        }

        return viewContext;
    }

    private MateriauNode getMateriauNode() {
        return getPieceParametriqueNode().getMateriauNode();
    }

    /**
     * Noeud du t0.
     * @return Le noeud.
     */
    public IRONode<Double> getT0Node() {

        // Rebuilt after leaveRoutine has closed and nulled it.
        if (t0Node == null) {

            t0Node = new TFMStartNode(getFTPNode(), getMateriauNode());
        }

        return t0Node;
    }

    /**
     * Noeud de la range.
     * @return Le noeud.
     */
    public IRONode<Double> getTFMRangeNode() {

        if (tfmRangeNode == null) {

            tfmRangeNode = new TFMLengthNode(getFTPNode(), getMateriauNode());
        }

        return tfmRangeNode;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Entrée.
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void entryRoutine() {
        // Marks the grid computation as not done and selects zone 0. It also records the signal
        // form and balayage so annuler can restore them on cancel.
        super.entryRoutine();
        getModelImpact().getServicesCiva().getGridVerificationComputationStatusNode().setValue(ServicesCivaModel.GridVerificationComputationStatus.NotDone);
        getCurrentZone2DIndex().setValue(0);
        updateGainDelayDepth();
        entryEnumSignalForm = getEnumSignalFormNode().getValue();
        entryBalayage = getBalayageNode().getValue();

        getComponent().getBtnPercent().setVisible(true);

        updateAssistantName();
    }

    private void updateAssistantName() {

        // The title combines the salvo name (built from the salvo's reception transducer and the
        // transducer and salvo lists), a separator and the grid-verification label.
        List<Transducer> t = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
        List<Rafale> r = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
        Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();

        Transducer tTransducer = rafale.getTransducerReception();

        getComponent().setPanelTitle(new _SPlus(new ILocalizedString[] { CVModelUtilities.getSalvoName(rafale, tTransducer, r, t),
                SPA.CE,
                createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_GRID_VERIFICATION) }));
    }

    private int getNumPlan() {
        if (getViewCtx() != null) {
            // The plan number is the value of the context's third cursor; getViewCtx creates the
            // context if needed.
            return getViewCtx().getCurseurs()[2].getValue();
        }

        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        if (zoomNodeManager == null) {

            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }

        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        if (zoomNodeContext == null) {
            // The zoom context receives this presenter and the global context.
            zoomNodeContext = new GridVerificationZoomNodeContext(this, getGlobalContext());
        }

        return zoomNodeContext;
    }

    /**
     * Noeud du calque des couleurs.
     * @return Le noeud.
     */
    public INode<Boolean> getPaletteShowedNode() {
        if (paletteShowedNode == null) {
            // The palette starts hidden; the colour scale provider of the 2D scan reads this node.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        }

        return paletteShowedNode;
    }

    /**
     * Noeud d'isométrie
     */
    public INode<Boolean> getIsometryNodeNode() {
        return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
    }

    /**
     * Le mode d'onde
     */
    @Override
    protected EnumSignalFormNode getEnumSignalFormNode() {
        return getCurrentRafaleNode().getEnumSignalFormNode();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Création des vues.
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void createScans() {

        // Order matters. Cursor and zoom managers are installed first because both views and the
        // cursor graphics take them. The 2D scan is built once and kept, the echodyn view is
        // rebuilt on each call, and the peak view is only created at setViews, once echoDynView
        // exists.
        int gateId = ModelConstants.NUMERIZATION_GATE_ID;
        int numPlan = getNumPlan();

        getCursorNodeManager().install(getViewCtx(), numPlan);
        getZoomNodeManager().install(getZoomNodeContext());

        // ------ Construction de la view 2d scan
        if (tScanView == null) {

            int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();

            // The 2D scan shows amplitude, without TOFD.
            IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
            INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(false);
            ColorMapNode colorMapNode = getColorMapNode(salvoId);
            IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(), isTofdNode, getZoomNodeManager(),
                    salvoId, gateId, getCursorNodeManager());

            // node contenant la position du transducteur
            TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
            TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();

            ImpactNode impactNode = getGlobalContext().getImpactNode();

            // récupération des données du balayage.
            MotionNode motionNode = impactNode.getReglageNode().getMotionNode();

            LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

            PieceParametriqueNode pieceParametriqueNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

            // The specimen section overlay is drawn from the specimen, the transducer position,
            // the motion, the salvo orientation, the reflection display mode and the skip count,
            // in the colour map's overlay colour.
            ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(pieceParametriqueNode,
                    positionningNode,
                    motionNode,
                    impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(),
                    transducerNode,
                    layoutAcquisitionNode.getEnumReflexionDisplayNode(),
                    layoutAcquisitionNode.getNbSkipsNode(),
                    colorMapNode.getOverlayColorNode());

            // Rectangle accessor over the numerization gate with persistence state INITIAL.
            IRectangleAccessorFactory rectangleAccessorFactory = new RectangleAccessorFactory(getModelImpact()
                    , getViewCtx()
                    , getFrameReaderManager()
                    , NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL)
                    , 0, gateId);

            INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(true);

            this.tScanView = new RectangleScanViewEssential(getViewCtx()
                    , rectangleAccessorFactory
                    , colorScaleGrObjNodeProvider
                    , sectionGrObjNodeProvider
                    , getCursorNodeManager()
                    , getZoomNodeManager()
                    , zoomLinkedNode
                    , this.getIsometryNodeNode()
                    , salvoId
                    , gateId
                    , ViewType.FTPScan2D
                    , false)
                    .createView();

            ZoomNodeManager zmg = getZoomNodeManager();
            EnumDimension xDim = ImpactView2DTools.getXDim(ViewType.FTPScan2D);
            EnumDimension yDim = ImpactView2DTools.getYDim(ViewType.FTPScan2D);

            // The zone graphic is bound to the external frame of a dedicated zoom manager for the
            // FTP 2D dimensions, linked through the same zoomLinkedNode as the view.
            IViewZoomManager viewZmg = zmg.createViewZoomManager(salvoId, gateId, xDim, yDim, false, zoomLinkedNode);
            tScanView.addGrObj(getMultiZone2DListGrObj(viewZmg.getExternalFrameNode(), tScanView));
        }

        getComponent().getTScanLayerPane().setScanView(tScanView,
                getIdFromView(tScanView),
                new ScanAssistantSelectedNode(tScanView));

        // The 2D scan transform follows the current transducer orientation.
        double orientation = DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode().getValue();
        ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);

        getComponent().getTScanLayerPane().setRafaleNode(getCurrentRafaleNode());

        setServiceBScan(getComponent().getTScanLayerPane(), scanBscanTransformNode);

        addCaptureZoomInService(tScanView);

        // ------ Construction de la vue Echody
        echoDynView = createEchodynView(getViewCtx());
        getComponent().getEchodynLayerPane().setScanView(echoDynView,
                getIdFromView(echoDynView),
                new ScanAssistantSelectedNode(echoDynView));

        // -- La rafale
        getComponent().getEchodynLayerPane().setRafaleNode(getCurrentRafaleNode());
        ScanTransformNode scanEchodynTransformNode = ScanServicesFactory.createRotationScanTransformNode();
        // After the services, the 80% area ROI is drawn between the gate provider's min and max
        // times, using the gain precision, gain threshold and TFM window nodes.
        setServiceEchodyn(getComponent().getEchodynLayerPane(), scanEchodynTransformNode);

        // Créer la zone inspecté avec les GrObjs
        RoiTools.createArea80WithGrObj(echoDynView,
                getModelImpact(),
                this,
                getEchodynGateNodeManager().getMinTimeNode(), getEchodynGateNodeManager().getMaxTimeNode(),
                getFacade().getPreferencesNode().getPrecisionGainNode(),
                getFacade().getPreferencesNode().getSeuilGainNode(),
                getT0Node(),
                getTFMRangeNode());

        getComponent().getEchodynLayerPane().setRafaleNode(getCurrentRafaleNode());
        addCaptureZoomInService(echoDynView);

        int skewIndex;
        int skewCount;

        // The skew index is the plan number and the skew count is the source's sequence count. An
        // interruption while reading the source is rethrown unchecked.
        try {
            skewIndex = getNumPlan();
            skewCount = getViewCtx().getSourceNode().getInstance().getNbSequence();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // Sélectionne la vue echodyn
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(echoDynView);

        // Lier la vue avec le curseur.
        getCursorNodeManager().setAssistantCursorGrObj(echoDynView, ViewType.EchoVTirs, skewIndex, skewCount, scanEchodynTransformNode);
        // Both views get assistant cursor graphics that share the same skew index and count, each
        // with its own transform.
        getCursorNodeManager().setAssistantCursorGrObj(tScanView, ViewType.FTPScan2D, skewIndex, skewCount, scanBscanTransformNode);

        // When no measure exists yet, addZone is called, and it only adds a zone if the zone list
        // is also empty.
        if (getGridVerificationMeasureListNode().getSizeNode().getValue() == 0) {

            addZone();
        }

        // The gate graphic must come after echoDynView is created, since it is added to that view.
        addGrObj();

        // Enregistre les vues
        setViews(tScanView,
                echoDynView,
                getEchodynPeakView());
    }

    private int getCurrentSalvoId() {

        return getGlobalContext().getCurrentRafaleIndexProperty().getValue();
    }

    /**
     * Created once with sample bounds 1..Integer.MAX_VALUE and the salvo id read at creation. The
     * TFM window, the current zone, the threshold level and type, and the reference amplitude all
     * feed it.
     */
    private IAScanGateGrObjNodeProvider getEchodynGateNodeManager() {

        if (echodynGateNodeManager == null) {

            IRONode<Double> ampRefNode = new XToolsValueNode<Double>(getViewCtx().getAmpRefNode(), Double.class);
            IRONode<Double> samplingFrequencyNode = getCurrentRafaleNode().getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
            IRONode<Integer> salvoIdNode = NodeFactory.getInstance().createExternalNode(getCurrentSalvoId());
            IRONode<Integer> minSampleCountNode = NodeFactory.getInstance().createExternalNode(1);
            IRONode<Integer> maxSampleCountNode = NodeFactory.getInstance().createExternalNode(Integer.MAX_VALUE);

            echodynGateNodeManager = new EchoDynGateNodeProvider(getCursorNodeManager(),
                    this,
                    getT0Node(),
                    getTFMRangeNode(),
                    getGridVerificationNode(),
                    getCurrentZone2DNode(),
                    getCurrentThresholdNode().getLevelNode(),
                    getCurrentThresholdNode().getTypeNode(),
                    ampRefNode,
                    samplingFrequencyNode,
                    minSampleCountNode,
                    maxSampleCountNode,
                    salvoIdNode,
                    NodeFactory.getInstance().getTrueConstNode(),
                    NodeFactory.getInstance().getTrueConstNode());

        }

        return echodynGateNodeManager;
    }

    private void addGrObj() {

        // The gate graphic is registered with the resource manager so it is released with the
        // presenter's resources.
        IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
        IRONode<Boolean> gateVisibleNode = DefaultContext.getGlobalContext().getGatesDisplayNode();
        IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(getEchodynGateNodeManager(), signalFormNode, gateVisibleNode);
        echoDynView.addGrObj(ascanGateGrObj);
        getResourceManager().add(ascanGateGrObj);

    }

    public IViewMultiPeakResult getEchodynPeakView() {

        // Returns null until echoDynView exists; once created, the same peak view is returned
        // until leaveRoutine drops it.
        if (echodynPeakView == null && echoDynView != null) {

            echodynPeakView = createEchodynPeak(echoDynView, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), NodeFactory.getInstance().getTrueConstNode());
        }

        return echodynPeakView;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Clean up
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected void createEmptyScans() {
        // Only drops the view references; rebuilding happens in createScans.
        tScanView = null;
        echoDynView = null;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Trigger dependances
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {

        // Gain, elementary analog gain and summed numeric gain changes invalidate the gain
        // settings.
        GainNode gainNode = getGridVerificationNode().getGainNode();

        return Arrays.asList(
                gainNode,
                gainNode.getGainAnaElementaireNode(),
                gainNode.getGainNumSommeNode());
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {

        // The two panes this presenter fills: the 2D scan and the echodyn view.
        return new IScanLayeredPane[] { getComponent().getTScanLayerPane(),
                getComponent().getEchodynLayerPane() };
    }

    @Override
    public Gain getGain() {
        // Same gain node as getGainNode, read through the FTP node.
        return getFTPNode().getGridVerificationNode().getGainNode().getValue();
    }

    private ListPropertyNode<GridVerificationMeasure> getGridVerificationMeasureListNode() {

        return getGridVerificationNode().getGridVerificationMeasureListNode();
    }

    private GridVerificationNode getGridVerificationNode() {
        return getFTPNode().getGridVerificationNode();
    }

    /**
     * Crée le modèle de vérification de grille à partir de la calibration balayage s'il n'existe pas.
     */
    @Override
    protected void preInitModel() {

        // Starting values come from the scan calibration. A model is created only when none
        // exists. The gain is deep-cloned, so the two steps do not share one Gain object until
        // valider copies it back.
        double depart = getCalibrationBalayageNode().getDepartNode().getValue();
        double profondeur = getCalibrationBalayageNode().getProfondeurNode().getValue();
        Gain gain = getCalibrationBalayageNode().getGainNode().getValue();

        if (getGridVerificationNode().getValue() == null) {

            GridVerification gridVerification = getFacade().createModel(GridVerification.class);
            gridVerification.setDepart(depart);
            gridVerification.setProfondeur(profondeur);
            gridVerification.setGain(gain.deepClone());
            getGridVerificationNode().setValue(gridVerification);
        }
    }

    /**
     * Clears the signal form's last values, marks the grid verification as calibrated, and writes
     * a deep copy of its gain into the scan calibration gain.
     */
    public void valider() {
        // Reset
        getEnumSignalFormNode().clearLastValues();

        getGridVerificationNode().getCalibratedNode().setValue(true);
        // Applique le gain à la calibration balayage
        Gain gain = getGain().deepClone();
        getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode().setValue(gain);

    }

    public void annuler() {

        // Restores the signal form and balayage captured in entryRoutine, stops listening, then
        // undoes the grid-verification model.
        getEnumSignalFormNode().setValue(entryEnumSignalForm);
        getBalayageNode().setValue(entryBalayage);
        setListening(false);
        getGridVerificationNode().undo();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // - Data producer factory
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {

        return new SettingsGeneratorDataProducerGeneric();
    }

    // ----------------------------------------------------------------------------------------------------------------
    // - On trigger settings invalidation
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {

        // Scans are rebuilt on settings invalidation when either view is missing.
        return (tScanView == null) || (echoDynView == null);
    }

    // ----------------------------------------------------------------------------------------------------------------
    // - On trigger invalidated cancel
    // ----------------------------------------------------------------------------------------------------------------
    @Override
    protected boolean onSettingsTriggerInvalidation_cancel() {

        // Processing of a settings invalidation is cancelled only when laws validity is explicitly
        // false; null counts as not invalid.
        if (getLawsValidityNode().getValue() != null && !getLawsValidityNode().getValue()) {

            return true;

        }

        return false;
    }

    private BooleanPropertyNode getLawsValidityNode() {

        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
    }

    @Override
    public IView getViewFromId(String idView) {

        // Only the two views of this presenter have ids; any other id throws.
        if (idView.equals("echoDynView")) {
            return echoDynView;
        } else if (idView.equals("tScan")) {
            return tScanView;
        }

        throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        // Views are matched by identity, and any other view throws.
        if (view == echoDynView) {
            return "echoDynView";
        }

        if (view == tScanView) {
            return "tScan";
        }

        throw new UnsupportedOperationException();
    }

    @Override
    protected GainNode getGainNode() {
        // The acquisition start and range come from the grid-verification depart and profondeur.
        return getGridVerificationNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        return getGridVerificationNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getGridVerificationNode().getProfondeurNode();
    }

    protected IUnitFormatter getAmpUnitFormatter() {
        // Amplitude unit formatter of the view context, used by the peak cross graphics.
        return UnitFormatterBuilder.build(getViewCtx().getAmpUnitNode());
    }

    protected IUnitFormatter getDepthUnitFormatter() {
        // Depth unit formatter for A-scan depth, used by the peak cross graphics.
        return UnitFormatterBuilder.build(getViewCtx().getDepthForAScanUnitNode());
    }

    public List<IPeakResult> getPeakResults() {

        // Sized by the application's maximum echodyn peak count and created once. The peak view
        // fills this list, and the enable and validity nodes take it as dependencies.
        if (peakResults == null) {

            peakResults = new ArrayList<IPeakResult>();

            for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(); i++) {

                IPeakResult peakResult = new PeakResult();
                peakResults.add(peakResult);
            }
        }

        return peakResults;
    }

    /**
     * Builds the peak view over the shot column range and the gate time window, at the current
     * threshold level, writing into the shared result list. Each result gets an AScanPeakGrObj
     * cross in the measure-gate colour on the given view, registered with the resource manager.
     */
    protected IViewMultiPeakResult createEchodynPeak(IView viewAscan, int currentGateId, IRONode<Boolean> visibleNode) {

        // -- Node Gate
        EnumSignalFormNode signalFormNode = this.getEnumSignalFormNode();

        EchodynPeakViewEssentials viewEchodynPeakEssentials = new EchodynPeakViewEssentials(getModelImpact(),
                getViewCtx(),
                getFrameReaderManager(),
                startShotNode,
                endShotNode,
                getStartGateNode(),
                getEndGateNode(),
                getCurrentThresholdNode().getLevelNode(),
                getPeakResults());

        IViewMultiPeakResult viewEchodynMultiPeak = viewEchodynPeakEssentials.createView();
        IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.MEASURE_GATE);

        for (IPeakResult result : viewEchodynMultiPeak.getPeakResult()) {

            IGekkoGrObj ascanPeakCross = new AScanPeakGrObj(result.getPeakNode(), getAmpUnitFormatter(), getDepthUnitFormatter(), colorNode, signalFormNode, visibleNode, true);
            viewAscan.addGrObj(ascanPeakCross);
            getResourceManager().add(ascanPeakCross);

        }

        return viewEchodynMultiPeak;
    }

    // ----------------------------------------------------------------------------------------------------------------
    // -- Settings_FocalLaws_Grid_Verification_Compute
    // ----------------------------------------------------------------------------------------------------------------
    @EventTopicSubscriber(topic = "Settings_FocalLaws_Grid_Verification_Compute")
    public void onGridVerificationCompute(String topic, Object data) {
        // Clears the rows and SDH count, creates a measure if there is none, and enters processing
        // mode. Setting the increment to 0 then fires the increment trigger, which starts the
        // first law computation.
        clearResult();

        if (getCurrentGridVerificationMeasureNode().getValue() == null) {
            GridVerificationMeasure gridVerificationMeasure = getFacade().createModel(GridVerificationMeasure.class);
            getGridVerificationMeasureListNode().add(gridVerificationMeasure);
        }
        getFrameImpact().enterProcessingMode();
        // Démarre le calcul au premier incrément
        getIncrementNode().setValue(0);
    }

    private void clearResult() {
        // Emptying the rows and resetting the SDH count to 0 makes the result and validity nodes,
        // which depend on the rows, re-evaluate.
        getCurrentGridVerificationMeasureNode().getRowsListNode().clear();
        getCurrentGridVerificationMeasureNode().getNbSDHNode().setValue(0);
    }

    public AMultiInvalidationTrigger getComputeIncrementTrigger() {
        // When 0 <= increment < count, it starts the law computation for that increment. At the
        // count, it recomputes at increment 0, leaves processing mode, pins the increment to the
        // count and shows the info popup. With a count of 20, increments 0..19 are measured and
        // reaching 20 ends the run.
        if (computeIncrementTrigger == null) {
            computeIncrementTrigger = new AMultiInvalidationTrigger(this) {

                {
                    addDependencies(new INodeBinding[] { getIncrementNode() });
                }

                @Override
                protected void invalidated() {
                    GridVerification gridVerification = getGridVerificationNode().getValue();
                    if (gridVerification == null) {
                        return;
                    }

                    // Récupère l'incrément à calculer.
                    int increment = getIncrementNode().getValue();

                    // -1 is written by leaveRoutine and means no run.
                    if (increment == -1) {
                        return;
                    }

                    if (increment < getGridVerificationNode().getNbIncrementNode().getValue()) {
                        computeIncrement(increment);
                    } else {
                        // Because the increment now equals the count, resetScans does not toggle
                        // the status after this computation, so no extra row is stored.
                        computeIncrement(0);
                        // Sorti du processing mode si c'est le cas.
                        if (getFrameImpact().isProcessing()) {
                            getFrameImpact().exitProcessingMode();
                        }

                        // Quand on atteint la fin, l'incrément est bloqué au nombre d'incréments.
                        getIncrementNode().setValue(getGridVerificationNode().getNbIncrementNode().getValue());
                        getFrameImpact().putPanel(getComponent().getPopupInfo());
                    }
                }
            };
        }

        return computeIncrementTrigger;
    }

    /**
     * Marks the computation as not done, then asks the law service to compute TFM PWI laws for the
     * current salvo with the area offset, the increment and a horizontal flag taken from the model
     * direction.
     */
    private void computeIncrement(int increment) {
        // calcule le offset à prendre en compte après chaque incrément
        GridVerification gridVerification = getGridVerificationNode().getValue();

        double areaOffset = gridVerification.getAreaOffset();
        boolean horizontal = gridVerification.getDirection() == EnumIncrementDirection.HORIZONTAL;

        LogSettings.printLn("Compute increment:" + increment);

        getModelImpact().getServicesCiva().getGridVerificationComputationStatusNode().setValue(ServicesCivaModel.GridVerificationComputationStatus.NotDone);
        getModelImpact().getServicesCiva().computeTfmPwiLaws(getCurrentRafaleNode(), areaOffset, increment, horizontal);
    }

    public AMultiInvalidationTrigger getComputeResultTrigger() {
        // Fires when the status becomes ScanResetted or NotDone while the echodyn view exists. It
        // stores a row for the current increment, then advances the increment, which fires
        // computeIncrementTrigger for the next step. computeResult sets the status to
        // ComputedPeak, which changes it again without meeting this condition.
        if (computeResultTrigger == null) {

            computeResultTrigger = new AMultiInvalidationTrigger(this) {

                {
                    addDependencies(new INodeBinding[] { getComputeStatusNode() });
                }

                @Override
                protected void invalidated() {

                    if (echoDynView != null && (getComputeStatusNode().getValue() == ServicesCivaModel.ComputeStatus.ScanResetted || getComputeStatusNode().getValue() == ServicesCivaModel.ComputeStatus.NotDone)) {

                        // Récupère l'incrément à calculer.
                        int increment = getIncrementNode().getValue();

                        if (increment == -1) {
                            return;
                        }

                        computeResult(increment, getViewCtx(), getEchodynPeakView(), getCurrentGridVerificationMeasureNode());

                        // The increment is advanced only while below the count. For example, with
                        // a count of 20, the row for 19 moves it to 20, which the increment
                        // trigger treats as the end.
                        if (getIncrementNode().getValue() < getGridVerificationNode().getNbIncrementNode().getValue()) {
                            int value = increment + 1;
                            getIncrementNode().setValue(value);
                        }

                    }
                }
            };
        }

        return computeResultTrigger;
    }

    private void computeResult(int id,
            IIbstViewContextImpact viewContext,
            IViewMultiPeakResult viewEchodynPeak,
            GridVerificationMeasureNode gridVerificationMeasureNode) {
        // Takes a snapshot of every FTP column and waits for it on the app controller. On timeout
        // no row is stored and the status is left unchanged.
        int columnCount = getFTPNode()
                .getFtpInfoNode()
                .getCountOfPixelXNode()
                .getValue();
        float[][] data = new float[columnCount][];
        try {
            getAppController().pushTaskAndWait(GraphicTaskFactory.getFTPSnapShot(getFrameReaderManager(), columnCount, data));
        } catch (TimeoutException e) {

            return;
        }

        float[] echodyn = null;

        // A null first column means the snapshot produced no data, so nothing is stored for this
        // increment.
        if (data[0] != null) {

            // The echodyn curve is built over the inclusive startShot..endShot columns of the
            // snapshot.
            echodyn = EchodynTools.getEchodyn(data, startShotNode.getValue(), endShotNode.getValue());
            // Amplitude de référence du contexte de vue.
            double ampRef = viewContext.getAmpRefNode().getValue();
            double deltaTof = ImpactCalibrationTools.getDeltaTof(getCurrentRafaleNode()
                    .getTransducerEmissionNode()
                    .getValue()
                    , HardwarePropertiesManager.getRatioDeltaTofAssistantGridVerif());

            double dt = FTPTools.getDt(getModelImpact().getMateriau(), getModelImpact().getFTP());
            int countOfPeakMax = GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn();
            double level = getCurrentThresholdNode().getLevelNode().getValue();
            // The threshold is level times the reference amplitude; for example, level 0.5 with
            // ampRef 1000 gives 500. The peak search is bounded by the zone's gate times, uses t0
            // and dt to place samples in time, and returns at most countOfPeakMax peaks.
            List<IPeak> peaks = AlgoAScanPeaks.findMaxPeak(echodyn,
                    level * ampRef,
                    deltaTof,
                    getT0Node().getValue(),
                    dt,
                    getStartGateNode().getValue(),
                    getEndGateNode().getValue(),
                    countOfPeakMax);
            int nbSDH = 0;

            GridVerificationMeasureRow row = new GridVerificationMeasureRow();
            row.setId(id);

            // Each valid peak counts as one SDH, and its amplitude is stored in dB relative to
            // ampRef, in the order the peaks are returned.
            for (IPeak peakResult : peaks) {

                if (peakResult.isValid()) {
                    nbSDH++;
                    // Scan non linéarisé, nous travaillons alors en dB.

                    double dbValue = ImpactCalibrationTools.rawToDisplayed(peakResult.getAmp(), ampRef);
                    row.getAmplitude().add(dbValue);
                }
            }

            // The SDH count keeps the maximum over all rows. Rows with 3, 4 and 3 peaks give 4,
            // which sets the table's column count.
            if (nbSDH > gridVerificationMeasureNode.getNbSDHNode().getValue()) {
                gridVerificationMeasureNode.getNbSDHNode().setValue(nbSDH);
            }

            // The status moves to ComputedPeak before the row is added, so the result trigger is
            // not satisfied again for the same increment.
            getComputeStatusNode().setValue(ServicesCivaModel.ComputeStatus.ComputedPeak);
            gridVerificationMeasureNode.getRowsListNode().add(row);
        }
    }

    private void setTable(GridVerification gridVerification, IIbstViewContext viewContext) {

        // Only the first measure is tabulated, and nothing is shown when there is no measure or
        // the SDH count is 0.
        if (gridVerification.getMeasures().size() > 0) {

            GridVerificationMeasure gridVerificationMeasure = gridVerification.getMeasures().get(0);
            // Table contenant les informations de mesure.

            // référence avec laquelle les amplitudes sont données
            double ref = viewContext.getAmpRefNode().getValue();
            int nbSDH = gridVerificationMeasure.getNbSDH();
            double offset = gridVerification.getAreaOffset();
            // Rows are positioned from the X centre of the current zone.
            double center = Zone2DNode.computeCenterXZone(getCurrentZone2DNode().getValue());

            if (nbSDH > 0) {

                ILocalizedString lsTitle = createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.TTL_GRID_VERIFICATION_TABLE);
                getComponent().getUiMeasureTablePopupInfo().setPopupTitle(lsTitle);
                String[] columnNames = new String[nbSDH + 1];
                boolean isHorizontal = gridVerification.getDirection() == EnumIncrementDirection.HORIZONTAL;
                // The first column is labelled ROI offset for horizontal increments and ROI depth
                // otherwise; the remaining nbSDH columns are SDH #1..#nbSDH in percent.
                columnNames[0] = isHorizontal ? getBundle().getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_ROI_OFFSET) + "(" + EnumUnit.MILIMETER.value() + ")"
                        : getBundle().getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_ROI_DEPTH) + "(" + EnumUnit.MILIMETER.value() + ")";
                String unit = EnumUnit.PERCENT.value();

                for (int i = 0; i < nbSDH; i++) {
                    columnNames[i + 1] = getBundle().getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_SDH) + " # " + (i + 1) + " (" + unit + ")";
                }

                List<Object[]> tmpList = new ArrayList<Object[]>();

                for (int i = 0; i < gridVerificationMeasure.getRows().size(); i++) {

                    GridVerificationMeasureRow row = gridVerificationMeasure.getRows().get(i);
                    List<Double> amplitude = row.getAmplitude();
                    // A row with fewer amplitudes than nbSDH gets fewer cells than there are
                    // columns.
                    Object[] objects = new Object[amplitude.size() + 1];
                    // The row position is centre + (i + 1) * offset, converted and formatted. For
                    // example, centre 10 and offset 0.3 give 10.3, 10.6 and so on.
                    objects[0] = getFacade()
                            .getPreferencesNode()
                            .getDecimalFormatNode(3, 4)
                            .getValue()
                            .format(MmInchConverter.get()
                                    .convertForward(Double.valueOf((center + (i + 1) * offset))));
                    for (int j = 0; j < amplitude.size(); j++) {

                        // The stored dB value is turned back into raw amplitude and shown as a
                        // percentage of ref with "#.##". An amplitude equal to ref shows "100".
                        double raw = ImpactCalibrationTools.displayedToRaw(amplitude.get(j).doubleValue(), ref);
                        objects[j + 1] = format.format((raw / ref) * 100.0);
                    }

                    tmpList.add(objects);
                }

                Object[][] dataTable = new Object[tmpList.size()][];
                for (int i = 0; i < tmpList.size(); i++) {
                    dataTable[i] = tmpList.get(i);
                }

                getComponent().getUiMeasureTablePopupInfo().setTable(dataTable, columnNames);
            }
        }
    }

    public IRONode<Boolean> getEnableBtnComputeNode() {
        if (enableBtnComputeNode == null) {
            // False once the measure is complete or over tolerance. Otherwise it is true only if
            // some result of the peak view is valid, and false while the peak view does not exist.
            enableBtnComputeNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    // The shared peak results are used here; the peak view itself is created
                    // once the echodyn view exists.
                    for (IPeakResult result : getPeakResults()) {
                        this.addDependency(result.getValidityNode());
                    }
                    this.addDependency(getResultValidityNode());
                    this.addDependency(getMeasureResultNode());
                    this.addDependency(getGridVerificationNode().getCalibratedNode());
                    UiGridVerificationPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getResultValidityNode().getValue()) {
                        return false;
                    }

                    if (getMeasureResultNode().getValue() == GridVerificationMeasureNode.GridVerificationMeasureResult.GREATER_THAN_TOLERANCE) {
                        return false;
                    }

                    // The dependencies registered above use the shared result list, while this
                    // loop reads the peak view's own results.
                    if (echodynPeakView != null) {
                        for (IPeakResult result : echodynPeakView.getPeakResult()) {
                            if ((boolean) result.getValidityNode().getValue()) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            };
        }

        return enableBtnComputeNode;
    }

    public IRONode<Boolean> getEnableBtnResetNode() {

        if (enableBtnResetNode == null) {

            // Reset is enabled when the current measure passes the validator or its tolerance
            // check gives GREATER_THAN_TOLERANCE.
            enableBtnResetNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    this.addDependency(getResultValidityNode());
                    this.addDependency(getGridVerificationNode().getCalibratedNode());
                    UiGridVerificationPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    if (getResultValidityNode().getValue()) {
                        return true;
                    }

                    if (getMeasureResultNode().getValue() == GridVerificationMeasureNode.GridVerificationMeasureResult.GREATER_THAN_TOLERANCE) {
                        return true;
                    }

                    return false;
                }
            };
        }

        return enableBtnResetNode;
    }

    public IValidatorNode<GridVerificationMeasure> getResultValidityNode() {

        if (resultValidityNode == null) {
            // Here "valid" means a finished measure. A null measure fails; VALID and
            // GREATER_THAN_TOLERANCE both pass; any other tolerance result fails.
            resultValidityNode = new AValidatorNode<GridVerificationMeasure>(getCurrentGridVerificationMeasureNode()) {

                {
                    this.addDependency(getGridVerificationNode().getToleranceNode());
                    this.addDependency(getCurrentGridVerificationMeasureNode().getRowsListNode());
                    this.addDependency(getCurrentGridVerificationMeasureNode().getRowsListNode().getSizeNode());
                    this.addDependency(getGridVerificationNode().getCalibratedNode());

                    for (IPeakResult result : getPeakResults()) {
                        this.addDependency(result.getValidityNode());
                    }

                    UiGridVerificationPr.this.addActivityUpdate(this);

                }

                @Override
                public boolean verify(GridVerificationMeasure value) {

                    if (value == null) {
                        return false;
                    }

                    double tolerance = getGridVerificationNode().getToleranceNode().getValue();
                    GridVerificationMeasureNode.GridVerificationMeasureResult result = GridVerificationTools.checkAmplitudeMeasure(value, tolerance);

                    // Any result other than the two accepted ones returns false.
                    if (result != GridVerificationMeasureNode.GridVerificationMeasureResult.GREATER_THAN_TOLERANCE) {
                        if (result != GridVerificationMeasureNode.GridVerificationMeasureResult.VALID) {
                            return false;
                        }
                    }

                    return true;
                }
            };
        }

        return resultValidityNode;
    }

    public IRONode<GridVerificationMeasureNode.GridVerificationMeasureResult> getMeasureResultNode() {
        if (measureResultNode == null) {
            // Tolerance check of the current measure, recomputed when the measure, its rows, their
            // count or the tolerance change.
            measureResultNode = new AComputeNode<GridVerificationMeasureNode.GridVerificationMeasureResult>(GridVerificationMeasureNode.GridVerificationMeasureResult.class, this) {
                {
                    this.addDependency(getCurrentGridVerificationMeasureNode());
                    this.addDependency(getCurrentGridVerificationMeasureNode().getRowsListNode());
                    this.addDependency(getCurrentGridVerificationMeasureNode().getRowsListNode().getSizeNode());
                    this.addDependency(getGridVerificationNode().getToleranceNode());

                    UiGridVerificationPr.this.addActivityUpdate(this);

                }

                @Override
                protected GridVerificationMeasureNode.GridVerificationMeasureResult computePropertyValue() {
                    // With no measure the result is VALID, so Reset is not highlighted.
                    if (getCurrentGridVerificationMeasureNode().getValue() == null) {
                        return GridVerificationMeasureNode.GridVerificationMeasureResult.VALID;
                    }

                    return GridVerificationTools.checkAmplitudeMeasure(getCurrentGridVerificationMeasureNode().getValue(), getGridVerificationNode().getToleranceNode().getValue());
                }
            };
        }

        return measureResultNode;
    }

    public INode<Integer> getIncrementNode() {
        if (incrementNode == null) {
            // Starts at 20, the increment count that AUTO mode writes. While the increment equals
            // the count, resetScans does not trigger result computation.
            incrementNode = NodeFactory.getInstance().createExternalNode(20);
        }

        return incrementNode;
    }

    public IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            // Only the result validator feeds the Ok button.
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorNode.addValidatorNode(getResultValidityNode());
        }

        return validatorNode;
    }

    public AMultiInvalidationTrigger getAutoManualTrigger() {
        if (autoManualTrigger == null) {
            // Calls setAutoMode with this presenter's grid-verification, balayage, specimen and
            // transducer nodes.
            autoManualTrigger = new AMultiInvalidationTrigger() {
                {
                    addDependencies(new INodeBinding[] { getGridVerificationNode().getAutoManualModeNode() });
                }

                @Override
                protected void invalidated() {

                    setAutoMode(getGridVerificationNode(), getBalayageNode(), getPieceParametriqueNode(), getTransducerNode());

                }
            };
        }

        return autoManualTrigger;
    }

    /**
     * Writes parameters only in AUTO mode: area offset lambda / 20, 20 increments and tolerance
     * 2.0; lambda 1.2 gives an offset of 0.06. The direction is HORIZONTAL when a wedge exists
     * without flat geometry or the FTP mode is not LL, and VERTICAL otherwise. In manual mode
     * nothing is changed.
     */
    public static void setAutoMode(GridVerificationNode gridVerificationNode, BalayageNode<Balayage> balayageNode,
            PieceParametriqueNode parametriqueNode, TransducerNode transducerNode) {
        if (gridVerificationNode.getAutoManualModeNode().getValue() == EnumAutoManualMode.AUTO) {
            // Calcule les paramètres à partir de données auto.
            EnumTypeOnde typeOnde = FTPTools.getTypeOfFirstWave(balayageNode.getValue());
            double lambda = ImpactTools.computeLambdaByTransFreq(parametriqueNode.getValue(), typeOnde, transducerNode.getValue());
            gridVerificationNode.getAreaOffsetNode().setValue(lambda / 20.0);
            gridVerificationNode.getNbIncrementNode().setValue(20);
            GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = transducerNode.getSabotNode().getGeometrieSabotNode();

            if ((geometrieSabotNode.getSabotPlatNode().getValue() == null && transducerNode.getSabotNode().getValue() != null)
                    || balayageNode.getFTPNode().getModeNode().getValue() != EnumFTPMode.LL) {
                gridVerificationNode.getEnumIncrementDirectionNode().setValue(EnumIncrementDirection.HORIZONTAL);
            } else {
                gridVerificationNode.getEnumIncrementDirectionNode().setValue(EnumIncrementDirection.VERTICAL);
            }

            gridVerificationNode.getToleranceNode().setValue(2.0);
        }
    }

    public INode<ServicesCivaModel.ComputeStatus> getComputeStatusNode() {

        if (incrementStatusNode == null) {
            // Starts at ComputedPeak, meaning no row is due until a scan reset occurs.
            incrementStatusNode = NodeFactory.getInstance().createExternalNode(ServicesCivaModel.ComputeStatus.ComputedPeak);
        }

        return incrementStatusNode;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * La porte en temps de début de mesure.
     * @return Le noeud.
     */
    public IRONode<Double> getStartGateNode() {

        if (startGateNode == null) {

            // Recomputed when the zone or its start Y changes; it is 0.0 without a zone. The time
            // is computed along the first raypath, converted to a path array, down to the zone's
            // top depth.
            startGateNode = new AComputeNode<Double>(Double.class, this, getCurrentZone2DNode(), getCurrentZone2DNode().getStartYNode()) {

                {
                    UiGridVerificationPr.this.addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {

                    if (getCurrentZone2DNode().getValue() == null) {

                        return 0.0;
                    }

                    Zone2D zone2D = getCurrentZone2DNode().getValue();

                    // Takes the first raypath of the shot-dimension cursor provider for the
                    // current salvo, the numerization gate and the current plan.
                    RayPath3D raypath3D = getCursorNodeManager().
                            getFirstRaypathCursorNodeProvider(getCurrentSalvoId(), ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).getRaypathListNode().getValue().get(0);

                    double[] raypath = ImpactRaypathTools.convertRayPath3DtoTrajet(raypath3D);

                    double startDepth = zone2D.getStartY();

                    return NativeRaypathTools.computeCartesianTime(raypath, startDepth);
                }
            };
        }

        return startGateNode;

    }

    public IRONode<Double> getEndGateNode() {

        if (endGateNode == null) {

            // Also depends on the length Y. The bottom depth is start plus length, so start 32.5
            // and length 15 give 47.5.
            endGateNode = new AComputeNode<Double>(Double.class, this, getCurrentZone2DNode(), getCurrentZone2DNode().getStartYNode(), getCurrentZone2DNode().getLengthYNode()) {

                {
                    UiGridVerificationPr.this.addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {

                    if (getCurrentZone2DNode().getValue() == null) {

                        return 0.0;
                    }

                    Zone2D zone2D = getCurrentZone2DNode().getValue();

                    RayPath3D raypath3D = getCursorNodeManager().
                            getFirstRaypathCursorNodeProvider(getCurrentSalvoId(), ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).getRaypathListNode().getValue().get(0);

                    double[] raypath = ImpactRaypathTools.convertRayPath3DtoTrajet(raypath3D);

                    double endDepth = zone2D.getStartY() + zone2D.getLengthY();

                    return NativeRaypathTools.computeCartesianTime(raypath, endDepth);
                }
            };
        }

        return endGateNode;
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {

        return WorkflowRibbon.StepNavigation.CALIB_BALAYAGE_GRID_VERIFICATION;
    }

    @Override
    public INavigationParameterNodes getNavigationParametersNode() {

        // Navigation parameters are those of the grid-verification model under the current salvo's
        // FTP settings.
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode();
    }

    @Override
    protected IRONode<Boolean> getLinearizedNode() {
        // Scans are treated as not linearized, which matches the dB amplitudes stored in
        // computeResult.
        return NodeFactory.getInstance().getFalseConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        // There is no synchro gate, so start, end and length are all zero.
        return NodeFactory.getInstance().getZeroConstNode();
    }

    protected IRONode<Double> getSynchroEndNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    /**
     * This step declares no acquisition gates.
     */
    private final IRONode<Integer> zeroNode = NodeFactory.getInstance().createExternalNode(0);

    @Override
    protected IRONode<Integer> getGateCountNode() {

        return zeroNode;
    }

    /**
     * A single PorteNode with no source stands for every gate index and for the synchro gate.
     */
    private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);

    @Override
    protected PorteNode getGateNode(int gateIndex) {

        return emptyGateNode;
    }

    @Override
    protected PorteNode getSynchroGateNode() {

        return emptyGateNode;
    }

}
