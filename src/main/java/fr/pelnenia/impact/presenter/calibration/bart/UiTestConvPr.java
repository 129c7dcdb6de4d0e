/*
 * Runs the conventional-probe test step of the Bart calibration workflow, showing one scan pane
 * per salvo (up to four) with an amplitude RMS view per salvo and echo-peak views per gate.
 * getSalvoCount, taken from the platform's conventional channel count, sizes nearly everything:
 * the scan panes, the signal-form nodes, the validators, the emission channel choices and the gate
 * context. createScans installs the cursor, gate and zoom managers and builds the views;
 * leaveRoutine uninstalls those managers and deleteScans releases them. Changing a pane's scan
 * type node rebuilds every scan through a property listener. Two event topics write test results
 * to a CSV file through a BartExporter.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListElementNode;
import fr.pelnenia.impact.core.node.ListNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.EnumEmissionChannelConvNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiTestConv;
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
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.editionBars.validators.PulseWidthValidatorNode;
import fr.pelnenia.impact.presenter.editionBars.validators.VoltageValidatorNode;
import fr.pelnenia.impact.presenter.infos.InfoGateMeasures;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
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
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Salvo indexes 0 to 3 map to the north-west, north-east, south-west and south-east panes in that
 * order. createScans, createArrayOfInternalScanLayeredPanes and getSalvoIdSelectedNode all rely on
 * this mapping.
 */
public class UiTestConvPr extends UiTestBartPr<UiTestConv> {

	/**
	 * A pane's view stays null until createScans builds it, so panes beyond the salvo count stay
	 * null. deleteScans clears their graphic objects and resets them to null.
	 */
	private IView northWestView, northEastView, southWestView, southEastView;
	/**
	 * Holds one echo-peak view per gate key. updatePeakViews keeps these keys in line with the
	 * gate manager's current gate keys.
	 */
	private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
	/**
	 * Unlike echoPeakViews, these results outlive clearPeakViews. The gate context's peak lists
	 * and the peak views read the same EchoPeakResult objects through getEchoPeakResult.
	 */
	private final Map<GateKey, EchoPeakResult> echoPeakResult = new HashMap<>();
	/**
	 * Holds one signal form per salvo, built lazily by getEnumSignalFormListNode. It is indexed
	 * through the element nodes in enumSignalFormNodeMap.
	 */
	private ListNode<EnumSignalForm> enumSignalFormListNode;
	/**
	 * Caches one element node per salvo index, so every caller asking for the same salvo gets the
	 * same node.
	 */
	private final Map<Integer, INode<EnumSignalForm>> enumSignalFormNodeMap = new HashMap<>();
	/**
	 * A LinkedHashMap, so the entries keep the order in which getGateMeasureNode first creates
	 * them. That is salvo order during createScans. The same map instance is handed to
	 * InfoGateMeasures.
	 */
	private final Map<GateKey, GateMeasureNode> gateMeasureNodes = new LinkedHashMap<>();
	private InfoGateMeasures infoGateMeasures;
	private INode<Boolean> channelEmissionCbbEnabledNode;

	private IIbstViewContextImpact viewContext;
	/**
	 * This field is static, so it is built once for the class. Later instances reuse the
	 * validators gathered from the nodes and salvo count seen on the first call to
	 * getLocalSettingsValidatorNode.
	 */
	private static IMultiValidatorNode localSettingsValidatorNode;
	private VoltageValidatorNode ftfVoltageValidatorNode;
	private AComputeNode<Boolean> cbbChannelReceptionEnabledNode;
	private IGateGrObjNodeContext<Porte> gateNodeContext;
	private IRONode<Double> ampRefNode;
	private IRONode<Integer> shotCountNode;
	/**
	 * Null until the user picks a file in one of the CSV popups. Once set, onAddToCsv appends to
	 * it without opening a popup.
	 */
	private IBartExporter bartExporter;
	private PresenterPropertyChangeListener scanTypePPCL;
	private IValidatorNode<EnumEmissionChannelConv> enumEmissionChannelConvValidator;
	private ZoomNodeManager zoomNodeManager;
	private IZoomNodeContext zoomNodeContext;
	private INode<Integer> salvoIdSelectedNode;
	private INode<EnumSignalForm> salvoSelectedSignalFormNode;
	private PulseWidthValidatorNode pulseWidthValidatorNode;


	public UiTestConvPr(UiTestConv component) {
		super(component);
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_Bart_Conv;
	}

	/**
	 * Returns the gain node together with two of its sub-nodes, so a change to either sub-node
	 * counts as a gain change as well as a change to the whole node.
	 */
	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		GainNode gainNode = getCalibrationBartNode().getGainNode();
		return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());		
	}

	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<>();
		PorteNode gateNode = getTestConvNode().getPorteNode();
		dependencies.addAll(getDefaultGatesDependencies(gateNode));	
		return dependencies;
	}

	/**
	 * Returns one signal-form node per salvo plus eleven fixed nodes. With four salvos the list
	 * holds 4 + 11 = 15 nodes.
	 */
	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		List<IRONode<?>> dependencies = new ArrayList<>();

		// MathUtil.count yields the salvo indexes used with getEnumSignalFormNode. This is the
		// same loop getLocalSettingsValidatorNode uses.
		for (int salvoId : MathUtil.count(getSalvoCount())) {
			dependencies.add(getEnumSignalFormNode(salvoId));
		}
		dependencies.add(getCalibrationBartNode().getDepartNode());
		dependencies.add(getCalibrationBartNode().getProfondeurNode());
		dependencies.add(getCalibrationBartNode().getIirFilterEnabledNode());
		dependencies.add(getCalibrationBartNode().getFirFilterEnabledNode());
		dependencies.add(getCalibrationBartNode().getGainNode().getConvAttenuatorNode());
		dependencies.add(getPrfListNode());
		dependencies.add(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode());
		dependencies.add(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode());
		dependencies.add(getTestConvNode().getEnumTypeTestConvNode());
		dependencies.add(getTestConvNode().getEnumEmissionChannelNode());
		dependencies.add(getTestConvNode().getReceptionChannelNode());

		return dependencies;
	}

	/**
	 * The base handling runs first, then cached algorithm results are cleared so that later
	 * computations do not reuse results produced under the previous settings.
	 */
	@Override
	protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode) {
		super.onSettingsTriggerInvalidation_end(acquisitionMode);
		clearAlgoCache();
	}

	/**
	 * Scans are rebuilt on invalidation only when no view exists yet, whether the list is null or
	 * empty. Otherwise the existing views are kept.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		return getViews() == null || getViews().size() == 0;
	}

	/**
	 * Acts only while this presenter is active. The callback runs once the user confirms a path in
	 * the save popup: it replaces any earlier exporter, writes the header and then the current
	 * result. Nothing is written if the popup is dismissed without saving.
	 */
	@EventTopicSubscriber(topic = "Settings_Bart_NewCsv")
	public void onNewCsv(String topic, Object data) {	
		if (isActive()) {		
			@SuppressWarnings("unchecked")
			SaveFileFolderPopupPr pr = (SaveFileFolderPopupPr) getUiCalibrationBart()
					.getSaveFileFolderPopup().getPresenter();
			pr.setSaveCallBack(new ISaveCallBack() {
				public void save(String path) {
					bartExporter = new BartExporter(path);
					bartExporter.writeHeader();
					bartExporter.writeConvResult(getModelImpact(), getNumPlan(), getSalvoCount());
				}
			});
			getFrameImpact().putPanel(getUiCalibrationBart().getSaveFileFolderPopup());
		}
	}

	/**
	 * After the base entry work, the global acquisition layout's amplitude unit is forced to
	 * percent each time this step is entered.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		DefaultContext.getGlobalContext()
		.getImpactNode()
		.getApplicationNode()
		.getFamilleAppNode()
		.getLayoutAcquisitionNode()
		.getAmpUnitNode() 
		.setValue(EnumUnit.PERCENT);
	}

	/**
	 * With no exporter yet, the load popup asks for an existing file, and the callback creates an
	 * exporter on it and appends the result without writing a header. Once an exporter exists, the
	 * result is appended straight away and no popup is shown.
	 */
	@EventTopicSubscriber(topic = "Settings_Bart_AddToCsv")
	public void onAddToCsv(String topic, Object data) {		
		if (isActive()) {
			if (bartExporter == null) {				
				@SuppressWarnings("unchecked")
				LoadFileFolderPopupPr pr = (LoadFileFolderPopupPr) getUiCalibrationBart()
						.getLoadFileFolderPopup().getPresenter();
				pr.setLoadCallBack(new ILoadCallBack() {					
					@Override
					public void load(String path) {					
						bartExporter = new BartExporter(path);
						bartExporter.writeConvResult(getModelImpact(), getNumPlan(), getSalvoCount());
					}
				});
				getFrameImpact().putPanel(getUiCalibrationBart().getLoadFileFolderPopup());
			} else {
				bartExporter.writeConvResult(getModelImpact(), getNumPlan(), getSalvoCount());
			}
		}
	}

	/**
	 * The array order must match the salvo-to-pane order that createScans uses: north-west,
	 * north-east, south-west, south-east.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {		
		return new IScanLayeredPane[] {
				getComponent().getNorthWestScanPane(),
				getComponent().getNorthEastScanPane(), 
				getComponent().getSouthWestScanPane(), 
				getComponent().getSouthEastScanPane() 
		};
	}


	/**
	 * This presenter works on a single plane, index 0. That index is passed to the cursor manager
	 * and to every CSV write.
	 */
	private int getNumPlan() {	
		return 0;
	}

	/**
	 * Built lazily on top of the cursor manager, and kept across leave and entry. Only the zoom
	 * context is dropped in leaveRoutine.
	 */
	@Override
	protected ZoomNodeManager getZoomNodeManager() {	
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}	
		return zoomNodeManager;
	}

	/**
	 * Recreated after leaveRoutine sets the field to null, so each new install gets a fresh
	 * context.
	 */
	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			zoomNodeContext = new TestConvZoomNodeContext(this, DefaultContext.getGlobalContext());
		}
		return zoomNodeContext;
	}

	/**
	 * Only A-scan and FFT panes exist here. Any other scan type throws, just as it does in
	 * createView and getIdFromView.
	 */
	private ViewType getViewTypeFromScanType(EnumScanType scanType) {
		switch(scanType) {
		case A_SCAN:
			return ViewType.AScan;
		case FFT_SCAN:
			return ViewType.FFTScan;
		default: 
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The cursor, gate and zoom managers are installed with this presenter's contexts before any
	 * view is built, because createView and createAScanGateGrObj ask these managers for node
	 * providers and cursor objects.
	 */
	@Override
	protected void createScans() {
		getCursorNodeManager().install(getViewContext(), getNumPlan());
		getGateNodeManager().install(getGateNodeContext());
		getZoomNodeManager().install(getZoomNodeContext());
		int salvoId = 0;
		int gateId = 0;
		// This single shot index node, fixed at 0, is shared by every view and amplitude RMS
		// accessor built in this pass.
		IRONode<Integer> shotIndexNode = NodeFactory.getInstance().<Integer>createExternalNode(0);
		// Scan views and amplitude RMS views are collected separately so that setViews receives
		// them in a fixed order: scans, then RMS views, then peak views.
		List<IView> views = new ArrayList<>(), ampRmsViews = new ArrayList<>();		
		// The nested checks build the first N panes for N salvos. With 2 salvos, only the
		// north-west and north-east panes get views; with 4 or more, all four panes are built and
		// only salvos 0 to 3 are shown.
		if (getSalvoCount() >= 1) {
			salvoId = 0;
			EnumScanType northWestViewScanType = getTestConvNode().getNorthWestViewEnumScanTypeNode().getValue();
			// Each pane reads its own scan type node, so the four panes can mix A-scan and FFT
			// views independently.
			northWestView = createView(northWestViewScanType , shotIndexNode, salvoId, gateId);
			views.add(northWestView);
			// Services
			getComponent().getNorthWestScanPane().setScanView(northWestView, getIdFromView(northWestView, northWestViewScanType), new ScanAssistantSelectedNode(northWestView));
			getComponent().getNorthWestScanPane().setServices(ScanServicesFactory.createServices(getComponent().getNorthWestScanPane(), northWestViewScanType, getEnumSignalFormNode(salvoId)));
			ScanTransformNode northWestViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
			getComponent().getNorthWestScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getNorthWestScanPane(), northWestViewTransformNode, this));
			getCursorNodeManager().setAssistantCursorGrObj(northWestView,getViewTypeFromScanType(northWestViewScanType) , northWestViewTransformNode);
			// AmpRms
			IAmpRmsAccessorFactory ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), shotIndexNode, salvoId, gateId);
			IView ampRmsView = new AmpRmsView("ampRms", null, salvoId, gateId, getGateMeasureNode(new GateKey(salvoId, gateId)), new AmpRmsAlgo(ampRmsAccessorFactory, false));
			ampRmsViews.add(ampRmsView);
			// The salvo 1 block repeats the salvo 0 wiring for the north-east pane. The nested
			// blocks that follow do the same for salvo 2 (south-west) and salvo 3 (south-east).
			if (getSalvoCount() >= 2) {
				salvoId = 1;
				EnumScanType northEastViewScanType = getTestConvNode().getNorthEastViewEnumScanTypeNode().getValue();
				northEastView = createView(northEastViewScanType , shotIndexNode, salvoId, gateId);
				views.add(northEastView);
				// Services
				getComponent().getNorthEastScanPane().setScanView(northEastView, getIdFromView(northEastView, northEastViewScanType), new ScanAssistantSelectedNode(northEastView));
				getComponent().getNorthEastScanPane().setServices(ScanServicesFactory.createServices(getComponent().getNorthEastScanPane(), northEastViewScanType, getEnumSignalFormNode(salvoId)));
				ScanTransformNode northEastViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
				getComponent().getNorthEastScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getNorthEastScanPane(), northEastViewTransformNode, this));
				getCursorNodeManager().setAssistantCursorGrObj(northEastView, getViewTypeFromScanType(northEastViewScanType), northEastViewTransformNode);
				// AmpRms
				ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), shotIndexNode, salvoId, gateId);
				ampRmsView = new AmpRmsView("ampRms", null, salvoId, gateId,  getGateMeasureNode(new GateKey(salvoId, gateId)), new AmpRmsAlgo(ampRmsAccessorFactory, false));
				ampRmsViews.add(ampRmsView);
				if (getSalvoCount() >= 3) {
					salvoId = 2;
					EnumScanType southWestViewScanType = getTestConvNode().getSouthWestViewEnumScanTypeNode().getValue();
					southWestView = createView(southWestViewScanType , shotIndexNode, salvoId, gateId);
					views.add(southWestView);
					// Services
					getComponent().getSouthWestScanPane().setScanView(southWestView, getIdFromView(southWestView, southWestViewScanType), new ScanAssistantSelectedNode(southWestView));
					getComponent().getSouthWestScanPane().setServices(ScanServicesFactory.createServices(getComponent().getSouthWestScanPane(), southWestViewScanType, getEnumSignalFormNode(salvoId)));
					ScanTransformNode southWestViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
					getComponent().getSouthWestScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getSouthWestScanPane(), southWestViewTransformNode, this));
					getCursorNodeManager().setAssistantCursorGrObj(southWestView, getViewTypeFromScanType(southWestViewScanType), southWestViewTransformNode);
					// AmpRms
					ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), shotIndexNode, salvoId, gateId);
					ampRmsView = new AmpRmsView("ampRms", null, salvoId, gateId,  getGateMeasureNode(new GateKey(salvoId, gateId)), new AmpRmsAlgo(ampRmsAccessorFactory, false));
					ampRmsViews.add(ampRmsView);
					if (getSalvoCount() >= 4) {
						salvoId = 3;
						EnumScanType southEastViewScanType = getTestConvNode().getSouthEastViewEnumScanTypeNode().getValue();
						southEastView = createView(southEastViewScanType , shotIndexNode, salvoId, gateId);
						views.add(southEastView);
						// Services
						getComponent().getSouthEastScanPane().setScanView(southEastView, getIdFromView(southEastView, southEastViewScanType), new ScanAssistantSelectedNode(southEastView));
						getComponent().getSouthEastScanPane().setServices(ScanServicesFactory.createServices(getComponent().getSouthEastScanPane(), southEastViewScanType, getEnumSignalFormNode(salvoId)));
						ScanTransformNode southEastViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
						getComponent().getSouthEastScanPane().addServices(ScanServicesFactory.createTransformationServices(getComponent().getSouthEastScanPane(), southEastViewTransformNode, this));
						getCursorNodeManager().setAssistantCursorGrObj(southEastView, getViewTypeFromScanType(southEastViewScanType), southEastViewTransformNode);
						// AmpRms
						ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), shotIndexNode, salvoId, gateId);
						ampRmsView = new AmpRmsView("ampRms", null, salvoId, gateId,  getGateMeasureNode(new GateKey(salvoId, gateId)), new AmpRmsAlgo(ampRmsAccessorFactory, false));
						ampRmsViews.add(ampRmsView);
					}
				}
			}
			// The north-west view becomes the selected view, so getSalvoIdSelectedNode, and
			// through it getSalvoSelectedSignalFormNode, start on salvo 0.
			DefaultContext.getGlobalContext().getSelectedViewNode().setValue(northWestView);			
		}		

		// Clearing first leaves echoPeakViews empty, so updatePeakViews then creates one peak view
		// for each current gate key. With three current keys, three new views are built.
		clearPeakViews();
		updatePeakViews();		
		
		// The scan views come first, followed by the amplitude RMS views and the echo-peak views.
		setViews(CollectionUtil.join(
				views,
				ampRmsViews,
				new ArrayList<IView>(this.echoPeakViews.values())
				));
	}

	/**
	 * Builds either an A-scan or an FFT view for one salvo. Both read the numerization gate's data
	 * through the salvo's signal-form node, and both receive the capture zoom-in service before
	 * being returned.
	 */
	private IView createView(EnumScanType scanType, IRONode<Integer> shotIndexNode, int salvoId, int gateId) {
		IView view = null;
		// Each view gets its own zoom-link flag, starting at true.
		INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		switch (scanType) {
		case A_SCAN: {
			// AScan
			IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(getModelImpact(), 
					getViewContext(), getApplication().getHAL()
					.getPlatformTools(), 
					getFrameReaderManager(), 
					shotIndexNode,
					getEnumSignalFormNode(salvoId),
					salvoId, 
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
			
			// The measurement gate, with its gate and peak graphic objects, is drawn only on
			// A-scan views. FFT views get no gate overlay.
			createAScanGateGrObj(view, salvoId, gateId, shotIndexNode, NodeFactory.getInstance().<Integer>createExternalNode(0));
		} break;

		case FFT_SCAN: {
			// FFT		
			INode<IFFTInfoAccessor> IFFTInfoAccessorNode = NodeFactory.getInstance().createExternalNode(null);
			// A compression factor of 1 is passed for this FFT accessor.
			IRONode<Integer> factorCompressionNode = NodeFactory.getInstance().createExternalNode(Integer.class, 1, false);
			IFFTAccessorFactory fftAccessorFactory = new FFTAccessorFactory(getModelImpact(), 
					getViewContext(), 
					getFrameReaderManager(), 
					shotIndexNode, 
					NodeFactory.getInstance().getFalseConstNode(),			
					getEnumSignalFormNode(salvoId), 
					salvoId, ModelConstants.NUMERIZATION_GATE_ID, 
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
					false, getEnumSignalFormNode(salvoId));

			view = fftViewEssentials.createView();			
			view.addGrObj(new FFTGrObj(IFFTInfoAccessorNode, NodeFactory.getInstance().getTrueConstNode()));
		} break;

		default: {
			throw new UnsupportedOperationException();
		}
		}

		addCaptureZoomInService(view);
		return view;
	}

	/**
	 * Every salvo's gate overlay uses the test's single porte node. This call resets its color to
	 * the measure-gate color each time an A-scan view is built.
	 */
	private void createAScanGateGrObj(IView ascan, int salvoId, int gateId, IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode) {
		PorteNode gateNode = getTestConvNode().getPorteNode();
		gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
		GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);

		// configure gate graphic object
		IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 
				gateId,
				shotIndexNode, 
				skewIndexNode,
				NodeFactory.getInstance().getTrueConstNode());

		// Marks this salvo's gate provider as selected as soon as it is created.
		gateNodeProvider.getSelectedNode().setValue(true); // select this gate

		// gate grobj
		IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, getEnumSignalFormNode(salvoId), gateVisibleNode);
		IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, getEnumSignalFormNode(salvoId), gateVisibleNode);

		// register in AScan view
		ascan.addGrObj(ascanGateGrObj);
		ascan.addGrObj(ascanPeakGrObj);

		// register resources so they get released
		getResourceManager().add(ascanGateGrObj);
		getResourceManager().add(ascanPeakGrObj);
		getResourceManager().add(gateNodeProvider);
	}
	/**
	 * Built once with one entry per salvo. Each entry starts from the global preparation signal
	 * form value at the time of the first call; later changes to that global value are not copied
	 * into the list.
	 */
	private IListNode<EnumSignalForm> getEnumSignalFormListNode() {
		if (enumSignalFormListNode == null) {
			enumSignalFormListNode = new ListNode<EnumSignalForm>(EnumSignalForm.class);
			for (int i = 0; i < getSalvoCount(); i++) {
				enumSignalFormListNode.add(getGlobalContext().getPrepVerifSignalFormNode().getValue());
			}
		}
		return enumSignalFormListNode;
	}
	/**
	 * Each salvo gets one element node, fixed to list index salvoId, and the node is cached so
	 * that views, services and validators for that salvo share it.
	 */
	public INode<EnumSignalForm> getEnumSignalFormNode(final int salvoId) {
		return enumSignalFormNodeMap.computeIfAbsent(salvoId, (key) -> {
			return new ListElementNode<>(EnumSignalForm.class, getEnumSignalFormListNode(), NodeFactory.getInstance().<Integer>createExternalNode(salvoId));
		});
	}

	/**
	 * Resets the edition mode, uninstalls the managers that createScans installed and drops the
	 * zoom context. deleteScans then releases the views and the view context.
	 */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
		getGateNodeManager().uninstall();
		getCursorNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		if (zoomNodeContext != null) {
			zoomNodeContext = null;
		}
		deleteScans();
	}

	/**
	 * Frees what createScans and getViewContext built. The next getViewContext call builds a fresh
	 * context and source node.
	 */
	private void deleteScans() {
		// release algo nodes
		if (viewContext != null) {
			// The source node is closed before the reference is dropped. getViewContext builds
			// this node through SrcNodeFactory.
			viewContext.getSourceNode().close();
			viewContext = null;
		}

		// drop each view placed in each layered pane
		if (northEastView != null) {
			northEastView.clearGrObjs();
			northEastView = null;
		}
		if (northWestView != null) {
			northWestView.clearGrObjs();
			northWestView = null;
		}
		if (southEastView != null) {
			southEastView.clearGrObjs();
			southEastView = null;
		}
		if (southWestView != null) {
			southWestView.clearGrObjs();
			southWestView = null;
		}
		clearPeakViews();

		// engage new reset process
		resetNode = null;
	}

	/**
	 * This presenter has no placeholder scans; panes without a view stay empty.
	 */
	@Override
	protected void createEmptyScans() {
		// do nothing
	}
	@Override
	public Gain getGain() {
		return getCalibrationBartNode().getGainNode().getValue();
	}

	/**
	 * Gathers the start and depth validators, the PRF license validator, the emission channel
	 * validator and one signal-form validator per salvo. checkConfiguration reports their combined
	 * value.
	 */
	private IMultiValidatorNode getLocalSettingsValidatorNode() {
		if (localSettingsValidatorNode == null) {
			localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getDepartNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getProfondeurNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getEnumEmissionChannelConvValidator());
			for (int salvoId : MathUtil.count(getSalvoCount())) {
				localSettingsValidatorNode.addValidatorNode(getEnumSignalFormNode(salvoId).getValidatorNode());
			}
		}
		return localSettingsValidatorNode;
	}

	@Override
	protected boolean checkConfiguration() {
		return getLocalSettingsValidatorNode().getValue();
	}

	/**
	 * Runs before the model is initialised. If there is no test transducer, it creates one using
	 * createDecMonoCirculaire for the probe's decoupage and with no sabot. It then resets the
	 * emission channel to One when the platform cannot serve the stored choice.
	 */
	@Override
	protected void preInitModel() {
		if (getTestConvNode().getTransducerNode().getValue() == null) {
			Transducer transducerMono = getFacade().getFactoryModel().createTransducer();
			transducerMono.getSonde().setDecoupage(getFacade().getFactoryModel().createDecMonoCirculaire());
			transducerMono.setSabot(null);
			getTestConvNode().getTransducerNode().setValue(transducerMono);
		}
		// For example, on a platform with one conventional channel a stored value of Two or All
		// fails the validator, so the channel becomes One.
		if (getEnumEmissionChannelConvValidator().verify(getTestConvNode().getEnumEmissionChannelNode().getValue()) == false) {
			getTestConvNode().getEnumEmissionChannelNode().setValue(EnumEmissionChannelConv.One);
		}
	}

	/**
	 * Builds the emission channel choices from the salvo count: 1 gives One; 2 gives One, Two,
	 * All; 4 or more gives One, Two, Three, Four, All. All is offered only when there are at least
	 * two channels, which matches the validator's rule. Because getSalvoCount returns at least 1,
	 * the list is never empty.
	 */
	private SelectionComboBoxModel<EnumEmissionChannelConv> getCbbChannelEmissionModel() {
		List<EnumEmissionChannelConv> list = new ArrayList<EnumEmissionChannelConv>();
		if (getSalvoCount() >= 1) {
			list.add(EnumEmissionChannelConv.One);
			if (getSalvoCount() >= 2) {
				list.add(EnumEmissionChannelConv.Two);
				if (getSalvoCount() >= 3) {
					list.add(EnumEmissionChannelConv.Three);
					if (getSalvoCount() >= 4) {
						list.add(EnumEmissionChannelConv.Four);
					}
				}
				list.add(EnumEmissionChannelConv.All);
			}
		}
		
		return new SelectionComboBoxModel<EnumEmissionChannelConv>(list);
	}

	/**
	 * Created lazily around the shared gateMeasureNodes map and the reference amplitude node.
	 * install then registers it for syncing and starts its listening.
	 */
	public InfoGateMeasures getInfoGateMeasures() {
		if (infoGateMeasures == null) {
			infoGateMeasures = new InfoGateMeasures(this, getComponent().getInfoGateMeasureEditorPane(), gateMeasureNodes, getAmpRefNode(), NodeFactory.getInstance().getTrueConstNode());
		}	
		return infoGateMeasures;

	}

	/**
	 * Wires the info panel, the voltage and pulse-width fields with their validators, and the
	 * type-test and channel combo boxes. It also adds one-way links between the global current
	 * transducer's settings and the test transducer, and rebuild listeners on the four pane
	 * scan-type nodes.
	 */
	@Override
	public void install() {
		super.install();
		addSynchro(new SynchroInfoPanelAsync(getInfoGateMeasures(), getComponent().getInfoGateMeasureEditorPane()));
		getInfoGateMeasures().listen();
		// These two-way links pass through validators, so the form field values are checked by the
		// voltage and pulse-width rules.
		addSynchro(getTestConvNode().getTensionEmetteurNode().createSynchro(getComponent().getFtfTension(), "value", getVoltageValidatorNode()));
		addSynchro(getTestConvNode().getLargeurPicNode().createSynchro(getComponent().getFtfLargeurPulse(),"value",getPulseWidthValidatorNode()));
		addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode(), "value"));
		addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getLargeurPicNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode(), "value"));
		addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getMoyennageNode(), "value"));
		addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode(), "value"));
		addSynchro(getCurrentTransducerNode().getSondeNode().getFilterOnNode().createUniSynchro(getTestConvNode().getTransducerNode().getSondeNode().getFilterOnNode(), "value"));
		addSynchro(getCurrentTransducerNode().getSondeNode().getFirFilterNode().createUniSynchro(getTestConvNode().getTransducerNode().getSondeNode().getFirFilterNode(), "value"));
		addSynchro(getCurrentTransducerNode().getSondeNode().getFreqCentraleNode().createUniSynchro(getTestConvNode().getTransducerNode().getSondeNode().getFreqCentraleNode(), "value"));
		// The test's own pulse width and voltage nodes are also linked one way to the matching
		// hard settings of the test transducer.
		addSynchro(getTestConvNode().getLargeurPicNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode(), "value"));
		addSynchro(getTestConvNode().getTensionEmetteurNode().createUniSynchro(getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode(), "value"));
		addSynchro(getTestConvNode().getEnumTypeTestConvNode().createSynchro(getComponent().getBgTypeTest(), "selectedItem"));
		// The reception combo box is enabled only while the test type is E_X_R_ONE; see
		// getCbbChannelReceptionEnabledNode.
		addSynchro(getCbbChannelReceptionEnabledNode().createUniSynchro(getComponent().getCbbChannelReception(), "enabled"));
		ArrayList<Integer> values = new ArrayList<>();
		// Reception channels are offered as 1 to N, where N is the platform maximum. With N = 3
		// the choices are 1, 2 and 3; with N = 0 the list is empty.
		for (int i = 1; i <= getApplication().getHAL().getPlatformProperties().getCountOfConvChannelReceptionMax(); ++i) {
			values.add(i);
		}
		getComponent().getCbbChannelReception().setAvailableValues(values);
		addSynchro(getTestConvNode().getReceptionChannelNode().createSynchro(getComponent().getCbbChannelReception(), "selectedItem"));

		// With more than one salvo, the reception channel combo box and its label are hidden.
		if (getSalvoCount() > 1) {
			getComponent().getCbbChannelReception().setVisible(false);
			getComponent().getLblChReception().setVisible(false);
		}
		
		getComponent().getCbbChannelEmission().setListModel(getCbbChannelEmissionModel());
		addSynchro(getChannelEmissionCbbEnabledNode().createUniSynchro(getComponent().getCbbChannelEmission(), "enabled"));
		addSynchro(getTestConvNode().getEnumEmissionChannelNode().createSynchro(getComponent().getCbbChannelEmission(), "selectedItem"));
	
		// Every pane's scan type node shares one listener, so changing any pane's type rebuilds
		// all scans.
		getTestConvNode().getNorthEastViewEnumScanTypeNode().addPropertyChangeListener("value", getScanTypePPCL());
		getTestConvNode().getNorthWestViewEnumScanTypeNode().addPropertyChangeListener("value", getScanTypePPCL());
		getTestConvNode().getSouthEastViewEnumScanTypeNode().addPropertyChangeListener("value", getScanTypePPCL());
		getTestConvNode().getSouthWestViewEnumScanTypeNode().addPropertyChangeListener("value", getScanTypePPCL());
	}

	private TransducerNode getCurrentTransducerNode() {
		return DefaultContext.getGlobalContext().getCurrentTransducerNode();
	}

	private TestConvNode getTestConvNode() {
		return getCalibrationBartNode().getTestConvNode();
	}

	/**
	 * Walks from the global context down to the Bart calibration node, which holds both the gain
	 * and the test-conv sub-nodes used throughout this class.
	 */
	private CalibrationBartNode getCalibrationBartNode() {
		return getGlobalContext()
				.getImpactNode()
				.getCalibrationNode()
				.getCalibrationBartNode();
	}

	/**
	 * Built lazily by wrapping an IbstViewContextImpact over a source factory tied to the
	 * reset-scans node, with the constant zero node passed as the second argument. The anonymous
	 * subclass reports isBart as true. deleteScans closes the source node and sets this field back
	 * to null.
	 */
	protected IIbstViewContextImpact getViewContext() {
		if (viewContext == null) {
			viewContext = new IbstViewContextImpactChildGainPreferences(
					new IbstViewContextImpact(
							new SrcNodeFactory(this, getResetScansNode(), true)),
					NodeFactory.getInstance().getZeroConstNode()) {
				@Override 
				protected boolean isBart() {
					return true; 
				}
			};
		}
		return viewContext;
	}

	/**
	 * The producer gets the salvo count at creation time. The method is final, so subclasses
	 * cannot change it.
	 */
	@Override
	protected final ISettingsDataProducer<IFullSettingsData,IImmutableModelImpact[]> createDataProducer() {
		return new SettingsDataProducerConvAllChannels(getSalvoCount());
	}
	
	@Override
	protected boolean isMultiSalvosPresenter() {		
		return true;
	}
	
	/**
	 * Reads the platform's maximum conventional channel count and treats 0 as 1, so a platform
	 * reporting 0 channels still gets one salvo and one pane.
	 */
	@Override
	protected int getSalvoCount() {
		int nbSalvo = getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax();
		if(nbSalvo == 0) {
			nbSalvo = 1;
		}
		return nbSalvo;
	}
	
	/**
	 * Gain settings are applied to every salvo rather than only the selected one.
	 */
	@Override
	protected boolean mustSetGainOnAllSalvoes() {
		return true;
	}
	
	/**
	 * Gate settings are applied to every salvo as well, which matches the single porte node that
	 * the gate context returns for every salvo.
	 */
	@Override
	protected boolean mustSetGatesOnAllSalvoes() {
		return true;
	}

	/**
	 * Computes true only when the test type is E_X_R_ONE. Its dependency on the type node makes it
	 * recompute when the type changes, and it is registered for activity updates.
	 */
	private AComputeNode<Boolean> getCbbChannelReceptionEnabledNode() {
		if (cbbChannelReceptionEnabledNode == null) {
			cbbChannelReceptionEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					return getTestConvNode().getEnumTypeTestConvNode().getValue() == EnumTypeTestConv.E_X_R_ONE;
				}
			};
			cbbChannelReceptionEnabledNode.addDependency(getTestConvNode().getEnumTypeTestConvNode());
			addActivityUpdate(cbbChannelReceptionEnabledNode);
		}
		return cbbChannelReceptionEnabledNode;
	}

	/**
	 * Reads the pane name after the first underscore: "FFTScan_viewSouthWest" returns
	 * southWestView. An id without an underscore throws ArrayIndexOutOfBoundsException, an unknown
	 * pane name throws UnsupportedOperationException, and a pane that was never built returns
	 * null.
	 */
	@Override
	public IView getViewFromId(String idView) {
		String[] s = idView.split("_");
		if (s[1].equals("viewNorthWest")) {
			return northWestView;
		} else if (s[1].equals("viewNorthEast")) {
			return northEastView;
		} else if (s[1].equals("viewSouthEast")) {
			return southEastView;
		} else if (s[1].equals("viewSouthWest")) {
			return southWestView;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Uses the view's own scan type to build the prefix.
	 */
	@Override
	public String getIdFromView(IView view) {
		return getIdFromView(view, view.getViewEssentials().getScanType());
	}

	/**
	 * Builds the id as a scan-type prefix plus the pane name; for example, an A-scan in the
	 * north-east pane gets "AScan_viewNorthEast". Panes are matched by identity, so amplitude RMS
	 * and peak views, or any other view, throw. getViewFromId reverses this mapping.
	 */
	public String getIdFromView(IView view, EnumScanType scanType) {
		String prefix = "";
		switch (scanType) {
		case A_SCAN: prefix = "AScan"; break;
		case FFT_SCAN: prefix = "FFTScan"; break;
		default: throw new UnsupportedOperationException();
		}
		if (view == northWestView) {
			return prefix + "_viewNorthWest";
		} else if (view == northEastView) {
			return prefix + "_viewNorthEast";
		} else if (view == southWestView) {
			return prefix + "_viewSouthWest";
		} else if (view == southEastView) {
			return prefix + "_viewSouthEast";
		} else {
			throw new UnsupportedOperationException();
		}
	}


	/**
	 * Describes the gate layout to the gate manager: salvos 0 to count−1, each with a single gate
	 * 0. Every salvo shares the test's porte node, rafale node 0, a fixed scan position of 0 and
	 * the cursor unit nodes of salvo 0.
	 */
	private IGateGrObjNodeContext<Porte> getGateNodeContext() {		
		if (gateNodeContext == null) {
			// The selected gate and salvo nodes start at 0 and are local to this context, separate
			// from getSalvoIdSelectedNode.
			final INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
			final INode<Integer> localSelectedSalvoIdNode = NodeFactory.getInstance().createExternalNode(0);
			gateNodeContext = new AGateNodeContext<Porte>() {		

				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return localSelectedSalvoIdNode;
				}

				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return gateIdNode;
				}	

				@Override
				public Set<Integer> getAllSalvoIds() {
					// rangeClosed includes its upper end, so a count of 4 yields the set {0, 1, 2,
					// 3}.
					return IntStream.rangeClosed(0, getSalvoCount() - 1).boxed().collect(Collectors.toSet());
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					return Collections.singleton(0);
				}

				@Override
				public PieceParametriqueNode getPieceNode() {
					return UiTestConvPr.this.getPieceNode();
				}

				@Override
				public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
					return UiTestConvPr.this.getShotCountNode();
				}

				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return getRafaleNodeAt(0);
				}

				@Override
				public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
					return getTestConvNode().getPorteNode();
				}

				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return getCalibrationBartNode();
				}

				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					return UiTestConvPr.this.getAmpRefNode();
				}

				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0), false);
				}

				@Override
				public IUnitFormatter getAmpUnitFormatter(int salvoId,
						int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(0, gateId));
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(0, gateId));
				}

				@Override
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					// Peak lists come from the same cached EchoPeakResult that the echo-peak view
					// for this key uses.
					GateKey gateKey = new GateKey(salvoId, gateId);			
					return getEchoPeakResult(gateKey).getPeakListNode();
				}

				@Override
				public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
					return getTestConvNode().getTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
				}
			};
		}
		return gateNodeContext;
	}

	public PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * Created once from the model's reference amplitude on the first call and then shared by the
	 * FFT accessors, InfoGateMeasures and the gate context.
	 */
	public IRONode<Double> getAmpRefNode() {
		if (ampRefNode == null) {
			ampRefNode = NodeFactory.getInstance().createExternalNode(getModelImpact().getAmplitudeRefValue());
		}
		return ampRefNode;
	}

	/**
	 * The shot count is fixed at 1 and is shared by the gate context and the echo-peak views.
	 */
	public IRONode<Integer> getShotCountNode() {
		if (shotCountNode == null) {
			shotCountNode = NodeFactory.getInstance().createExternalNode(1);
		}
		return shotCountNode;
	}

	/**
	 * Reconciles the peak views with the gate manager's current keys by comparing set sizes. With
	 * fewer current keys, views for vanished keys are removed and their results reset to an
	 * EchoPeak of 0. With more current keys, views are created for the new keys. When the sizes
	 * are equal, nothing changes.
	 */
	private void updatePeakViews() {
		Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
		int size = currentGateKeys.size();
		Set<GateKey> gateKeys = this.echoPeakViews.keySet();
		if (size < echoPeakViews.size()) {
			// keySet is a live view of echoPeakViews, so keys are collected first and removed
			// afterwards; removing while iterating would throw ConcurrentModificationException.
			List<GateKey> removes = new ArrayList<>();
			for (GateKey gateKey : gateKeys) {
				if (currentGateKeys.contains(gateKey) == false) {
					removes.add(gateKey);
				}
			}

			for (GateKey gateKey : removes) {
				echoPeakViews.remove(gateKey);
				getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
			}

		} else if (echoPeakViews.size() < size) {
			for (GateKey gateKey : currentGateKeys) {
				if (gateKeys.contains(gateKey) == false) {
					// Each new peak view reads the cached result for its key, a shot index fixed
					// at 0 and the shared shot count of 1.
					echoPeakViews.put(gateKey, new EchoPeakViewEssentials(viewContext, getFrameReaderManager(), 
							getEchoPeakResult(gateKey), 
							getModelImpact(), 
							NodeFactory.getInstance().<Integer>createExternalNode(0),
							getShotCountNode(),  
							gateKey.getSalvoId(),
							gateKey.getGateId()).createView());
				}
			}
		}
	}

	/**
	 * Each peak view's resources are released before the map is emptied. The cached EchoPeakResult
	 * objects are kept.
	 */
	private void clearPeakViews() {
		for (IView view : echoPeakViews.values()) {
			view.releaseResources();
		}
		echoPeakViews.clear();
	}

	/**
	 * Holds one result per gate key for the presenter's lifetime, created on first request.
	 */
	private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
		return echoPeakResult.computeIfAbsent(gateKey, (key) -> new EchoPeakResult());
	}

	/**
	 * Each new measure node is stamped with its salvo and gate ids, so InfoGateMeasures can tell
	 * the entries apart.
	 */
	private GateMeasureNode getGateMeasureNode(GateKey gateKey) {		
		return gateMeasureNodes.computeIfAbsent(gateKey, (key) -> {
			GateMeasureNode gateMeasureNode = new GateMeasureNode();
			gateMeasureNode.getGateIdNode().setValue(gateKey.getGateId());
			gateMeasureNode.getSalvoIdNode().setValue(gateKey.getSalvoId());
			return gateMeasureNode;
		});	
	}

	private UiCalibrationBart getUiCalibrationBart() {
		return GekkoUtil.getFrame().getUiCalibration().getUiCalibrationBart();
	}

	/**
	 * The voltage validator is built lazily on the test's voltage node, with the constant false
	 * node, and registered for activity updates. The synchro in install uses it.
	 */
	private VoltageValidatorNode getVoltageValidatorNode() {
		if (ftfVoltageValidatorNode == null) {
			ftfVoltageValidatorNode = new VoltageValidatorNode(getTestConvNode().getTensionEmetteurNode(), 
					NodeFactory.getInstance().getFalseConstNode(), this);
			addActivityUpdate(ftfVoltageValidatorNode);
		}						
		return ftfVoltageValidatorNode;
	}	
	/**
	 * The pulse-width validator is built the same way, on the test's pulse width node.
	 */
	private PulseWidthValidatorNode getPulseWidthValidatorNode() {
		if (pulseWidthValidatorNode == null) {
			pulseWidthValidatorNode = new PulseWidthValidatorNode(getTestConvNode().getLargeurPicNode(), 
					NodeFactory.getInstance().getFalseConstNode(), this);
			addActivityUpdate(pulseWidthValidatorNode);		
		}						
		return pulseWidthValidatorNode;
	}	
	/**
	 * A single listener is shared by the four scan-type nodes. Any change rebuilds every pane, not
	 * only the one whose type changed.
	 */
	private PresenterPropertyChangeListener getScanTypePPCL() {
		if (scanTypePPCL == null) {
			scanTypePPCL = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					createScans();
				}
			};
		}
		return scanTypePPCL;
	}

	/**
	 * Same rule as the reception combo box: enabled only for E_X_R_ONE. Here the dependency on the
	 * type node is passed to the constructor.
	 */
	private INode<Boolean> getChannelEmissionCbbEnabledNode() {
		if (channelEmissionCbbEnabledNode == null) {
			channelEmissionCbbEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, getTestConvNode().getEnumTypeTestConvNode()) {
				@Override
				protected Boolean computePropertyValue() {
					return getTestConvNode().getEnumTypeTestConvNode().getValue() == EnumTypeTestConv.E_X_R_ONE;
				}
			};
		}
		return channelEmissionCbbEnabledNode;
	}
	
	/**
	 * Built lazily and shared by preInitModel and the local settings validator.
	 */
	IValidatorNode<EnumEmissionChannelConv> getEnumEmissionChannelConvValidator() {
		if (enumEmissionChannelConvValidator == null) {
			enumEmissionChannelConvValidator = buildEnumEmissionChannelConvValidator(getTestConvNode().getEnumEmissionChannelNode(), this);
		}
		return enumEmissionChannelConvValidator;
	}

	/**
	 * Checks a channel choice against the raw platform count, with no minimum of 1 applied. With a
	 * count of 2, One, Two and All pass while Three and Four fail; with 0, even One fails. A null
	 * value makes the switch throw NullPointerException.
	 */
	private static IValidatorNode<EnumEmissionChannelConv> buildEnumEmissionChannelConvValidator(EnumEmissionChannelConvNode enumEmissionChannelConvNode, IActivity activity) {
		AValidatorNode<EnumEmissionChannelConv> validatorNode = new AValidatorNode<EnumEmissionChannelConv>(enumEmissionChannelConvNode, activity) {
			@Override
			public boolean verify(EnumEmissionChannelConv value) {
				int channelCount = ACVPresenter.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax();
				switch(value) {
				case One:
					return channelCount > 0;
				case All:
				case Two:
					return channelCount > 1;
				case Three:
					return channelCount > 2;
				case Four:
					return channelCount > 3;
				default:
					throw new UnsupportedOperationException();
				}
			}
		};
		return validatorNode;
	}
	
	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_BART;
	}

	/**
	 * Maps the selected view back to its salvo by identity: north-west 0, north-east 1, south-west
	 * 2, south-east 3. Any other view, including null, gives 0.
	 */
	private INode<Integer> getSalvoIdSelectedNode() {
		if (salvoIdSelectedNode == null) {
			salvoIdSelectedNode = new AComputeNode<Integer>(Integer.class, this, DefaultContext.getGlobalContext().getSelectedViewNode()) {
				@Override
				protected Integer computePropertyValue() {
					IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
					if (view == northWestView) {
						return 0;
					} else if (view == northEastView) {
						return 1;
					} else if (view == southWestView) {
						return 2;
					} else if (view == southEastView) {
						return 3;
					}
					return 0;
				}
			};
		}
		return salvoIdSelectedNode;
	}

	/**
	 * Follows the selected salvo's signal-form node, so editing it changes the signal form of
	 * whichever pane is selected.
	 */
	public INode<EnumSignalForm> getSalvoSelectedSignalFormNode() {
		if (salvoSelectedSignalFormNode == null) {
			salvoSelectedSignalFormNode = new SwitchedNode<Integer, EnumSignalForm>(EnumSignalForm.class, getSalvoIdSelectedNode()) {
				{
					// The instance initializer registers one reference node per platform channel,
					// using the raw count. With 4 channels, salvo indexes 0 to 3 each map to their
					// element node.
					int channelCount = ACVPresenter.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax();
					for (int i = 0; i < channelCount; ++i) {
						addRefNode(i, getEnumSignalFormNode(i));
					}
				}
			};
		}
		return salvoSelectedSignalFormNode;
	}

}
