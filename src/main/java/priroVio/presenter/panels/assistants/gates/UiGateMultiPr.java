/*
 * Runs the multi-gate calibration step by showing an A-scan view, a B-scan view and one echo-peak
 * view per active gate, all fed from the current salvo. On entry, createScans builds a view
 * context whose data source depends on the salvo's scan type. It then installs the cursor, gate
 * and zoom node managers against that context, creates the views, fills their panels with services
 * and draws gate and cursor graphics on them. On leave, leaveRoutine and deleteScans undo this:
 * managers are uninstalled, sources closed, views dropped and the amplitude-calibration support
 * released. Echo-peak views follow the gate manager's current gate keys through an invalidation
 * trigger that install registers. Gate start, depth and gain are read from and written to the
 * current salvo's gates node.
 */
package priroVio.presenter.panels.assistants.gates;

import priroVio.gui.panels.assistants.gates.UiGateMulti;
import priroVio.gui.ribbon.WorkflowRibbon;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.PatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteBalElecFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteMultiPlanFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAssGrObjNodeProvider;
import fr.pelnenia.impact.model.data.EnumGateCalibTofdConf;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_0_to_3_1;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import m2m.capture.application.IApplication;

/**
 * Most collaborators are created lazily by their getters and nulled again in leaveRoutine or
 * deleteScans, so each entry into the step rebuilds them against the salvo that is current at that
 * time.
 */
public class UiGateMultiPr extends AGatesPr<UiGateMulti> {
    /**
     * Both views are null between deleteScans or createEmptyScans and the next createScans;
     * onSettingsTriggerInvalidation_mustCreateScans tests exactly that.
     */
    private IView viewBscan;
    private IView viewAscan;
    
    /**
     * Holds one echo-peak view per gate key; updatePeakViews keeps its key set equal to the gate
     * manager's current keys, and clearPeakViews releases and empties it.
     */
    private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
    /**
     * Nothing in this class removes entries, so a gate's EchoPeakResult, and the peak list node
     * handed out through the gate context, stays the same object while its view is released and
     * recreated.
     */
    private final Map<GateKey, EchoPeakResult> echoPeakResultMap = new HashMap<>();
    
    /**
     * Child context used by every accessor and view; it wraps viewContextParent in a preferences
     * layer and a gain layer, as built in createViewContext.
     */
    private IIbstViewContextImpact viewContext;
    private IbstViewContextImpact viewContextParent;
    
    /**
     * Created on first use by getUpdatePeakViewListener; install adds its dependency on the
     * current gate keys.
     */
    private AMultiInvalidationTrigger updatePeakViewListener;
    
    private ScanService tcgService;
    
    private ZoomNodeManager zoomNodeManager;
    
    private IZoomNodeContext zoomNodeContext;
    
    private INode<Boolean> paletteShowedNode;
    
    private IGateGrObjNodeContext<Porte> gateNodeContext;
    
    private IRONode<Double> ampRefNode;
    
    public UiGateMultiPr(UiGateMulti component) {
        super(component);
    }

    @Override
    protected void entryRoutine() {
        // The parent's entry work is passed as a callback to IApplication.runWithVetoOnSettings
        // instead of being called directly.
        IApplication.runWithVetoOnSettings(() -> super.entryRoutine());
    }
    
    /**
     * Creates a result on the first request for a key and returns that same instance afterwards,
     * so the gate context's peak list and the echo-peak view built for that key share one result.
     */
    private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
        return echoPeakResultMap.computeIfAbsent(gateKey, key -> new EchoPeakResult());
    }

    @Override
    protected void buildValidatorNode(IMultiValidatorNode validatorNode) {
        // The parent's validators are added first, then the PRF and PRF-license checks, then a
        // range check built from the current salvo and the external cylinder's orientation.
        super.buildValidatorNode(validatorNode);

        /* Création du validateur pour la prf et sa license */
        validatorNode.addValidatorNode(getPrfValidatorNode());
        validatorNode.addValidatorNode(getPrfLicenseValidatorNode());
        
        GeometrieNode geometrieNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
        EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
        validatorNode.addValidatorNode(buildRangeValidityNode(getGlobalContext().getCurrentRafaleNode(), geometrieNode, orientationNode));
    }

    @Override
    protected ModelMode getCurrentMode() {
        // Fixes this presenter to the gate-calibration model mode, whatever the salvo.
        return ModelMode.Calibration_Porte;
    }
    
    private BalayageNode<Balayage> getBalayageNode() {
        return getCalibrationBalayageNode().getBalayageNode();
    }
    
    /**
     * Built once and then reused; it describes a single salvo (the current one) whose gates are
     * the synchronization gate plus the basic gates, each mapped to the node that holds its
     * settings.
     */
    protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {
            IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            
            // Recomputed whenever the firmware properties node changes, giving the PA sum
            // amplitude reference of the current firmware.
            IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {
                @Override
                protected Double computePropertyValue() {
                    IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
                }
            };
            
            gateNodeContext = new AGateNodeContext<Porte>() {
                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    return getCurrentRafaleIndexProperty();
                }

                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return getGlobalContext().getCurrentPorteIndexProperty();
                }

                @Override
                public Set<Integer> getAllSalvoIds() {
                    // Reads the current salvo index at call time, so the one-element set follows
                    // the salvo selection instead of a value fixed at creation.
                    int salvoId = getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // Synchronization gate (31) followed by gates 0 to 3
                    Stream<Integer> gateIdStream = 
                            IntStream.concat(IntStream.of(ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, ModelConstants.BASIC_GATE_ID_COUNT)).boxed();
                    // A set keeps no order and cannot hold an id twice, so callers must not rely
                    // on the synchronization gate coming first.
                    return gateIdStream.collect(Collectors.toSet());
                }

                @Override
                public PieceParametriqueNode getPieceNode() {
                    return UiGateMultiPr.this.getPieceNode();
                }
                
                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    // The salvo id is ignored: every request resolves to the current salvo node.
                    return getCurrentRafaleNode();
                }

                @Override
                public PorteNode getGateNode(int salvoId, int gateId) {
                    // The synchronization id goes to the dedicated synchro gate node; every other
                    // id is used as a list position, so it must lie between 0 and the number of
                    // basic gates minus one.
                    if(gateId == ModelConstants.SYNCHRO_GATE_ID)
                        return getSynchroGateNode();
                    else
                        return getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
                }
                
                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return getPortesNode();
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    // Every gate gets a new external node holding a fixed position of 0.0, so gate
                    // graphics do not move with any scan axis.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // Both unit formatters ignore gateId and use the numerization gate's unit
                    // nodes, so all gates display amplitude and sound path in the same units.
                    return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
                }
                
                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
                }
                
                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return ampRefNode;
                }
                
                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // Goes through getEchoPeakResult, so asking for a gate's peaks before its
                    // echo-peak view exists already creates the shared result.
                    return getEchoPeakResult(new GateKey(salvoId, gateId)).getPeakListNode();
                }
            };
        }
        return gateNodeContext;
    }
    
    public IRONode<Double> getAmpRefNode() {
        if(ampRefNode == null) {
            
        }
        return ampRefNode;
    }

    
    @Override
    protected int getNumPlan() {
        // Returns 0 until a view context exists; otherwise it truncates cursor 2's value to int,
        // the same cursor that createViewContext sets to the selected plan for S-scans.
        if (viewContext == null)
            return 0;
        else
            return (int) viewContext.getCurseurs()[2].getValue();
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        // Created once and kept across entries; leaveRoutine only uninstalls it, and createScans
        // installs it again.
        if (zoomNodeManager == null) {
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }
    
    private IZoomNodeContext getZoomNodeContext(int skewId) {
        // The skewId of the first call is kept; leaveRoutine clears the cached context so that the
        // next createScans builds it again with the plan number current at that time.
        if (zoomNodeContext == null) {
            zoomNodeContext = new GateMultiZoomNodeContext(this, getGlobalContext(), skewId, getLinearizeNode());
        }
        return zoomNodeContext;
    }

    public INode<Boolean> getPaletteShowedNode() {
        // Starts as false, so the colour palette is hidden until the user shows it.
        if (paletteShowedNode == null)
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        return paletteShowedNode;
    }
    
    public INode<Boolean> getIsometryNodeNode() {
        // Resolved on each call, so it returns the isometry node of whichever salvo is current.
        return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
    }
    
    /**
     * Set to true only at the end of createScans, after the support has installed its nodes, so
     * that deleteScans removes the synchronizing-time dependency only after a complete
     * createScans.
     */
    private boolean installedNodes = false;
    private ICalibrationAmplitudeSupport support;
    private IRONode<Double> synchroLengthNode;

    @Override
    protected void createScans() {
        // The view context must exist first, because getNumPlan, the cursor manager install and
        // every accessor below read it.
        createViewContext();
        
        int skewId = getNumPlan();
        
        // The managers are installed before any view is built, because the view essentials and
        // colour scale take the cursor and zoom managers as arguments.
        getCursorNodeManager().install(getViewContext(), skewId);
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext(skewId));
        
        getSupport().setViewCtx(getViewContext());
        
        // All scan data below comes from the numerization gate of the current salvo.
        int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        int gateId = ModelConstants.NUMERIZATION_GATE_ID;

        // Constant nodes: the colour scale always shows amplitude and never TOFD, and the A-scan
        // and B-scan share one zoom-linked node set to true.
        IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
        INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        
        
        INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
     
        ColorMapNode colorMapNode = getColorMapNode(salvoId);
        IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(),
                isTofdNode, getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());

        IPatchWorkAccessorFactory bScan2DAccessorFactory;
        ViewType viewType;
        ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider;
        
        // Salvos imported from CIVA laws get the non-true patchwork accessor, the fixed
        // BScan_Tir_Temps view and no specimen-section overlay; the other salvos get the true
        // patchwork with linearization, signal form and a persistence state starting at INITIAL.
        if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
            bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(getModelImpact(), getViewContext(),
                    getFrameReaderManager(), 0, gateId, colorMapNode);
            viewType = ViewType.BScan_Tir_Temps;
            sectionGrObjNodeProvider = null;
        } else {
            bScan2DAccessorFactory = new PatchWorkAccessorFactory(getModelImpact(), getViewContext(),
                    getFrameReaderManager(), getLinearizeNode(), getEnumSignalFormNode(), 
                    NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL), 0,
                    gateId, colorMapNode);
            // The view type comes from the salvo's settings here, unlike the fixed type used for
            // imported laws.
            viewType = ImpactView2DTools.getAssistantSscanViewType(this.getCurrentRafaleNode().getValue());
            
            ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
            PieceParametriqueNode pieceNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            TransducerNode transducerNode = this.getCurrentRafaleNode().getTransducerEmissionNode();
            TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();
            MotionNode motionNode = impactNode.getReglageNode().getMotionNode();
            LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
            // The overlay draws the part section from the piece geometry, probe positioning,
            // motion, salvo orientation, reflection display mode and skip count, in the colour
            // map's overlay colour.
            sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(pieceNode, positionningNode, motionNode,
                    impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(), transducerNode,
                    layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode(),
                    colorMapNode.getOverlayColorNode());
        }
        // Each view is built, registered for the capture-zoom service and handed to the resource
        // manager, which takes over its release.
        viewBscan = new PatchWorkScanViewEssential(getViewContext(), bScan2DAccessorFactory, colorScaleGrObjNodeProvider,
                sectionGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, getIsometryNodeNode(), salvoId, gateId,
                viewType, false).createView();
        addCaptureZoomInService(viewBscan);
        getResourceManager().add(viewBscan);
        
        // The A-scan shows the shot chosen by the time-slot cursor of viewContext, which has to be
        // set by now.
        IRONode<Integer> shotIndexNode = new XToolsValueNode<Integer>(new CurseurTimeSlotNode(viewContext), int.class);
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(), getApplication().getHAL().getPlatformTools(),
                getFrameReaderManager(), shotIndexNode, getLinearizeNode(), getEnumSignalFormNode(), 0, gateId);
        viewAscan = new AScanViewEssential(getViewContext(),iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, salvoId, gateId,
                ViewType.AScan, false).createView();
        addCaptureZoomInService(viewAscan);
        getResourceManager().add(viewAscan);
        
        // Clearing first empties the map, so updatePeakViews then creates one view for every
        // current gate key instead of comparing against views from a previous entry.
        clearPeakViews();
        updatePeakViews();
        
        // The view list is the A-scan, then the B-scan, then the echo-peak views in the map's
        // iteration order; the peak trigger rebuilds the same list when the gate keys change.
        setViews(CollectionUtil.join(Arrays.asList(viewAscan, viewBscan), new ArrayList<>(echoPeakViews.values())));
        
        
        ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
        // The transducer orientation is read once here, so the B-scan transform keeps this value
        // until the scans are created again.
        double orientation = DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode().getValue().doubleValue(); 
        ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);
        
        putScansIntoScanLayeredPanes(scanAscanTransformNode, scanBscanTransformNode);
        
        addGrObj(scanAscanTransformNode, scanBscanTransformNode);
                
        // The A-scan is the view selected when the step opens.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
        
        super.createScans();
        
        // The support's view context is set again after super.createScans, right before its nodes
        // are installed.
        getSupport().setViewCtx(getViewContext());
        getSupport().installNodes();

        installedNodes = true;
    }
    
    private void clearPeakViews() {
        // Each view releases its resources before the map is cleared; the peak results in
        // echoPeakResultMap are kept.
        for (IView view : echoPeakViews.values())
            view.releaseResources();
        
        echoPeakViews.clear();
    }
    
    private AMultiInvalidationTrigger getUpdatePeakViewListener() {
        // Acts only while the settings validator reports valid settings; otherwise gate key
        // changes are ignored until the next invalidation or the next createScans.
        if (updatePeakViewListener == null) {
            updatePeakViewListener = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    if(getSettingsValidatorNode().getValue()) {
                        updatePeakViews();
                        
                        // The view list is rebuilt so that added or removed peak views reach the
                        // display at once.
                        setViews(CollectionUtil.join(Arrays.asList(viewAscan, viewBscan), new ArrayList<>(echoPeakViews.values())));
                    }
                }
            };
        }
        return updatePeakViewListener;
    }
    
    /**
     * The keys are compared: stale keys are removed, their views released and their peak reset to
     * zero; views are added for new keys.
     */
    private void updatePeakViews() {
        Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
        int size = currentGateKeys.size();
        
        // This is the live key set of echoPeakViews, so the removals and puts below change it as
        // they happen.
        Set<GateKey> gateKeys = echoPeakViews.keySet();
        if(!currentGateKeys.containsAll(gateKeys)) {
            // Stale keys are collected first and removed afterwards, because removing from the map
            // while iterating its key set would throw ConcurrentModificationException.
            List<GateKey> removes = new ArrayList<>();
            for(GateKey gateKey : gateKeys) {
                if(!currentGateKeys.contains(gateKey)) {
                    removes.add(gateKey);
                }
            }
            for(GateKey gateKey : removes) {
                echoPeakViews.remove(gateKey).releaseResources();
                // Resetting to an EchoPeak of 0 clears the peak value kept in the shared result of
                // a gate that is no longer shown.
                getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
            }
        }
        // With current keys {A, B} and shown keys {B, C}, the step above released C; this step
        // adds a view for A and leaves B as it is.
        if(!gateKeys.containsAll(currentGateKeys)) {
            for(GateKey gateKey : currentGateKeys) {
                if(!gateKeys.contains(gateKey)) {
                    // The shot range node spans 0 to shotCount × sequenceCount (e.g. 100 shots and
                    // 3 sequences give 300), captured when the view is created; the gate id comes
                    // from the key.
                    echoPeakViews.put(gateKey, new EchoPeakViewEssentials(getViewContext(), getFrameReaderManager(), getEchoPeakResult(gateKey), getModelImpact(),
                            NodeFactory.getInstance().createExternalNode(0), 
                            NodeFactory.getInstance().createExternalNode(getModelImpact().getShotCount() * getModelImpact().getSequenceCount()),
                            0, gateKey.getGateId())
                            .createView());
                }
            }
        }
    }
    
    private void addGrObj(ScanTransformNode scanAscanTransformNode, ScanTransformNode scanBscanTransformNode) {
        IRONode<Integer> skewIndexNode, skewCountNode;
        ICoordSystemNode coordSystemNode;
        try {
            // The skew index and skew count are copied into constant nodes, so the cursor and gate
            // graphics keep the plan and sequence count current when addGrObj runs.
            skewIndexNode = NodeFactory.getInstance().createExternalNode(getViewContext().getCurseurs()[2].getValue());
            skewCountNode = NodeFactory.getInstance().createExternalNode(getViewContext().getSourceNode().getInstance().getNbSequence());
            coordSystemNode = getViewContext().getCoordSystemNode(3);
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        
        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, skewIndexNode.getValue(), skewCountNode.getValue(), scanAscanTransformNode);
        // The B-scan cursor type follows the same imported-laws test that chose the B-scan
        // accessor in createScans.
        if(ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
            getCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScan_Tir_Temps, skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
        } else {
            getCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScanVrai_Tir_Temps, skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
        }
        
        // Portes
        int salvoId = getCurrentRafaleIndexProperty().getValue();
        IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
        // Each gate id of the gates node gets its own graphic objects, with a separate node
        // provider for each view.
        for(int gateId : getPortesNode().getGateIds()) {
            IGateNode<Porte> gateNode = getPortesNode().getGateNode(gateId);
            
            // A gate is visible only if its own visibility and the global gate display are both
            // true; the scan version also depends on the gate's synchronization and on
            // linearization.
            INode<Boolean> gateVisibleNode = new BooleanAndNode(new GateVisibilityNode(gateNode), DefaultContext.getGlobalContext().getGatesDisplayNode());
            IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(gateVisibleNode, gateNode.getSynchronizationNode(), getLinearizeNode());
            
            // AScan porte
            IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(), skewIndexNode, 
                    NodeFactory.getInstance().getTrueConstNode());
            IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, scanGateVisibleNode);
            // The peak marker uses the plain visibility node, so it does not follow the
            // synchronization and linearization rules that the gate outline uses.
            IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
            
            viewAscan.addGrObj(ascanGateGrObj);
            viewAscan.addGrObj(ascanPeakGrObj);
            
            // BScan porte
            ISScanGateGrObjNodeProvider sscanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(), skewIndexNode, 
                    NodeFactory.getInstance().getTrueConstNode());
            // On the B-scan only the gate outline is drawn, mapped through the coordinate system
            // node read above.
            IGekkoGrObj bscanGateGrObj = new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, scanGateVisibleNode);
            viewBscan.addGrObj(bscanGateGrObj);
        }   
    }
    
    private void putScansIntoScanLayeredPanes(ScanTransformNode scanAscanTransformNode, ScanTransformNode scanBscanTransformNode) {
        // AScan
        getComponent().getPanelAscan().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
        getComponent().getPanelAscan().setRafaleNode(getCurrentRafaleNode());
        getComponent().getPanelAscan().setTCGIndicatorVisible(false);
        setServiceAScan(getComponent().getPanelAscan(), scanAscanTransformNode);

        // BScan
        getComponent().getPanelBscan().setScanView(viewBscan, getIdFromView(viewBscan), new ScanAssistantSelectedNode(viewBscan));
        getComponent().getPanelBscan().setRafaleNode(getCurrentRafaleNode());
        getComponent().getPanelBscan().setTCGIndicatorVisible(false);
        setServiceBScan(getComponent().getPanelBscan(), scanBscanTransformNode);
    }
    
    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        // The panel order is A-scan, then B-scan.
        return new IScanLayeredPane[]{getComponent().getPanelAscan(), getComponent().getPanelBscan()};
    }
    
    private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
        pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode()));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
        pane.addServices(ScanServicesFactory.createFullScreenService(pane));
        
        /* TCG management */
        IRONode<Double> startNode = getSupport().getTcgStartPointNode();
        IRONode<Double> rangeNode = getSupport().getRangeNode();

        // TCG display is forced on before the DAC service is created, so the curve shows as soon
        // as the A-scan opens.
        getSupport().getDisplayTcgNode().setValue(true);

        // The DAC displayer takes its start, range and synchronizing time from the support, so the
        // TCG curve follows the gate start and depth nodes the support was built with.
        tcgService = ScanServicesFactory.createDacGrObjDisplayerScanService(pane, NodeFactory.getInstance().getTrueConstNode(),
                getCurrentRafaleNode(), getSupport().getDisplayTcgNode(), getSupport(), startNode, rangeNode,
                getSupport().getSynchronizingTimeNode(), this);
        pane.addServices(tcgService);
    }
    
    public ICalibrationAmplitudeSupport getSupport() {
        // Built with an activation node that starts false and bound to the gates start and depth
        // nodes; leaveRoutine releases it and sets it to null, so each entry into the step gets a
        // new instance.
        if (support == null) {
            INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
            support = new CalibrationAmplitudeSupport(this, getAppController(), getGateNodeManager(), getCursorNodeManager(),
                    getCurrentRafaleNode(), getPortesNode().getDepartNode(),
                    getPortesNode().getProfondeurNode(), activationNode, getLinearizeNode());
        }
        return support;
    }
    
    private void setServiceBScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
        // Reflection display and isometry services are only offered for salvos not imported from
        // CIVA laws, matching the B-scan that has a specimen-section overlay.
        if(!ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue())) {
            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, getBalayageNode(), true));
            pane.addServices(ScanServicesFactory.createIsometryScanService(pane, getIsometryNodeNode(), NodeFactory.getInstance().getTrueConstNode()));
        }
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));   
    }
    
    private void createViewContext() {
        ResetNode resetNode = getResetScansNode();
        // For each scan type, the parent context owns the data source, and the child context wraps
        // it in preferences and a gain layer driven by a zero constant node.
        IModelImpact modelIBFixed = getModelImpact();
        
        /* Construction de l'objet Ibstview necessaire pour creer les scans*/
        EnumScanType enumScanType = ImpactTools.getScanTypeES(getGlobalContext().getCurrentRafaleNode().getValue());
        switch (enumScanType) {
        case B_SCAN_MECA:
            // Mechanical B-scans read the TOFD calibration signal gate through the plain gate
            // factory; every other scan type reads the numerization gate.
            viewContextParent = new IbstViewContextImpact(new SrcNodePorteFactory(getModelImpact(), getResetScansNode(), getFrameReaderManager(), 
                    0, 0, EnumGateCalibTofdConf.SIGNAL.getIdSoft()));
            viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                    NodeFactory.getInstance().getZeroConstNode());
            break;

        // B_SCAN and E_SCAN build identical contexts from the electronic-scan gate factory with
        // linearization.
        case B_SCAN:
            viewContextParent = new IbstViewContextImpact(
                    new SrcNodePorteBalElecFactory(modelIBFixed, resetNode, getFrameReaderManager(), 0,
                            0, ModelConstants.NUMERIZATION_GATE_ID, true, getLinearizeNode()));
            viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                    NodeFactory.getInstance().getZeroConstNode());

            break;
        case E_SCAN:
            viewContextParent = new IbstViewContextImpact(
                    new SrcNodePorteBalElecFactory(modelIBFixed, resetNode, getFrameReaderManager(), 0,
                            0, ModelConstants.NUMERIZATION_GATE_ID, true, getLinearizeNode()));
            viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                    NodeFactory.getInstance().getZeroConstNode());
            break;

        case S_SCAN:
            viewContextParent = new IbstViewContextImpact(new SrcNodePorteMultiPlanFactory(modelIBFixed, resetNode, getFrameReaderManager(), 0,
                    0, ModelConstants.NUMERIZATION_GATE_ID, true));
            viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                    NodeFactory.getInstance().getZeroConstNode());
            
            // For S-scans the plan is chosen from the sector desorientation at 0.0 and written to
            // cursor 2, which is where getNumPlan reads it back.
            Desorientation desorientation = this.getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();

            int numPlan = ServicesCivaModel.selectPlan(desorientation, 0.0);
            viewContext.getCurseurs()[2].setValue(numPlan);
            viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
            break;
        default:
            // Any other scan type stops the step here, before any manager is installed.
            throw new UnsupportedOperationException();
        }
    }
    
    public IIbstViewContextImpact getViewContext() {
        // Creates the context on first use, so accessors and views asked for before createScans
        // still get one.
        if (viewContext == null) {
            createViewContext();
        }
        return viewContext;
    }

    @Override
    protected void createEmptyScans() {
        // With both views null, onSettingsTriggerInvalidation_mustCreateScans returns true, so the
        // next settings invalidation asks for a full createScans.
        viewBscan = null;
        viewAscan = null;
        
        // Only the parent's createScans runs, so no view context, manager or graphic object of
        // this class is built.
        super.createScans();
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        return viewAscan == null || viewBscan == null;
    }

    @Override
    public void install() {
        super.install();
        
        // The dependency is added after super.install, and only the current gate keys node drives
        // updatePeakViews.
        getUpdatePeakViewListener().addDependencies(getGateNodeManager().getCurrentGateKeysNode());
    }

    @Override
    protected void preInitModel() {
        // Until the gates step is validated, start, depth and gain are copied from the calibration
        // sweep each time the model is initialized.
        if (getPortesNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
            getPortesNode().getDepartNode().setValue(getCalibrationBalayageNode().getDepartNode().getValue());
            getPortesNode().getProfondeurNode().setValue(getCalibrationBalayageNode().getProfondeurNode().getValue());

            // The gain is deep-cloned so that editing the gates gain does not change the
            // calibration sweep's gain object.
            getPortesNode().getGainNode().setValue(getCalibrationBalayageNode().getGainNode().getValue().deepClone());
        }
        
        // The L0 depth conversion runs before super.preInitModel, so the parent initializes the
        // model with gates that are already converted.
        convertL0DepthGates();
        
        super.preInitModel();
    }
    
    private void convertL0DepthGates() {
        RafaleNode rafaleNode = this.getCurrentRafaleNode();
        // Only L0 sweeps with computed raypaths are converted; without raypaths the gates stay as
        // they are.
        if (rafaleNode.getIsBalayageL0Node().getValue()) {
            RaypathContainer raypaths = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
                    .getRaypathsNode().getValue();
            if (raypaths != null) {
                // The raypath is taken at the middle index in integer division: with 7 raypaths it
                // is index 3, and with 6 it is index 3 as well.
                RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3);
                ModelCoherency_3_0_to_3_1.convertL0DepthGates(rafaleNode.getValue(), super.getCurrentRafaleIndexProperty().getValue(),
                        raypath, this.getGlobalContext().getImpactNode().getApplicationNode().getValue());
            }
        }
    }
    
    private CalibrationBalayageNode getCalibrationBalayageNode() {
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }
    
    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        // A final override: subclasses cannot change how settings data are produced for this step.
        return new SettingsGeneratorDataProducerGeneric();
    }
    
    @Override
    protected void leaveRoutine() {
        // Order matters here: scans are deleted before the managers are uninstalled, and the
        // support is cleared and reset before it is released and set to null.
        super.leaveRoutine();
        
        deleteScans();

        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        
        if(zoomNodeContext != null) {
            // The next createScans then builds a new zoom context with the plan current at that
            // time.
            zoomNodeContext = null;
        }
        
        getSupport().clear();
        getSupport().resetPersistence();
        getSupport().releaseResources();
        
        support = null;
    }
    
    private void deleteScans() {
        if (viewContextParent != null) {
            viewContextParent.getSourceNode().close();
            viewContext = null;
        }
        if (viewContext != null) {
            viewContext.getSourceNode().close();
            viewContext = null;
        }
        if (viewAscan != null) {
            // Graphic objects are cleared from each view before it is dropped, so that no gate or
            // cursor object stays attached to it.
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
        if (viewBscan != null) {
            viewBscan.clearGrObjs();
            viewBscan = null;
        }
        
        // The peak views are released too; their results stay in echoPeakResultMap for the next
        // entry.
        clearPeakViews();
        
        tcgService = null;
        resetNode = null;

        if (installedNodes) {
            // This undoes the link between the synchronizing time and the synchro peak; the flag
            // keeps it from running after an incomplete createScans.
            getSupport().getSynchronizingTimeNode().removeDependencies(getSupport().getSynchroPeakNode());
        }
        installedNodes = false;
    }
    
    @Override
    protected GainNode getGainNode() {
        // The gain, start and range nodes are those of the gates node, the same nodes that
        // preInitModel seeds from the calibration sweep.
        return getPortesNode().getGainNode();
    }
    
    @Override
    protected INode<Double> getStartNode() {
        return getPortesNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        return getPortesNode().getProfondeurNode();
    }
    
    @Override
    public IView getViewFromId(String idView) {
        // The ids match those returned by getIdFromView; any other id throws, and a matching id
        // returns null while the views do not exist.
        if (idView.equals("AScan")) {
            return viewAscan;
        } else if (idView.equals("BScan")) {
            return viewBscan;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getIdFromView(IView view) {
        // Views are compared by identity, so only the two instances currently held map to an id;
        // echo-peak views throw.
        if (view == viewAscan) {
            return "AScan";
        } else if (view == viewBscan) {
            return "BScan";
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.CALIB_PORTES;
    }

    @Override
    protected IRONode<Double> getSynchroStartNode() {
        // Both synchro ends are looked up on each call through the current salvo's synchro gate
        // sound-path range.
        return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }

    @Override
    protected IRONode<Double> getSynchroEndNode() {
        return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    @Override
    protected IRONode<Double> getSynchroLengthNode() {
        if (synchroLengthNode == null) {
            // The initializer registers the node with the activity and updates it at once, so it
            // has a value as soon as it is built.
            synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(),
                    getSynchroEndNode()) {
                {
                    getActivity().addActivityUpdate(this);
                    update(getActivity());
                }

                @Override
                protected Double computePropertyValue() {
                    // The length is end minus start, and null if either end is null; e.g. start
                    // 10.0 and end 35.0 give 25.0.
                    if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null)
                        return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
                    else
                        return null;
                }
            };
        }
        return synchroLengthNode;
    }
}
