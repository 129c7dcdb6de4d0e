/*
 * Runs the phased-array test screen of the bart calibration. It keeps two scan views whose type
 * (A-scan, FFT or B-scan) is picked per pane, one RMS-amplitude view and one echo-peak view per
 * current gate key, binds the test's voltage, pulse width, test type and emission offset fields to
 * the model, and writes results to a CSV file on event-bus topics. install() registers the
 * synchros and a listener on both scan-type nodes. createScans() installs the cursor, gate and
 * zoom managers, then builds every view on one shared shot-index cursor node and one lazily made
 * view context. leaveRoutine() uninstalls the managers and deleteScans() releases the views and
 * closes the view context's source node. Most collaborators come from lazy getters that cache them
 * in fields.
 */
package fr.pelnenia.impact.presenter.calibration.bart;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiTestPA;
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
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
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
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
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
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.BScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.popup.browse.LoadFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanelAsync;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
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

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Logique de {@link UiTestPA} (bart).
 */
public final class UiTestPAPr extends UiTestBartPr<UiTestPA> 
{
/**
 * Holds one echo-peak view per gate key taken from the gate manager's current keys.
 * updatePeakViews adds and removes entries, and clearPeakViews releases every view and empties the
 * map.
 */
private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
/**
 * Holds a peak result per gate key, created on demand by getEchoPeakResult. The same object feeds
 * the echo-peak view and the gate context's peak list for that key. Entries are not removed here;
 * a dropped gate's result is reset to an EchoPeak of 0 instead.
 */
private final Map<GateKey, EchoPeakResult> echoPeakResult = new HashMap<>();
/**
 * Holds measure nodes per gate key, filled by getGateMeasureNode. This map instance is also handed
 * to InfoGateMeasures.
 */
private final Map<GateKey, GateMeasureNode> gateMeasureNodes = new HashMap<>();

private InfoGateMeasures infoGateMeasures;

private IView topView;
private IView bottomView;
/**
 * Static, so every instance of this presenter shares it. It is built once, on the first
 * getLocalSettingsValidatorNode call, from the validator nodes the tree holds at that moment, and
 * nothing here resets it.
 */
private static IMultiValidatorNode localSettingsValidatorNode;
private VoltageValidatorNode ftfVoltageValidatorNode;
/**
 * True only while the test type is E_ONE_R_ONE; drives the enabled state of the emission offset
 * field.
 */
private INode<Boolean> emissionOffsetEnabledNode;

private IIbstViewContextImpact viewContext;
private IRONode<Double> ampRefNode;

private IRONode<Integer> shotCountNode;

private IGateGrObjNodeContext<Porte> gateNodeContext;

private IBartExporter bartExporter;

/**
 * One listener instance is put on both the top and the bottom scan-type nodes.
 */
private PresenterPropertyChangeListener scanTypePPCL;

private ZoomNodeManager zoomNodeManager;

private IZoomNodeContext zoomNodeContext;

/**
 * Starts at FALSE and is given to the B-scan colour-scale provider.
 */
private INode<Boolean> paletteShowedNode;

private PulseWidthValidatorNode pulseWidthValidatorNode;
/*_________________________________________________________________________*/

public UiTestPAPr(final UiTestPA component)
{
	super(component);
}

@Override
protected ModelMode getCurrentMode()
{
	return ModelMode.Calibration_Bart_PA;
}

@Override
protected void entryRoutine()
{
	super.entryRoutine();
	// Runs after the base entry routine and forces the acquisition layout's amplitude unit to
	// PERCENT each time this mode is entered.
	DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode().setValue(EnumUnit.PERCENT);
}

@Override
protected Collection<IRONode<?>> getGainSettingsTriggerDependencies()
{
	final GainNode gainNode = getCalibrationBartNode().getGainNode();

	// The gain node itself plus its GainAnaElementaire and GainNumSomme sub-nodes, so a change to
	// either sub-value counts as a gain trigger.
	return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
}

@Override
protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies()
{
	final List<IRONode<?>> dependencies = new ArrayList<>();

	final PorteNode gateNode = getTestPANode().getPorteNode();
	// Only the test's single PorteNode contributes, through the default gate dependency list.
	dependencies.addAll(getDefaultGatesDependencies(gateNode));

	return dependencies;
}

@Override
protected Collection<IRONode<?>> getSettingsTriggerDependencies()
{
	// The settings-trigger nodes. Pulse width and voltage are read from the transducer copy under
	// TestPANode, which install() keeps fed from both the current transducer and the test's own
	// fields.
	return Arrays.asList(
		getCalibrationBartNode().getDepartNode(),
		getCalibrationBartNode().getProfondeurNode(),
		
		getPrfListNode(),
		
		getTestPANode().getEnumTypeTestNode(),
		getTestPANode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode(),
		getTestPANode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode(),
		getEnumSignalFormNode(),
		
		getCalibrationBartNode().getIirFilterEnabledNode(),
		getCalibrationBartNode().getFirFilterEnabledNode(),
		
		getTestPANode().getEmissionDelayOffsetNode()
	);
}

@Override
protected void onSettingsTriggerInvalidation_end(final boolean acquisitionMode)
{
	super.onSettingsTriggerInvalidation_end(acquisitionMode);
	
	// Algorithm caches are cleared only after the base class has finished its own invalidation
	// handling.
	clearAlgoCache();
}

@Override
protected boolean onSettingsTriggerInvalidation_mustCreateScans()
{
	// Scans are built only when no views exist yet; a null list and an empty list both count as
	// none.
	return getViews() == null || getViews().size() == 0;
}


@EventTopicSubscriber(topic = "Settings_Bart_NewCsv")
public void onNewCsv(final String topic, final Object data)
{
	// The topic subscription is live regardless of screen state, so only an active presenter
	// reacts to the event.
	if(isActive())
	{
		// The save callback opens a new CSV at the chosen path, writes the header and then one PA
		// result row. The exporter stays in the field, so a later AddToCsv appends to this same
		// file.
		final SaveFileFolderPopupPr pr = (SaveFileFolderPopupPr) getUiCalibrationBart().getSaveFileFolderPopup().getPresenter();
		pr.setSaveCallBack(new ISaveCallBack() 
		{
			@Override
			public void save(String path) {
				bartExporter = new BartExporter(path);
				bartExporter.writeHeader();
				// The shot count comes from getShotCountNode, so TRL and pitch-catch probes report
				// twice the element count.
				bartExporter.writePAResult(getModelImpact(), 0, 0, getShotCountNode().getValue());
			}
		});
		getFrameImpact().putPanel(getUiCalibrationBart().getSaveFileFolderPopup());
	}
}

@EventTopicSubscriber(topic = "Settings_Bart_AddToCsv")
public void onAddToCsv(final String topic, final Object data)
{
	if(isActive())
	{
		// With no exporter yet, the user picks an existing file through the load popup. That
		// exporter writes no header, because only the NewCsv path calls writeHeader.
		if(bartExporter == null)
		{
			final LoadFileFolderPopupPr pr = (LoadFileFolderPopupPr) getUiCalibrationBart().getLoadFileFolderPopup().getPresenter();
			pr.setLoadCallBack(new ILoadCallBack() {
				
				@Override
				public void load(String path) {
					bartExporter = new BartExporter(path);
					bartExporter.writePAResult(getModelImpact(), 0, 0, getShotCountNode().getValue());
				}
			});
			getFrameImpact().putPanel(getUiCalibrationBart().getLoadFileFolderPopup());

		}
		else
		{
			// An exporter already exists from an earlier NewCsv or AddToCsv, so the row is
			// appended straight to it with no popup.
			bartExporter.writePAResult(getModelImpact(), 0, 0, getShotCountNode().getValue());
		}
	}
}
@Override
protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
	// The bottom pane comes first, then the top pane.
	return new IScanLayeredPane[] {
			getComponent().getBottomRightScanPane(),
			getComponent().getTopRightScanPane()
	};	
}
/**
 * Always 0, meaning a single plane. It is used both to install the cursor manager and to look up
 * the first cursor node.
 */
private int getNumPlan() {
	return 0;
}
public INode<Boolean> getPaletteShowedNode() {
	if(this.paletteShowedNode == null) {
		this.paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	}		
	return this.paletteShowedNode;
}
/**
 * Builds one view for the given scan type and attaches its overlays. FFT and B-scan get the
 * zoomLinkedNode created here with value TRUE, while the A-scan gets its own FALSE node. Every
 * view built here gets the capture zoom-in service before it is returned.
 */
private IView createView(EnumScanType scanType, final IRONode<Integer> shotIndexNode, final int salvoId, final int gateId, final EnumSignalFormNode signalFormNode) {		
	IView view = null;		
	final INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
	ViewType viewType = getViewTypeFromScanType(scanType);
	switch (scanType) {
	case FFT_SCAN: {
		// Starts as null. The same node is given to the FFT accessor factory and to the FFTGrObj,
		// which links the two.
		final INode<IFFTInfoAccessor> IFFTInfoAccessorNode = NodeFactory.getInstance().createExternalNode(null);
		// A constant compression factor of 1, given to the FFT accessor factory.
		final IRONode<Integer> factorCompressionNode = NodeFactory.getInstance().createExternalNode(Integer.class, Integer.valueOf(1), false);
		final IFFTAccessorFactory fftAccessorFactory = new FFTAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), 
				shotIndexNode, NodeFactory.getInstance().getFalseConstNode(), signalFormNode, salvoId, gateId, getAmpRefNode(),IFFTInfoAccessorNode, factorCompressionNode);
		final FFTViewEssential fftViewEssentials = new FFTViewEssential(getViewContext(), fftAccessorFactory,
				getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, salvoId, gateId, viewType,false, signalFormNode);
		view = fftViewEssentials.createView();
		view.addGrObj(new FFTGrObj(IFFTInfoAccessorNode, NodeFactory.getInstance().getTrueConstNode()));
		break; }
	case A_SCAN :
	{
		final IAScanAccessorFactory iaScanAccessorFactory = new AScanAccessorFactory(
				getModelImpact(), 
				getViewContext(), 
				getApplication().getHAL().getPlatformTools(), 
				getFrameReaderManager(), 
				shotIndexNode, 
				signalFormNode, salvoId, gateId);		
		final AScanViewEssential aScanEssentials = new AScanViewEssential(getViewContext(), iaScanAccessorFactory,
				getCursorNodeManager(), getZoomNodeManager(), NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false)), 
				salvoId, gateId, viewType, false);		
		view = aScanEssentials.createView();		
		// The A-scan overlays use gate id 0 and a skew index node fixed at 0, and they follow the
		// same shot index as the view.
		createAScanGateGrObj(view, 0, shotIndexNode, 
				NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)), signalFormNode);
		break;
	}
	case B_SCAN:
	{
		// The colour map is chosen per salvo, and the same node is shared by the accessor factory
		// and the colour-scale provider.
		final ColorMapNode colorMapNode = getColorMapNode(salvoId);
		final IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(
				getModelImpact(),
				getViewContext(),
				getFrameReaderManager(),
				salvoId, gateId, colorMapNode);
		// The B-scan shows the Amplitude dimension, is not TOFD and has no isometry.
		final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
		final INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
		final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = 
			new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(), isTofdNode, getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());	
		final PatchWorkScanViewEssential bScanEssentials = new PatchWorkScanViewEssential(getViewContext(), 
			 bScan2DAccessorFactory, 
			 colorScaleGrObjNodeProvider, null, getCursorNodeManager(), getZoomNodeManager(), 
			 zoomLinkedNode, isometryNode, salvoId, gateId, viewType,false);
		view = bScanEssentials.createView();		
		createBScanGateGrObj(view, 0, shotIndexNode, 
			NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)));
		break;
	}
	default:
		// getViewTypeFromScanType, called at the top of this method, already throws for any other
		// type, so an unknown type fails there before reaching this branch.
		throw new UnsupportedOperationException(); 
	}
	addCaptureZoomInService(view);
	return view;
}
@Override
protected ZoomNodeManager getZoomNodeManager() {
	// Created lazily on top of the cursor manager. leaveRoutine only uninstalls it and does not
	// drop it, so the same manager is reused on the next entry.
	if(zoomNodeManager == null)
	{
		zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
	}
	return zoomNodeManager;
}

private IZoomNodeContext getZoomNodeContext()
{
	if(zoomNodeContext == null)
		zoomNodeContext = new TestPAZoomNodeContext(this, DefaultContext.getGlobalContext());
	return zoomNodeContext;
}

@Override
protected void createScans()
{
	// The three managers are installed before any view is built. The shot index node used below
	// comes from the installed cursor manager.
	getCursorNodeManager().install(getViewContext(), getNumPlan());
	getGateNodeManager().install(getGateNodeContext());
	getZoomNodeManager().install(getZoomNodeContext());
	
	final int salvoId = 0;
	// Every view, accessor and measure node built in this method uses salvo 0 and this one display
	// gate id.
	final int gateId = EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft();
	
	final EnumScanType topViewScanType = getTestPANode().getTopViewEnumScanTypeNode().getValue();
	final EnumScanType bottomViewScanType = getTestPANode().getBottomViewEnumScanTypeNode().getValue();

	// One shared index node, so moving the channel cursor moves the top view, the bottom view and
	// the RMS accessor together.
	final IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(0, gateId, getNumPlan(), EnumDimension.Channel).getIndexNode();

	// Both views are built before either pane is touched, so an unsupported scan type throws
	// before the panes change.
	this.topView = createView(topViewScanType, shotIndexNode, salvoId, gateId, getEnumSignalFormNode());
	this.bottomView = createView(bottomViewScanType, shotIndexNode, salvoId, gateId, getEnumSignalFormNode());
    // The id pairs the scan type with the position; for example, B_SCAN on top gives "BScan_Top",
    // which getViewFromId later splits on "_".
    this.getComponent().getTopRightScanPane().setScanView(this.topView,getIdFromView(topViewScanType, "Top"), new ScanAssistantSelectedNode(topView));
    this.getComponent().getTopRightScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getTopRightScanPane(), topViewScanType, getEnumSignalFormNode()));
    // Each pane gets its own identity transform node. Its transformation services and its
    // assistant cursor graphic share that node.
    final ScanTransformNode topViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
    this.getComponent().getTopRightScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getTopRightScanPane(), topViewTransformNode, this));
    this.getCursorNodeManager().setAssistantCursorGrObj(this.topView, this.getViewTypeFromScanType(topViewScanType), topViewTransformNode);
    this.getComponent().getBottomRightScanPane().setScanView(this.bottomView, this.getIdFromView(bottomViewScanType, "Bottom"), new ScanAssistantSelectedNode(bottomView));
    this.getComponent().getBottomRightScanPane().setServices(ScanServicesFactory.createServices(this.getComponent().getBottomRightScanPane(), bottomViewScanType, getEnumSignalFormNode()));
    final ScanTransformNode bottomViewTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
    this.getComponent().getBottomRightScanPane().addServices(ScanServicesFactory.createTransformationServices(this.getComponent().getBottomRightScanPane(), bottomViewTransformNode, this));
    this.getCursorNodeManager().setAssistantCursorGrObj(this.bottomView, this.getViewTypeFromScanType(bottomViewScanType), bottomViewTransformNode);
    		
	// The RMS view reads its gate measure node for key (0, gateId) and follows the same shot index
	// as the scan views.
	final IAmpRmsAccessorFactory ampRmsAccessorFactory = new AmpRmsAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), 
			shotIndexNode, salvoId, gateId);		
	final IView ampRmsView = new AmpRmsView("ampRms", null, salvoId, gateId,
			getGateMeasureNode(new GateKey(salvoId, gateId)), new AmpRmsAlgo(ampRmsAccessorFactory, false));

	// Clearing first leaves echoPeakViews at size 0, so updatePeakViews takes its growth branch.
	// For example, with one current gate key, size 1 > 0, and one echo-peak view is created.
	clearPeakViews();
	updatePeakViews();

	this.getInfoGateMeasures().listen();	

	// The view list is top, bottom and RMS, then the echo-peak views.
	// onSettingsTriggerInvalidation_mustCreateScans tests this same list.
	setViews(CollectionUtil.join(
		Arrays.asList(this.topView, this.bottomView, ampRmsView),
		new ArrayList<>(echoPeakViews.values())
	));
	
	// The top view starts as the selected view.
	DefaultContext.getGlobalContext().getSelectedViewNode().setValue(this.topView);
	
}

@Override
protected void leaveRoutine()
{
	// The base routine runs first, then the edition mode resets to None before the managers are
	// uninstalled.
	super.leaveRoutine();
	DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
	getGateNodeManager().uninstall();
	getCursorNodeManager().uninstall();
	getZoomNodeManager().uninstall();
	// Only the zoom context is dropped; the zoom manager itself is kept for reuse.
	if(this.zoomNodeContext != null)
		this.zoomNodeContext = null;
	// Views and the view context are released last, after every manager is uninstalled.
	deleteScans();
}

private void deleteScans() {
	// Closes the context's source node and drops the context, so the next getViewContext call
	// builds a fresh one.
	if(viewContext != null)
	{
		viewContext.getSourceNode().close();
		viewContext = null;
	}
	if(topView != null)
	{
		// Each view's graphic objects are cleared before the reference is dropped.
		topView.clearGrObjs();
		topView = null;
	}
	if(bottomView != null)
	{
		bottomView.clearGrObjs();
		bottomView = null;
	}
	clearPeakViews();
	// The inherited resetNode is also cleared here.
	this.resetNode = null;
}

@Override
protected void createEmptyScans()
{
	// This mode builds no placeholder scans.
	return;       				
}

@Override
public Gain getGain()
{
	return getCalibrationBartNode().getGainNode().getValue();
}

/*_________________________________________________________________________*/

private IMultiValidatorNode getLocalSettingsValidatorNode()
{
	// Lazy: the first caller builds it, combining the start, depth, PRF licence, test type,
	// emitter voltage and signal form validators.
	if(localSettingsValidatorNode == null)
	{
		localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getDepartNode().getValidatorNode());
		localSettingsValidatorNode.addValidatorNode(getCalibrationBartNode().getProfondeurNode().getValidatorNode());

		localSettingsValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
		
		localSettingsValidatorNode.addValidatorNode(getTestPANode().getEnumTypeTestNode().getValidatorNode());
		localSettingsValidatorNode.addValidatorNode(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode().getValidatorNode());
		
		localSettingsValidatorNode.addValidatorNode(getSignalFormNode().getValidatorNode());
	}
	
	return localSettingsValidatorNode;
}

@Override
protected boolean checkConfiguration()
{
	// checkConfiguration passes only when the combined validator's value is true.
	return getLocalSettingsValidatorNode().getValue().booleanValue();
}

@Override
protected void preInitModel()
{
	// The test works on a deepClone of the current transducer value rather than on the same
	// object. install() then pushes individual current-transducer settings into this copy.
	getTestPANode().getTransducerNode().setValue(getCurrentTransducerNode().getValue().deepClone());
}
/*_________________________________________________________________________*/

public InfoGateMeasures getInfoGateMeasures() 
{
	// Built lazily. It receives the gateMeasureNodes map, the amplitude reference node and a
	// constant false node.
	if(infoGateMeasures == null)
		infoGateMeasures = new InfoGateMeasures(this, getComponent().getInfoGateMeasureEditorPane(), 
			gateMeasureNodes, 
			getAmpRefNode(), NodeFactory.getInstance().getFalseConstNode()); 	
	
	return infoGateMeasures;
}

@Override
public void install()
{			
	super.install();		

	// Keeps the info panel in step with the gate measures.
	addSynchro(new SynchroInfoPanelAsync(getInfoGateMeasures(), getComponent().getInfoGateMeasureEditorPane()));
			
	// The voltage field is bound to the test's emitter voltage node through the lazily built
	// validator.
	addSynchro(getTestPANode().getTensionEmetteurNode()
			.createSynchro(getComponent().getFtfTension(), "value", getVoltageValidatorNode()));

	addSynchro(getTestPANode().getLargeurPicNode()
			.createSynchro(getComponent().getFtfLargeurPulse(), "value", getPulseWidthValidatorNode()));
	
	addSynchro(getTestPANode().getEnumTypeTestNode()
			.createSynchro(getComponent().getBgTypeTest(), "selectedItem"));
	
	// The model value is scaled by 1000 for display; for example, 0.002 in the model shows as 2.0,
	// and typing 2.0 stores 0.002.
	addSynchro(getTestPANode().getEmissionDelayOffsetNode()
			.createSynchro(getComponent().getFtfEmissionOffset(), "value", new Converter<Double, Double>() {

				@Override
				public Double convertForward(Double value) {				
					return value * 1000;
				}

				@Override
				public Double convertReverse(Double value) {
					return value / 1000;
				}

			}));
	
	// One-way: the field's enabled state follows the test type through
	// getEmissionOffsetEnabledNode.
	addSynchro(getEmissionOffsetEnabledNode()
			.createUniSynchro(getComponent().getFtfEmissionOffset(), "enabled"));
		
	// These one-way synchros copy the current transducer's hardware and probe settings into the
	// test's transducer copy made in preInitModel.
	addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode(), "value"));
	addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getLargeurPicNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode(), "value"));
	addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getMoyennageNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getMoyennageNode(), "value"));


	addSynchro(getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getSamplingPeriodeNode(), "value"));
	addSynchro(getCurrentTransducerNode().getSondeNode().getFilterOnNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getSondeNode().getFilterOnNode(), "value"));
	addSynchro(getCurrentTransducerNode().getSondeNode().getFirFilterNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getSondeNode().getFirFilterNode(), "value"));
	addSynchro(getCurrentTransducerNode().getSondeNode().getFreqCentraleNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getSondeNode().getFreqCentraleNode(), "value"));
			
			
	// The test's own pulse width and voltage nodes also write into the same copy, so that copy has
	// two sources for each of these two values.
	addSynchro(getTestPANode().getLargeurPicNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getLargeurPicNode(), "value"));
	addSynchro(getTestPANode().getTensionEmetteurNode()
			.createUniSynchro(getTestPANode().getTransducerNode().getReglageHardTransducerNode().getTensionEmetteurNode(), "value"));
	// Both scan-type nodes share one listener, so changing either one reruns createScans for both
	// panes.
	getTestPANode().getTopViewEnumScanTypeNode().addPropertyChangeListener("value",getScanTypePPCL());
	getTestPANode().getBottomViewEnumScanTypeNode().addPropertyChangeListener("value",getScanTypePPCL());

}

/*_________________________________________________________________________*/

private TransducerNode getCurrentTransducerNode()
{
	return DefaultContext.getGlobalContext().getCurrentTransducerNode();
}

private TestPANode getTestPANode()
{
	return getCalibrationBartNode().getTestPANode();
}

private CalibrationBartNode getCalibrationBartNode()
{
	return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
}

/*_________________________________________________________________________*/

private IIbstViewContextImpact getViewContext()
{
	// Built once and cached until deleteScans closes and drops it. The anonymous subclass reports
	// isBart as true, and the wrapped context gets its sources from a SrcNodeFactory tied to this
	// presenter and the reset-scans node.
	if(viewContext == null)
	{
		viewContext = new IbstViewContextImpactChildGainPreferences(
			new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode(), true)),
			NodeFactory.getInstance().getZeroConstNode()
		)
		{
			@Override
			protected boolean isBart()
			{
				return true;
			}
		};
	}
	
	return viewContext;
}

@Override
protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
{
	// Supplies the settings data producer for all PA channels.
	return new SettingsDataProducerPAAllChannels();
}

/*_________________________________________________________________________*/

@Override
public IView getViewFromId(final String idView) {
	// The second "_"-separated part picks the pane; for example, "FFTScan_Bottom" splits to
	// ["FFTScan", "Bottom"] and returns bottomView. An id without "_" has no s[1], and indexing it
	// throws ArrayIndexOutOfBoundsException.
	String[] s = idView.split("_");
	if(s[1].equals("Top"))
	{
		return topView;
	}
	else if(s[1].equals("Bottom"))
	{
		return bottomView;
	}
	else
		throw new UnsupportedOperationException();
}

@Override
public String getIdFromView(final IView view)
{	
	// Views are matched by identity, and the id is rebuilt from the scan type node's current
	// value.
	if(view == this.topView)
		return getIdFromView(getTestPANode().getTopViewEnumScanTypeNode().getValue(), "Top");
	if(view == this.bottomView)
		return getIdFromView(getTestPANode().getBottomViewEnumScanTypeNode().getValue(), "Bottom");
	throw new UnsupportedOperationException();
}

/**
 * Maps each of the three supported scan types to its view type; any other type throws.
 */
private ViewType getViewTypeFromScanType(EnumScanType scanType) {
	switch (scanType) {
	case A_SCAN:
		return ViewType.AScanVoie;
	case FFT_SCAN:
		return ViewType.FFTScan;
	case B_SCAN:
		return ViewType.BScan_VoieElem_Temps;
	default:
		throw new UnsupportedOperationException();
	}
}
/**
 * Builds the view ids that getViewFromId parses; any other scan type throws.
 */
private String getIdFromView(final EnumScanType scanType, final String position ) {
	switch (scanType) {
	case A_SCAN:
		return "AScan_"+position;
	case FFT_SCAN:
		return "FFTScan_"+position;
	case B_SCAN:
		return "BScan_"+position;
	default:
		throw new UnsupportedOperationException();
	}
}

/*_________________________________________________________________________*/

private INode<Boolean> getEmissionOffsetEnabledNode()
{
	if(emissionOffsetEnabledNode == null)
	{
		// Recomputed when the test type node changes, because that node is its only dependency.
		emissionOffsetEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, getTestPANode().getEnumTypeTestNode())
		{
			@Override
			protected Boolean computePropertyValue()
			{
				return getTestPANode().getEnumTypeTestNode().getValue() == EnumTypeTest.E_ONE_R_ONE;
			}
		};
	}
	
	return emissionOffsetEnabledNode;
}

private void createBScanGateGrObj(IView bscan, int idGate, final IRONode<Integer> shotIndexNode, 
		final IRONode<Integer> skewIndexNode)
{
	
	// Uses the test's single gate for the B-scan gate and peak overlays.
	final PorteNode gateNode = getTestPANode().getPorteNode();
	
	final INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);

	// Salvo 0 with the given gate id. The provider and both graphic objects are registered with
	// the resource manager.
	final IBScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, idGate, shotIndexNode, skewIndexNode,
			NodeFactory.getInstance().getTrueConstNode());
	
	final IGekkoGrObj bscanGateGrObj = new BScanGateGrObj(gateNodeProvider, gateVisibleNode);
	
	final IGekkoGrObj bscanPeakGrObj = new BScanPeakGrObj(gateNodeProvider, gateVisibleNode);
	
	bscan.addGrObj(bscanGateGrObj);
	bscan.addGrObj(bscanPeakGrObj);
	
	getResourceManager().add(bscanGateGrObj);
	getResourceManager().add(bscanPeakGrObj);
	getResourceManager().add(gateNodeProvider);
	
			
}

private void createAScanGateGrObj(IView ascan, int idGate, final IRONode<Integer> shotIndexNode, 
		final IRONode<Integer> skewIndexNode, final EnumSignalFormNode signalFormNode)
{
	final PorteNode gateNode = getTestPANode().getPorteNode();
	// The gate colour is reset to the measure-gate colour each time an A-scan view is built.
	gateNode.getColorNode().setValue(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
	
	final GateVisibilityNode gateVisibleNode = new GateVisibilityNode(gateNode);

	final IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, idGate, shotIndexNode, skewIndexNode,
			NodeFactory.getInstance().getTrueConstNode());
	
	// The A-scan gate provider starts out selected.
	gateNodeProvider.getSelectedNode().setValue(true);
	
	final IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
	
	final IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
	ascan.addGrObj(ascanGateGrObj);
	ascan.addGrObj(ascanPeakGrObj);
	
	getResourceManager().add(ascanGateGrObj);
	getResourceManager().add(ascanPeakGrObj);
	getResourceManager().add(gateNodeProvider);
}

/*_________________________________________________________________________*/

private IGateGrObjNodeContext<Porte> getGateNodeContext()
{
	if(gateNodeContext == null)
	{
		// The selected gate id is a node fixed at 0, matching the single gate id returned by
		// getAllGateIds.
		final INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
		
		gateNodeContext = new AGateNodeContext<Porte>()
		{
			@Override
			public INode<Integer> getSelectedSalvoIdNode() {
				// The selected salvo follows the current rafale index property.
				return getCurrentRafaleIndexProperty();
			}
			
			@Override
			public INode<Integer> getSelectedGateIdNode() {
				return gateIdNode;
			}
			
			@Override
			public Set<Integer> getAllSalvoIds() {
				// Only the current rafale index counts as a salvo, and each salvo has only gate 0.
				int salvoId = getCurrentRafaleIndexProperty().getValue();
				return Collections.singleton(salvoId);
			}
			
			@Override
			public Set<Integer> getAllGateIds(int salvoId)
			{
				return Collections.singleton(0);
			}
			
			
			@Override
			public PieceParametriqueNode getPieceNode() {
				return UiTestPAPr.this.getPieceNode();
			}
			
			@Override
			public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
				return UiTestPAPr.this.getShotCountNode();
			}
			
			
			@Override
			protected RafaleNode getRafaleNode(int salvoId) {
				return getCurrentRafaleNode();
			}
			
			@Override
			public IGateNode<Porte> getGateNode(final int salvoId, final int gateId)
			{
				// Every salvo and gate id resolves to the test's one PorteNode.
				return getTestPANode().getPorteNode();
			}

			@Override
			protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
				return getCalibrationBartNode();
			}


			@Override
			public IRONode<Double> getAmpRefNode(int salvoId) {
				return UiTestPAPr.this.getAmpRefNode();
			}


			@Override
			public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(
					int salvoId, int gateId) {
				// Each call returns a new node holding a fixed position of 0.0.
				return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0.0), false);
			}

			@Override
			public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
				return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
			}

			@Override
			public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
				return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
			}

			@Override
			public IListRONode<IPeak> getPeakListNode(int salvoId, final int gateId) {
				// Reads the same EchoPeakResult object that the echo-peak view for this key uses.
				final GateKey gateKey = new GateKey(salvoId, gateId);
				return UiTestPAPr.this.getEchoPeakResult(gateKey).getPeakListNode();
			}
			
		};
	}
	
	return gateNodeContext;
}

public IRONode<Double> getAmpRefNode()
{
	if(ampRefNode == null)
	{
		// The reference amplitude is read from the model once, on the first call; nothing here
		// updates the node afterwards.
		ampRefNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(getModelImpact().getAmplitudeRefValue())); 
	}
	
	return ampRefNode;
}

public PieceParametriqueNode getPieceNode()
{
	return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
}

public IRONode<Integer> getShotCountNode()
{
	if(shotCountNode == null)
		shotCountNode = new AComputeNode<Integer>(Integer.class)
	    {
			{
				// The count recomputes when the probe configuration or any element-count node of
				// the linear or matrix split changes.
				addDependencies(new INodeBinding[]{getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode()});
				addDependencies(new INodeBinding[]{getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode()});
				addDependencies(new INodeBinding[]{getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode()});
				addDependencies(new INodeBinding[]{getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode()});
			}
			
			@Override
			protected Integer computePropertyValue() 
			{
				Transducer transducer = getCurrentTransducerNode().getValue();
				// TRL and pitch-catch probes fire twice per element.
				if(ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer))
				{
					// For example, a computed element count of 16 gives 32 shots for these probes
					// and 16 for any other probe.
					return 2 * ImpactTools.computeNbElements(transducer);
				}
				return ImpactTools.computeNbElements(transducer);
			}
	    };
	
	return shotCountNode;
}

private void updatePeakViews() {
	// Sizes are compared: fewer current keys than views leads to removal, and more current keys
	// leads to creation of the missing views.
	final Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
	final int size = currentGateKeys.size();
	final Set<GateKey> gateKeys = echoPeakViews.keySet();
	if(size < echoPeakViews.size())
	{
		final List<GateKey> removes = new ArrayList<>();
		for(final GateKey gateKey : gateKeys)
		{
			if(!currentGateKeys.contains(gateKey))
				removes.add(gateKey);
		}
		
		for(final GateKey gateKey : removes)
		{
			// The view leaves the map, and the result kept in echoPeakResult is reset to an
			// EchoPeak of 0.
			echoPeakViews.remove(gateKey);
			getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
		}
	}
	else if(echoPeakViews.size() < size)
	{
		for(final GateKey gateKey : currentGateKeys)
		{
			if(!gateKeys.contains(gateKey)) {
				// Reads the viewContext field directly; createScans has already built it through
				// getViewContext before this runs. The view uses salvo 0, a shot index fixed at 0
				// and the key's gate id.
				echoPeakViews.put(gateKey, new EchoPeakViewEssentials(
						viewContext, 
						getFrameReaderManager(),
						getEchoPeakResult(gateKey),
						getModelImpact(), 
						NodeFactory.getInstance().createExternalNode(Integer.valueOf(0)), getShotCountNode(), 
						0, 
						gateKey.getGateId()).createView());
			}
		}
	}
}

private void clearPeakViews() {
	// Each view's resources are released before the map is emptied.
	for(final IView view : echoPeakViews.values())
		view.releaseResources();
	echoPeakViews.clear();
}

private GateMeasureNode getGateMeasureNode(final GateKey gateKey)
{
	// A new node is created only for an unseen key and is stamped with that key's gate and salvo
	// ids.
	final GateMeasureNode gateMeasureNode = gateMeasureNodes.computeIfAbsent(gateKey, k -> {
		GateMeasureNode node = new GateMeasureNode();
		node.getGateIdNode().setValue(gateKey.getGateId());
		node.getSalvoIdNode().setValue(gateKey.getSalvoId());
		return node;
	});
	
	return gateMeasureNode;
}

private EchoPeakResult getEchoPeakResult(final GateKey gateKey)
{
	// Creates an empty result the first time a key is asked for, and returns the same object
	// afterwards.
	return this.echoPeakResult.computeIfAbsent(gateKey, k -> new EchoPeakResult());
}
private UiCalibrationBart getUiCalibrationBart() {
	return GekkoUtil.getFrame().getUiCalibration().getUiCalibrationBart();
}

private PulseWidthValidatorNode getPulseWidthValidatorNode()
{
	if(this.pulseWidthValidatorNode == null)
	{
		// Built once to validate the test's pulse width, and registered for activity updates.
		this.pulseWidthValidatorNode = new PulseWidthValidatorNode(getTestPANode().getLargeurPicNode(), NodeFactory.getInstance().getTrueConstNode(), this);
		this.addActivityUpdate(pulseWidthValidatorNode);
	}
	
	return pulseWidthValidatorNode;
}

private VoltageValidatorNode getVoltageValidatorNode()
{
	if(ftfVoltageValidatorNode == null)
	{
		// Built once to validate the test's emitter voltage, and registered for activity updates.
		ftfVoltageValidatorNode = new VoltageValidatorNode(getTestPANode().getTensionEmetteurNode(), NodeFactory.getInstance().getTrueConstNode(),this);
		this.addActivityUpdate(ftfVoltageValidatorNode);
	}
	
	return ftfVoltageValidatorNode;
}
public IRONode<EnumSignalForm> getSignalFormNode()
{
	return getEnumSignalFormNode();		
}

private PresenterPropertyChangeListener getScanTypePPCL() {
	if(scanTypePPCL == null) {
		scanTypePPCL = new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				// Rebuilds all scans whenever either pane's scan type value changes.
				createScans();
			}
		};
	}
	return scanTypePPCL;
}
}
