/*
 * Presents a calibration screen with one top view, an A-scan or an FFT view chosen by the test
 * node's top-view scan type, plus an amplitude-RMS view and one echo-peak view per current gate
 * key. createScans installs the cursor, gate and zoom managers and then builds every view on a
 * lazily created view context. leaveRoutine uninstalls those managers, and deleteScans closes and
 * drops the view context so the next entry builds a new one. The test node holds a deep clone of
 * the global current transducer, which install keeps fed through one-way synchros. Event-bus
 * topics drive CSV export and the table manager's emission and reception edits, and ContextPopup
 * holds the popup choices from the moment a popup opens until it is validated.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.ribbon.WorkflowRibbon;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiTestExRy;
import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ILoadCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.imagerie.algo.ampRms.AmpRmsAlgo;
import fr.pelnenia.impact.imagerie.algo.ampRms.accessor.AmpRmsAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ampRms.accessor.IAmpRmsAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.acq.FFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.AmpRmsView;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.editionBars.validators.PulseWidthValidatorNode;
import fr.pelnenia.impact.presenter.editionBars.validators.VoltageValidatorNode;
import fr.pelnenia.impact.presenter.infos.InfoGateMeasures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.popup.browse.LoadFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanelAsync;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.privenex.impact.bart.table.CaptureBartTableManager;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Typed on UiTestExRy, so getComponent returns the screen whose panes, fields, checkbox and popups
 * are bound in install and read by the action handlers below.
 */
public final class UiTestExRyPr extends UiTestBartPr<UiTestExRy> {

    /**
     * Holds one echo-peak view per gate key. updatePeakViews adds and removes entries, and
     * clearPeakViews empties the map after releasing each view's resources.
     */
    private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
    /**
     * Peak results keyed by gate. Entries are created on demand and kept when a view is dropped,
     * so the gate graphics built from getGateNodeContext and any peak view for the same key share
     * one result object.
     */
    private final Map<GateKey, EchoPeakResult> echoPeakResult = new HashMap<>();
    /**
     * Measure nodes keyed by gate. This same map instance is handed to InfoGateMeasures, so a node
     * added later through getGateMeasureNode is also seen by the info panel.
     */
    private final Map<GateKey, GateMeasureNode> gateMeasureNodes = new HashMap<>();
    private InfoGateMeasures infoGateMeasures;
    private IView topView;
    /**
     * Static, so once getLocalSettingsValidatorNode has built it, every instance of this presenter
     * gets the same combined validator.
     */
    private static IMultiValidatorNode localSettingsValidatorNode;
    private VoltageValidatorNode ftfVoltageValidatorNode;
    /**
     * Built lazily by getViewContext. deleteScans closes its source node and sets it back to null.
     */
    private IIbstViewContextImpact viewContext;
    private IRONode<Double> ampRefNode;
    private IRONode<Integer> shotCountNode;
    private IGateGrObjNodeContext<Porte> gateNodeContext;
    private IBartExporter bartExporter;
    /**
     * Carries the popup choices from the handler that opens a popup to the one that validates it.
     * It is created once per presenter, and install binds its nodes to the popup widgets.
     */
    private final ContextPopup contextPopup = new ContextPopup();
    /**
     * Listener on the top-view scan type. It is cached so that install always registers the same
     * instance.
     */
    private PresenterPropertyChangeListener scanTypePPCL;
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;
    private PulseWidthValidatorNode pulseWidthValidatorNode;
    
    public UiTestExRyPr(UiTestExRy component) {
        super(component);
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_Bart_ExRy;
    }

    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        // The gain node and two of its sub-nodes are listed, so a change to any of the three
        // counts as a gain-settings trigger.
        GainNode gainNode = getCalibrationBartNode().getGainNode();
        return Arrays.asList(gainNode,
                             gainNode.getGainAnaElementaireNode(),
                             gainNode.getGainNumSommeNode());
    }

    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        // Copies the default gate dependencies of the test node's single gate into a fresh list.
        // No other gate is watched on this screen.
        List<IRONode<?>> dependencies = new ArrayList<>();
        PorteNode gateNode = getTestExRyNode().getPorteNode();
        dependencies.addAll(getDefaultGatesDependencies(gateNode));
        return dependencies;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        // Besides the separate calibration, PRF, transducer, signal-form and filter nodes, the
        // test node itself is listed as a dependency.
        return Arrays.asList(getCalibrationBartNode().getDepartNode(),
                             getCalibrationBartNode().getProfondeurNode(),
                             getPrfListNode(),
                             getTestExRyNode().getTransducerNode()
                                              .getReglageHardTransducerNode()
                                              .getLargeurPicNode(),
                             getTestExRyNode().getTransducerNode()
                                              .getReglageHardTransducerNode()
                                              .getTensionEmetteurNode(),
                             getSignalFormNode(),
                             getCalibrationBartNode().getIirFilterEnabledNode(),
                             getCalibrationBartNode().getFirFilterEnabledNode(),
                             getTestExRyNode());
    }

    @Override
    protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode) {
        // The base handling runs first. The algorithm cache is then cleared so that results
        // computed under the previous settings are not reused.
        super.onSettingsTriggerInvalidation_end(acquisitionMode);
        clearAlgoCache();
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // Scans are created only when there are no views yet, whether the list is null or empty.
        // Later invalidations keep the existing views.
        return getViews() == null || getViews().size() == 0;
    }

    @EventTopicSubscriber(topic = "Settings_Bart_NewCsv")
    public void onNewCsv(String topic, Object data) {
        // Handled only while this presenter is active. Otherwise the topic is ignored.
        if (isActive()) {
            SaveFileFolderPopupPr pr = (SaveFileFolderPopupPr) getUiCalibrationBart().getSaveFileFolderPopup().getPresenter();
            // The callback runs when the user confirms a path in the save popup. It replaces any
            // earlier exporter with one on that path, writes the header, and then writes a result
            // from the current model with both extra arguments at 0.
            pr.setSaveCallBack(new ISaveCallBack() {
                @Override
                public void save(String path) {
                    bartExporter = new BartExporter(path);
                    bartExporter.writeHeader();
                    bartExporter.writeExRyResult(getModelImpact(), 0, 0);
                }
            });
            // The popup is shown only after its callback is set, so confirming it always runs this
            // callback.
            getFrameImpact().putPanel(getUiCalibrationBart().getSaveFileFolderPopup());
        }
    }

    @EventTopicSubscriber(topic = "Settings_Bart_AddToCsv")
    public void onAddToCsv(String topic, Object data) {
        if (isActive()) {
            // With no exporter yet, the user picks a file through the load popup and a result is
            // written to it without a header. Once an exporter exists, from either handler, each
            // call writes straight to the same file.
            if (bartExporter == null) {
                LoadFileFolderPopupPr pr = (LoadFileFolderPopupPr) getUiCalibrationBart().getLoadFileFolderPopup().getPresenter();
                pr.setLoadCallBack(new ILoadCallBack() {
                    @Override
                    public void load(String path) {
                        bartExporter = new BartExporter(path);
                        bartExporter.writeExRyResult(getModelImpact(), 0, 0);
                    }
                });
                getFrameImpact().putPanel(getUiCalibrationBart().getLoadFileFolderPopup());
            } else {
                bartExporter.writeExRyResult(getModelImpact(), 0, 0);
            }
        }
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // Only the top-right pane is listed as internal to this screen.
        return new IScanLayeredPane[]{getComponent().getTopRightScanPane()};
    }

    // TODO: to extract to tools
    private int getNumPlan() {
        // Plan number given to the cursor manager when it is installed. It is always 0.
        return 0;
    }
    
    /**
     * Builds the top view for the given scan type. salvoId feeds the view essentials and the FFT
     * accessor, and gateId feeds the A-scan gate graphics, while the A-scan accessor itself reads
     * salvo 0. Any other scan type throws UnsupportedOperationException before the capture zoom
     * service is added.
     */
    private IView createView(EnumScanType scanType, IRONode<Integer> shotIndexNode, int salvoId, int gateId) {
        IView view = null;
        // One zoom-link node, starting at true, is created for each call and handed to whichever
        // view essential the switch builds.
        INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(true);
        switch (scanType) {
            case A_SCAN:
                // The A-scan accessor reads the numerization gate for the shot chosen by
                // shotIndexNode, in the current signal form, with the false value of the platform
                // tools and frame reader taken from this presenter.
                IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(),
                                                                                       getViewContext(),
                                                                                       getApplication().getHAL().getPlatformTools(),
                                                                                       getFrameReaderManager(),
                                                                                       shotIndexNode,
                                                                                       getSignalFormNode(),
                                                                                       0,
                                                                                       ModelConstants.NUMERIZATION_GATE_ID);
                AScanViewEssential aScanEssentials = new AScanViewEssential(getViewContext(),
                                                                            iaScanAccessorFactory,
                                                                            getCursorNodeManager(),
                                                                            getZoomNodeManager(),
                                                                            zoomLinkedNode,
                                                                            salvoId,
                                                                            ModelConstants.NUMERIZATION_GATE_ID,
                                                                            ViewType.AScan,
                                                                            false);
                view = aScanEssentials.createView();
                // Gate and peak graphics go on the A-scan only, with a skew index node fixed at 0.
                createAScanGateGrObj(view, gateId, shotIndexNode, NodeFactory.getInstance().createExternalNode(0));
                break;
                case FFT_SCAN:
                    // Starts empty. The same node goes to both the FFT accessor factory and the
                    // FFTGrObj, so the graphic object reads whatever info is stored in it.
                    INode<IFFTInfoAccessor> IFFTInfoAccessorNode = NodeFactory.getInstance().createExternalNode(null);
                    // The compression factor is fixed at 1.
                    IRONode<Integer> factorCompressionNode = NodeFactory.getInstance().createExternalNode(Integer.class,
                                                                                                         1,
                                                                                                         false);
                    IFFTAccessorFactory fftAccessorFactory = new FFTAccessorFactory(getModelImpact(),
                                                                                    getViewContext(),
                                                                                    getFrameReaderManager(),
                                                                                    shotIndexNode,
                                                                                    NodeFactory.getInstance().getFalseConstNode(),
                                                                                    getSignalFormNode(),
                                                                                    salvoId,
                                                                                    ModelConstants.NUMERIZATION_GATE_ID,
                                                                                    getAmpRefNode(),
                                                                                    IFFTInfoAccessorNode,
                                                                                    factorCompressionNode);
                FFTViewEssential fftViewEssentials = new FFTViewEssential(getViewContext(),
                                                                          fftAccessorFactory,
                                                                          getCursorNodeManager(),
                                                                          getZoomNodeManager(),
                                                                          zoomLinkedNode,
                                                                          salvoId,
                                                                          ModelConstants.NUMERIZATION_GATE_ID,
                                                                          ViewType.FFTScan,
                                                                          false,
                                                                          getSignalFormNode());
                view = fftViewEssentials.createView();
                view.addGrObj(new FFTGrObj(IFFTInfoAccessorNode, NodeFactory.getInstance().getTrueConstNode()));
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Every view that reaches this point, A-scan or FFT, gets the capture zoom-in service.
        addCaptureZoomInService(view);
        return view;
    }

    @Override
    protected ZoomNodeManager getZoomNodeManager() {
        // Created on first use over the cursor manager and then reused. leaveRoutine uninstalls it
        // but keeps the instance, and createScans installs it again.
        if (zoomNodeManager == null) {
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        // Built once over this presenter and the global context. leaveRoutine sets it back to
        // null, so the next createScans installs a new one.
        if (zoomNodeContext == null) {
            zoomNodeContext = new TestExRyZoomNodeContext(this, DefaultContext.getGlobalContext());
        }
        return zoomNodeContext;
    }

    /**
     * Maps the top-view scan type to the view type the cursor manager expects: A_SCAN gives AScan
     * and FFT_SCAN gives FFTScan. Any other type throws.
     */
    private ViewType getViewTypeFromScanType(EnumScanType scanType) {
        switch (scanType) {
            case A_SCAN:
                return ViewType.AScan;
            case FFT_SCAN:
                return ViewType.FFTScan;
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    @Override
    protected void createScans() {
        // The managers are installed before any view is built, so createView and
        // createAScanGateGrObj receive installed cursor, zoom and gate managers when they ask for
        // providers and nodes.
        getCursorNodeManager().install(getViewContext(), getNumPlan());
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext());
        int salvoId = 0;
        int gateId = 0;
        // A single shot-index node, derived from the time-slot cursor of the view context, is
        // shared by the top view and the amplitude-RMS accessor, so both show the same shot.
        IRONode<Integer> shotIndexNode = new XToolsValueNode<>(new CurseurTimeSlotNode(getViewContext()), Integer.class);
        // The scan type is read from the test node on each call, so a rebuild triggered by the
        // scan-type listener picks up the new type.
        topView = createView(getTestExRyNode().getTopViewEnumScanTypeNode().getValue(), shotIndexNode, 0, 0);
        // The pane id comes from getIdFromView, for example AScan_Top. getViewFromId later splits
        // that id back on the underscore.
        getComponent().getTopRightScanPane().setScanView(topView,
                                                         getIdFromView(getTestExRyNode().getTopViewEnumScanTypeNode().getValue(), "Top"),
                                                         new ScanAssistantSelectedNode(topView));
        getComponent().getTopRightScanPane().setServices(ScanServicesFactory.createServices(getComponent().getTopRightScanPane(),
                                                                                            getTestExRyNode().getTopViewEnumScanTypeNode().getValue(),
                                                                                            getSignalFormNode()));
        // A fresh identity transform is shared by the pane's transformation services and the
        // assistant cursor graphic, so both work from the same transform.
        ScanTransformNode viewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        getComponent().getTopRightScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getTopRightScanPane(),
                                                                                                          viewTransformNode,
                                                                                                          this));
        getCursorNodeManager().setAssistantCursorGrObj(topView,
                                                       getViewTypeFromScanType(getTestExRyNode().getTopViewEnumScanTypeNode().getValue()),
                                                       viewTransformNode);
        IAmpRmsAccessorFactory ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(),
                                                                                 getFrameReaderManager(), shotIndexNode, 0, 0);
        // The amplitude-RMS view reports into the measure node for salvo 0 and gate 0. Because
        // that node lives in gateMeasureNodes, InfoGateMeasures sees the same values.
        IView ampRmsView = new AmpRmsView("ampRms", null, 0, 0,
                                          getGateMeasureNode(new GateKey(0, 0)), new AmpRmsAlgo(ampRmsAccessorFactory, false));
        // Clearing first empties echoPeakViews, so updatePeakViews takes its adding branch and
        // builds a peak view for every current gate key. With no current keys, no peak view is
        // built.
        clearPeakViews();
        updatePeakViews();
        getInfoGateMeasures().listen();
        // The view list holds the top view, then the amplitude-RMS view, then the peak views in
        // the map's iteration order.
        setViews(CollectionUtil.join(Arrays.asList(topView, ampRmsView), new ArrayList<>(echoPeakViews.values())));
        // The new top view becomes the globally selected view.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(topView);
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Each entry sets the acquisition layout's amplitude unit to percent.
        DefaultContext.getGlobalContext()
                      .getImpactNode()
                      .getApplicationNode()
                      .getFamilleAppNode()
                      .getLayoutAcquisitionNode()
                      .getAmpUnitNode()
                      .setValue(EnumUnit.PERCENT);
        // The channel count starts as the element count of the current transducer and is doubled
        // when isTRL or isPitchCatch is true. For example, 16 elements with isPitchCatch true
        // gives 32 channels.
        int countChannels = ImpactTools.computeNbElements(getCurrentTransducerNode().getValue());
        if (ImpactTools.isTRL(getCurrentTransducerNode().getValue()) ||
            ImpactTools.isPitchCatch(getCurrentTransducerNode().getValue())) {
            countChannels *= 2;
        }
        // The table manager gets the test node, the channel count and the HAL helper. leaveRoutine
        // calls release on it.
        CaptureBartTableManager.getInstance().setContext(getTestExRyNode(),
                                                         countChannels,
                                                         getApplication().getHALHelper());
    }

    @Override
    protected void leaveRoutine() {
        // After the base routine, teardown resets the edition mode, uninstalls the gate, cursor
        // and zoom managers in that order, drops the zoom context, releases the table manager, and
        // deletes the scans last.
        super.leaveRoutine();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
        getGateNodeManager().uninstall();
        getCursorNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        if (zoomNodeContext != null) {
            zoomNodeContext = null;
        }
        CaptureBartTableManager.getInstance().release();
        deleteScans();
    }

    private void deleteScans() {
        // The source node is closed before the context is dropped. getViewContext then builds a
        // new context on its next call.
        if (viewContext != null) {
            viewContext.getSourceNode().close();
            viewContext = null;
        }
        // Graphic objects are removed from the top view before the reference is dropped. Peak
        // views are released by clearPeakViews just after.
        if (topView != null) {
            topView.clearGrObjs();
            topView = null;
        }
        clearPeakViews();
        resetNode = null;
    }

    @Override
    protected void createEmptyScans() {}

    @Override
    public Gain getGain() {
        // The gain is read from the calibration node, not from the test node.
        return getCalibrationBartNode().getGainNode().getValue();
    }

    private IMultiValidatorNode getLocalSettingsValidatorNode() {
        // Combines the validators of the calibration node's getDepartNode and getProfondeurNode,
        // the PRF licence validator, the test transducer's transmitter voltage and the signal
        // form. It is built on the first call only and kept in the static field.
        if (localSettingsValidatorNode == null) {
            localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getDepartNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getProfondeurNode().getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getTestExRyNode().getTransducerNode()
                                                                         .getReglageHardTransducerNode()
                                                                         .getTensionEmetteurNode()
                                                                         .getValidatorNode());
            localSettingsValidatorNode.addValidatorNode(getSignalFormNode().getValidatorNode());
        }
        return localSettingsValidatorNode;
    }

    @Override
    protected boolean checkConfiguration() {
        // Configuration is accepted only when the combined validator is true and the component
        // reports that its construction is achieved.
        return getLocalSettingsValidatorNode().getValue() &&
               getComponent().isConstructionAchieved();
    }

    @Override
    protected void preInitModel() {
        // The test node gets a deep clone of the global current transducer, so edits made on this
        // screen go to the copy. install then pushes chosen global settings into that copy through
        // one-way synchros.
        getTestExRyNode().getTransducerNode().setValue(getCurrentTransducerNode().getValue().deepClone());
    }

    public InfoGateMeasures getInfoGateMeasures() {
        // Created once with this presenter's info pane, the shared gateMeasureNodes map, the
        // amplitude reference node and the false constant node. createScans starts it listening.
        if (infoGateMeasures == null) {
            infoGateMeasures = new InfoGateMeasures(this,
                                                    getComponent().getInfoGateMeasureEditorPane(),
                                                    gateMeasureNodes,
                                                    getAmpRefNode(),
                                                    NodeFactory.getInstance().getFalseConstNode());
        }
        return infoGateMeasures;
    }

    @Override
    public void install() {
        // The base install runs before any synchro, action or listener is added here.
        super.install();
        addSynchro(new SynchroInfoPanelAsync(getInfoGateMeasures(),
                                             getComponent().getInfoGateMeasureEditorPane()));
        // Two-way synchros bind the test node's voltage and pulse-width nodes to their text
        // fields. Each is checked by its validator node, built on first use.
        addSynchro(getTestExRyNode().getTensionEmetteurNode().createSynchro(getComponent().getFtfTension(),
                                                                            "value",
                                                                            getVoltageValidatorNode()));
        addSynchro(getTestExRyNode().getLargeurPicNode().createSynchro(getComponent().getFtfLargeurPulse(),
                                                                       "value",
                                                                       getPulseWidthValidatorNode()));
        // One-way synchros push nodes under the global current transducer into the matching nodes
        // of the test node's cloned transducer, so later global changes keep reaching the copy.
        addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode()
                                             .getTensionEmetteurNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getReglageHardTransducerNode()
                                                                                .getTensionEmetteurNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode()
                                             .getLargeurPicNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getReglageHardTransducerNode()
                                                                                .getLargeurPicNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode()
                                             .getMoyennageNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getReglageHardTransducerNode()
                                                                                .getMoyennageNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode()
                                             .getSamplingPeriodeNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getReglageHardTransducerNode()
                                                                                .getSamplingPeriodeNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getSondeNode()
                                             .getFilterOnNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getSondeNode()
                                                                                .getFilterOnNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getSondeNode()
                                             .getFirFilterNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getSondeNode()
                                                                                .getFirFilterNode(),
                                                               "value"));
        addSynchro(getCurrentTransducerNode().getSondeNode()
                                             .getFreqCentraleNode()
                                             .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                                .getSondeNode()
                                                                                .getFreqCentraleNode(),
                                                               "value"));
        // The test node's own pulse-width and voltage nodes also push one way into the clone, so
        // values entered in the bound fields reach it.
        addSynchro(getTestExRyNode().getLargeurPicNode()
                                    .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                       .getReglageHardTransducerNode()
                                                                       .getLargeurPicNode(),
                                                      "value"));
        addSynchro(getTestExRyNode().getTensionEmetteurNode()
                                    .createUniSynchro(getTestExRyNode().getTransducerNode()
                                                                       .getReglageHardTransducerNode()
                                                                       .getTensionEmetteurNode(),
                                                      "value"));
        // The ER checkbox is bound both ways to the test node, and a click on it is also mapped to
        // the ER action topic below.
        addSynchro(getTestExRyNode().getEmissionEqualReceptionNode().createSynchro(getComponent().getCbxER(),
                                                                                   "selected"));
        // Popup widgets are bound to ContextPopup nodes, so the validate handlers read the user's
        // choices from those nodes rather than from the widgets.
        addSynchro(contextPopup.getStateNode().createSynchro(getComponent().getActivationPopup().getCbState(),
                                                             "selected"));
        addSynchro(contextPopup.getSelectedLineActivationNode()
                               .createSynchro(getComponent().getActivationPopup().getBgSelection(),
                                              "selectedItem",
                                              new Converter<Boolean, UiBartActivationPopup.SelectionType>() {
           // True maps to Selected and false to NoSelected.
           @Override
           public UiBartActivationPopup.SelectionType convertForward(Boolean arg0) {
               return arg0 ? UiBartActivationPopup.SelectionType.Selected : UiBartActivationPopup.SelectionType.NoSelected;
           }
           @Override
           public Boolean convertReverse(UiBartActivationPopup.SelectionType arg0) {
               // Only Selected maps back to true. Every other selection type gives false.
               if (arg0 == UiBartActivationPopup.SelectionType.Selected)
                   return true;
               return false;
           }
        }));
        // Initialisation des actions
        addAction("Settings_Bart_Table_Action_ER", getComponent().getCbxER());
        // Each topic string must match its subscriber annotation exactly, including the capital P
        // in the operation cancel topic.
        addAction("Settings_Bart_Table_Popup_Activation_Valider", getComponent().getActivationPopup().getBtnOk());
        addAction("Settings_Bart_Table_Popup_Activation_Annuler", getComponent().getActivationPopup().getBtnCancel());
        addAction("Settings_Bart_Table_Popup_Operation_Valider", getComponent().getOperationPopup().getBtnOk());
        addAction("Settings_Bart_Table_Popup_OPeration_Annuler", getComponent().getOperationPopup().getBtnCancel());
        // The same Boolean-to-selection conversion as the activation popup, applied to the
        // operation popup's line choice.
        addSynchro(contextPopup.getSelectedLineOperationNode().createSynchro(getComponent().getOperationPopup().getBgSelection(),
                                                                             "selectedItem",
                                                                             new Converter<Boolean, UiBartActivationPopup.SelectionType>() {
           @Override
           public UiBartActivationPopup.SelectionType convertForward(Boolean arg0) {
               return arg0 ? UiBartActivationPopup.SelectionType.Selected : UiBartActivationPopup.SelectionType.NoSelected;
           }
           @Override
           public Boolean convertReverse(UiBartActivationPopup.SelectionType arg0) {
               if (arg0 == UiBartActivationPopup.SelectionType.Selected)
                   return true;
               return false;
           }
        }));
        addSynchro(contextPopup.getNumberNode().createSynchro(getComponent().getOperationPopup().getNumberTxtField(),
                                                              "value"));
        addSynchro(contextPopup.getNumberNode().createSynchro(getComponent().getOperationPopup().getNumberTxtField(),
                                                              "value"));
        // Each operator toggle has its own Boolean node, and the operation validate handler passes
        // all four values to the table manager at once.
        addSynchro(contextPopup.getPlusNode().createSynchro(getComponent().getOperationPopup().getTBPLus(),
                                                            "selected"));
        addSynchro(contextPopup.getMinusNode().createSynchro(getComponent().getOperationPopup().getTBMinus(),
                                                             "selected"));
        addSynchro(contextPopup.getMultNode().createSynchro(getComponent().getOperationPopup().getTBMult(),
                                                            "selected"));
        addSynchro(contextPopup.getDivNode().createSynchro(getComponent().getOperationPopup().getTBDiv(),
                                                           "selected"));
        // Any change of the top-view scan type calls createScans again through the cached
        // listener.
        getTestExRyNode().getTopViewEnumScanTypeNode().addPropertyChangeListener("value",
                                                                                 getScanTypePPCL());
        // invalidateSettings is deferred to the Swing event thread, so it runs after install
        // returns and after the events already queued.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                invalidateSettings();
            }
        });
    }

    private TransducerNode getCurrentTransducerNode() {
        return DefaultContext.getGlobalContext().getCurrentTransducerNode();
    }

    private TestExRyNode getTestExRyNode() {
        return getCalibrationBartNode().getTestExRyNode();
    }

    private CalibrationBartNode getCalibrationBartNode() {
        return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
    }
    
    protected IIbstViewContextImpact getViewContext() {
        // Built on first use: an inner context over a source node factory tied to this presenter
        // and the reset-scans node, wrapped in a child gain-preferences context given the zero
        // constant node, with isBart overridden to return true.
        if (viewContext == null) {
            viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(new SrcNodeFactory(this,
                                                                                                                     getResetScansNode(),
                                                                                                                     true)),
                                                                        NodeFactory.getInstance().getZeroConstNode()) {
                @Override
                protected boolean isBart() {
                    return true;
                }
            };
        }
        return viewContext;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // Each call returns a new producer instance.
        return new SettingsDataProducerExRyChannels();
    }
    
    
    // ////////////////////////////////////////////////////////////////////////
    //
    //             IViewProvider implementation
    //              #getViewFromId
    //              #getIdFromView
    //
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public IView getViewFromId(String idView) {
        // Only the second part after splitting on underscores is checked. For example, AScan_Top
        // gives Top and returns topView. Any other second part throws
        // UnsupportedOperationException, and an id with no underscore fails on the index access.
        String[] s = idView.split("_");
        if (s[1].equals("Top")) {
            return topView;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getIdFromView(IView view) {
        // The id depends only on the current top-view scan type and ignores the view argument,
        // since the top view is the only view given an id here.
        return getIdFromView(getTestExRyNode().getTopViewEnumScanTypeNode().getValue(), "Top");
    }

    private String getIdFromView(EnumScanType scanType, String position) {
        // For example, FFT_SCAN with position Top gives FFTScan_Top. Any other scan type throws.
        switch (scanType) {
            case A_SCAN:
                return "AScan_" + position;
            case FFT_SCAN:
                return "FFTScan_" + position;
            default:
                throw new UnsupportedOperationException();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    //             GrObj creation
    //              #createAScanGateGrObj
    //
    // ////////////////////////////////////////////////////////////////////////

    private void createAScanGateGrObj(IView ascan,
                                      int idGate,
                                      IRONode<Integer> shotIndexNode,
                                      IRONode<Integer> skewIndexNode) {
        // Each call sets the test gate's colour to the measure-gate colour.
        PorteNode gateNode = getTestExRyNode().getPorteNode();
        gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
        // One visibility node is shared by the gate and peak graphics, so both show or hide
        // together.
        GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);
        // The provider is for salvo 0 and the given gate id, with the true constant node as its
        // last argument. It is marked selected at once.
        IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0,
                                                                                                   idGate,
                                                                                                   shotIndexNode,
                                                                                                   skewIndexNode,
                                                                                                   NodeFactory.getInstance().getTrueConstNode());
        gateNodeProvider.getSelectedNode().setValue(true);
        IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getSignalFormNode(), gateVisibleNode);
        IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider,
                                                        getSignalFormNode(),
                                                        gateVisibleNode);
        // Both graphics are added to the A-scan. They and their provider are then registered with
        // the resource manager.
        ascan.addGrObj(ascanGateGrObj);
        ascan.addGrObj(ascanPeakGrObj);
        getResourceManager().add(ascanGateGrObj);
        getResourceManager().add(ascanPeakGrObj);
        getResourceManager().add(gateNodeProvider);
    }

    private IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {
            // The selected gate id node starts at 0, and 0 is the only gate id this context
            // reports.
            INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
            gateNodeContext = new AGateNodeContext<Porte>() {
                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    // Salvo selection follows the current salvo index property.
                    return UiTestExRyPr.getCurrentRafaleIndexProperty();
                }
                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return gateIdNode;
                }
                @Override
                public Set<Integer> getAllSalvoIds() {
                    // Only the current salvo index, read at call time, is reported.
                    int salvoId = UiTestExRyPr.getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }
                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // Every salvo is reported with gate 0 alone.
                    return Collections.singleton(0);
                }
                @Override
                public PieceParametriqueNode getPieceNode() {
                    return UiTestExRyPr.this.getPieceNode();
                }
                @Override
                public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
                    // Whatever ids are passed, the same shot count node is returned.
                    return UiTestExRyPr.this.getShotCountNode();
                }
                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    return UiTestExRyPr.getCurrentRafaleNode();
                }
                @Override
                public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
                    // Whatever ids are passed, the test node's single gate node is returned.
                    return UiTestExRyPr.this.getTestExRyNode().getPorteNode();
                }
                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return UiTestExRyPr.this.getCalibrationBartNode();
                }
                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return UiTestExRyPr.this.getAmpRefNode();
                }
                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    // Each call wraps a new fixed position accessor at 0.0 in a new node, so the
                    // scan position stays at 0.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
                }
                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // Formatters are built from the cursor manager's amplitude and soundpath unit
                    // nodes for the given salvo and gate.
                    return UnitFormatterBuilder.build(UiTestExRyPr.this.getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
                }
                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UnitFormatterBuilder.build(UiTestExRyPr.this.getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
                }
                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // Peak lists come from the shared echoPeakResult map, which creates an entry
                    // for the key if needed. Gate graphics and peak views therefore read the same
                    // result.
                    GateKey gateKey = new GateKey(salvoId, gateId);
                    return UiTestExRyPr.this.getEchoPeakResult(gateKey).getPeakListNode();
                }
            };
        }
        return gateNodeContext;
    }
    
    public IRONode<Double> getAmpRefNode() {
        // The node takes the model's amplitude reference value on the first call and is not
        // rebuilt afterwards.
        if (ampRefNode == null) {
            ampRefNode = NodeFactory.getInstance().createExternalNode(getModelImpact().getAmplitudeRefValue());
        }
        return ampRefNode;
    }

    public PieceParametriqueNode getPieceNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
            .getPieceParametriqueNode();
    }

    public IRONode<Integer> getShotCountNode() {
        // A single node fixed at 1, shared by the gate context and every peak view.
        if (shotCountNode == null) {
            shotCountNode = NodeFactory.getInstance().createExternalNode(1);
        }
        return shotCountNode;
    }

    // /////////////////////////////////////////////////////////////////////////
    // 
    //             Logic
    // 
    // /////////////////////////////////////////////////////////////////////////

    private void updatePeakViews() {
        // Only the counts decide which branch runs. Fewer current keys than views removes views
        // whose key is gone, and more current keys adds views for new keys. For example, views for
        // (0,0) and (0,1) with only (0,0) current removes (0,1) and resets its result.
        Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
        int size = currentGateKeys.size();
        Set<GateKey> gateKeys = echoPeakViews.keySet();
        if (size < echoPeakViews.size()) {
            // Keys are gathered first and removed afterwards, because removing from a HashMap
            // while iterating its key set throws ConcurrentModificationException.
            List<GateKey> removes = new ArrayList<>();
            for (GateKey gateKey : gateKeys) {
                if (!currentGateKeys.contains(gateKey)) {
                    removes.add(gateKey);
                }
            }
            for (GateKey gateKey : removes) {
                echoPeakViews.remove(gateKey);
                // The shared result is reset to EchoPeak(0) rather than removed, so gate graphics
                // still reading it see a cleared peak.
                getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
            }
        } else if (echoPeakViews.size() < size) {
            for (GateKey gateKey : currentGateKeys) {
                if (!gateKeys.contains(gateKey)) {
                    // Each new view is built on the current view context with a shot index fixed
                    // at 0, the shared shot count node, salvo 0 and the key's gate id.
                    echoPeakViews.put(gateKey,
                                      new EchoPeakViewEssentials(viewContext,
                                                                 getFrameReaderManager(),
                                                                 getEchoPeakResult(gateKey),
                                                                 getModelImpact(),
                                                                 NodeFactory.getInstance().createExternalNode(0),
                                                                 getShotCountNode(),
                                                                 0,
                                                                 gateKey.getGateId())
                                                            .createView());
                }
            }
        }
    }
    
    private void clearPeakViews() {
        // Each view releases its resources before the map is cleared.
        for (IView view : echoPeakViews.values()) {
            view.releaseResources();
        }
        echoPeakViews.clear();
    }
    
    private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
        // Created on demand and never removed in this class.
        return echoPeakResult.computeIfAbsent(gateKey, key -> new EchoPeakResult());
    }

    private GateMeasureNode getGateMeasureNode(GateKey gateKey) {
        return gateMeasureNodes.computeIfAbsent(gateKey, key -> {
            // For example, GateKey(0, 0) gives a node with gate id 0 and salvo id 0.
            GateMeasureNode gateMeasureNode = new GateMeasureNode();
            gateMeasureNode.getGateIdNode().setValue(gateKey.getGateId());
            gateMeasureNode.getSalvoIdNode().setValue(gateKey.getSalvoId());
            return gateMeasureNode;
        });
    }
    
    private UiCalibrationBart getUiCalibrationBart() {
        return GekkoUtil.getFrame().getUiCalibration().getUiCalibrationBart();
    }

    private PulseWidthValidatorNode getPulseWidthValidatorNode() {
        // Built on first use over the test node's pulse-width node and registered once for
        // activity updates. install passes it to the pulse-width field synchro.
        if (pulseWidthValidatorNode == null) {
            pulseWidthValidatorNode = new PulseWidthValidatorNode(getTestExRyNode().getLargeurPicNode(),
                                                                  NodeFactory.getInstance().getTrueConstNode(),
                                                                  this);
            addActivityUpdate(pulseWidthValidatorNode);
        }
        return pulseWidthValidatorNode;
    }

    private VoltageValidatorNode getVoltageValidatorNode() {
        // Built on first use over the test node's voltage node and registered once for activity
        // updates. install passes it to the voltage field synchro.
        if (ftfVoltageValidatorNode == null) {
            ftfVoltageValidatorNode = new VoltageValidatorNode(getTestExRyNode().getTensionEmetteurNode(),
                                                               NodeFactory.getInstance().getTrueConstNode(),
                                                               this);
            addActivityUpdate(ftfVoltageValidatorNode);
        }
        return ftfVoltageValidatorNode;
    }
    
    
    // ////////////////////////////////////////////////////////////////////////
    //
    //             Actions
    //
    // ////////////////////////////////////////////////////////////////////////
    
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_ER")
    public void onCalibrationBartTableActionER(String topic, Object data) {
        // Applies the ER checkbox's current state to the table.
        CaptureBartTableManager.getInstance().applyER(getComponent().getCbxER().isSelected());
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission")    
    public void onCalibrationBartTableActionEmission(String topic, Object data) {
        // Opens the activation popup with the emission title after setting contextPopup to
        // emission with activation true. The validate handler reads these flags back.
        getComponent().getActivationPopup().setPopupTitle(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_SELECTION_EMISSION));
        contextPopup.setEmission(true);
        getFrameImpact().putPanel(getComponent().getActivationPopup(), false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission_Plus")
    public void onCalibrationBartTableActionEmissionPlus(String topic, Object data) {
        // true targets emission. The reception handlers pass false to the same table manager
        // calls.
        CaptureBartTableManager.getInstance().applyPlus(true);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission_Minus")
    public void onCalibrationBartTableActionEmissionMinus(String topic, Object data) {
        CaptureBartTableManager.getInstance().applyMinus(true);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception")
    public void onCalibrationBartTableActionReception(String topic, Object data) {
        getComponent().getActivationPopup().setPopupTitle(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_SELECTION_RECEPTION));
        contextPopup.setReception(true);
        getFrameImpact().putPanel(getComponent().getActivationPopup(), false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception_Plus")
    public void onCalibrationBartTableActionReceptionPlus(String topic, Object data) {
        CaptureBartTableManager.getInstance().applyPlus(false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception_Minus")
    public void onCalibrationBartTableActionReceptionMinus(String topic, Object data) {
        CaptureBartTableManager.getInstance().applyMinus(false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Popup_Activation_Valider")
    public void onCalibrationBartTablePopupValider(String topic, Object data) {
        // The popup is removed first. The table manager then receives the emission flag and the
        // state and selected-line values bound from the popup.
        getFrameImpact().removePanel(getComponent().getActivationPopup());
        CaptureBartTableManager.getInstance().applyStateActivation(contextPopup.isEmission(),
                                                                   contextPopup.getStateNode().getValue(),
                                                                   contextPopup.getSelectedLineActivationNode().getValue());
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Popup_Activation_Annuler")
    public void onCalibrationBartTablePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getActivationPopup());
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Operation_Emission")
    public void onCalibrationBartTableOperationEmission(String topic, Object data) {
        getComponent().getOperationPopup().setPopupTitle(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_OPERATION_EMISSION));
        // Clearing the toggle group means no operator is preselected when the popup opens.
        // contextPopup switches to emission with activation false, that is operation mode.
        getComponent().getOperationPopup().getTGroup().clearSelection();
        contextPopup.setEmission(false);
        getFrameImpact().putPanel(getComponent().getOperationPopup(), false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Operation_Reception")
    public void onCalibrationBartTableOperationReception(String topic, Object data) {
        getComponent().getOperationPopup().setPopupTitle(new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.Bart.Interior.Popup.LBL_POPUP_OPERATION_RECEPTION));
        getComponent().getOperationPopup().getTGroup().clearSelection();
        contextPopup.setReception(false);
        getFrameImpact().putPanel(getComponent().getOperationPopup(), false);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Value_Reception")
    public void onCalibrationBartTableValueReception(String topic, String data) {
        // The event's raw string is passed as the delay. false targets reception and true
        // emission.
        CaptureBartTableManager.getInstance().setDelay(false, data);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Value_Emission")
    public void onCalibrationBartTableValueEmission(String topic, String data) {
        CaptureBartTableManager.getInstance().setDelay(true, data);
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Popup_Operation_Valider")
    public void onCalibrationBartTablePopupOperationValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getOperationPopup());
        // Receives the emission flag, the line choice, the four operator flags and the number, all
        // read after the popup is removed.
        CaptureBartTableManager.getInstance().applyOperation(contextPopup.isEmission(),
                                                             contextPopup.getSelectedLineOperationNode().getValue(),
                                                             contextPopup.getPlusNode().getValue(),
                                                             contextPopup.getMinusNode().getValue(),
                                                             contextPopup.getMultNode().getValue(),
                                                             contextPopup.getDivNode().getValue(),
                                                             contextPopup.getNumberNode().getValue());
    }
    @EventTopicSubscriber(topic = "Settings_Bart_Table_Popup_OPeration_Annuler")
    public void onCalibrationBartTablePopupOperationAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getOperationPopup());
    }
    
    
    /**
     * Popup state between opening and validation: emission or reception, activation or operation,
     * plus the nodes bound to the popup widgets.
     */
    public static class ContextPopup {
        /**
         * Defaults are state off, selected line true for both popups, number 0 and no operator
         * chosen.
         */
        private final INode<Boolean> stateNode = NodeFactory.getInstance().createExternalNode(false);
        private final INode<Boolean> selectedLineActivationNode = NodeFactory.getInstance().createExternalNode(true); 
        private final INode<Boolean> selectedLineOperationNode = NodeFactory.getInstance().createExternalNode(true); 
        private final INode<Double> numberNode = NodeFactory.getInstance().createExternalNode(0D);
        private final INode<Boolean> plusNode = NodeFactory.getInstance().createExternalNode(false);
        private final INode<Boolean> minusNode = NodeFactory.getInstance().createExternalNode(false);
        private final INode<Boolean> multNode = NodeFactory.getInstance().createExternalNode(false);
        private final INode<Boolean> divNode = NodeFactory.getInstance().createExternalNode(false);
        /**
         * Reception and operation are the negations of these two flags.
         */
        private boolean emission;
        private boolean activation;
    
    
        public boolean isEmission() {
            return emission;
        }
        public boolean isReception() {
            return !emission;
        }
        public boolean isActivation() {
            return activation;
        }
        public boolean isOperation() {
            return !activation;
        }

        /**
         * The parameter sets only the activation flag. emission is set true here and false in
         * setReception.
         */
        public void setEmission(boolean activation) {
            this.emission = true;
            this.activation = activation;
        }
        public void setReception(boolean activation) {
            this.emission = false;
            this.activation = activation;
        }
        
        public INode<Boolean> getStateNode() {
            return stateNode;
        }
        public INode<Boolean> getSelectedLineActivationNode() {
            return selectedLineActivationNode;
        }
        public INode<Boolean> getSelectedLineOperationNode() {
            return selectedLineOperationNode;
        }
        public INode<Double> getNumberNode() {
            return numberNode;
        }
        public INode<Boolean> getPlusNode() {
            return plusNode;
        }
        public INode<Boolean> getMinusNode() {
            return minusNode;
        }
        public INode<Boolean> getMultNode() {
            return multNode;
        }
        public INode<Boolean> getDivNode() {
            return divNode;
        }
    }

    /**
     * Delegates to getEnumSignalFormNode. Every view, validator and service in this class gets the
     * signal form through this accessor.
     */
    public EnumSignalFormNode getSignalFormNode() {
        return getEnumSignalFormNode();
    }
    
    private PresenterPropertyChangeListener getScanTypePPCL() {
        if (scanTypePPCL == null) {
            scanTypePPCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    UiTestExRyPr.this.createScans();
                }
            };
        }
        return scanTypePPCL;
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        // Places this screen at the CALIB_BART step of the workflow ribbon.
        return WorkflowRibbon.StepNavigation.CALIB_BART;
    }

}
