package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements
        IAutoStop {

    /**
     * Map associating a view (main view) with additional Graphical objects (for
     * instance: points indicators)
     */
    private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

    /** Resources needed to be released by the presenter */
    private final List<IReleaseResources> releaseableResources = new LinkedList<>();
    
    /**
     * Builds each scan view into its pane and attaches the display services that fit its scan
     * type, model and salvo. Read-only services are tied to accessNode, which follows the
     * inspection activation state.
     */
    private void placeViewsInPanes() {
        IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode()
                .getApplicationActivationNode().getApplicationEditionActivationNode()
                .getInspectionActivationNode().getEnabledNode();
        if (!getPaneViewsMap().isEmpty()) {
            for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
                ScanEssentials scanEssentials = entry.getKey();
                ScanNode scanNode = scanEssentials.scanNode;
                IScanLayeredPane pane = scanEssentials.scanPane;
                IView view = entry.getValue();
                // The salvo number indexes the calibration salvo list, the gate display list and
                // the model lookups below.
                int numRafale = scanNode.getNumRafaleNode().getValue().intValue();
                // Only the first scan limitation is read; a scan with no limitation at index 0 is
                // not handled here.
                ScanLimitation scanLimitation = (ScanLimitation) scanNode.getScanLimitationsNode()
                        .getListLimitationsNode().getNodeAt(ScanLimitation.class, 0).getValue();
                RafaleNode rafaleNode = (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode()
                        .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
                int gateId = scanNode.getNumPorteNode().getValue().intValue();
                PortesNode portesNode = getRafaleNodeAt(numRafale).getPortesNode();
                boolean isTOFD = getModelImpact(numRafale).isTOFDModel();
                boolean isFTP = getModelImpact(numRafale).isFTP();
                boolean isAtfm = getModelImpact(numRafale).isATFM();
                boolean isNozzle = getModelImpact(numRafale).isNozzle();
                boolean isImportCivaLaw = ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());

                // If there is a view, initialize the display service and launch
                // everything (Graphic Object)
                if (view != null) {
                    IViewType viewType = view.getViewEssentials().getViewType();
                    
                    // Editable only while the inspection activation node is enabled and no record
                    // has started; recomputed whenever either source node changes.
                    final IRONode<Boolean> notRecordingNode = new AComputeNode<Boolean>(Boolean.class,
                            getRecordStartedNode(), accessNode) {

                        @Override
                        protected Boolean computePropertyValue() {
                            return accessNode.getValue() && !getRecordStartedNode().getValue();
                        }
                    };

                    // Narrows notRecordingNode further: also false while the display is frozen.
                    // Used for the reflection display, which tracks the live beam.
                    final IRONode<Boolean> notRecordingBeamNode = new AComputeNode<Boolean>(Boolean.class,
                            notRecordingNode, getFrozenNode()) {

                        @Override
                        protected Boolean computePropertyValue() {
                            return notRecordingNode.getValue() && !getFrozenNode().getValue();
                        }
                    };

                    boolean isView3D = viewType.getScanType() == EnumScanType.VIEW_3_D;
                    if (!isView3D) {
                        
                        INode<Boolean> graphicVisibilityNode = DefaultContext.getGlobalContext()
                                .getImpactNode().getApplicationNode().getFamilleAppNode()
                                .getLayoutAcquisitionNode().getGatesDisplayNode()
                                .getNodeAt(Boolean.class, numRafale);

                        // With a SEQUENCE limitation the skew index is the limitation's maximum;
                        // without a limitation, or with another type, skew 0 is used.
                        final int skewId;
                        if (scanLimitation != null
                                && scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
                            skewId = scanLimitation.getMax();
                        } else {
                            skewId = 0;
                        }

                        ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, numRafale,
                                gateId);
                        pane.setScanView(view, getIdFromView(view), scanSelectedNode);

                        ScanAScanNode scanAScanNode = scanNode.getScanAScanNode();

                        ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();
                        final BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode()
                                .getCalibrationTirsNode().getCalibrationBalayageNode()
                                .getBalayageNode();

                        if (scanSScanNode.getValue() != null) { // ONLY S-Scan
                                                                // or FTP Scan

                            // --------------------------
                            // GRAPHIC VISIBILITY SERVICE
                            pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane,
                                    graphicVisibilityNode));

                            // Only on S-SCAN and none FTP or ATFM
                            if (!isFTP && !isAtfm) {

                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForSScan(
                                        view, graphicVisibilityNode, getRecordStartedNode(),
                                        numRafale, gateId, skewId, getModelImpact(numRafale),
                                        balayageNode, portesNode, this);
                                additionnalGraphicViews.put(view, additionnalViews);

                            }
                        }

                        // Reflection display is added for S-scans or D-scans, and only when the
                        // balayage has no FTP setting or its FTP mode is LL or TT.
                        if ((scanSScanNode.getValue() != null
                                || view.getViewEssentials().getViewType().getScanType() == EnumScanType.D_SCAN)
                                && (balayageNode.getFTPNode().getValue() == null
                                        || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.LL
                                || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.TT)) {

                            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane,
                                    notRecordingBeamNode, balayageNode, true));

                        }

                        // S, FTP and E scans always get the isometry service. Other views get it
                        // only if they carry an AVueOrthoService and are not one of the C-scan
                        // variants.
                        if (viewType.getScanType() == EnumScanType.S_SCAN
                                || viewType.getScanType() == EnumScanType.FTP_SCAN
                                || viewType.getScanType() == EnumScanType.E_SCAN) {

                            pane.addServices(ScanServicesFactory.createIsometryScanService(pane,
                                    scanNode.getIsometryNode(), accessNode));
                        } else {

                            if (view.getServiceComponent(AVueOrthoService.class) != null) {

                                if (!EnumSet.of(
                                        EnumScanType.C_SCAN,
                                        EnumScanType.C_SCAN_TIR_FIXE,
                                        EnumScanType.C_SCAN_CUMUL,
                                        EnumScanType.C_SCAN_PROFILE).contains(
                                        viewType.getScanType())) {
                                    pane.addServices(ScanServicesFactory.createIsometryScanService(pane,
                                            scanNode.getIsometryNode(), accessNode));
                                }
                            }
                        }

                        // The TOFD time service goes on A-scan views and on the mechanical-time
                        // B-scan view only.
                        if (isTOFD
                                && (scanAScanNode.getValue() != null || viewType == ViewType.BScanBalMecTps)) {

                            pane.addServices(ScanServicesFactory.createTimeTofdService(pane,
                                    rafaleNode, 0, false));
                        }

                        // Only on C-SCAN
                        ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                        if (scanCScanNode.getValue() != null) {

                            boolean amp = true;
                            boolean tof = !isFTP && !isAtfm;
                            boolean depth = !isNozzle && !isImportCivaLaw;

                            // With ATFM, a C-scan of profile type or on gate number 30 never
                            // offers amplitude as a data type; every other C-scan does.
                            if (((scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE) || (scanNode.getNumPorteNode().getValue() == 30))
                                    && isAtfm) {
                                amp = false;
                            }

                            // The top view offers only amplitude (when allowed) and the two
                            // constant-true types; time of flight and depth are forced off
                            // whatever the model is.
                            if (view.getViewEssentials().getViewType() == ViewType.TopView) {
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),//
                                        NodeFactory.getInstance().createExternalNode(amp),//
                                        NodeFactory.getInstance().getFalseConstNode(),//
                                        NodeFactory.getInstance().getFalseConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode()));
                            } else {
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),//
                                        NodeFactory.getInstance().createExternalNode(amp),//
                                        NodeFactory.getInstance().createExternalNode(tof),//
                                        NodeFactory.getInstance().createExternalNode(depth),//
                                        NodeFactory.getInstance().getTrueConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode()));
                            }

                            // For a delta gate, amplitude is switched to depth after the data type
                            // service is built, so the view never starts on amplitude for that
                            // gate.
                            if (ImpactTools.isDeltaGateId(gateId)) {
                                if (scanCScanNode.getDataTypeNode().getValue() == EnumDataType.AMPLITUDE) {
                                    scanCScanNode.getDataTypeNode().setValue(EnumDataType.DEPTH);
                                }
                            }
                        }

                        pane.addServices(ScanServicesFactory.createTransformationServices(pane,
                                scanNode.getScanTransformNode(), this));

                        ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();
                        // Data loss display applies to mechanical scans only, and never when the
                        // inspection uses time scanning.
                        if (scanMecaNode.getValue() != null
                                && !ImpactTools.isTimeScanning(getGlobalContext().getImpactNode().getValue())) {
                            INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext()
                                    .getImpactNode().getApplicationNode().getFamilleAppNode()
                                    .getLayoutAcquisitionNode().getDataLossDisplayNode();
                            pane.addServices(ScanServicesFactory.createDataLossEnableService(pane,
                                    dataLossEnabledNode));
                        }

                        // Without a C-scan the palette is tied to a fixed amplitude data type, so
                        // it cannot follow a data type change.
                        if (scanCScanNode.getValue() != null) {
                            pane.addServices(ScanServicesFactory.create2DPaletteService(pane,
                                    scanCScanNode.getDataTypeNode(), notRecordingNode));
                        } else {
                            pane.addServices(ScanServicesFactory.create2DPaletteService(pane,
                                    NodeFactory.getInstance().createExternalNode(
                                            EnumDataType.AMPLITUDE), notRecordingNode));
                        }

                        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext()
                                .getCurrentRafaleAmpUnitNode();

                        pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode,
                                accessNode));

                        if (viewType.getScanType() == EnumScanType.FFT_SCAN) {
                            IRONode<Boolean> visibleFftInfoNode = DefaultContext.getGlobalContext()
                                    .getImpactNode().getApplicationNode().getFamilleAppNode()
                                    .getLayoutAcquisitionNode().getFftInfoDisplayNode()
                                    .getNodeAt(Boolean.class, numRafale);

                            view.addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(),
                                    visibleFftInfoNode));
                        }
                        if (scanAScanNode.getValue() != null) {

                            // ATFM on gate 30 draws its signal form from the ATFM zone profile
                            // node instead of the per-salvo layout node; both offer every
                            // EnumSignalForm value.
                            if (isAtfm && (scanNode.getNumPorteNode().getValue() == 30)) {
                                pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                                        getCurrentRafaleNode().getCalibrationTirsNode()
                                                .getCalibrationBalayageNode().getBalayageNode()
                                                .getATFMNode().getZoneProfileEnumSignalFormNode(),
                                        notRecordingNode, NodeFactory.getInstance()
                                                .getTrueConstNode(), NodeFactory.getInstance()
                                                .createExternalNode(
                                                        Arrays.asList(EnumSignalForm.values()))));
                            } else {
                                pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                                        getEnumSignalFormNode(numRafale), notRecordingNode,
                                        NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().createExternalNode(
                                                Arrays.asList(EnumSignalForm.values()))));
                            }

                            // FTP and ATFM A-scans get neither the extra graphic views nor
                            // persistence. If a view is both S-scan and A-scan, this put replaces
                            // the S-scan list in additionnalGraphicViews.
                            if (!isFTP && !isAtfm) {
                                pane.addServices(ScanServicesFactory.createGraphicVisibilityService(
                                                pane, graphicVisibilityNode));

                                List<IView> additionnalViews = getViewScanProvider()
                                        .buildAdditionnalViewsForAScan(view,
                                                graphicVisibilityNode, getRecordStartedNode(),
                                                numRafale, gateId, skewId,
                                                getModelImpact(numRafale), portesNode, this);
                                additionnalGraphicViews.put(view, additionnalViews);
                            }
                            
                            if (!isFTP && !isAtfm) {
                                pane.addServices(ScanServicesFactory.createPersistenceServices(pane,
                                        scanAScanNode.getPersistentNode(), accessNode));
                            }

                            addDacTcgService((IIbstViewContext) view.getViewEssentials().getViewContext(),
                                    pane, rafaleNode, numRafale, gateId, skewId);

                            // AVG is added only for multi-element, non-FTP models whose AVG node
                            // exists, is switched on and has a reference calibration.
                            if (!isFTP) {
                                
                                AVGNode avgNode = getRafaleNodeAt(numRafale)
                                        .getCalibrationAmplitudeNode().getAVGNode();
                                if (getModelImpact(numRafale).isMultiElem()
                                        && avgNode.getValue() != null
                                        && avgNode.getOnNode().getValue()
                                        && avgNode.getCalibrationAVGRefNode().getValue() != null) {
                                    AvgScanService avgService = createAvgService(
                                            pane,
                                            rafaleNode,
                                            numRafale,
                                            (IIbstViewContextImpact) (view.getViewEssentials().getViewContext()));
                                    pane.addServices(avgService);
                                }
                            }
                        }

                        // Default services are added after all specific ones; the order of
                        // addServices calls is the order the services are registered on the pane.
                        pane.addServices(ScanServicesFactory.createDefaultServices(pane));

                        CaptureZoomInService.addCaptureZoomInService(view,
                                new CaptureZoomInService.ICaptureRetrieverIdView() {
                            @Override
                            public String getIdView(IView view) {

                                return UiAcquisitionDepartPr.this.getIdFromView(view);
                            }
                        });
                    } else { // 3D VIEW

                        ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, numRafale,
                                gateId);
                        pane.setScanView(view,getIdFromView(view), scanSelectedNode);
                    }
                }
            }
            
            // Views are enabled only once every entry has been placed, and only when the map was
            // not empty.
            enableCurrentViews();
        }
        // Runs even with no views; then every list is empty and nothing is changed.
        patchShotIndicator();
    }

    /**
     * Signal form node kept per salvo in the acquisition layout; savloIdx is the salvo index.
     */
    private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, savloIdx);
    }

    /**
     * Returns the views whose scan has the given type.
     */
    private List<IView> getScanViews(EnumScanType scanType) {
        List<IView> views = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if (entry.getKey().scanNode.getValue().getScanType() == scanType) {
                views.add(entry.getValue());
            }
        }
        return views;
    }

    /**
     * Same filter as getScanViews but returns the panes; both keep the iteration order of the pane
     * map.
     */
    private List<IScanLayeredPane> getScanPanes(EnumScanType scanType) {
        List<IScanLayeredPane> scans = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if (entry.getKey().scanNode.getValue().getScanType() == scanType) {
                scans.add(entry.getKey().scanPane);
            }
        }
        return scans;
    }

    /**
     * Links each D-scan's shot angle indicator to cursor index 3 of an E-scan or S-scan view
     * context. When both exist, the S-scan link is set second and so replaces the E-scan one.
     */
    private void patchShotIndicator() {
        List<IView> escanViews = getScanViews(EnumScanType.E_SCAN);
        List<IView> sscanViews = getScanViews(EnumScanType.S_SCAN);
        List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);
        for (IScanLayeredPane pane : dscanPanes) {
            // If E-Scan exist, gives them to D-Scan
            if (escanViews.size() > 0) {
                // getViewContextFromPane chooses, among the given views, the context to use for
                // this pane.
                IIbstViewContext viewCtx = getViewContextFromPane(escanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
                        new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3],
                                Integer.class));
            }
            // If S-Scan exist, gives them to D-Scan
            if (sscanViews.size() > 0) {
                IIbstViewContext viewCtx = getViewContextFromPane(sscanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
                        new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3],
                                Integer.class));
            }
        }
    }

    /**
     * Adds the dac/tcg scan service on the given view context, only if the
     * specified rafale use dac/tcg.
     * 
     * @param viewCtx
     *            The viewcontext to add dac/tcg
     * @param pane
     *            The service's pane
     * @param rafaleNode
     *            The rafale to use dac/tcg from
     * @param salvoIndex
     *            The salvo index
     * @param gateId
     *            The gate index
     * @param skewIndex
     *            The skew index
     */
    private void addDacTcgService(IIbstViewContext viewCtx, IScanLayeredPane pane,
            RafaleNode rafaleNode, int salvoIndex, int gateId, int skewIndex) {

        // Does nothing when the salvo's amplitude calibration has no DAC.
        if (ImpactCalibrationTools.hasDac((CalibrationAmplitude) rafaleNode.getCalibrationAmplitudeNode().getValue())) {
            
            INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                    .getDacDisplayNode().getNodeAt(Boolean.class, salvoIndex);

            // The support stays in releaseableResources so it can be released together with the
            // presenter.
            ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(
                TrueActivity.get(),
                null,
                getViewScanProvider().getGateNodeManager(),
                getCursorNodeManager(),
                NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().createListNode(new ObservableListCore(),
                        Object.class),
                rafaleNode,
                rafaleNode.getRafaleParamAcqNode().getDepartNode(),
                rafaleNode.getRafaleParamAcqNode().getProfondeurNode(),
                activationNode,
                getLinearizeNode(),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().createMultiValidatorNode());

            releaseableResources.add(support);

            IRONode<Double> startNode = support.getTcgStartPointNode();
            IRONode<Double> rangeNode = support.getRangeNode();
            
            // Mono salvos showing a DAC draw the curve directly as a graphic object on the scan
            // view. TCG and multi-element DAC go through a scan service that also follows the
            // synchronizing time node.
            if (ImpactTools.isMono(rafaleNode.getValue())
                    && rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
                            .getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {
                
                pane.getScanView().addGrObj(
                        new ImpactDacCurveGrObj(viewCtx, 
                            rafaleNode,
                            startNode,
                            rangeNode,
                            UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton()
                                .getGlobalAScanSignalFormRONode(),
                            activationNode)
                    );

                
            } else {
                // For TCG and Multi DAC, use service
                pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
                        DefaultContext.getGlobalContext().getCaptureHomeActivationNode()
                                .getAnalysisActivationNode().getAnalysisManagementActivationNode()
                                .getEnabledNode(), rafaleNode, activationNode, support,
                        startNode, rangeNode,
                        support.getSynchronizingTimeNode(),this));
            }
        }
    }

}
