/*
 * Drives the amplitude-balancing step for a phased-array probe: it builds a B-scan, an A-scan and
 * an echo-dynamic view around one measure gate, and reacts to event-bus topics for balancing, the
 * 80% gain adjustment, reset, validation, cancellation and a per-channel info popup. All
 * persistent state (coefficients per channel, defective and disabled channels, gain, bound,
 * calibrated flag) lives in the equilibrage node of the transducer currently held by the global
 * context. The presenter only caches derived nodes, views and managers. install wires buttons,
 * synchros and the gate listener; entryRoutine seeds the measure gate and then runs the base
 * entry; createScans installs the cursor, gate and zoom managers before building the views;
 * leaveRoutine tears these down in reverse and then discards the equilibrage node.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.EquipmentPresenter;

import fr.pelnenia.civa.dn.rect.Rect;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EquilibrageNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibragePopupInfo;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq.EchoShotAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoShotViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactConverterFactory;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.equilibrage.AlgoEquilibrage;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter bound to a UiEquilibrage component; the base EquipmentPresenter calls the overridden
 * hooks (trigger dependencies, createScans, check methods) to decide when settings are reloaded
 * and views rebuilt.
 */
public class UiEquilibragePr extends EquipmentPresenter<UiEquilibrage>
{

	/**
	 * B-scan of channel versus time over the numerization gate; null until createScans and again
	 * after deleteScans.
	 */
	private IView viewBscan;
	/**
	 * Peak overlay built on top of viewBscan from echoPeakResult; it has no id in getIdFromView.
	 */
	private IView viewBscanPeak;
	/** vue AScan*/
	private IView viewAscan;
	/** vue sommatoire des échos */
	private IView viewEchoDyn;
		/**accesseur de données des échos pics de la vue échos */
	private final EchoPeakResult echoPeakResult = new EchoPeakResult();
		/**validateur*/
	private IMultiValidatorNode validatorNode;
		/**validateur des paramètres locaux (départ, profondeur, gain)*/
	private IMultiValidatorNode localSettingsValidatorNode;
		/** mode de mesure */
	private AComputeNode<MeasureNPoints.EnumMeasureMode> measureModeNode;
		/**validateur du mode de mesure */
	private IValidatorNode<MeasureNPoints.EnumMeasureMode> measureModeValidatorNode;
		/** évaluation du btn balance */
	private AComputeNode<Boolean> enabledBtnBalanceNode;
		/** listener sur la porte de mesure */
	private PresenterPropertyChangeListener pcl;
		/** zoom node manager : manager de zoom partagé entre les vues */
	private ZoomNodeManager zoomNodeManager;
		/** zoom node context */
	private IZoomNodeContext zoomNodeContext;
		/** affichage des couleurs dans l'affichage de l'aide (grandeur binaire) */
	private INode<Boolean> paletteShowedNode;
	/**
	 * Lazily built number of shots, derived from the probe element counts.
	 */
	private IRONode<Integer> shotCountNode;
	/**
	 * The only measure gate of this step, created on first request whatever gate id is asked for.
	 */
	private PorteNode measureGateNode;
	
	public UiEquilibragePr(UiEquilibrage component)
	{
		super(component);
	}

	/**
	 * Built once and combines the local settings validator with the measure-mode validator, so
	 * overall validity also needs a measurement to have been made.
	 */
	public IMultiValidatorNode getValidatorNode()
	{
		if(validatorNode==null){
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getLocalSettingsValidatorNode());
			validatorNode.addValidatorNode(getMeasureModeValidatorNode());
		}
		return validatorNode;
	}
	
	private IMultiValidatorNode getLocalSettingsValidatorNode()
	{
		// Cached on first call, so the depart, profondeur and gain validators it holds are those
		// of the equilibrage node current at that moment.
		if(localSettingsValidatorNode == null){
			localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			localSettingsValidatorNode.addValidatorNode(getEquilibrageNode().getDepartNode().getValidatorNode()); 
			localSettingsValidatorNode.addValidatorNode(getEquilibrageNode().getProfondeurNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getEquilibrageNode().getGainNode().getValidatorNode());
		}
		return localSettingsValidatorNode;
	}
	
	@Override
	protected boolean checkConfiguration()
	{
		// Configuration is judged only on the local parameters (depart, profondeur, gain), not on
		// whether balancing has been done.
		return getLocalSettingsValidatorNode().getValue();
	}

	@Override
	protected boolean checkGateConfiguration()
	{
		// Gates count as configured once the frame reader's data accessor provider exposes a gate
		// data accessor; a null accessor means not yet.
		return GekkoUtil.getApplication().getFrameReaderManager().getDataAccessorProvider()
				.getGateDataAccessor() != null;
	}
	
	@Override
	public void entryRoutine()
	{
		// The button that opens the per-channel info popup is disabled for TRL transducers and
		// enabled for all others.
		getComponent().getBtnAfficher().setEnabled(!ImpactTools.isTRL(getCurrentTransducerNode().getValue()));
		// Initialisation de la porte de mesure
		// La porte est normalement validée par l'utilisateur. Cependant lors
		// d'un reset, on repasse via le mécanisme de création. Il est cependant
		// nécessaire de fixer à la porte une position par défaut.
		double start = getEquilibrageNode().getBoundNode().getStartNode().
				getValue().doubleValue();
		// Bound length is taken as stored; with start 12.0 and length 8.0 the gate below spans
		// 12.0 to 20.0.
		double length = getEquilibrageNode().getBoundNode().getLengthNode().
				getValue().doubleValue(); 
		// The gate is rebuilt from the saved bound on every entry, so a reset that recreates the
		// step still finds a positioned gate; the 0.25 and WHITE are passed through to the factory
		// as given.
		final Porte measureGate = ObjectFactoryEx.createPorte(
				start, start + length, 0.25, Color.WHITE);
		// déclenchement de la vue prévisualisation de la porte
		getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).setValue(measureGate);
		// The measure gate is set before the base entry routine runs, and the panel title is
		// refreshed after it.
		super.entryRoutine();
		updateAssistantName();
	}
	
	/**
	 * The title is the transducer name, resolved by CVModelUtilities against the full transducer
	 * and rafale lists, followed by the SPA.CE separator and the localized amplitude-balancing
	 * label.
	 */
	private void updateAssistantName() {
		final List<Transducer> sondes = getGlobalContext().getImpactNode()
				.getValue().getPrepVerif().getTransducers().getTransducer();
		final List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().
				getCalibration().getRafales().getRafale();
		final Transducer t = getGlobalContext().getCurrentTransducerNode().getValue();
		getComponent().setPanelTitle(new _SPlus (
				new ILocalizedString []{ 
		CVModelUtilities.getTransducerName(t , sondes, rafales),
		SPA.CE,
		createLS(LocalizedResources.Specific.Equipment.Probe.Interior.
				AmplitudeBalancing.LBL_AMPLITUDE_BALANCING)
				}));
	}
	
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		// Pane order is B-scan, A-scan, echo-dynamic; the base presenter receives them in this
		// order.
		return new IScanLayeredPane[]
		{
				getComponent().getBScanPane(), getComponent().getAScanPane(), getComponent().getEchodynScanPane()
		};
	}

	/**
	 * raz des vues d'affichage.
	 */
	private void deleteScans()
	{
		// Each view first drops its graphic objects, then its reference is nulled, so
		// onSettingsTriggerInvalidation_mustCreateScans sees it as missing and views are rebuilt.
		if(viewBscan!=null)
		{
			viewBscan.clearGrObjs();
			viewBscan = null;
		}
		if(viewBscanPeak!=null)
		{
			viewBscanPeak.clearGrObjs();
			viewBscanPeak=null;
		}
		if(viewAscan!=null)
		{
			viewAscan.clearGrObjs();
			viewAscan=null;
		}
		if(viewEchoDyn!=null)
		{
			viewEchoDyn.clearGrObjs();
			viewEchoDyn=null;
		}
		// The inherited view context and reset node are cleared too, so no rebuilt view reuses the
		// previous context object.
		viewContext=null;
		resetNode = null;
	}

	@Override
	protected void leaveRoutine()
	{
		// Views are cleared before the cursor, gate and zoom managers that createScans installed
		// are uninstalled; the base leave routine runs afterwards and the equilibrage node is
		// discarded last.
		deleteScans();
		getCursorNodeManager().uninstall();
		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		// Dropping the context makes getZoomNodeContext build a new one, tied to the then current
		// global context, on the next createScans.
		if (zoomNodeContext!=null) {
			zoomNodeContext = null;
		}
		super.leaveRoutine();
		
		getEquilibrageNode().discard();
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies()
	{
		// Gain changes that must reload gain settings: the gain node itself and its analog
		// elementary and numeric sum parts.
		final GainNode gainNode = getEquilibrageNode().getGainNode();
		return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(),
				gainNode.getGainNumSommeNode());
	}

	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies()
	{
		// The bound and its start and length are what the base presenter watches to reload gate
		// settings.
		return Arrays.asList(
				getEquilibrageNode().getBoundNode(), 
				getEquilibrageNode().getBoundNode().getLengthNode(),
				getEquilibrageNode().getBoundNode().getStartNode()
		);
	}

	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies()
	{
		// Depart, profondeur, PRF and signal form reload settings; per-channel amplification and
		// disabled channels are listed as well because changing either alters the channel
		// characteristics.
		return Arrays.asList(
				getEquilibrageNode().getDepartNode(),
				getEquilibrageNode().getProfondeurNode(),
				getEquilibrageNode().getPRFNode(),
				getEnumSignalFormNode(),
				getAmplicationParVoieNode(), //si il y a changement de coeff d'amplification, il faut recharger pour rafraichir les caracteristiques
				getDisabledChannelNode() //si il y a changement de l'activation d'un element
		);
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans()
	{
		// Scans are recreated if any of the four views is missing, which is the case after
		// deleteScans or before the first createScans.
		return viewBscan == null || viewBscanPeak == null || viewAscan == null || viewEchoDyn == null;
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel()
	{
		// The bound is refreshed, and false is returned so the invalidation is never cancelled.
		updateBound();
		return false;
	}


	@Override
	protected ModelMode getCurrentMode() {
		// Tells the base presenter that the model is in the prep-verif balancing mode.
		return ModelMode.PrepVerif_Equilibrage;
	}

	/**
	 * Evaluation de la zone d'intérêt (bande autour de 80% de l'amplitude de référence) de la vue échodynamique
	 * @return Rect
	 */
	private Rect computeRoiForEchoDyn(){
		// The region is a thin horizontal band across all channels, from channel 0 to nbVoies-1,
		// centred on 80% of the reference amplitude.
		int nbVoies = getModelImpact().getAperturePrepVerif();
		double seuil = 80; //80%
		double precision = 0.1; //issue du test
		double ampMax = getModelImpact().getAmplitudeRefValue();
		
		// Band limits are 79.9% and 80.1% clamped into [0, ampMax]; with ampMax 100 and 16
		// channels the rectangle goes from (0, 79.9) to (15, 80.1).
		return new Rect(new Point2d(0d,Math.max(0, (seuil-precision)/100d*ampMax)),
				new Point2d(nbVoies-1,Math.min(ampMax, (seuil+precision)/100d*ampMax)));
	}

	
	@Override
	protected int getNumPlan() {
		// Plan 0 is the only plan used; createScans passes it to the cursor manager and to the
		// channel cursor lookup.
		return 0;
	}
	
	/**
	 * @return le manager de zoom
	 */
	@Override
	public ZoomNodeManager getZoomNodeManager() {
		// One manager, built on the cursor manager, is shared by the three views so their zooms
		// can be linked.
		if (zoomNodeManager==null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}
	
	
	/**
	 * @return le contexte de zoom
	 */
	private IZoomNodeContext getZoomNodeContext() {
		// Built lazily with this presenter and the global context; leaveRoutine nulls it so each
		// entry gets a new one.
		if (zoomNodeContext==null) {
			zoomNodeContext = new EquilibrageZoomNodeContext(this, getGlobalContext());
		}
		return zoomNodeContext;
	}
	
	/**
	 * @return le noeud indiquant si la palette est affichée ou pas dans les vues de l'assistant
	 */
	public INode<Boolean> getPaletteShowedNode() {
		// Starts at FALSE, so the palette is hidden until something sets the node; the
		// colour-scale provider reads it.
		if (paletteShowedNode==null) {
			paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return paletteShowedNode;
	}


	@Override
	protected void createScans(){
		
		// The cursor, gate and zoom managers are installed before any view is built, because the
		// views and the A-scan channel cursor below are obtained from them.
		getCursorNodeManager().install(getViewContext(), getNumPlan());
		// gestion des portes
		getGateNodeManager().install(getGateNodeContext());
		// gestion du zoom
		getZoomNodeManager().install(getZoomNodeContext());
		// Every view of this step works on salvo 0 and the numerization gate.
		final int salvoId = 0;
		final int gateId = ModelConstants.NUMERIZATION_GATE_ID;
		// Amplitude palette of the first salvo element of the acquisition layout; the B-scan
		// colour scale and accessor use it.
		final ColorMapNode colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().
				getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode();
		//--------------------------------------------------
		// création de la vue BScan
		//--------------------------------------------------
		final IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
		// Not TOFD and no isometry; the colour scale shows amplitude.
		final INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		final IRONode<Boolean> isometryNode = NodeFactory.getInstance().getFalseConstNode();
		// gestion du zoom link
		final INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(true);
		// création des scan graphes
		final IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(),
				isTofdNode, getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());
		// Accessor reading patchwork data of salvo 0 and the numerization gate from the frame
		// reader for the B-scan.
		final IPatchWorkAccessorFactory bScan2DAccessorFactory = new NotTruePatchWorkAccessorFactory(getModelImpact(), getViewContext(), getFrameReaderManager(), 0, ModelConstants.NUMERIZATION_GATE_ID, colorMapNode);
		viewBscan = new PatchWorkScanViewEssential(getViewContext(),
				                        bScan2DAccessorFactory,
				                        colorScaleGrObjNodeProvider, null, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, 
				                        salvoId, gateId, ViewType.BScan_VoieElem_Temps, false).createView();
		//--------------------------------------------------
		// création vue AScan
		//--------------------------------------------------
		final IRONode<Integer> channelIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Channel).getIndexNode();
		// A-scan data is read through the platform tools for the selected channel, in the current
		// signal form.
		final IAScanAccessorFactory ascanAccessorFactory = new AScanAccessorFactory(getModelImpact(), getViewContext(), getApplication().getHAL().getPlatformTools(), 
									getFrameReaderManager(), channelIndexNode, getEnumSignalFormNode(),
									salvoId, gateId);
		viewAscan = new AScanViewEssential(getViewContext(), ascanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode,
				salvoId, gateId, ViewType.AScanVoie, false).createView();
		//--------------------------------------------------
		// création de la vue Echos dynamiques
		//--------------------------------------------------
		final IEchoShotAccessorFactory accessorFactory = new EchoShotAccessorFactory(getFrameReaderManager(), getModelImpact(), 0);
		viewEchoDyn = new EchoShotViewEssential(getViewContext(), 
												accessorFactory, getCursorNodeManager(), getZoomNodeManager(),
												zoomLinkedNode, salvoId, gateId, ViewType.EchoVoies, false).createView();
		// installation des controleurs
		getComponent().getBScanPane().setScanView( viewBscan, getIdFromView(viewBscan), new ScanAssistantSelectedNode(viewBscan));
		getComponent().getAScanPane().setScanView(viewAscan, getIdFromView(viewAscan),new ScanAssistantSelectedNode(viewAscan));
		getComponent().getEchodynScanPane().setScanView(viewEchoDyn, getIdFromView(viewEchoDyn),new ScanAssistantSelectedNode(viewEchoDyn));
		
		// pic support doit être créé après le gate manager, pour que l'écouteur basé sur les dépendances (glb si possible) 
		// vienne avant celui du model
		viewBscanPeak = createBScanPeak(viewBscan, EnumGateDefaultOneShotNoLaw.PIC.getIdSoft(), echoPeakResult, 
				NodeFactory.getInstance().createExternalNode(true));
		
		// B-scan and echo-dynamic views use an identity transform, while the A-scan is drawn
		// through a rotation transform.
		final ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
		setServiceBScan(getComponent().getBScanPane(), scanBscanTransformNode);

		final ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
		setServiceAScan(getComponent().getAScanPane(), scanAscanTransformNode);
		
		final ScanTransformNode scanEchoDynTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
		setServiceEchoDynScan(getComponent().getEchodynScanPane(), scanEchoDynTransformNode);
		
		
		
		// The peak overlay is registered alongside the three main views.
		setViews(viewBscan, viewBscanPeak, viewAscan, viewEchoDyn);
		// curseurs de position : bscan, ascan et zone d'influence des premiers échos
		getCursorNodeManager().setAssistantCursorGrObj(viewBscan, ViewType.BScanVrai_Tir_Temps, scanBscanTransformNode);
		getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScanVoie, scanAscanTransformNode);
		getCursorNodeManager().setAssistantCursorGrObj(viewEchoDyn, ViewType.EchoVoies, scanEchoDynTransformNode);
		// portes de la vue ascan
		createAScanGateGrObj(viewAscan, ModelConstants.NUMERIZATION_GATE_ID, channelIndexNode, NodeFactory.getInstance().createExternalNode(0));
		//portes de la vue bscan, pas de tanh
		createBScanGateGrObj(viewBscan, ModelConstants.NUMERIZATION_GATE_ID, channelIndexNode, NodeFactory.getInstance().createExternalNode(0));
		
		// Rectangle marking the 80% band on the echo-dynamic view, drawn in the AREA_80 indicator
		// colour.
		final IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.AREA_80);
		final Rect rect = computeRoiForEchoDyn();
		final RectangularArea rectangularArea = new RectangularArea(rect.getPoint1(), rect.getPoint2());
		// Stroke is 2 pixels wide and dashed with 10 on and 10 off, mitre-joined, in edged drawing
		// mode and always visible.
		final BasicStroke basicStroke = new BasicStroke(2f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,new float[]{10.0f},0f);
		final RectangleGrObj recGrObj = new RectangleGrObj(NodeFactory.getInstance().createExternalNode(rectangularArea), 
				colorNode, NodeFactory.getInstance().createExternalNode(basicStroke), 
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED), 
				NodeFactory.getInstance().getTrueConstNode());
		viewEchoDyn.addGrObj(recGrObj);
		
		// déclenchement du zoom
		addCaptureZoomInService(viewBscan);
		addCaptureZoomInService(viewAscan);
		addCaptureZoomInService(viewEchoDyn);
		
		// The rectangle is given to the resource manager along with the other objects of this
		// step.
		getResourceManager().add(recGrObj);
		
		// The A-scan becomes the selected view when scans are created.
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
	}

	private void setServiceBScan(IScanLayeredPane pane, ScanTransformNode scanBscanTransformNode) {
		// setServices replaces the B-scan pane services; transformation, amplitude unit and signal
		// form services are then appended.
		pane.setServices(ScanServicesFactory.createServices(pane, EnumScanType.B_SCAN, false, getEnumSignalFormNode()));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanBscanTransformNode,this));
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
		pane.addServices(ScanServicesFactory.createSignalFormService(pane,getEnumSignalFormNode()));
	}

	private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanAscanTransformNode) {
		// A-scan services are replaced and then extended with transformation and 2D palette
		// services.
		pane.setServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, false, getEnumSignalFormNode()));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanAscanTransformNode, this));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
	}

	private void setServiceEchoDynScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
		// The echo-dynamic pane only gets services appended, with no initial setServices, so it
		// keeps whatever services it already held.
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
		pane.addServices(ScanServicesFactory.createFullScreenService(pane));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
		pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
	}

	@Override
	protected void createEmptyScans()
	{
	}


	/**
	 * Validation de l'équilibrage
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Validate")
	public void onEquilibrageValider(String topic, UiEquilibragePr data)
	{
		// Soundpath start and end of the measure gate become the saved bound; start 10 and end 25
		// store start 10 and length 15.
		double start = getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
		double end = getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
		getEquilibrageNode().getBoundNode().getStartNode().setValue(start);
		getEquilibrageNode().getBoundNode().getLengthNode().setValue(end - start);
		// Vu que l'on change l'état d'une voie (I.Desact -> Act ou inverse), 
		// on doit reporter 'd'inapplicabdilité sur les gains et les synchros, 
		// Par contre si l'on n'a pas changé son état (pas d'écuition ou écriture à l'identique)
		// On ne doit rien touche.  
		boolean isEquivalent = getEquilibrageNode().getCloneableSupport().
				isEquivalentToSavedValue(new IValueComparator<Equilibrage>() {
			// Two values count as equivalent when their disabled channel lists are equal, with
			// null treated as an empty list: null and [] match, [2] and [2, 3] do not.
			@Override
			public boolean areEquivalent(Equilibrage value1, Equilibrage value2) {
				boolean  isEquivalent;
				if (value1==null) 
					isEquivalent = (value2 == null) || value2.getDisabledChannels().isEmpty();
				else 
					if (value2==null)
						isEquivalent = (value1 == null) || value1.getDisabledChannels().isEmpty();
					else
						isEquivalent = value1.getDisabledChannels().
						equals(value2.getDisabledChannels());
				return isEquivalent;
			}
		});
		// When the disabled channels differ from the saved value, laws of every rafale for this
		// transducer are cancelled.
		if (!isEquivalent)
			CancelProcedures.cancelLawsAllRafalesForTransducer(getCurrentTransducerNode());
		// Returns to the transducer wizard.
		getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
	}
	
	/**
	 * Annulation de l'équilibrage
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Cancel")
	public void onEquilibrageAnnuler(String topic, UiEquilibragePr data)
	{
		// Listening is stopped before undo restores the saved equilibrage values.
		setListening(false);
		// Recalage des valeurs dans le modèle
		getEquilibrageNode().undo();
		getFrameImpact().getUiEquipment().showProcess(UiEquipment.EquipmentWizardType.Transducer, true);
	}	
	
	/**
	 * Affichage des icones rouges si voies défectueuse.  
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Info")
	public void onEquilibrageShowInfo(String topic, UiEquilibragePr data)
	{
		// Chargement des coeffs stocker dans le modèle
		final List<Double> coeffs = getAmplicationParVoieNode().cloneValue();
		// Live list of defective channels from the equilibrage node, passed to the popup with the
		// coefficients.
		final List<Integer> defectiveChannels = getDefectiveChannelNode();
		// Popup shown first; its table is filled below.
		getFrameImpact().putPanel(getComponent().getPopupInfo());
		
		final List<Integer> disabledChannels = getDisabledChannelNode();
		// Dans le cas ou aucun coeff d'amplitude n'a été calculé, on mets à 1 l'ensemble des cases.
		if (coeffs.size()==0){
			int nbVoies = getNbVoies();
			final Double [] tableauCoeffs = new Double[nbVoies];
			Arrays.fill(tableauCoeffs, 1.0);
			coeffs.addAll(Arrays.asList(tableauCoeffs));
		}
		
		// On initialise le tableau d'alertes
		getComponent().getPopupInfo().setCoeffs(coeffs, defectiveChannels, disabledChannels,
				getMeasureModeNode().getValue());
	}


	/**
	 * @return le nb de vois utiles.
	 */
	private int getNbVoies() {
		// Channel count is the prep-verif aperture of the model.
		final IModelImpact model = getModelImpact();
		return model.getAperturePrepVerif();
	}
	
	/**
	 * Calcul des coeffs d'équilibrage
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Balance")
	public void onEquilibrageEquilibrer(String topic, UiEquilibragePr data)
	{
		final IModelImpact model = getModelImpact();
		int nbVoies = model.getAperturePrepVerif();
		// With zero channels nothing is measured and the stored coefficients stay untouched.
		if(nbVoies>0)
		{
			float[] echsMax = new float[nbVoies];
			try
			{
				// The max snapshot task fills echsMax with one value per channel; the call waits
				// for it, and on timeout the message is logged and the method returns with no
				// coefficient change.
				getApplication().getControleAcquisition().
				pushTaskAndWait(GraphicTaskFactory.getMaxSnapShot(getFrameReaderManager(), 0,0, nbVoies, 0, echsMax));

			}
			catch (TimeoutException e) {
				LogSettings.printLn(e.getMessage());
				return;
			}
			// Current model coefficients, passed to the algorithm as the starting values.
			double[] src = model.getCoeffAmplificationEquilibrage();

			// Récupération de l'amplitude maximum des voies
			final float ampRef;
			float max=0f;
			// The reference is the largest absolute maximum among channels not disabled: with
			// echsMax {-0.5, 0.8, 0.9} and channel 2 disabled, ampRef is 0.8; if every channel is
			// disabled it stays 0.
			for (int i = 0; i < echsMax.length; i++)
			{
				// Ne sélectionner que les voies qui ne sont pas désactivées par l'utilisateur.
				if (!getDisabledChannelNode().contains(i)) {
					float abs = Math.abs(echsMax[i]);
					if(max<abs)
					{
						max = abs;
					}
				}
			}
			ampRef = max;
			final ArrayList<Double> result;
			// AlgoEquilibrage returns both the new coefficient per channel and the set of channels
			// it flags as defective.
			final AlgoEquilibrage.Result algoResult = AlgoEquilibrage.compute(echsMax, ampRef, src, getDisabledChannelNode());
			double[] dst = algoResult.getCoeffAmp();
			result = new ArrayList<Double>();
			for(int i=0;i<dst.length;i++)
			{
				result.add(dst[i]);
			}
			final ListPropertyNode<Double> listModelNode = getAmplicationParVoieNode(); 
			// The list is cleared, then refilled, so it holds exactly the algorithm's output;
			// measureModeNode depends on this list and on the defective list.
			listModelNode.clear();
			listModelNode.addAll(result);

			Set<Integer> voies = algoResult.getNumVoiesDefectueuses();
			// Defective channels are replaced the same way, which lets the measure mode switch to
			// MeasureFailed when the set is not empty.
			getDefectiveChannelNode().clear();
			getDefectiveChannelNode().addAll(voies);
		}
	}
	
	/**
	 * Ajustement du gain pour atteindre 80% de l'amplitude de référence
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_80Percent")
	public void onEquilibragePercent(String topic, UiEquilibragePr data)
	{
		// Target is 80% of the reference amplitude; the gain offset needed to reach it comes from
		// the snapshot maxima.
		int nbVoies = getModelImpact().getAperturePrepVerif();
		if(nbVoies>0)
		{
			float[] echsMax = new float[nbVoies];
			try
			{
				// Same blocking max snapshot as for balancing; a timeout only logs and leaves the
				// gain unchanged.
				getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getMaxSnapShot(getFrameReaderManager(), 0,0, nbVoies, 0, echsMax));
			}
			catch (TimeoutException e){
				LogSettings.printLn(e.getMessage());
				return;
			}
			double offset = AlgoEquilibrage.computeOffsetGain(echsMax,0.8*getModelImpact().getAmplitudeRefValue());
			// FIXME Ca serait plus simple que ca vienne à une implantation dans le modèle
			final IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties();
			double gainAna = fwGenericProperties.getAnalogGainPAMax();
			double gainNum = fwGenericProperties.getNumericGainMax();
			// Ceiling is the sum of the firmware's maximum analog PA gain and maximum numeric
			// gain.
			double SEUIL = gainAna + gainNum;
			// Current total gain is analog elementary plus numeric sum.
			final double gain = getGain().getGainAnaElementaire() + getGain().getGainNumSomme();
			double result = gain + offset;
			// Vérification qu'il s'agit d'un gain réel.
			if (result<0.){
				result = 0.;
			} else
				if(result>SEUIL)
					result = SEUIL;
			
			// Analog gain is filled first, and only the excess goes to numeric: with analog max
			// 40, numeric max 30, current 35 and offset 10, the total 45 gives analog 40 and
			// numeric 5; a total of 20 gives analog 20 and numeric 0.
			if(result>gainAna)
			{
				getGainNode().getGainAnaElementaireNode().setValue(gainAna);
				double gainNumSomme = result - gainAna;
				gainNumSomme=Math.max(gainNumSomme, 0d);
				gainNumSomme=Math.min(gainNumSomme, gainNum);
				getGainNode().getGainNumSommeNode().setValue(gainNumSomme);
			}
			else
			{
				getGainNode().getGainNumSommeNode().setValue(0d);
				getGainNode().getGainAnaElementaireNode().setValue(result);
			}
		}
	}

	/**
	 * RESET de l'équilibrage
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Reset")
	public void onEquilibrageRAZ(String topic, UiEquilibragePr data)
	{
		// Clearing both lists sends the measure mode back to SelectOneOrManyEcho, which fails the
		// measure validator and re-enables the balance button.
		getAmplicationParVoieNode().clear();
		getDefectiveChannelNode().clear();
		// RAZ pour update image sonde + invalid dépendance btn ok...
		getCalibratedNode().setValue(false);
	}
	
	
	/**
	 * @return node contenant le mode de mesure
	 */
	private AComputeNode<MeasureNPoints.EnumMeasureMode> getMeasureModeNode() {
		// Lazily built mode node. Coefficients with defective channels give MeasureFailed;
		// coefficients without defective channels set the calibrated flag to true and give
		// MeasureDone; no coefficients give SelectOneOrManyEcho.
		if (measureModeNode==null) {
			measureModeNode = new AComputeNode<MeasureNPoints.EnumMeasureMode>(MeasureNPoints.EnumMeasureMode.class, this){

				@Override
				protected MeasureNPoints.EnumMeasureMode computePropertyValue() {
					final List<Double> coeffs = getAmplicationParVoieNode();
					final List<Integer> defectiveChannels = getDefectiveChannelNode();
					if(coeffs!=null && coeffs.size()>0)
					{
						if(defectiveChannels!=null && defectiveChannels.size()>0)
						{
							return MeasureNPoints.EnumMeasureMode.MeasureFailed;
						}
						// A partir du moment où les sauvegardes d'équilibrage ont lieu pendant la calibration,
						// et que l'on peut s'arrêter au milieu de l'équilibrage, il faut mettre à jour l'info.
						getCalibratedNode().setValue(true);
						return MeasureNPoints.EnumMeasureMode.MeasureDone;
					}
					return MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho;
				}
			};
			// Recomputed whenever the coefficient list or the defective channel list changes.
			measureModeNode.addDependency(getAmplicationParVoieNode());
			measureModeNode.addDependency(getDefectiveChannelNode());
			addActivityUpdate(measureModeNode);
		}
		return measureModeNode;
	}
	
	
	private IValidatorNode<MeasureNPoints.EnumMeasureMode> getMeasureModeValidatorNode() {
		// Only SelectOneOrManyEcho is invalid, so both MeasureDone and MeasureFailed let the step
		// validate.
		if (measureModeValidatorNode==null) {
			measureModeValidatorNode = new AValidatorNode<MeasureNPoints.EnumMeasureMode>(getMeasureModeNode()) {
				
				@Override
				public boolean verify(MeasureNPoints.EnumMeasureMode value) {
					return value!=MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho;
				}
			};
		}
		return measureModeValidatorNode;
	}


	private ListPropertyNode<Double> getAmplicationParVoieNode()
	{
		// These three accessors read through the current transducer on each call rather than
		// caching, so they follow transducer changes.
		return getEquilibrageNode().getAmplicationParVoieNode();
	}
	
	private ListPropertyNode<Integer> getDefectiveChannelNode()
	{
		return getEquilibrageNode().getDefectiveChannelsNode();
	}

	private ListPropertyNode<Integer> getDisabledChannelNode()
	{
		return getEquilibrageNode().getDisabledChannelsNode();
	}


	
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Info_Validate")
	public void onEquilibrageInfoValidate(String topic, UiEquilibragePr data){
		// Les canaux marqués désactivés dans le tableau ne sont pas pris en compte dans le traitement d'équilibrage
		List<Integer> disabledChannels = getDisabledChannelNode();
		// The disabled list is rebuilt from scratch: column 0 of each slider-table row holds a
		// ChannelState, and rows marked deactivated add their index.
		disabledChannels.clear();
		for (int i=0;i<getNbVoies(); i++) {
			UiEquilibragePopupInfo.ChannelState cs = (UiEquilibragePopupInfo.ChannelState) getComponent().getPopupInfo().getSliderPane().getView().getModel().getValueAt(i, 0);
			if (cs.isDeactivated)
				disabledChannels.add(i);
	
		}
		// The popup is closed after the list is written.
		getFrameImpact().removePanel(getComponent().getPopupInfo());
	}
	
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Info_Cancel")
	public void onEquilibrageInfoCancel(String topic, UiEquilibragePr data){
		// Cancelling closes the popup without touching the disabled channels.
		getFrameImpact().removePanel(getComponent().getPopupInfo());
	}
	
	@EventTopicSubscriber(topic ="Equipment_ProbePA_AmplitudeBalancing_Info_Element_Selection")
	public void onEquilibrageSelectElement(String topic,Integer index){
		// Marks the element at index as activated in the popup; the unselection topic below clears
		// it.
		getComponent().getPopupInfo().setActivatedElement(index, true);
	}
	
	@EventTopicSubscriber(topic ="Equipment_ProbePA_AmplitudeBalancing_Info_element_Unselection")
	public void onEquilibrageUnselectElement(String topic,Integer index){
		getComponent().getPopupInfo().setActivatedElement(index, false);
	}
	@Override
	public void install() {
		// The base install runs first; then each button is bound to the event topic its handler
		// subscribes to.
		super.install();
		addAction("Equipment_ProbePA_AmplitudeBalancing_Cancel", getComponent().getBtnCancel());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Validate", getComponent().getBtnOk());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Balance", getComponent().getBtnBalance());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Info_Validate", getComponent().getPopupInfo().getBtnOk());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Info_Cancel", getComponent().getPopupInfo().getBtnCancel());
		addAction("Equipment_ProbePA_AmplitudeBalancing_80Percent", getComponent().getBtnPercent());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Reset", getComponent().getBtnReset());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Info", getComponent().getBtnAfficher());
		addAction("Equipment_ProbePA_AmplitudeBalancing_Instructions",getComponent().getBtnInstructions());
		addAction("_InstructionsPopUp_Validate",getComponent().getEquilibrageInstructions().getBtnOk());		

		
		// The 80% button is enabled only while the local parameters are valid.
		addSynchro( getLocalSettingsValidatorNode().createUniSynchro(getComponent().getBtnPercent(), "enabled"));
		// Configuration visibility is bound to a constant true.
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(
				getComponent(), "configVisibility"));
		// The reset button's enabled state derives from the measure mode through the measure-mode
		// converter; the status label shows the mode itself.
		addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getBtnReset(), "enabled", 
				ImpactConverterFactory.get().getMeasureModeConverter()));
		addSynchro(getMeasureModeNode().createUniSynchro(getComponent().getLblMeasureStatus(), "value"));
		
		// Balance button enabling follows getEnabledBtnBalanceNode.
		addSynchro(getEnabledBtnBalanceNode().createSynchro(getComponent().getBtnBalance(), "enabled"));
		// Any change to the gate's soundpath start or end copies the gate into the saved bound
		// through updateGate.
		pcl = new PresenterPropertyChangeListener(this){
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				updateGate();
			}
		};
		getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().getSoundpathRangeNode().getStartNode()
				.addPropertyChangeListener("value", pcl);
		getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().getSoundpathRangeNode().getEndNode()
			.addPropertyChangeListener("value", pcl);
	}
	
	private void updateGate() {
		// Length is stored as an absolute value and the start is kept as read: start 30 and end 20
		// store start 30 and length 10.
		double start = getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().getSoundpathRangeNode().
				getStartNode().getValue();
		double end = getMeasureGateNode(ModelConstants.NUMERIZATION_GATE_ID).getRangeNode().
				getSoundpathRangeNode().getEndNode().getValue();
		getEquilibrageNode().getBoundNode().getStartNode().setValue(start);
		getEquilibrageNode().getBoundNode().getLengthNode().setValue(Math.abs(end - start));		
	}

	/**
	 * Affiche la page d'instructions
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "Equipment_ProbePA_AmplitudeBalancing_Instructions")
	public final void onEquilibrageInstructions(String topic, Object data){
		// Shows the instructions panel; its OK button is bound to the topic that removes it.
		getFrameImpact().putPanel(getComponent().getEquilibrageInstructions());
	}
	
	@EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
	public void onUiPopUpInstructionsOK(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getEquilibrageInstructions());
	}

	@Override
	public TransducerNode getCurrentTransducerNode(){
		// Always the transducer held by the global context, not one bound to this presenter.
		return DefaultContext.getGlobalContext().getCurrentTransducerNode();
	}

	private EquilibrageNode getEquilibrageNode()
	{
		// Resolved on each call through the current transducer, so every accessor that uses it
		// follows transducer changes.
		return getCurrentTransducerNode().getEquilibrageNode();
	}
	
	private BooleanPropertyNode getCalibratedNode()
	{
		return getEquilibrageNode().getCalibratedNode();
	}

	final Preferences getModelPreferences(){
		// Preferences currently held by the global context.
		return getGlobalContext().getPreferencesNode().getValue();
	}


	@Override
	public INavigationParameterNodes getNavigationParametersNode(){
		// The equilibrage node itself supplies the navigation parameters.
		return getEquilibrageNode();
	}

	@Override
	public Gain getGain() {
		// Current gain value of the equilibrage node, read by the 80% adjustment.
		return getEquilibrageNode().getGainNode().getValue();
	}

	@Override
	protected void preInitModel() {
	}

	private AComputeNode<Boolean> getEnabledBtnBalanceNode() {
		if (enabledBtnBalanceNode==null) {
			// Lazily built node for the balance button: false for TRL transducers and false when
			// local parameters are invalid; otherwise true only for a non-null mode other than
			// MeasureDone and MeasureFailed.
			enabledBtnBalanceNode = new AComputeNode<Boolean>(Boolean.class, this) {
				
				@Override
				protected Boolean computePropertyValue() {
					// si connexion avec un TRL : pas de mode bascule disponible
					if (ImpactTools.isTRL(getCurrentTransducerNode().getValue())) return false; 
					// En cas d'invalidité des paramètres locaux : impossible d'activer le traitement
					if (!getLocalSettingsValidatorNode().getValue()) return false;
					 // disponibilité du calcul d'équilibrage est conditionnée par la mesure
					MeasureNPoints.EnumMeasureMode measureMode = 
							getMeasureModeNode().getValue();
					return (measureMode != null) 
							&& (measureMode != MeasureNPoints.EnumMeasureMode.MeasureDone) 
							&& (measureMode != MeasureNPoints.EnumMeasureMode.MeasureFailed);
				}
			};
			// Recomputed when the measure mode or the local settings validity changes.
			enabledBtnBalanceNode.addDependency(getMeasureModeNode());
			enabledBtnBalanceNode.addDependency(getLocalSettingsValidatorNode());
			addActivityUpdate(enabledBtnBalanceNode);
		}
		return enabledBtnBalanceNode;
	}
	
	@Override
	protected final ISettingsDataProducer<IFullSettingsData,IImmutableModelImpact[]> createDataProducer() {
		// Settings data come from the generic settings generator producer.
		return new SettingsGeneratorDataProducerGeneric();
	}
	
	/**
	 * @return le noeud de gain associé à la saisie
	 */
	@Override
	protected GainNode getGainNode() {
		// Gain, start and range hooks of the base presenter all map onto the equilibrage node.
		return getEquilibrageNode().getGainNode();
	}

	/**
	 * @return le noeud de départ du calcul de gain de défaut
	 */
	@Override
	protected INode<Double> getStartNode() {
		return getEquilibrageNode().getDepartNode();
	}
	
	/**
	 * @return le noeud de profondeur du calcul de gain de défaut
	 */
	@Override
	protected INode<Double> getRangeNode() {
		return getEquilibrageNode().getProfondeurNode();
	}
	
	/**
	 * @return le noeud du nb d'élements utilisés pour l'acquisition
	 */
	public INode<Integer> getNbElementsNode(){
		// Element count of the linear multi-element cutting of the current probe.
		return getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode().
				getDecMultiLineaireNode().getNbElementNode();
	}

	@Override
	public IView getViewFromId(String idView)
	{
		// Only "AScan", "EchoDyn" and "BScan" are known; any other id throws
		// UnsupportedOperationException.
		if(idView.equals("AScan"))
			return viewAscan;
		else if(idView.equals("EchoDyn"))
			return viewEchoDyn;
		else if(idView.equals("BScan"))
			return viewBscan;
		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdFromView(IView view)
	{
		// Views are matched by reference, so the peak overlay or any foreign view throws
		// UnsupportedOperationException.
		if(view==viewAscan)
			return "AScan";
		else if(view==viewEchoDyn)
			return "EchoDyn";
		else if(view==viewBscan)
			return "BScan";
		throw new UnsupportedOperationException();
	}
	
	@Override
	public Set<Integer> getAllGateIds() {
		// The numerization gate is the only gate of this step.
		return Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
	}
	
	@Override
	public IRONode<Integer> getShotCountNode() {
		if (shotCountNode==null) {
			// Dependencies are added in the instance initializer, on the probe configuration and
			// the linear and matrix element counts, and the node registers itself for activity
			// updates.
			shotCountNode = new AComputeNode<Integer>(Integer.class, this) {
				// --- constructeur
				{
					addDependencies(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
					addDependencies(getCurrentTransducerNode().getSondeNode().
							getDecoupageNode().getDecMultiNode().
							getDecMultiLineaireNode().getNbElementNode());
					addDependencies(getCurrentTransducerNode().getSondeNode().
							getDecoupageNode().getDecMultiNode().
							getDecMultiMatricielNode().getNbEltLongueurNode());
					addDependencies(getCurrentTransducerNode().getSondeNode().
							getDecoupageNode().getDecMultiNode().
							getDecMultiMatricielNode().getNbEltLargeurNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Integer computePropertyValue() {
					Transducer transducer = getCurrentTransducerNode().getValue();
					// TRL transducers count twice their elements: 32 elements give 64 shots.
					if (ImpactTools.isTRL(transducer)) return 2*ImpactTools.computeNbElements(transducer);
					return ImpactTools.computeNbElements(transducer);
				}
			};
		}
		return shotCountNode;
	}

	@Override
	public PorteNode getMeasureGateNode(int gateId) {
		// One node serves every gate id; it is created with null arguments and gets its value in
		// entryRoutine.
		if (measureGateNode==null) {
			measureGateNode = new PorteNode(null, null,Porte.class);
		}
		return measureGateNode;
	}
	
	@Override
	public IListRONode<IPeak> getPeakListNode(int gateId) {
		// Peaks come from the same result that feeds the B-scan peak overlay, whatever the gate
		// id.
		return echoPeakResult.getPeakListNode();
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		// Ribbon step for probe amplitude balancing.
		return WorkflowRibbon.StepNavigation.PREPVERIF_PROBE_AMPLITUDE_BALANCING;
	}
	
	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getGlobalContext().getCurrentTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		// Data are never linearized in this step, and synchro start, end and length are constant
		// zero.
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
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
	 * Gate count is constant 0, and the shared empty gate node is returned for every gate index
	 * and for the synchro gate.
	 */
	private final IRONode<Integer> emptyGateCountNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
	
	@Override
	protected IRONode<Integer> getGateCountNode() {
		return emptyGateCountNode;
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return emptyGateNode;
	}

	private final PorteNode emptyGateNode = new PorteNode(null, null, Porte.class);
	
	@Override
	protected PorteNode getSynchroGateNode() {
		return emptyGateNode;
	}


}
