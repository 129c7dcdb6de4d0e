/*
 * Presenter for the single-salvo gate calibration step. It builds one A-scan view plus one
 * echo-peak view per active gate key, and attaches gate and peak graphics and scan services to the
 * A-scan panel. createScans installs the cursor, gate and zoom node managers against contexts
 * built here, then creates the views; leaveRoutine deletes the scans and uninstalls those
 * managers. EchoPeakResult objects are shared by key between the gate node context's peak list
 * nodes and the peak views. Peak views are re-synced whenever the current gate keys change while
 * settings are valid.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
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
import fr.pelnenia.impact.gui.calibration.portes.UiPortesMono;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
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
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.infos.InfoPorte;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToSoundpathConverter;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.ImpactTools;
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

public class UiPortesMonoPr extends APortesPr<UiPortesMono> {
	private IView viewAscan;

	/**
	 * Peak view per currently active gate key; filled by updatePeakViews and emptied, with
	 * resources released, by clearPeakViews.
	 */
	private final Map<GateKey, IView> echoPeakViews;

	/**
	 * Results are created lazily and never removed, even when views are cleared. A key therefore
	 * keeps the same EchoPeakResult instance across view rebuilds, and a gate that goes inactive
	 * only has its value reset.
	 */
	private final Map<GateKey, EchoPeakResult> echoPeakResultMap;

	private IIbstViewContextImpact viewContext;

	private InfoPorte infoPorte;

	/**
	 * Built lazily; its dependency on the current gate keys node is added in install.
	 */
	private AMultiInvalidationTrigger updatePeakViewListener;

	private ScanService tcgService;

	private ZoomNodeManager zoomNodeManager;

	private IZoomNodeContext zoomNodeContext;
	
	private IGateGrObjNodeContext<Porte> gateNodeContext;

	private UiPopUpInstructions porteMonoInstructions;

	public UiPortesMonoPr(IGlobalContext context, UiPortesMono aComponent) {
		super(context, aComponent);
		
		echoPeakViews = new HashMap<>();
		echoPeakResultMap = new HashMap<>();
	}

	/**
	 * computeIfAbsent gives one result per key, so the gate node context and updatePeakViews
	 * always get the same object for equal keys.
	 */
	private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
		return echoPeakResultMap.computeIfAbsent(gateKey, k -> new EchoPeakResult());
	}
	
	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_PorteMono;
	}

	@Override
	protected APanel getAnimationSupport() {
		return getFrameImpact().getUiImpact().getUiCalibration();
	}

	/**
	 * Built once on first call and reused. The reference amplitude node is computed from the
	 * current firmware properties node's conventional amplitude reference, the same node for every
	 * salvo.
	 */
	protected IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			final IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			final IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {
				@Override
				protected Double computePropertyValue() {
					IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
					return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
				}
			};
			
			gateNodeContext = new AGateNodeContext<Porte>() {
					@Override
					public INode<Integer> getSelectedSalvoIdNode() {
						return getCurrentRafaleIndexProperty();
					}

					@Override
					public INode<Integer> getSelectedGateIdNode() {
						return getCurrentGateIdNode();
					}

					@Override
					public Set<Integer> getAllSalvoIds() {
						// Only the salvo selected at call time is reported, so the set follows the
						// current salvo index rather than one fixed at construction.
						int salvoId = getCurrentRafaleIndexProperty().getValue().intValue();
						return Collections.singleton(salvoId);
					}

					// Always the five ids 31, 0, 1, 2 and 3, in a HashSet, so callers get no
					// iteration order.
					@Override
					public Set<Integer> getAllGateIds(int salvoId) {
						// 31 : porte de synchro, puis les portes 0 a 3
						Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(31), IntStream.range(0, 4)).boxed();
						return gateIdStream.collect(Collectors.toCollection(HashSet::new));
					}

					@Override
					public PieceParametriqueNode getPieceNode() {
						return UiPortesMonoPr.this.getPieceNode();
					}

					@Override
					protected RafaleNode getRafaleNode(int salvoId) {
						return getCurrentRafaleNode();
					}
					
					@Override
					public PorteNode getGateNode(int salvoId, int gateId) {
						// Id 31 is routed to the synchro gate; any other id is used as an index
						// into the gate list node.
						if (gateId == 31) {
							return UiPortesMonoPr.this.getSynchroGateNode();
						} else {
							return UiPortesMonoPr.this.getGateListNode().getNodeAt(Porte.class, gateId);
						}
					}

					@Override
					protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
						return getPortesNode();
					}

					@Override
					public IRONode<Double> getAmpRefNode(int salvoId) {
						return ampRefNode;
					}

					// Every call creates a new external node at fixed position 0.0, whatever the
					// salvo and gate.
					@Override
					public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
						return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
					}

					// Gate index 32 is used instead of gateId, so every gate shares the unit nodes
					// registered under 32. This is the same index passed to the source factory and
					// the A-scan accessor in createScans.
					@Override
					public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
						return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, 32));
					}

					@Override
					public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
						return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, 32));
					}

					@Override
					public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
						// Reads from the shared result map, so this list and the peak view built
						// for the same key in updatePeakViews observe one result object.
						return getEchoPeakResult(new GateKey(salvoId, gateId)).getPeakListNode();
					}
					
			};
		}
		return gateNodeContext;
	}
	
	@Override
	public void install() {
		super.install();
		
		// The info panel follows both the current gate node and the current gate id node; a
		// SynchroInfoPanel is registered for it.
		infoPorte = new InfoPorte(this, getCurrentGateNode(), getCurrentGateIdNode(), getComponent().getInfoPorteEditorPane());
		infoPorte.listen();
		addSynchro(new SynchroInfoPanel(infoPorte, getComponent().getInfoPorteEditorPane()));

		addAction("Settings_GatesConv_Instructions", getComponent().getBtnInstructions());

		addAction("_InstructionsPopUp_Validate", getComponent().getPortesMonoInstructions().getBtnOK());

		// When the current gate keys change, the listener is invalidated and may rebuild the peak
		// views.
		getUpdatePeakViewListener().addDependencies(new INodeBinding[]{getGateNodeManager().getCurrentGateKeysNode()});
	}

	@EventTopicSubscriber(topic = "Settings_GatesConv_Instructions")
	public final void onPorteMonoInstructions(String topic, Object data) {
		// The panel is put only once; repeated instruction events while it is shown do nothing
		// until validation clears the field.
		if (porteMonoInstructions == null) {
			porteMonoInstructions = getComponent().getPortesMonoInstructions();
			getFrameImpact().putPanel(porteMonoInstructions);
		}
	}

	@EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
	public void onUiPopUpInstructionsOK(String topic, Object data) {
		// The null check makes a second validation a no-op, and clearing the field lets the next
		// instructions event show the panel again.
		if (porteMonoInstructions != null) {
			getFrameImpact().removePanel(porteMonoInstructions);
			porteMonoInstructions = null;
		}
	}

	@Override
	protected int getNumPlan() {
		return 0;
	}

	@Override
	public ZoomNodeManager getZoomNodeManager() {
		// Created lazily on the cursor node manager and kept until the presenter is discarded;
		// leaveRoutine only uninstalls it.
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			// Rebuilt after leaveRoutine clears it, so each scan creation gets a context bound to
			// the current linearize node.
			zoomNodeContext = new PortesMonoZoomNodeContext(this, getContext(), getLinearizeNode());
		}
		return zoomNodeContext;
	}

	@Override
	protected void createScans() {

		// Vue technologique AScan
		final ResetNode resetNode = getResetScansNode();

		// The gain child receives the zero constant node. The chain is wrapped around one
		// IbstViewContextImpact whose source factory uses the reset node obtained above.
		viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(new SrcNodePorteFactory(getModelImpact(), resetNode, getFrameReaderManager(), 0, 0, 32))), NodeFactory.getInstance().getZeroConstNode());

		getCursorNodeManager().install(viewContext, getNumPlan());
		getGateNodeManager().install(getGateNodeContext());
		getZoomNodeManager().install(getZoomNodeContext());
		
		// The shot index is fixed at 0 for this view's accessor.
		IRONode<Integer> shotIndexNode = NodeFactory.getInstance().createExternalNode(0);
		
		// The salvo is read once, so the A-scan view stays bound to the salvo current at creation;
		// a later salvo change needs new scans.
		int salvoId = getContext().getCurrentRafaleIndexProperty().getValue().intValue();
		int gateId = 32;
		
		IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), viewContext, getApplication().getHAL().getPlatformTools(), getFrameReaderManager(), shotIndexNode, getLinearizeNode(), getEnumSignalFormNode(), 0, 32);
		viewAscan = new AScanViewEssential(viewContext, iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), salvoId, gateId,
				ViewType.AScan, false).createView();
		addCaptureZoomInService(viewAscan);

		this.getResourceManager().add(viewAscan);
		// Clearing first leaves the map empty, so updatePeakViews creates a fresh view for every
		// current key on the new viewContext.
		clearPeakViews();
		updatePeakViews();

		// The view list always puts the A-scan first, followed by the peak views in map iteration
		// order.
		setViews(CollectionUtil.join(Arrays.asList(viewAscan), new ArrayList<>(echoPeakViews.values())));

		ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
		putScansIntoScanLayeredPanes(scanTransformNode);

		// Graphics are added after the view is placed in its panel and before the assistant cursor
		// is set on it.
		addGrObj();

		getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);
		
		// Makes this A-scan the globally selected view.
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);

		super.createScans();
	}

	private void putScansIntoScanLayeredPanes(ScanTransformNode scanTransformNode) {
		getComponent().getPanelAscan().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
		setServiceAScan(getComponent().getPanelAscan(), scanTransformNode);

		createTOFDServices(getComponent().getPanelAscan());
	}
	
	private void clearPeakViews() {
		for (IView view : echoPeakViews.values()) {
			view.releaseResources();
		}
		echoPeakViews.clear();
	}

	private AMultiInvalidationTrigger getUpdatePeakViewListener() {
		if (updatePeakViewListener == null) {
			updatePeakViewListener = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// Gate key changes are acted on only while the settings validator node is
					// true; otherwise the change is dropped until the next invalidation.
					if (getSettingsValidatorNode().getValue()) {
						updatePeakViews();
						UiPortesMonoPr.this.setViews(CollectionUtil.join(Arrays.asList(viewAscan), new ArrayList<>(echoPeakViews.values())));
					}
				}
			};
		}
		return updatePeakViewListener;
	}

	/**
	 * Compares the map to the current keys: stale views are removed and missing ones are added.
	 */
	private void updatePeakViews() {
		// Example: with views for {k1,k2} and current keys {k2,k3}, the first branch releases k1's
		// view and resets its result, the second adds a view for k3, and k2's view is kept
		// untouched.
		Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
		int size = currentGateKeys.size();
		// This is a live key set of the map, so removals in the first branch are visible to the
		// containment check of the second.
		Set<GateKey> gateKeys = echoPeakViews.keySet();

		if (!currentGateKeys.containsAll(gateKeys)) {
			// Retrait des vues des portes qui ne sont plus actives
			List<GateKey> removes = new ArrayList<>();
			for (GateKey gateKey : gateKeys) {
				if (!currentGateKeys.contains(gateKey)) {
					removes.add(gateKey);
				}
			}

			for (GateKey gateKey : removes) {
				echoPeakViews.remove(gateKey).releaseResources();
				// The result object stays in the map and is reset to a zero peak, so a gate that
				// becomes active again reuses it.
				getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
			}

		}
		if (!gateKeys.containsAll(currentGateKeys)) {
			// Ajout des vues des nouvelles portes actives
			for (GateKey gateKey : currentGateKeys) {
				if (!gateKeys.contains(gateKey)) {
					echoPeakViews.put(gateKey, new EchoPeakViewEssentials(viewContext, getFrameReaderManager(), getEchoPeakResult(gateKey), getModelImpact(),
								NodeFactory.getInstance().createExternalNode(0), 
								NodeFactory.getInstance().createExternalNode(getModelImpact().getShotCount() * getModelImpact().getSequenceCount()),
								0,
								gateKey.getGateId()).createView());
				}
			}
		}
	}

	private void setServiceAScan(IScanLayeredPane iScanLayeredPane, ScanTransformNode scanTransformNode) {
		iScanLayeredPane.addServices(ScanServicesFactory.createSignalFormService(iScanLayeredPane, getEnumSignalFormNode()));
		iScanLayeredPane.addServices(ScanServicesFactory.createAmpUnitService(iScanLayeredPane));

		// The calibration amplitude support starts with activation off; it is created here only to
		// feed the DAC/TCG displayer service.
		INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(false);
		ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(this, null, getGateNodeManager(), getCursorNodeManager(), getCurrentRafaleNode(), getPortesNode().getDepartNode(), getPortesNode().getProfondeurNode(), activationNode, getLinearizeNode());
		// The DAC display service is given the always-true constant as its enable node, and is
		// kept in tcgService until deleteScans.
		tcgService = ScanServicesFactory.createDacGrObjDisplayerScanService(iScanLayeredPane, NodeFactory.getInstance().getTrueConstNode(), getContext().getCurrentRafaleNode(), DefaultContext.getGlobalContext().getAssistantAVGDisplayNode(), support, this);
		iScanLayeredPane.addServices(tcgService);

		iScanLayeredPane.addServices(ScanServicesFactory.createTransformationServices(iScanLayeredPane, scanTransformNode, this));
		iScanLayeredPane.addServices(ScanServicesFactory.createDefaultServices(iScanLayeredPane));
	}

	private void createTOFDServices(IScanLayeredPane iScanLayeredPane) {		
		// TOFD time services are added only if the salvo is TOFD when the scans are created.
		if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
			iScanLayeredPane.addServices(ScanServicesFactory.createTimeTofdService(iScanLayeredPane, getCurrentRafaleNode(), 0, false));
		}
	}

	private void addGrObj() {
		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
		int salvoId = getCurrentRafaleIndexProperty().getValue();
		
		// For each gate, the gate graphic uses a visibility combined with synchronization and
		// linearize state, while the peak graphic uses the plain gate visibility.
		for (int gateId : getPortesNode().getGateIds()) {
			IGateNode<?> gateNode = getPortesNode().getGateNode(gateId);
			INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
			IRONode<Boolean> scanGateVisibleNode = GateNodeTools.createScanGateVisibleNode(gateVisibleNode, gateNode.getSynchronizationNode(), getLinearizeNode());
			
			// The provider gets the presenter's shot index node, a constant 0 node and the
			// always-true constant.
			IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, gateId, getShotIndexNode(), NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().getTrueConstNode());
			
			IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, scanGateVisibleNode);
			IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
			
			viewAscan.addGrObj(ascanGateGrObj);
			viewAscan.addGrObj(ascanPeakGrObj);
		}
	}

	@Override
	protected void createEmptyScans() {
		// Clearing viewAscan makes onSettingsTriggerInvalidation_mustCreateScans return true, so
		// the next settings invalidation rebuilds the full scans.
		viewAscan = null;
		super.createScans();
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		return viewAscan == null;
	}

	/**
	 * Subscribed to gate creation validation, but the handler does nothing.
	 */
	@EventTopicSubscriber(topic = "Settings_GatesConv_AddNewGatePopup_Validate")
	public void onCreationMonoPorteValider(String topic, Object data) {
	}

	@Override
	protected UiCreationPorteMonoPr getUICreationPortePr() {
		return getUiPresenter(getComponent().getUiCreationPorte(), UiCreationPorteMonoPr.class);
	}

	@Override
	protected void preInitModel() {
		// Linearize is forced off when the current salvo cannot show it, so the view is never left
		// in a mode it cannot display.
		if (!ImpactView2DTools.getShowLinearize(getCurrentRafaleNode())) {
			getLinearizeNode().setValue(false);
		}
		
		// On préinitialise les portes avec les widgets d'acquisition 
		if (getPortesNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
			if (getCalibrationTofdConvNode().getValue() != null) {
				getPortesNode().getDepartNode().setValue(getCalibrationTofdConvNode().getDepartNode().getValue());
				getPortesNode().getProfondeurNode().setValue(getCalibrationTofdConvNode().getProfondeurNode().getValue());
				// The gain is deep-cloned so later edits to the gates gain do not change the TOFD
				// calibration gain.
				getPortesNode().getGainNode().setValue(getCalibrationTofdConvNode().getGainNode().getValue().deepClone());
			} else {
				preInitDepart();
			}
		}
		
		super.preInitModel();
	}
	
	/**
	 * The start is computed from the piece material speed and the wedge geometry of the emitting
	 * transducer.
	 */
	private void preInitDepart() {
		final PieceParametriqueNode pieceParametriqueNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

		TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
		final SabotNode sabotNode = transducerNode.getSabotNode();
		final SabotPlatNode sabotPlatNode = sabotNode.getGeometrieSabotNode().getSabotPlatNode();
		final SabotInclineNode sabotInclineNode = sabotNode.getGeometrieSabotNode().getSabotInclineNode();
		
		final DoublePropertyNode vitessePieceNode;
		// An inclined wedge selects the L or T wave speed according to its wave type; without one,
		// the L wave speed is used.
		if (sabotInclineNode.getValue() != null) {
			switch (sabotInclineNode.getTypeOndeNode().getValue()) {
			case ONDE_L:
				vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode();
				break;
			case ONDE_T:
				vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode();
				break;
			default:
				// Any wave type other than L or T stops pre-initialisation with an exception.
				throw new UnsupportedOperationException();
			}
		} else {
			vitessePieceNode = pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode();
		}
		
		final TimeToSoundpathConverter converter;
		// A flat wedge is checked first, so if both wedge geometries are set, the flat one wins.
		// With no wedge, only the piece speed is used.
		if (sabotPlatNode.getValue() != null) {
			converter = TimeToSoundpathConverter.build(sabotPlatNode.getHauteurNode().getValue(), sabotPlatNode.getVitesseNode().getValue(), vitessePieceNode.getValue());
		} else if (sabotInclineNode.getValue() != null) {
			converter = TimeToSoundpathConverter.build(sabotInclineNode.getHaNode().getValue(), sabotInclineNode.getVitesseNode().getValue(), vitessePieceNode.getValue());
		} else {
			converter = TimeToSoundpathConverter.build(vitessePieceNode.getValue());
		}
		
		// The start becomes the reverse conversion of zero soundpath under the chosen converter.
		getPortesNode().getDepartNode().setValue(converter.convertReverse(0d));
	}
	
	private CalibrationTofdConvNode getCalibrationTofdConvNode() {
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[]{getComponent().getPanelAscan()};
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		if (ImpactTools.isTOFDMode(getCurrentRafaleNode().getValue())) {
			// On entry, a TOFD salvo has its TOFD calibration unit forced to US.
			getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().getTOFDUnitNode().setValue(EnumTofdUnit.US);
		}
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		// Scans are deleted before the managers are uninstalled, which is the reverse of the
		// install order in createScans.
		deleteScans();
		getCursorNodeManager().uninstall();
		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		
		if (zoomNodeContext != null) {
			// Dropping the zoom context forces getZoomNodeContext to build a new one on the next
			// createScans.
			zoomNodeContext = null;
		}
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric();
	}

	private void deleteScans() {
		// The component is uninstalled before graphics and peak views are released. The echo peak
		// results survive in their map.
		getComponent().uninstall();

		if (viewAscan != null) {
			viewAscan.clearGrObjs();
			viewAscan = null;
		}

		clearPeakViews();
		tcgService = null;
		// This clears the inherited resetNode field; the local variable of the same name in
		// createScans is separate.
		resetNode = null;
	}

	@Override
	protected GainNode getGainNode() {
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
		// Only the A-scan has an id. Any other id, including those of the peak views, throws.
		if (idView.equals("AScan")) {
			return viewAscan;
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdFromView(IView view) {
		// Identity comparison: only the current A-scan instance maps to "AScan", and a stale or
		// peak view throws.
		if (view == viewAscan) {
			return "AScan";
		}
		throw new UnsupportedOperationException();
	}

	@Override
	protected ImpactNavigationPanel.StepNavigation getStepNavigation() {
		return ImpactNavigationPanel.StepNavigation.CALIB_PORTES_MONO;
	}
}
