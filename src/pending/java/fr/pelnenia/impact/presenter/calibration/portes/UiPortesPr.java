/*
 * Runs the gate-calibration step: it shows an A-scan view, a B-scan or sectorial view and one
 * echo-peak view per current gate key, all over one view context whose data source is chosen from
 * the current salvo's scan type. createScans builds the context, installs the cursor, gate and
 * zoom managers and the amplitude support, creates the views, adds gate graphics and pane
 * services, and marks the support nodes as installed. leaveRoutine undoes this through
 * deleteScans, uninstalls the managers and discards the support, so each entry into the step
 * rebuilds it. echoPeakViews and echoPeakResultMap share GateKey keys, and a listener registered
 * in install keeps the peak views in step with the gate manager's current keys. preInitModel seeds
 * start, range and gain from the calibration sweep until the gates step is validated.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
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
import fr.pelnenia.impact.gui.calibration.portes.UiPortes;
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
import fr.pelnenia.impact.imagerie.vue.view2d.AScanSaturationViewEssential;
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
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.controle.tools.CursorDeltaBoxIbstContributor;
import fr.pelnenia.impact.presenter.infos.InfoPorte;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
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
 * Presenter of the UiPortes panel. The inherited APortesPr drives the lifecycle through the
 * overridden hooks (entryRoutine, createScans, createEmptyScans, leaveRoutine, preInitModel). The
 * fields below hold the views and contexts that exist between createScans and deleteScans.
 */
public class UiPortesPr extends APortesPr<UiPortes>
{

    /**
     * Null before createScans, after deleteScans and after createEmptyScans;
     * onSettingsTriggerInvalidation_mustCreateScans tests this to decide whether scans must be
     * built again.
     */
    private IView  viewBscan;

    private IView  viewAscan;

    /**
     * Holds one echo-peak view per gate key reported by the gate node manager. updatePeakViews
     * adds and removes entries, and clearPeakViews releases every view before emptying the map.
     */
    private final Map<GateKey, IView>        echoPeakViews      = new HashMap<>();

    /**
     * Entries are created on demand by getEchoPeakResult and are not dropped when their peak view
     * goes away. The same result object is therefore shared by a key's peak list node and by any
     * later peak view for that key.
     */
    private final Map<GateKey, EchoPeakResult> echoPeakResultMap = new HashMap<>();

    /**
     * The child context (gain wrapper over preferences wrapper over viewContextParent) that every
     * view and manager uses; its cursor at index 2 carries the plan number read by getNumPlan.
     */
    private IIbstViewContextImpact viewContext;

    /**
     * Root context that owns the source node built in createViewContext; deleteScans closes that
     * source.
     */
    private IbstViewContextImpact viewContextParent;

    private InfoPorte infoPorte;

    /**
     * Created lazily by getUpdatePeakViewListener; its dependency on the current gate keys node is
     * added in install.
     */
    private AMultiInvalidationTrigger  updatePeakViewListener;



    /**
     * TCG/DAC display service added to the A-scan pane in setServiceAScan and dropped in
     * deleteScans.
     */
    private ScanService                           tcgService;

    private ZoomNodeManager zoomNodeManager;

    /**
     * Built once, with the skew id of its first request; leaveRoutine sets it back to null so the
     * next createScans uses the current plan.
     */
    private IZoomNodeContext zoomNodeContext;

    private INode<Boolean>                        paletteShowedNode;

    private IGateGrObjNodeContext<Porte>          gateNodeContext;

    private IRONode<Double>                       ampRefNode;

    public UiPortesPr(IGlobalContext globalContext, UiPortes uiComponent)
    {
        super(globalContext, uiComponent);
    }


    @Override
    protected void entryRoutine()
    {
       // The inherited entry steps run inside IApplication.runWithVetoOnSettings, so everything
       // super.entryRoutine does happens under that settings veto.
       IApplication.runWithVetoOnSettings(() -> super.entryRoutine());
    }

    private EchoPeakResult getEchoPeakResult(GateKey gateKey)
    {
        // computeIfAbsent returns the existing result for a key equal to an earlier one, so the
        // gate context's peak list node and the echo-peak view for that key work on one
        // EchoPeakResult.
        return echoPeakResultMap.computeIfAbsent(gateKey,
                (keyGk)-> new EchoPeakResult());
    }

    @Override
    protected void buildValidatorNode(IMultiValidatorNode validatorNode)
    {
        // The inherited validators come first; the PRF and PRF-license validators and a range
        // check are then added to the same multi-validator.
        super.buildValidatorNode(validatorNode);
        validatorNode.addValidatorNode(getNavigationPresenter().getPrfValidatorNode());
        validatorNode.addValidatorNode(getNavigationPresenter().getPrfLicenseValidatorNode());

        // The range check reads the piece geometry of the preparation step and the orientation of
        // its outer cylinder, together with the current salvo node.
        GeometrieNode geometrieNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
        EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();

        validatorNode.addValidatorNode(buildRangeValidityNode(getGlobalContext().getCurrentRafaleNode(), geometrieNode, orientationNode));
    }


    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
    {
        // Order matters for the caller: the A-scan pane comes first, then the B-scan pane.
        return new IScanLayeredPane[] { getComponent().getPanelAscan(), getComponent().getPanelBscan() };
    }


    @Override
    protected APanel getAnimationSupport()
    {
        return getFrameImpact().getUiImpact().getUiCalibration();
    }

    @Override
    protected ModelMode getCurrentMode()
    {
        return ModelMode.Calibration_Porte;
    }

    private BalayageNode<Balayage> getBalayageNode()
    {
        return getCalibrationBalayageNode().getBalayageNode();
    }



    /**
     * Built on first call and then cached. The anonymous context only ever answers for the current
     * salvo, whatever salvo id it is given, and exposes the firmware amplitude reference through a
     * compute node built here.
     */
    protected IGateGrObjNodeContext<Porte> getGateNodeContext()
    {
        if (gateNodeContext==null)
        {
            IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            // Compute node over the current firmware-properties node: it reads the PA sum
            // amplitude reference from the firmware standard properties and boxes it as a Double.
            // It is the node getAmpRefNode(int) below returns.
            IRONode<Double> ampRefNode = new AComputeNode<>(Double.class, fwPropertiesNode)
            {

                @Override
                protected Double computePropertyValue()
                {
                    IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    return Double.valueOf(fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue());
                }
            };
            gateNodeContext = new AGateNodeContext<Porte>()
            {

                @Override
                public INode<Integer> getSelectedSalvoIdNode()
                {
                    return getCurrentRafaleIndexProperty();
                }

                @Override
                public INode<Integer> getSelectedGateIdNode()
                {
                    return UiPortesPr.this.getCurrentGateIdNode();
                }

                @Override
                public Set<Integer> getAllSalvoIds()
                {
                    // The set of salvos is a singleton holding the current salvo index, e.g. {2}
                    // when salvo 2 is selected.
                    int salvoId = getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId)
                {
                    // synchro gate (31) followed by the four standard gates
                    Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(31), IntStream.range(0, 4)).boxed();
                    // Builds a set of five ids, {31, 0, 1, 2, 3}, for any salvoId.
                    // Collectors.toSet gives no iteration order, so callers cannot rely on 31
                    // coming first.
                    return gateIdStream.collect(Collectors.toSet());
                }

                @Override
                public PieceParametriqueNode getPieceNode()
                {
                    return UiPortesPr.this.getPieceNode();
                }

                @Override
                protected RafaleNode getRafaleNode(int salvoId)
                {
                    // salvoId is ignored: every salvo id resolves to the current salvo node.
                    return getCurrentRafaleNode();
                }

                @Override
                public PorteNode getGateNode(int salvoId, int gateId)
                {
                    // Id 31 maps to the synchro gate node; ids 0 to 3 index the gate list of the
                    // portes node.
                    if (gateId == 31)
                    {
                        return UiPortesPr.this.getSynchroGateNode();
                    }
                    return (PorteNode) APortesPr.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId)
                {
                    return APortesPr.getPortesNode();
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId)
                {
                    // Every gate gets a fixed scan position of 0.0, built as a new external node
                    // on each call.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
                }

                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId)
                {
                    // Both formatters take their unit from the cursor manager's node for gate id
                    // 32 of the salvo, not from the gateId argument.
                    return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, 32));
                }

                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId)
                {
                    return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, 32));
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId)
                {
                    return ampRefNode;
                }
                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId)
                {
                    // Peak list of the shared EchoPeakResult for this salvo and gate, which is the
                    // same object updatePeakViews gives to the echo-peak view with an equal key.
                    return getEchoPeakResult(new GateKey(salvoId, gateId)).getPeakListNode();
                }
            };
        }
        return gateNodeContext;
    }


    public IRONode<Double> getAmpRefNode()
    {
        if (ampRefNode == null)
        {

        }
        return ampRefNode;
    }
    @Override
    protected int getNumPlan()
    {
        // Without a view context there is no plan cursor, so plan 0 is assumed.
        if (viewContext == null)
        {
            return 0;
        }
        // Cursor 2 holds a double and is truncated to int; for an S_SCAN salvo createViewContext
        // has already set it to the plan chosen from the desorientation.
        return (int) viewContext.getCurseurs()[2].getValue();
    }


    @Override
    public ZoomNodeManager getZoomNodeManager()
    {
        if (zoomNodeManager == null)
        {
            // Created lazily and bound to the cursor node manager; leaveRoutine uninstalls it but
            // keeps the instance.
            zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
        }
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext(int skewId)
    {
        if (zoomNodeContext == null)
        {
            // skewId only matters on the first call; later calls return the cached context until
            // leaveRoutine clears it.
            zoomNodeContext = new PortesZoomNodeContext(this, getContext(), skewId, getLinearizeNode());
        }
        return zoomNodeContext;
    }


    public INode<Boolean> getPaletteShowedNode()
    {
        if (paletteShowedNode == null)
        {
            // The colour palette starts hidden.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        }
        return paletteShowedNode;

    }
    public INode<Boolean> getIsometryNodeNode()
    {
        // Isometry comes from the current salvo's acquisition parameters; both the B-scan view and
        // its isometry service use it.
        return getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
    }

    /**
     * True from the end of createScans until deleteScans; deleteScans only removes the support's
     * synchronizing-time dependency while it is true.
     */
    private boolean                       installedNodes     = false;
    private ICalibrationAmplitudeSupport support;

    @Override
    protected void createScans()
    {
        // The view context must exist first: the plan number, the cursor, gate and zoom managers
        // and every view below read it.
        createViewContext();
        // Read after createViewContext so that, for an S_SCAN salvo, it is the plan selected
        // there.
        int skewId = getNumPlan();
        getCursorNodeManager().install(getViewContext(), skewId);
        getGateNodeManager().install(getGateNodeContext());
        getZoomNodeManager().install(getZoomNodeContext(skewId));
        // The support gets the context now and again after super.createScans, just before its
        // nodes are installed.
        getSupport().setViewCtx(getViewContext());

        int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        // The colour scale, both accessor factories and both views all use this salvo id and gate
        // id 32.
        int gateId = 32;
        // The B-scan shows amplitude, not TOFD data, and zoom is linked between views from the
        // start.
        IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
        INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
        ColorMapNode colorMapNode = getColorMapNode(salvoId);
        IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(
                colorMapNode,
                dimNode,
                getPaletteShowedNode(),
                isTofdNode,
                getZoomNodeManager(),
                salvoId,
                gateId,
                getCursorNodeManager());

        IPatchWorkAccessorFactory bScan2DAccessorFactory;
        ViewType viewType;
        ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider;

        // Salvos for which isBalayageImportCivaLaws holds get the NotTruePatchWork accessor, the
        // BScan_Tir_Temps view type and no specimen overlay. The others get the linearized
        // PatchWork accessor in the INITIAL persistence state, the assistant S-scan view type and
        // a specimen section overlay.
        if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue()))
        {
            bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(
                    getModelImpact(),
                    getViewContext(),
                    getFrameReaderManager(),
                    0,
                    gateId,
                    colorMapNode);
            viewType = ViewType.BScan_Tir_Temps;
            sectionGrObjNodeProvider = null;

        } else
        {
            bScan2DAccessorFactory = new PatchWorkAccessorFactory(getModelImpact(),
                                                                  getViewContext(),
                                                                  getFrameReaderManager(),
                                                                  getLinearizeNode(),
                                                                  getEnumSignalFormNode(),
                                                                  NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL),
                                                                  0,
                                                                  gateId,
                                                                  colorMapNode);
            viewType = ImpactView2DTools.getAssistantSscanViewType(getCurrentRafaleNode().getValue());

            // Everything the specimen section overlay needs is gathered here from the global
            // impact node and the current salvo's emission transducer: piece, positioning, motion,
            // orientation, reflection display, skip count and overlay colour.
            ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
            PieceParametriqueNode pieceNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
            TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
            TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();
            MotionNode motionNode = impactNode.getReglageNode().getMotionNode();
            LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

            sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(
                    pieceNode,
                    positionningNode,
                    motionNode,
                    impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(),
                    transducerNode,
                    layoutAcquisitionNode.getEnumReflexionDisplayNode(),
                    layoutAcquisitionNode.getNbSkipsNode(),
                    colorMapNode.getOverlayColorNode());
        }


        // The false flag is passed as is; the created view is then given the capture zoom service
        // and registered with the resource manager.
        viewBscan =
                  new PatchWorkScanViewEssential(getViewContext(),
                                                 bScan2DAccessorFactory,
                                                 colorScaleGrObjNodeProvider,
                                                 sectionGrObjNodeProvider,
                                                 getCursorNodeManager(),
                                                 getZoomNodeManager(),
                                                 zoomLinkedNode,
                                                 getIsometryNodeNode(),
                                                 salvoId,
                                                 gateId,
                                                 viewType,
                                                 false).createView();

        // Capture Management services
        addCaptureZoomInService(viewBscan);

        getResourceManager().add(viewBscan);

        /* Now we create the A-Scans. */
        IRONode<Integer> shotIndexNode = new XToolsValueNode<>(new CurseurTimeSlotNode(viewContext),
                                                               int.class);
        // The shot index node follows the view context's time-slot cursor, so the A-scan tracks
        // the shot under that cursor.
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(),
                                                                               getViewContext(),
                                                                               getApplication().getHAL().getPlatformTools(),
                                                                               getFrameReaderManager(),
                                                                               shotIndexNode, getLinearizeNode(),
                                                                               getEnumSignalFormNode(),
                                                                               0,
                                                                               gateId);

        viewAscan =
                  new AScanSaturationViewEssential(getViewContext(),
                                                   iaScanAccessorFactory,
                                                   getCursorNodeManager(),
                                                   getZoomNodeManager(),
                                                   zoomLinkedNode,
                                                   salvoId,
                                                   gateId,
                                                   ViewType.AScan,
                                                   false).createView();

        // Capture Management services
        addCaptureZoomInService(viewAscan);

        getResourceManager().add(viewAscan);

        // Clearing first empties the map, so updatePeakViews then builds one fresh view per
        // current gate key over the new view context.
        clearPeakViews();
        updatePeakViews();

        // The views list is the A-scan, then the B-scan, then the peak views in the map's
        // iteration order; the peak-view listener rebuilds it the same way.
        setViews(CollectionUtil.join(Arrays.asList(viewAscan, viewBscan), new ArrayList<IView>(echoPeakViews.values())));

        // The A-scan keeps an identity transform, while the B-scan transform depends on the
        // current salvo's transducer orientation.
        ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        double orientation = DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode().getValue();
        ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);
        // Panes get their views and services before graphic objects are added, and addGrObj needs
        // both views to exist.
        putScansIntoScanLayeredPanes(scanAscanTransformNode, scanBscanTransformNode);
        addGrObj(scanAscanTransformNode, scanBscanTransformNode);

        // The A-scan starts as the selected view.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);

        // Runs after the views are set, so the inherited scan creation works on this presenter's
        // views.
        super.createScans();

        getSupport().setViewCtx(getViewContext());
        // Nodes are installed last, once the context is final; setting installedNodes tells
        // deleteScans there is a dependency to remove.
        getSupport().installNodes();
        installedNodes = true;
    }


    private void clearPeakViews()
    {
        // Every peak view releases its resources before the map is emptied, so no view stays alive
        // outside the map.
        for(IView v : echoPeakViews.values())
        {
            v.releaseResources();
        }
        echoPeakViews.clear();
    }

    private AMultiInvalidationTrigger getUpdatePeakViewListener()
    {
        if (updatePeakViewListener==null)
        {
            // Invalidation only acts while the settings validator node is true: it resyncs the
            // peak views and publishes the views list again, including any added or removed peak
            // views.
            updatePeakViewListener = new AMultiInvalidationTrigger(this)
                {

                    @Override
                    protected void invalidated()
                    {
                        if((Boolean) getSettingsValidatorNode().getValue())
                        {
                            updatePeakViews();
                            setViews(CollectionUtil.join(Arrays.asList(viewAscan, viewBscan), new ArrayList<IView>(echoPeakViews.values())));
                        }
                    }
                };
        }
        return updatePeakViewListener;
    }

    /**
     * Brings echoPeakViews in line with the gate manager's current keys. For example, with views
     * for keys {A, B} and current keys {B, C}, A's view is released and its result reset, and a
     * view for C is created.
     */
    private void updatePeakViews()
    {
        Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
        int size = currentGateKeys.size();
        // keySet is a live view of the map, so removals made below also show up in the second
        // containment check.
        Set<GateKey> gateKeys = echoPeakViews.keySet();
        // The map is compared to the current keys: stale views are removed and missing ones are
        // added.
        if (!currentGateKeys.containsAll(gateKeys))
        {
            // Stale keys are gathered first and removed afterwards, because removing entries while
            // iterating the key set would fail.
            List<GateKey> removes = new ArrayList<>();
            for(GateKey gateKey : gateKeys)
            {
                if (!currentGateKeys.contains(gateKey))
                {
                    removes.add(gateKey);
                }
            }
            for(GateKey gateKey:removes)
            {
                // Removed views are released, and their peak value is reset to an EchoPeak of 0.
                echoPeakViews.remove(gateKey).releaseResources();
                getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
            }
        }
        if (!gateKeys.containsAll(currentGateKeys))
        {
            for(GateKey gateKey : currentGateKeys)
            {
                if (!gateKeys.contains(gateKey))
                {
                    // Each new view covers frames 0 to shotCount × sequenceCount of the model
                    // (e.g. 100 shots × 4 sequences gives 400) and gets 0 and the key's gate id as
                    // its last arguments.
                    echoPeakViews.put(gateKey,
                                      new EchoPeakViewEssentials(getViewContext(),
                                                                 getFrameReaderManager(),
                                                                 getEchoPeakResult(gateKey),
                                                                 getModelImpact(),
                                                                 NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)),
                                                                 NodeFactory.getInstance().createExternalNode(Integer.valueOf(getModelImpact().getShotCount()*getModelImpact().getSequenceCount())),
                                                                 0,
                                                                 gateKey.getGateId())
                                                     .createView());
                }
            }
        }

    }


    /**
     * The skew index (cursor 2) and sequence count are read once and wrapped in external nodes, so
     * these graphics keep the values current when they were built. An interrupted read is rethrown
     * unchecked.
     */
    private void addGrObj(ScanTransformNode scanAscanTransformNode, ScanTransformNode scanBscanTransformNode)
    {
        IRONode<Integer> skewIndexNode;
        IRONode<Integer> skewCountNode;
        ICoordSystemNode coordSystemNode;
        try
        {
            skewIndexNode = NodeFactory.getInstance().createExternalNode(getViewContext().getCurseurs()[2].getValue());
            skewCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(((IIBSTSrc) getViewContext().getSourceNode().getInstance()).getNbSequence()));
            coordSystemNode = getViewContext().getCoordSystemNode(3);
        } catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }

        getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, skewIndexNode.getValue(), skewCountNode.getValue(), scanAscanTransformNode);
        // The B-scan cursor type follows the same isBalayageImportCivaLaws test as the view in
        // createScans.
        if (ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue()))
        {
            getCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScan_Tir_Temps, skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
        } else
        {
            getCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScanVrai_Tir_Temps, skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
        }

        int salvoId = getCurrentRafaleIndexProperty().getValue();
        IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();


        // For each gate, visibility is the gate's own visibility AND the global gates display. The
        // scan-level visibility also takes the gate's synchronization and the linearize node into
        // account, while the A-scan peak graphic uses only the plain visibility.
        for(int gateId : getPortesNode().getGateIds())
        {
            IGateNode<Porte> gateNode = getPortesNode().getGateNode(gateId);
            INode<Boolean> gateVisibleNode =  new BooleanAndNode(
                    new GateVisibilityNode(gateNode),
                    DefaultContext.getGlobalContext().getGatesDisplayNode());
            IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(
                    gateVisibleNode,
                    gateNode.getSynchronizationNode(),
                    getLinearizeNode());
            // The A-scan and S-scan graphics get separate providers built with the same arguments
            // from the gate node manager.
            IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
            IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, scanGateVisibleNode);
            IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
            viewAscan.addGrObj(ascanGateGrObj);
            viewAscan.addGrObj(ascanPeakGrObj);
            ISScanGateGrObjNodeProvider sscanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
            // The S-scan gate is drawn in the context's coordinate system 3, read once in the try
            // block above.
            IGekkoGrObj bscanGateGrObj = new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, scanGateVisibleNode);
            viewBscan.addGrObj(bscanGateGrObj);


        }

    }

    private void putScansIntoScanLayeredPanes(ScanTransformNode scanAscanTransformNode,
                                              ScanTransformNode scanBscanTransformNode)
    {
        // Each pane is registered with its string id ("AScan" or "BScan"), wired to the current
        // salvo, has its TCG indicator hidden and then receives its services.
        getComponent().getPanelAscan().setScanView(viewAscan,
                getIdFromView(viewAscan),
                new ScanAssistantSelectedNode(viewAscan));
        getComponent().getPanelAscan().setRafaleNode(getCurrentRafaleNode());
        getComponent().getPanelAscan().setTCGIndicatorVisible(false);
        setServiceAScan(getComponent().getPanelAscan(), scanAscanTransformNode);

        getComponent().getPanelBscan().setScanView(viewBscan, getIdFromView(viewBscan),  new ScanAssistantSelectedNode(viewBscan));
        getComponent().getPanelBscan().setRafaleNode(getCurrentRafaleNode());
        getComponent().getPanelBscan().setTCGIndicatorVisible(false);
        setServiceBScan(getComponent().getPanelBscan(), scanBscanTransformNode);
    }

    private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode)
    {
        // Services are added in this order: signal form, defaults, transforms, palette, amplitude
        // unit, full screen, then the TCG displayer.
        pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode()));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
        pane.addServices(ScanServicesFactory.createFullScreenService(pane));

        IRONode<Double> startNode =  getSupport().getTcgStartPointNode();
        IRONode<Double> rangeNode = getSupport().getRangeNode();
        // Set to true before the displayer is built, so the TCG curve starts visible.
        getSupport().getDisplayTcgNode().setValue(true); // default value is show
        // The displayer draws from the support's TCG start point, range and synchronizing-time
        // nodes for the current salvo.
        tcgService = ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
                                                                            NodeFactory.getInstance().getTrueConstNode(),
                                                                            getCurrentRafaleNode(),
                                                                            getSupport().getDisplayTcgNode(),
                                                                            getSupport(),
                                                                            startNode,
                                                                            rangeNode,
                                                                            getSupport().getSynchronizingTimeNode(),
                                                                            this);
        pane.addServices(tcgService);
    }

    public ICalibrationAmplitudeSupport getSupport()
    {
        if (support==null)
        {
            // The support is built lazily with an inactive activation node and the gates' start
            // and depth nodes; leaveRoutine sets it back to null, so each entry gets a new
            // support.
            INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
            support = new CalibrationAmplitudeSupport(this, getAppController(), getGateNodeManager(), getCursorNodeManager(), getCurrentRafaleNode(),
                                                      APortesPr.getPortesNode().getDepartNode(), APortesPr.getPortesNode().getProfondeurNode(),
                                                      activationNode, getLinearizeNode());
        }
        return support;
    }


    private void setServiceBScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode)
    {
        // Reflection display and isometry services are only offered when isBalayageImportCivaLaws
        // is false, matching the specimen overlay in createScans.
        if (!ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue()))
        {
            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, getBalayageNode(), true));
            pane.addServices(ScanServicesFactory.createIsometryScanService(pane,
                                                                           getIsometryNodeNode(),
                                                                           NodeFactory.getInstance().getTrueConstNode()));
        }
        pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
    }

    /**
     * Builds a root context from a source factory chosen by the salvo's scan type, then wraps it
     * in a preferences child and a gain child that uses the zero constant node. B_SCAN and E_SCAN
     * build the same source; any other scan type throws UnsupportedOperationException.
     */
    private void createViewContext()
    {
        ResetNode resetNode = getResetScansNode();
        IModelImpact modelIBFixed = getModelImpact();
        EnumScanType enumScanType = ImpactTools.getScanTypeES(getContext().getCurrentRafaleNode().getValue());
        switch (enumScanType)
        {
            case B_SCAN_MECA:
                // Mechanical B-scans use the plain gate source factory, with the soft id of the
                // SIGNAL calibration configuration as its last argument.
                viewContextParent = new IbstViewContextImpact(new SrcNodePorteFactory(getModelImpact(),
                                                                                      getResetScansNode(),
                                                                                      getFrameReaderManager(),
                                                                                      0,
                                                                                      0,
                                                                                      EnumGateCalibTofdConf.SIGNAL.getIdSoft()));
                viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                                                                 NodeFactory.getInstance().getZeroConstNode());
                break;
            case B_SCAN:
                viewContextParent = new IbstViewContextImpact(new SrcNodePorteBalElecFactory(modelIBFixed,
                                                                                             resetNode,
                                                                                             getFrameReaderManager(),
                                                                                             0,
                                                                                             0,
                                                                                             32,
                                                                                             true,
                                                                                             getLinearizeNode()));
                viewContext= new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                                                                NodeFactory.getInstance().getZeroConstNode());
                break;
            case E_SCAN:
                viewContextParent = new IbstViewContextImpact(new SrcNodePorteBalElecFactory(modelIBFixed,
                                                                                             resetNode,
                                                                                             getFrameReaderManager(),
                                                                                             0,
                                                                                             0,
                                                                                             32,
                                                                                             true,
                                                                                             getLinearizeNode()));
                viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                                                                 NodeFactory.getInstance().getZeroConstNode());
                break;
            case S_SCAN:
                // select the plan from the desorientation and display it as a RayPath plan
                viewContextParent = new IbstViewContextImpact(new SrcNodePorteMultiPlanFactory(modelIBFixed,
                                                                                               resetNode,
                                                                                               getFrameReaderManager(),
                                                                                               0,
                                                                                               0,
                                                                                               32,
                                                                                               true));
                viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(viewContextParent),
                                                                 NodeFactory.getInstance().getZeroConstNode());
                Desorientation desorientation = getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
                // The plan is selected from the sector's desorientation with 0.0 as the second
                // argument, written into cursor 2 (later read by getNumPlan) and shown as a
                // RAYPATH plan in slot 3.
                int numPlan = ServicesCivaModel.selectPlan(desorientation, 0.0);
                viewContext.getCurseurs()[2].setValue(numPlan);
                viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Every case that does not throw sets viewContext, so the cursor delta box contributor is
        // always added to the new context.
        if (viewContext != null)
        {
            viewContext.getGrObjContributor().addContributor(new CursorDeltaBoxIbstContributor());
        }
    }


    public IIbstViewContextImpact getViewContext()
    {
        // Builds the context lazily, which lets callers reach it before createScans has run.
        if (viewContext == null)
        {
            createViewContext();
        }
        return viewContext;
    }


    @Override
    protected void createEmptyScans()
    {
        // With both views null, onSettingsTriggerInvalidation_mustCreateScans returns true. Only
        // the inherited scan creation runs here, not this class's createScans.
        viewBscan = null;
        viewAscan = null;
        super.createScans();
    }


    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans()
    {
        return (viewAscan == null) || (viewBscan == null);
    }

    @Override
    public void install()
    {
        super.install();
        // The info panel is bound to the current gate and gate id nodes and starts listening
        // before its synchro is registered.
        infoPorte = new InfoPorte(this, getCurrentGateNode(), getCurrentGateIdNode(), getComponent().getInfoPorteEditorPane());
        infoPorte.listen();
        addSynchro(new SynchroInfoPanel(infoPorte, getComponent().getInfoPorteEditorPane()));

        // Any change to the current gate keys invalidates the listener and, with valid settings,
        // resyncs the peak views.
        getUpdatePeakViewListener().addDependencies(getGateNodeManager().getCurrentGateKeysNode());
    }

    @Override
    protected UiCreationPorteMultiPr getUICreationPortePr()
    {
        return getUiPresenter(getComponent().getUiCreationPorte(), UiCreationPorteMultiPr.class);
    }

    @Override
    protected void preInitModel()
    {
        // While the gates step is not VALIDE, start, depth and gain are copied from the
        // calibration sweep. The gain is copied with deepClone, so later edits to one gain do not
        // change the other.
        if (APortesPr.getPortesNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE)
        {
            // preinit gates only if the gates step is not validated yet
            APortesPr.getPortesNode().getDepartNode().setValue(getCalibrationBalayageNode().getDepartNode().getValue());
            APortesPr.getPortesNode().getProfondeurNode().setValue(getCalibrationBalayageNode().getProfondeurNode().getValue());
            APortesPr.getPortesNode().getGainNode().setValue(getCalibrationBalayageNode().getGainNode().getValue().deepClone());
        }
        // L0 depth conversion runs on every pre-init, whatever the step state.
        convertL0DepthGates();
        super.preInitModel();
    }

    /**
     * Only salvos flagged as L0 sweeps with a native path are converted. The raypath used is that
     * of the middle sequence and shot, e.g. 5 sequences and 64 shots give sequence 2 and shot 32
     * by integer division.
     */
    private void convertL0DepthGates()
    {
        RafaleNode rafaleNode = getCurrentRafaleNode();
        if (rafaleNode.getIsBalayageL0Node().getValue())
        {
            INativeTrajet nativeTrajet = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode().getValue();
            if (nativeTrajet!=null)
            {
                double[] raypath = nativeTrajet.getTrajet3DDirect(0, nativeTrajet.getNbSeq() / 2, nativeTrajet.getNbTir() / 2, null);
                ModelCoherency_3_0_to_3_1.convertL0DepthGates(rafaleNode.getValue(),
                                                              getCurrentRafaleIndexProperty().getValue(),
                                                              raypath,
                                                              getContext().getImpactNode().getApplicationNode().getValue());
            }
        }
    }

    private CalibrationBalayageNode getCalibrationBalayageNode()
    {
        return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
    {
        return new SettingsGeneratorDataProducerGeneric();
    }

    /**
     * Teardown order: inherited leave steps, scan deletion, then the cursor, gate and zoom
     * managers. The zoom context is dropped so it is rebuilt with the next plan, and the support
     * is cleared, reset, released and dropped so getSupport builds a new one.
     */
    @Override
    protected void leaveRoutine()
    {
        super.leaveRoutine();
        deleteScans();
        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();
        if (zoomNodeContext != null)
        {
            zoomNodeContext = null;
        }

        getSupport().clear();
        getSupport().resetPersistence();
        getSupport().releaseResources();
        support = null;
    }

    /**
     * Closes the data sources, strips graphic objects from both views, releases every peak view
     * and forgets the TCG service and reset node.
     */
    private void deleteScans()
    {
        if (viewContextParent != null)
        {
            viewContextParent.getSourceNode().close();
            viewContext=null;
        }
        if (viewContext != null)
        {
            viewContext.getSourceNode().close();
            viewContext=null;
        }
        if (viewAscan != null)
        {
            viewAscan.clearGrObjs();
            viewAscan = null;
        }
        if (viewBscan != null)
        {
            viewBscan.clearGrObjs();
            viewBscan = null;
        }
        clearPeakViews();

        tcgService = null;
        resetNode = null;

        // The dependency is only removed when checkConfiguration passes and createScans got as far
        // as installing the support nodes; the flag is then cleared in every case.
        if (checkConfiguration() && installedNodes)
        {
            getSupport().getSynchronizingTimeNode().removeDependencies(getSupport().getSynchroPeakNode());
        }
        installedNodes = false;

    }

    @Override
    protected GainNode getGainNode()
    {
        // Gain, start and range come from the portes node, the same start and depth nodes the
        // amplitude support is built on.
        return APortesPr.getPortesNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode()
    {
        return APortesPr.getPortesNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode()
    {
        return APortesPr.getPortesNode().getProfondeurNode();
    }

    @Override
    public IView getViewFromId(String idView)
    {
        // Only "AScan" and "BScan" are known ids; any other id throws
        // UnsupportedOperationException.
        if (idView.equals("AScan"))
        {
            return viewAscan;
        } else if (idView.equals("BScan"))
        {
            return viewBscan;
        }
        throw new UnsupportedOperationException();
    }


    @Override
    public String getIdFromView(IView view)
    {
        // Views are matched by identity against the two current views; any other view throws.
        if (view == viewAscan)
        {
            return "AScan";
        } else if (view == viewBscan)
        {
            return "BScan";
        }
        throw new UnsupportedOperationException();
    }


    @Override
    protected ImpactNavigationPanel.StepNavigation getStepNavigation()
    {
        return ImpactNavigationPanel.StepNavigation.CALIB_PORTES;
    }
}
