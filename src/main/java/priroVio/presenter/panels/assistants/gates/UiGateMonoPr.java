/*
 * Runs the single-salvo gate calibration step: it shows one A-scan of the numerization gate and
 * one echo-peak view for each current gate key, and draws every gate and its peak on the A-scan.
 * The gate node context, zoom manager, zoom context and peak-view listener are built lazily and
 * then reused, while the views are rebuilt in createScans and dropped in leaveRoutine. The peak
 * views and the gate context's peak lists read the same EchoPeakResult objects. These results are
 * kept per gate key in a map that outlives the views. Before the step opens, preInitModel seeds
 * the gate start, range and gain, either from the TOFD conversion calibration or from the wedge
 * geometry.
 */
package priroVio.presenter.panels.assistants.gates;

import priroVio.gui.panels.assistants.gates.UiGateMono;
import priroVio.gui.ribbon.WorkflowRibbon;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToSoundpathConverter;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateMonoPr extends AGatesPr<UiGateMono> {
    /**
     * Null both before createScans runs and after createEmptyScans or deleteScans;
     * onSettingsTriggerInvalidation_mustCreateScans uses that null to ask for real scans.
     */
    private IView viewAscan;
    /**
     * Holds one peak view per gate key that is current; updatePeakViews keeps it in step with the
     * gate manager's key set.
     */
    private final Map<GateKey, IView> echoPeakViews = new HashMap<>();

    /**
     * Never cleared, so a gate key keeps the same result object, and the same peak list node, when
     * its view is dropped and later rebuilt.
     */
    private final Map<GateKey, EchoPeakResult> echoPeakResultMap = new HashMap<>();
    // Contexts
    private IIbstViewContextImpact viewContext;
    /**
     * Built lazily; install makes it depend on the current gate keys, so a change to the gate set
     * refreshes the peak views.
     */
    private AMultiInvalidationTrigger updatePeakViewListener;
    private ScanService tcgService;
    private ZoomNodeManager zoomNodeManager;
    private IZoomNodeContext zoomNodeContext;
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * computeIfAbsent gives one shared result per key, so the gate context's getPeakListNode and
     * the EchoPeakViewEssentials built for that key read the same object.
     */
    private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
        return echoPeakResultMap.computeIfAbsent(gateKey, key -> new EchoPeakResult());
    }

    public UiGateMonoPr(UiGateMono component) {
        super(component);
    }

    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Calibration_PorteMono;
    }

    /**
     * Built once on first call and then reused. Every method of the context answers only for the
     * current salvo: salvo ids passed in are either ignored or only forwarded.
     */
    protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
        if (gateNodeContext == null) {
            final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
            // Recomputed from the firmware properties node it depends on, so a change of firmware
            // properties changes the amplitude reference the gates use.
            final IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode){
                @Override
                protected Double computePropertyValue() {
                    IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
                    return fwProperties.asFwGenericProperties().getConvAmplitudeRefValue();
                }
            };
            gateNodeContext = new AGateNodeContext<Porte>() {

                @Override
                public INode<Integer> getSelectedSalvoIdNode() {
                    return UiGateMonoPr.getCurrentRafaleIndexProperty();
                }

                @Override
                public INode<Integer> getSelectedGateIdNode() {
                    return UiGateMonoPr.this.getCurrentGateIdNode();
                }

                @Override
                public Set<Integer> getAllSalvoIds() {
                    // Only the current salvo is reported, read each time this is called, so the
                    // set follows the salvo selection.
                    int salvoId = UiGateMonoPr.getCurrentRafaleIndexProperty().getValue();
                    return Collections.singleton(salvoId);
                }

                @Override
                public Set<Integer> getAllGateIds(int salvoId) {
                    // synchro gate (31) plus the gates 0..3
                    final Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, ModelConstants.BASIC_GATE_ID_COUNT)).boxed();
                    // The set does not depend on salvoId, so every salvo reports the same gate
                    // ids.
                    return gateIdStream.collect(Collectors.toCollection(HashSet::new));
                }

                @Override
                public PieceParametriqueNode getPieceNode() {
                    return UiGateMonoPr.this.getPieceNode();
                }

                @Override
                protected RafaleNode getRafaleNode(int salvoId) {
                    // salvoId is ignored; the current salvo node is always returned.
                    return UiGateMonoPr.getCurrentRafaleNode();
                }

                @Override
                public PorteNode getGateNode(int salvoId, int gateId) {
                    // The synchro id is sent to the separate synchro gate node. Any other id is
                    // used as an index into the gate list, so ids 0 to 3 map to list positions 0
                    // to 3.
                    if (gateId == ModelConstants.SYNCHRO_GATE_ID)
                        return UiGateMonoPr.this.getSynchroGateNode();
                    else
                        return (PorteNode) UiGateMonoPr.this.getGateListNode().getNodeAt(Porte.class, gateId);
                }

                @Override
                protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
                    return AGatesPr.getPortesNode();
                }

                @Override
                public IRONode<Double> getAmpRefNode(int salvoId) {
                    return ampRefNode;
                }

                @Override
                public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
                    // Each call makes a new node fixed at position 0.0, since this step scans no
                    // axis.
                    return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
                }


                @Override
                public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
                    // Built for the numerization gate rather than gateId, so every gate shows
                    // amplitudes in the same unit.
                    return UnitFormatterBuilder.build(UiGateMonoPr.this.getCursorNodeManager().getAmpUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
                }

                @Override
                public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
                    // As with amplitude, the soundpath unit comes from the numerization gate,
                    // whatever gateId is passed.
                    return UnitFormatterBuilder.build(UiGateMonoPr.this.getCursorNodeManager().getSoundpathUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
                }

                @Override
                public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
                    // Goes through getEchoPeakResult, so asking for a gate's peaks creates its
                    // result entry even before a peak view exists.
                    return UiGateMonoPr.this.getEchoPeakResult(new GateKey(salvoId, gateId)).getPeakListNode();
                }
            };
        }
        return gateNodeContext;
    }

    @Override
    public void install() {
        super.install();

        // Each button publishes a topic handled by the matching subscriber method below: one shows
        // the instructions panel and the other closes it.
        this.addAction("Settings_GatesConv_Instructions", this.getComponent().getBtnInstructions());
        this.addAction("_InstructionsPopUp_Validate", this.getComponent().getPortesMonoInstructions().getBtnOk());

        // Adds the gate manager's current keys as a dependency of the listener, so adding or
        // removing a gate calls updatePeakViews again.
        this.getUpdatePeakViewListener().addDependencies(getGateNodeManager().getCurrentGateKeysNode());
    }


    @EventTopicSubscriber(topic = "Settings_GatesConv_Instructions")
    public final void onPorteMonoInstructions(String topic, Object data) {
        this.getFrameImpact().putPanel(this.getComponent().getPortesMonoInstructions());
    }

    @EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
    public void onUiPopUpInstructionsOK(String topic, Object data) {
        this.getFrameImpact().removePanel(this.getComponent().getPortesMonoInstructions());
    }

    @Override
    protected int getNumPlan() {
        // Plane 0 is handed to the cursor manager when it is installed in createScans.
        return 0;
    }

    @Override
    public ZoomNodeManager getZoomNodeManager() {
        // Created on first use around the cursor manager and kept, unlike zoomNodeContext, which
        // leaveRoutine clears.
        if (zoomNodeManager == null)
            zoomNodeManager = new ZoomNodeManager(this.getCursorNodeManager());
        return zoomNodeManager;
    }

    private IZoomNodeContext getZoomNodeContext() {
        // Built again after leaveRoutine sets the field back to null.
        if (zoomNodeContext == null)
            zoomNodeContext = new GateMonoZoomNodeContext(this, getGlobalContext(), getLinearizeNode());
        return zoomNodeContext;
    }


    @Override
    protected void createScans() {
        ResetNode resetNode = this.getResetScansNode();

        // The contexts are nested: the preferences and gain layers wrap a base context whose
        // source reads salvo 0, plane 0 and the numerization gate. The gain layer is fed the zero
        // constant node.
        this.viewContext = new IbstViewContextImpactChildGain(
                new IbstViewContextImpactChildPreferences(
                        new IbstViewContextImpact(new SrcNodePorteFactory(getModelImpact(), resetNode,
                                this.getFrameReaderManager(),
                                0, 0, ModelConstants.NUMERIZATION_GATE_ID))
                ),
                NodeFactory.getInstance().getZeroConstNode());

        // The three managers are installed here, ahead of the views below. Those views are handed
        // the cursor and zoom managers, and updatePeakViews reads the gate manager's current keys.
        getCursorNodeManager().install(viewContext, getNumPlan());
        getGateNodeManager().install(this.getGateNodeContext());
        getZoomNodeManager().install(this.getZoomNodeContext());

        // The A-scan reads shot 0 through a node fixed at that index.
        final IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
        final int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        final int gateId = ModelConstants.NUMERIZATION_GATE_ID;

        // Reads samples of salvo 0 and the numerization gate, applying the linearize and
        // signal-form settings given as nodes.
        IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), viewContext, getApplication().getHAL().getPlatformTools(),
                this.getFrameReaderManager(), shotIndexNode, this.getLinearizeNode(),
                this.getEnumSignalFormNode(), 0, ModelConstants.NUMERIZATION_GATE_ID);

        viewAscan = new AScanViewEssential(viewContext,
                iaScanAccessorFactory,
                this.getCursorNodeManager(),
                getZoomNodeManager(),
                NodeFactory.getInstance().createExternalNode(Boolean.FALSE),
                salvoId,
                ModelConstants.NUMERIZATION_GATE_ID,
                ViewType.AScan,
                false).createView();
        this.addCaptureZoomInService(viewAscan);
        // Registered with the resource manager. deleteScans later clears only its graphic objects
        // and drops the reference.
        this.getResourceManager().add(viewAscan);

        // The map is emptied first, so updatePeakViews then builds a fresh view for every current
        // gate key, not only for new ones.
        clearPeakViews();
        updatePeakViews();
        // The A-scan always comes first, followed by the peak views in the map's order; the
        // listener builds the same list.
        setViews(CollectionUtil.join(Arrays.asList(viewAscan), new ArrayList<>(echoPeakViews.values())));

        ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
        putScansIntoScanLayeredPanes(scanTransformNode);
        addGrObj();
        // Needs the identity transform node passed to the pane services just above, so the cursor
        // and the A-scan services share one transform.
        this.getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);
        // Makes the new A-scan the selected view in the global context.
        DefaultContext.getGlobalContext().getSelectedViewNode().setValue(this.viewAscan);

        super.createScans();
    }

    private void putScansIntoScanLayeredPanes(ScanTransformNode scanTransformNode) {
        // Registers the view under the id given by getIdFromView, which is "AScan".
        this.getComponent().getPanelAscan().setScanView(viewAscan, this.getIdFromView(viewAscan),
                new ScanAssistantSelectedNode(viewAscan));
        setServiceAScan(this.getComponent().getPanelAscan(), scanTransformNode);
        this.createTOFDServices(this.getComponent().getPanelAscan());
    }

    private void clearPeakViews() {
        for (IView view : echoPeakViews.values())
            view.releaseResources();
        echoPeakViews.clear();
    }

    private AMultiInvalidationTrigger getUpdatePeakViewListener() {
        if (updatePeakViewListener == null) {
            updatePeakViewListener = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // Peak views are rebuilt only while the settings validator holds true. When it
                    // is false, gate changes are ignored until a later invalidation arrives.
                    if (getSettingsValidatorNode().getValue()) {
                        updatePeakViews();
                        UiGateMonoPr.this.setViews(CollectionUtil.join(Arrays.asList(viewAscan), new ArrayList<>(echoPeakViews.values())));
                    }
                }
            };
        }
        return updatePeakViewListener;
    }

    /**
     * Keeps one peak view per current gate key: views whose keys have left are dropped and
     * released, and views are created for new keys.
     */
    private void updatePeakViews() {
        Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
        int size = currentGateKeys.size();
        // keySet is a live view of the map, so the removals below shrink it, and the check that
        // follows sees the map after removal. Example: current keys {A,B} with views for {B,C}
        // drop and release C, reset its peak, build A and keep B.
        Set<GateKey> gateKeys = echoPeakViews.keySet();
        if (!currentGateKeys.containsAll(gateKeys)) {
            List<GateKey> removes = new ArrayList<>();
            for (GateKey gateKey : gateKeys) {
                if (!currentGateKeys.contains(gateKey))
                    removes.add(gateKey);
            }
            for (GateKey gateKey : removes) {
                echoPeakViews.remove(gateKey).releaseResources();
                // Removing the view does not remove the result: its peak is reset to an
                // EchoPeak(0) while the same result and peak list node stay in the map.
                getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
            }
        }
        if (!gateKeys.containsAll(currentGateKeys)) {
            for (GateKey gateKey : currentGateKeys) {
                if (!gateKeys.contains(gateKey))
                    echoPeakViews.put(gateKey, new EchoPeakViewEssentials(viewContext,
                            this.getFrameReaderManager(), getEchoPeakResult(gateKey),
                            getModelImpact(), NodeFactory.getInstance().createExternalNode(0),
                            NodeFactory.getInstance().createExternalNode(getModelImpact().getShotCount() * getModelImpact().getSequenceCount()),
                            0, gateKey.getGateId()).createView());
            }
        }
    }


    private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
        // Five groups of services go onto the pane in this order: signal form, amplitude unit, DAC
        // display, transformation, then the defaults.
        pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode()));
        pane.addServices(ScanServicesFactory.createAmpUnitService(pane));

        // Starts false and is given only to the amplitude support below.
        final INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
        ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(this, null, getGateNodeManager(),
                getCursorNodeManager(), getCurrentRafaleNode(), getPortesNode().getDepartNode(),
                getPortesNode().getProfondeurNode(), activationNode, getLinearizeNode());

        // Kept in a field until deleteScans sets it to null. It reads the current salvo node from
        // the global context.
        tcgService = ScanServicesFactory.createDacGrObjDisplayerScanService(pane, NodeFactory.getInstance().getTrueConstNode(), getGlobalContext().getCurrentRafaleNode(),
                DefaultContext.getGlobalContext().getAssistantAVGDisplayNode(), support, this);
        pane.addServices(tcgService);
        pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));

        pane.addServices(ScanServicesFactory.createDefaultServices(pane));
    }

    private void createTOFDServices(IScanLayeredPane pane) {
        // Only a salvo in TOFD mode gets the TOFD time service; in other modes the pane has no
        // such service.
        if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
            pane.addServices(ScanServicesFactory.createTimeTofdService(pane, getCurrentRafaleNode(), 0, false));
        }
    }

    private void addGrObj() {
        final IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
        int salvoId = getCurrentRafaleIndexProperty().getValue();
        // Adds two graphic objects to the A-scan for each gate id in the gates node: one draws the
        // gate and one draws its peak.
        for (int gateId : getPortesNode().getGateIds()) {
            IGateNode<?> gateNode = getPortesNode().getGateNode(gateId);
            final INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
            final IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(gateVisibleNode, gateNode.getSynchronizationNode(), getLinearizeNode());
            // Providers are created with the current salvo index, the shared shot index node, a
            // node fixed at 0 and the true constant.
            final IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(),
                    NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().getTrueConstNode());

            final IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, scanGateVisibleNode);
            final IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);

            viewAscan.addGrObj(ascanGateGrObj);
            viewAscan.addGrObj(ascanPeakGrObj);
        }
    }

    @Override
    protected void createEmptyScans() {
        // Clearing the view before calling the base method makes
        // onSettingsTriggerInvalidation_mustCreateScans return true, so the next settings
        // invalidation builds the real scans.
        viewAscan = null;
        super.createScans();
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        return (viewAscan == null);
    }


    @EventTopicSubscriber(topic = "Settings_GatesConv_AddNewGatePopup_Validate")
    public void onCreationMonoPorteValider(String topic, Object data) {
    }

    @Override
    protected void preInitModel() {
        // When the current salvo cannot show linearize, it is turned off before the gates are
        // seeded.
        if (!ImpactView2DTools.getShowLinearize(getCurrentRafaleNode()))
            getLinearizeNode().setValue(false);

        // La procédure a déjà été réalisé : rien n'est fait de plus
        if (getPortesNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {

            // If a TOFD conversion calibration exists, its start, range and gain are copied. The
            // gain is deep-cloned so the gates do not share the gain object with it. Without one,
            // only the start is computed from the wedge.
            if (getCalibrationTofdConvNode().getValue() != null) {
                // Porte synchro
                getPortesNode().getDepartNode().setValue(getCalibrationTofdConvNode().getDepartNode().getValue());
                getPortesNode().getProfondeurNode().setValue(getCalibrationTofdConvNode().getProfondeurNode().getValue());
                getPortesNode().getGainNode().setValue(getCalibrationTofdConvNode().getGainNode().getValue().deepClone());
            } else
                preInitDepart();
        }
        // The base pre-initialization runs last, after start, range and gain may have been
        // changed, and it also runs when the step is already valid.
        super.preInitModel();
    }

    private void preInitDepart() {
        final PieceParametriqueNode pieceParametriqueNode = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        final TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
        final SabotNode sabotNode = transducerNode.getSabotNode();
        final SabotPlatNode sabotPlatNode = sabotNode.getGeometrieSabotNode().getSabotPlatNode();
        final SabotInclineNode sabotInclineNode = sabotNode.getGeometrieSabotNode().getSabotInclineNode();
        final DoublePropertyNode vitessePieceNode;

        // An inclined wedge takes the velocity of its wave type, and any wave type other than L or
        // T throws. When there is no inclined wedge, the L-wave velocity is used.
        if (sabotInclineNode.getValue() != null) {
            switch (sabotInclineNode.getTypeOndeNode().getValue()) {
                case ONDE_L:
                    vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode();
                    break;
                case ONDE_T:
                    vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else {
            vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode();
        }

        final TimeToSoundpathConverter converter;
        // A flat wedge is checked first, so if both wedge nodes hold values, the flat wedge's
        // height and velocity are used. With no wedge, only the part velocity is used.
        if (sabotPlatNode.getValue() != null)
            converter = TimeToSoundpathConverter.build(sabotPlatNode.getHauteurNode().getValue(), sabotPlatNode.getVitesseNode().getValue(), vitessePieceNode.getValue());
        else if (sabotInclineNode.getValue() != null)
            converter = TimeToSoundpathConverter.build(sabotInclineNode.getHaNode().getValue(), sabotInclineNode.getVitesseNode().getValue(), vitessePieceNode.getValue());
        else
            converter = TimeToSoundpathConverter.build(vitessePieceNode.getValue());

        // Start is set to the reverse conversion of 0.0, which depends on the wedge height, wedge
        // velocity and part velocity chosen above.
        getPortesNode().getDepartNode().setValue(converter.convertReverse(0.0d));
    }

    private CalibrationTofdConvNode getCalibrationTofdConvNode() {
        // Read from the global context's current salvo each time, so it follows the salvo
        // selection.
        return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return new IScanLayeredPane[]{this.getComponent().getPanelAscan()};
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();

        // The TOFD unit is set after the base entry routine, and only when the current salvo is in
        // TOFD mode.
        if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue()))
            getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getTOFDUnitNode().setValue(EnumTofdUnit.US);
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();

        // Views are deleted before the managers are uninstalled. The managers are uninstalled in
        // the order createScans installed them.
        this.deleteScans();

        getCursorNodeManager().uninstall();
        getGateNodeManager().uninstall();
        getZoomNodeManager().uninstall();

        // Clearing the context makes getZoomNodeContext build a new one the next time scans are
        // created; the zoom manager itself is kept.
        if (zoomNodeContext != null)
            zoomNodeContext = null;
    }

    @Override
    protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
        return new SettingsGeneratorDataProducerGeneric();
    }

    private void deleteScans() {
        if (viewAscan != null) {
            // The A-scan's graphic objects are removed here, while its resources stay with the
            // resource manager it was added to in createScans.
            viewAscan.clearGrObjs();

            viewAscan = null;
        }
        // The peak views are released and the map emptied, while their peak results stay in
        // echoPeakResultMap.
        clearPeakViews();

        tcgService = null;

        resetNode = null;
    }

    @Override
    protected GainNode getGainNode() {
        // This is the same gates gain node that preInitModel may fill from the TOFD calibration.
        return getPortesNode().getGainNode();
    }

    @Override
    protected INode<Double> getStartNode() {
        // This is the same start node that preInitModel or preInitDepart sets.
        return getPortesNode().getDepartNode();
    }

    @Override
    protected INode<Double> getRangeNode() {
        // This is the same range node that preInitModel may copy from the TOFD calibration.
        return getPortesNode().getProfondeurNode();
    }

    @Override
    public IView getViewFromId(String idView) {
        // "AScan" is the only id this step knows, and any other id throws. After deleteScans or
        // createEmptyScans it returns null.
        if (idView.equals("AScan"))
            return viewAscan;
        else
            throw new UnsupportedOperationException();
    }

    @Override
    public String getIdFromView(IView view) {
        // Identity is compared, not equality, so a peak view or any other view throws.
        if (view == viewAscan)
            return "AScan";
        else
            throw new UnsupportedOperationException();
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        // Places this step in the ribbon as the single-salvo gate calibration step.
        return WorkflowRibbon.StepNavigation.CALIB_PORTES_MONO;
    }
}
