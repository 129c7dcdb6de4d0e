/*
 * Drives the manual TCG/DAC amplitude-calibration screen. Button topics from the event bus trigger
 * peak detection on acquired A-scan data, and the peaks become an editable list of DAC points.
 * Apply writes that list to the model as one gain curve per shot. Detect reads the remnant S-scan
 * grid registered in populateDataAccessorProvider and merges the detected peaks into the list.
 * computedNode, applyNode, the detected-peak list and the point list are shared by the handlers
 * and drive button states through synchros. entryRoutine installs the support bindings,
 * createScans builds the views and installs the cursor, gate and zoom managers, and leaveRoutine
 * tears them down.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.manual;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.BooleanReverserNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMultiNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.core.node.model.DacNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiCalibrationAmplitudeManual;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanTcgAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.PatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.RectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactSoundpath;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteBalElecFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteMultiPlanFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.FtpInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewPersistence;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAssGrObjNodeProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.grid.SScanRemnentGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.SelectedPeakListNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibAmpHomePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.mono.UiCalibrationAmplitudeMonoPr;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.TFMLengthNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStartNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.roi.RoiTools;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the UiCalibrationAmplitudeManual component. Settings are produced as
 * IFullSettingsData by the generic producer returned from createDataProducer.
 */
public class UiCalibrationAmplitudeManualPr extends ACVScanPresenter<UiCalibrationAmplitudeManual, IFullSettingsData> {

	/**
	 * Peak crosses drawn on the lower A-scan, keyed by the time of flight of the displayed peak
	 * node. That time already includes the synchronizing time added in displayPeak. clearPeaks
	 * removes every entry from the view, releases it and empties the map.
	 */
	private final Map<Double, IGekkoGrObj> mapPeakGrObj = new HashMap<Double, IGekkoGrObj>();

	private ICalibrationAmplitudeSupport support;
	private IIbstViewContextImpact viewContext;
	private IIbstViewContextImpact viewContextParent;
	private ISrcNodeFactory srcNodeFactory;
	private IView upperBScanView;
	private IView lowerAScanView;
	private IView synchroEchoPeakView;
	/**
	 * One echo-peak view per gate key. updatePeakViews reconciles it with the gate manager's
	 * current keys, and clearPeakViews releases and empties it.
	 */
	private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
	/**
	 * Echo-peak results are created on demand by getEchoPeakResult and are not emptied by
	 * clearPeakViews, so a gate keeps the same result object across scan rebuilds.
	 */
	private final Map<GateKey, EchoPeakResult> echoPeakResult = new HashMap<>();
	/**
	 * DAC points shown in the list. This is created lazily by getCellListNode, and its list model
	 * backs the Swing list set in install.
	 */
	private ListPropertyNode<IDacPoint> pointsListNode;
	private final INode<Boolean> computedNode = NodeFactory.getInstance().createExternalNode(false); // Dependency with
																										// data
																										// computed
	private final INode<Boolean> applyNode = NodeFactory.getInstance().createExternalNode(false); // Dependency with data
																									// to apply to the
																									// model
	private CalibrationAmplitudeMulti lastCalibrationAmplitudeInstance;
	/**
	 * Set by checkInstance. It tells leaveRoutine to keep the current multi-calibration value in
	 * lastCalibrationAmplitudeInstance.
	 */
	private boolean backUpCalibrationAmplitudeInstance;
	private SelectedPeakListNode selectedPeakListNodes;

	// This node allows to share detected peaks between Start/Stop/Detect actions
	private ListPropertyNode<IPeak> detectedPeaksNode;
	private AMultiInvalidationTrigger curveTrigger;
	private AMultiInvalidationTrigger dacSizeTrigger;
	/**
	 * Set by the Detect handler and cleared by the Apply handler. While true, Apply merges the
	 * first stored curve with the list, instead of building from the list alone.
	 */
	private boolean dectectPoint = false;
	/**
	 * Its reference is pointed at the A-scan shot cursor in createScans. The detect methods and
	 * gate providers read the shot index through it, so they depend on createScans having run
	 * first.
	 */
	private final RefRONode<Integer> shotIndexNode = new RefRONode<>(Integer.class, this);
	private IMultiValidatorNode gateValidatorNode;
	private ZoomNodeManager zoomNodeManager;
	private IZoomNodeContext zoomNodeContext;
	private INode<Boolean> paletteShowedNode;
	private INode<Boolean> zoomLinkedNode;

	/**
	 * Built lazily over the detected-peak list node, which is created first if needed. Selection
	 * keys are peak times of flight.
	 */
	private SelectedPeakListNode getSelectedPeakListNodes() {
		if (selectedPeakListNodes == null) {
			selectedPeakListNodes = new SelectedPeakListNode(getDetectedPeaksNode(), this);
		}
		return selectedPeakListNodes;
	}

	private ListPropertyNode<IPeak> getDetectedPeaksNode() {
		if (detectedPeaksNode == null) {
			detectedPeaksNode = NodeFactory.getInstance().createListNode(new ObservableListCore(), IPeak.class);
		}
		return detectedPeaksNode;
	}

	/**
	 * Built once, from the rafale that is current at the first call. Later rafale changes do not
	 * rebuild it. It is AND-ed into several button enable states in installSupport.
	 */
	public IMultiValidatorNode getGateValidatorNode() {
		if (gateValidatorNode == null) {
			gateValidatorNode = buildGateValidator(getCurrentRafaleNode(),
					getCurrentRafaleNode().getCalibrationAmplitudeNode().getDepartNode(),
					getCurrentRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode());
		}
		return gateValidatorNode;
	}

	/**
	 * Combines the DAC validator built by CalibrationAmplitudeSupport with the gate validator, for
	 * a given rafale, without needing a presenter instance.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(CalibrationAmplitudeSupport.buildDacValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildGateValidator(rafaleNode,
				rafaleNode.getCalibrationAmplitudeNode().getDepartNode(),
				rafaleNode.getCalibrationAmplitudeNode().getProfondeurNode()));
		return validatorNode;
	}

	private static final IMultiValidatorNode buildGateValidator(RafaleNode rafaleNode, IRONode<Double> departNode,
			IRONode<Double> profondeurNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		return validatorNode;
	}

	public UiCalibrationAmplitudeManualPr(UiCalibrationAmplitudeManual component) {
		super(component);
	}

	/**
	 * Starts false and is handed to the support. Deleting the last point and resetDAC set it back
	 * to false.
	 */
	private final INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(false);
	private AMultiInvalidationTrigger cellListTrigger;
	private IGateGrObjNodeContext<Porte> gateNodeContext;
	private IRONode<Double> ampRefNode;
	private IRONode<Double> t0Node;
	private IRONode<Double> tfmRangeNode;
	private IRONode<Boolean> localLinearizeNode;
	private IRONode<Boolean> displayBscanNode;
	private IRONode<Boolean> linearizedNode;
	private IRONode<Double> synchroLengthNode;

	public INode<Boolean> getActivationNode() {
		return activationNode;
	}

	/**
	 * Created on first use, and wired to the shared flags, the point list, the current rafale, the
	 * calibration start and depth nodes, and the PRF validator of the home presenter. leaveRoutine
	 * releases it and sets it to null, so the next call builds a fresh support with new nodes.
	 */
	public ICalibrationAmplitudeSupport getSupport() {
		if (support == null) {
			support = new CalibrationAmplitudeSupport(this, getAppController(), getGateNodeManager(),
					getCursorNodeManager(), NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
					computedNode, applyNode, getCellListNode(), getCurrentRafaleNode(),
					getCalibrationAmplitudeNode().getDepartNode(), getCalibrationAmplitudeNode().getProfondeurNode(),
					getActivationNode(), getLocalLinearizeNode(), NodeFactory.getInstance().getTrueConstNode(),
					getUiCalibAmpHomePr().getPrfValidator());
		}

		return support;
	}

	/**
	 * Looks up the presenter of the calibration home panel. It is only used to get its PRF
	 * validator for the support.
	 */
	private UiCalibAmpHomePr getUiCalibAmpHomePr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibAmpHome(),
				UiCalibAmpHomePr.class);

	}

	private DacNode getDacNode() {
		return getCalibrationAmplitudeMultiNode().getDacNode();
	}

	private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	/**
	 * Starting persistence hides the TCG curve and clears computedNode, which keeps Apply disabled
	 * until a new detection or edit.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_Start")
	public void onCalibrationAmplitudeManualStartPersistence(String topic, Object data) {
		getSupport().startPersistence();
		getSupport().getDisplayTcgNode().setValue(false);
		computedNode.setValue(false);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_Stop")
	public void onCalibrationAmplitudeManualStopPersistence(String topic, Object data) {
		getSupport().stopPersistence();
	}

	/**
	 * The index check rejects both "no selection" (-1) and an index left stale by an earlier
	 * removal. The point, its selection key and its peak cross are removed, all keyed by the
	 * point's time of flight.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_Delete")
	public void onCalibrationAmplitudeManualDeletePoint(String topic, Object data) {

		int selectedIndex = getComponent().getUiCellList().getList()
				.getSelectedIndex();

		if (selectedIndex >= 0 && selectedIndex < getCellListNode().size()) {

			IDacPoint dacPoint = getCellListNode().get(selectedIndex);

			getCellListNode().remove(selectedIndex);
			getSelectedPeakListNodes().removeKey(dacPoint.getTof());
			lowerAScanView.removeGrObj(mapPeakGrObj.get(dacPoint.getTof()));		

			// Example: after deleting row 3, row 2 becomes selected; after deleting row 0, the
			// selection is cleared.
			if (selectedIndex > 0) { // Select the lower point
				getComponent().getUiCellList().getList().setSelectedIndex(selectedIndex - 1);
			} else {
				getComponent().getUiCellList().getList().setSelectedIndex(-1);
			}

			// With the list empty, saveDacPointsToModel clears the stored curves while still
			// marking the calibration manual and on. The flags re-enable Apply so the gain can be
			// reinitialised.
			if (getCellListNode().size() == 0) { // No more points

				computedNode.setValue(false);
				getActivationNode().setValue(false);

				applyNode.setValue(true); // Enable apply to reinitialize gain

				saveDacPointsToModel(false); // Reset model content

			} else { // At least one point

				computedNode.setValue(true); // Enable apply Points
				applyNode.setValue(false);
			}
		}
	}

	/**
	 * A change to any of these nodes retriggers settings generation. checkConfiguration also
	 * requires each of their validators to hold.
	 */
	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		return Arrays
				.asList(getCalibrationAmplitudeNode().getDepartNode(), getCalibrationAmplitudeNode().getProfondeurNode(),
						getCalibrationAmplitudeNode().getDacModeNode(),
						getCalibrationAmplitudeNode().getDacNode().getCurvesNode(), getEnumSignalFormNode(),
						getBalayageNode().getRaypathsNode());
	}

	/**
	 * Returns the measure-gate start. For TFM, and for linearized data, it is the stored soundpath
	 * start. Otherwise, when the rafale has an L0 synchro, the synchro peak time at the cursor
	 * shot is added. Example: stored start 10 and synchro peak at 3 give 13; without synchro the
	 * offset stays 0.
	 */
	private double getStartGate() {

		if (this.isTFM()) {
			return getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode()
					.getStartNode().getValue();
		}

		// Get first offset peak synchro
		int salvoId = getCurrentRafaleIndexProperty().getValue();
		int currentShot = getCursorNodeManager()
				.getFirstCursorNode(getCurrentRafaleNode().getPropertyIndexNode().getValue(), 0, getNumPlan(),
						EnumDimension.Shot)
				.getIndexNode().getValue();

		double start = 0;

		if (GateTools.hasSynchroL0(getCurrentRafaleNode().getValue())) {
			GateKey synchroGateKey = new GateKey(salvoId, ModelConstants.SYNCHRO_GATE_ID);
			// getEchoPeakResult creates an empty result for the synchro key if none exists yet,
			// and the time is read at the shot under the first shot cursor.
			start = getEchoPeakResult(synchroGateKey).getEchoPeakNode().getValue().getTime(currentShot);
		}

		if (getLinearizeNode().getValue()) {
			return getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode()
					.getStartNode().getValue();
		} else {
			return start + getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode()
					.getStartNode().getValue();
		}

	}

	/**
	 * Mirrors getStartGate for the gate end. Example: stored end 40 and synchro peak at 3, not
	 * linearized, give 43.
	 */
	private double getEndGate() {

		if (this.isTFM()) {
			return getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode().getEndNode()
					.getValue();
		}

		// Get first offset peak synchro
		int salvoId = getCurrentRafaleIndexProperty().getValue();
		int currentShot = getCursorNodeManager()
				.getFirstCursorNode(getCurrentRafaleNode().getPropertyIndexNode().getValue(), 0, getNumPlan(),
						EnumDimension.Shot)
				.getIndexNode().getValue();

		double end = 0;

		if (GateTools.hasSynchroL0(getCurrentRafaleNode().getValue())) {
			GateKey synchroGateKey = new GateKey(salvoId, ModelConstants.SYNCHRO_GATE_ID);
			end = getEchoPeakResult(synchroGateKey).getEchoPeakNode().getValue().getTime(currentShot);
		}

		if (getLinearizeNode().getValue()) {
			return getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode().getEndNode()
					.getValue();
		} else {
			return end + getCalibrationAmplitudeMultiNode().getPorteNode().getRangeNode().getSoundpathRangeNode()
					.getEndNode().getValue();
		}
	}

	/**
	 * Detect flow: clear the crosses, search the current shot for peaks inside the gate, draw
	 * them, convert them to a curve and merge it into the point list. Apply becomes possible while
	 * applyNode is false.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_Detect")
	public void onCalibrationAmplitudeManualDetectPoint(String topic, Object data) {

		clearPeaks(); // Reset displayed amplitudes

		// The threshold scales the gate level by the firmware amplitude reference. Example: level
		// 0.2 and reference 100 give a threshold of 20.
		double ref = getViewCtx().getAmpRefNode().getValue();

		double threshold = getCalibrationAmplitudeMultiNode().getPorteNode().getThresholdNode().getLevelNode()
				.getValue() * ref;

		// Minimum time-of-flight spacing used by peak search and merging, derived from the
		// emitting transducer and the hardware ratio for manual TCG.
		double delta = ImpactCalibrationTools.getDeltaTof(
				getCurrentRafaleNode().getTransducerEmissionNode().getValue(),
				HardwarePropertiesManager.getRatioDeltaTofTCGManual());
		double dt = getSupport().getDt();
		double T0 = getSupport().getT0SynchroNode().getValue();

		double startGate = getStartGate();
		double endGate = getEndGate();

		// Upper bound on the number of peaks kept, taken from the support. applyPoints uses the
		// hardware property count instead.
		int countMax = getSupport().getCountPointTcgMax();

		double seuilGain = getFacade().getPreferencesNode().getSeuilGainNode().getValue();

		// The detected list is emptied before filling, so each Detect starts from fresh peaks. The
		// selected-peak node built on it follows that list.
		getDetectedPeaksNode().clear();

		// TFM uses the TFM search without synchronizing time. Otherwise the linearized or raw
		// search is chosen from the support's linearization state.
		if (isTFM()) {
			this.getDetectedPeaksNode()
					.addAll(detectPointsTFM(threshold, delta, dt, T0, startGate, endGate, countMax));
		} else {
			List<IPeak> peaks;

			if (getSupport().isLinearized()) {
				peaks = detectPointsLinearized(threshold, delta, dt, T0, getSupport().getSynchronizingTimeNode()
						.getValue(), startGate, endGate, countMax);
			} else {
				peaks = detectPoints(threshold, delta, dt, T0, getSupport().getSynchronizingTimeNode().getValue(),
						startGate, endGate, countMax);
			}
			this.getDetectedPeaksNode().addAll(peaks);
		}

		displayPeak(getSelectedPeakListNodes());

		// The detected peaks become a curve for shot 0 using the gain threshold preference and the
		// amplitude reference. No stored curve is passed to the merge here; the stored curve is
		// only merged on Apply.
		Curve newCurve = AlgoDACCurve.get().peaksToCurve(getDetectedPeaksNode(), 0, seuilGain, ref, false);

		mergeDacPoints(delta, dt, countMax, T0, null, newCurve);

		computedNode.setValue(true); // Enable Apply DAC Button
		applyNode.setValue(false);

		dectectPoint = true; // Next apply merges the detected points with the saved curve

	}

	/**
	 * The shot cursor of the numerization gate on the current plan, as kept by the cursor manager.
	 */
	public INode<Integer> getCurrentShotIdNode() {
		return getCursorNodeManager()
				.getFirstCursorNode(getGlobalContext().getCurrentRafaleNode().getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID,
						getNumPlan(), EnumDimension.Shot)
				.getIndexNode();
	}

	/**
	 * Sample offset applied to the A-scan samples: the synchro peak sample index of the cursor
	 * shot, used only when that peak is valid and linearization is on; otherwise 0.
	 */
	private int getOffsetIndex() {
		// Offset with position of offset peak synchro if course is linearized
		PeakGateData synchroPeakGateData = getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor()
				.getPeakGateData(0, ModelConstants.SYNCHRO_GATE_ID);
		int shotId = getCurrentShotIdNode().getValue();

		int offsetIndex = 0;

		if (synchroPeakGateData != null && synchroPeakGateData.isPeakValid(shotId) && getLinearizeNode().getValue()) {
			offsetIndex = synchroPeakGateData.getPeakSampleIndex(shotId);
		}

		return offsetIndex;
	}

	/**
	 * Reads one column of the remnant S-scan grid as a lazy float list, starting at
	 * getOffsetIndex. Missing samples read as NaN. The column is shotIndex plus offsetTir, where
	 * offsetTir = plan * (shotCount / skewCount) with integer division. Example: 64 shots, 4
	 * skews, plan 2 and shot 5 give 2*16+5 = 37.
	 */
	private List<IPeak> detectPoints(double threshold, double delta, double dt, double delay, double synchronizingTime,
			double start, double end, int countMax) {

		IFrameGrid remnentGrid = (IFrameGrid) getFrameReaderManager().getDataAccessorProvider().getGrid(0, ModelConstants.NUMERIZATION_GATE_ID,
				EnumScanType.S_SCAN);

		int shotIndex = shotIndexNode.getValue();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		int offsetTir = getNumPlan() * (ImpactTools.getShotCount(rafale) / ImpactTools.getSkewCount(rafale));

		FloatList samples = new FloatAdaptedList(remnentGrid.getYSize(), getOffsetIndex(), sampleIndex -> {
			ISampleData sample = remnentGrid.getSampleAt(shotIndex + offsetTir, sampleIndex);
			return sample != null ? sample.getValue() : Float.NaN;
		});

		List<IPeak> result = AlgoDACCurve.get().findPeaks(samples, threshold, delta, dt, delay, synchronizingTime,
				start, end, countMax);

		return result;
	}

	/**
	 * Like detectPoints, but the sample offset is the synchro peak sample index of the same grid
	 * column, divided by the numerization gate's max decimation factor. Example: a peak at sample
	 * 400 with factor 4 gives offset 100. The synchro peak data of salvo 0 is read without a null
	 * check, so it must exist here.
	 */
	private List<IPeak> detectPointsLinearized(double threshold, double delta, double dt, double delay,
			double synchronizingTime, double start, double end, int countMax) {
		DataAccessorProvider dataAccessorProvider = getFrameReaderManager().getDataAccessorProvider();
		IFrameGrid remnentGrid = (IFrameGrid) dataAccessorProvider.getGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN);
		GateDataAccessor gateDataAccessor = dataAccessorProvider.getGateDataAccessor();
		IGate digitGate = gateDataAccessor.getGate(0, ModelConstants.NUMERIZATION_GATE_ID);
		PeakGateData synchroPeakGateData = gateDataAccessor.getPeakGateData(0, ModelConstants.SYNCHRO_GATE_ID);

		int shotIndex = shotIndexNode.getValue();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		int offsetTir = getNumPlan() * (ImpactTools.getShotCount(rafale) / ImpactTools.getSkewCount(rafale));
		int offsetIndex = synchroPeakGateData.getPeakSampleIndex(shotIndex + offsetTir)
				/ digitGate.getMaxDecimationFactor();

		FloatList samples = new FloatAdaptedList(remnentGrid.getYSize(), offsetIndex, sampleIndex -> {
			ISampleData sample = remnentGrid.getSampleAt(shotIndex + offsetTir, sampleIndex);
			return sample != null ? sample.getValue() : Float.NaN;
		});

		List<IPeak> result = AlgoDACCurve.get().findPeaks(samples, threshold, delta, dt, delay, synchronizingTime,
				start, end, countMax);

		return result;
	}

	/**
	 * TFM search on salvo 0. It uses the shot index directly, with no plan offset and no sample
	 * offset, and passes no synchronizing time.
	 */
	private List<IPeak> detectPointsTFM(double threshold, double delta, double dt, double delay, double start,
			double end, int countMax) {

		int salvoId = 0;
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;

		IFrameGrid remnentGrid = (IFrameGrid) getFrameReaderManager().getDataAccessorProvider().getGrid(salvoId,
				gateId, EnumScanType.S_SCAN);

		int shotIndex = shotIndexNode.getValue();

		FloatList samples = new FloatAdaptedList(remnentGrid.getYSize(), sampleIndex -> {
			ISampleData sample = remnentGrid.getSampleAt(shotIndex, sampleIndex);
			return sample != null ? sample.getValue() : Float.NaN;
		});

		List<IPeak> result = AlgoDACCurve.get().findPeaksTfm(samples, threshold, delta, dt, delay, start, end,
				countMax);

		return result;
	}

	/**
	 * Merges the old and new curves under the mono merge rules, then rewrites the point list from
	 * the result for times from T0 upward. When the list is not empty, the first row is selected
	 * before the list is sorted with the point comparator.
	 */
	private void mergeDacPoints(double delta, double dt, int countMax, double T0, Curve oldCurve, Curve newCurve) {

		Curve mergedCurve = AlgoDACCurve.get().mergeCurveMono(oldCurve, newCurve, dt, delta, T0, countMax);

		AlgoDACCurve.get().curveToDacPoints(mergedCurve, getCellListNode(), T0, Double.MAX_VALUE,
				getSupport().getSynchronizingTimeNode().getValue());
		
		if (getCellListNode().size() > 0) {
			getComponent().getList().setSelectedIndex(0);
			setSelectedPoint(0);
		}
		
		Collections.sort(getCellListNode(), AlgoDACCurve.get().getPointComparator()); // Sort content

	}

	/**
	 * Every cross is removed from the A-scan before it is released. Closing the selected-peak node
	 * ends its ties to the detected list.
	 */
	private void clearPeaks() {
		for (IGekkoGrObj peakCross : mapPeakGrObj.values()) {
			lowerAScanView.removeGrObj(peakCross);
			peakCross.releaseResources();
		}

		mapPeakGrObj.clear();

		getSelectedPeakListNodes().close();
	}

	/**
	 * Drops persisted acquisition data and the peak crosses, but keeps the point list and the
	 * stored curves.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_ResetPersistence")
	public void onCalibrationAmplitudeManualResetPersistence(String topic, Object data) {
		getSupport().resetPersistence();
		clearPeaks();
	}

	/**
	 * Opens the popup in add mode. The new point id is the row after the selection. Example: no
	 * selection (-1) gives id 0, and row 2 selected gives 3.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_AddPoint")
	public void onCalibrationAmplitudeManualAddPoint(String topic, Object data) {

		getEditPointPopup().setMode(UiEditPointPopup.EditPointMode.ADD_POINT, ImpactCalibrationTools.TypeMode.MANUAL);

		this.getEditPointPopupPr().getIdPointNode()
				.setValue(getComponent().getUiCellList().getList().getSelectedIndex()+1);
		
		getFrameImpact().putPanel(getEditPointPopup());

	}

	private UiEditPointPopup getEditPointPopup() {
		return getFrameImpact().getUiCalibration().getUiResumeCalibration().getEditPointPopup();
	}

	/**
	 * Opens the popup in edit mode for the selected row only. The time shown is absolute unless
	 * linearized. Example: tof 20 with synchronizing time 5 shows 25.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_EditPoint")
	public void onCalibrationAmplitudeManualEditPoint(String topic, Object data) {

		getEditPointPopup().setMode(UiEditPointPopup.EditPointMode.EDIT_POINT, ImpactCalibrationTools.TypeMode.MANUAL);

		int id = getComponent().getUiCellList().getList().getSelectedIndex();

		if (id >= 0 && id < getComponent().getUiCellList().getList().getModel().getSize()) {

			IDacPoint dacPoint = getCellListNode().get(id);

			this.getEditPointPopupPr().getIdPointNode().setValue(id);

			double time = getSupport().isLinearized() ? dacPoint.getTof()
					: dacPoint.getTof() + getSupport().getSynchronizingTimeNode().getValue();

			this.getEditPointPopupPr().getTofNode().setValue(time);
			double gain = dacPoint.getGain();
			this.getEditPointPopupPr().getGainNode().setValue(gain);
			getFrameImpact().putPanel(getEditPointPopup());
		}
	}

	private UiEditPointPopupPr getEditPointPopupPr() {
		return ACVPresenter.getUiPresenter(getEditPointPopup(), UiEditPointPopupPr.class);
	}

	/**
	 * Apply: the stored curve takes part only if a Detect ran since the last apply and a curve
	 * exists. The new curve is built from the current list for shot 0, and the work runs through
	 * the application's veto-on-settings wrapper. Then the detect flag is cleared.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BasicTCGTab_Apply")
	public void onCalibrationAmplitudeManualApplyPoint(String topic, Object data) {

		clearPeaks(); // Remove Peak cross display

		int size = getDacNode().getCurvesNode().size();

		// Get original saved curve
		Curve oldCurve;

		if (size > 0 && dectectPoint) {
			oldCurve = getDacNode().getCurvesNode().get(0); // Take the first one
		} else {
			oldCurve = null;
		}

		// Generate curve from dac points
		Curve newCurve = AlgoDACCurve.get().dacPointToCurve(getCellListNode(), 0);

		IApplication.runWithVetoOnSettings(() -> applyPoints(oldCurve, newCurve));

		dectectPoint = false;
	}

	/**
	 * T0 is the synchronizing time when the rafale has a synchro gate, otherwise the support's
	 * synchro T0. After merging, the list is saved and the flags swap: Apply is done and the gain
	 * may be reinitialised. The TCG curve is shown, persistence and detected peaks are cleared,
	 * and the PRF is committed for TCG.
	 */
	private void applyPoints(Curve oldCurve, Curve newCurve) {

		double delta = ImpactCalibrationTools.getDeltaTof(
				getCurrentRafaleNode().getTransducerEmissionNode().getValue(),
				HardwarePropertiesManager.getRatioDeltaTofTCGManual());

		double T0 = GateTools.hasSynchroGate(getCurrentRafaleNode().getValue())
				? getSupport().getSynchronizingTimeNode().getValue()
				: getSupport().getT0SynchroNode().getValue();

		int countMax = HardwarePropertiesManager.getCountOfDetectedPointsTcgMax();
		double dt = getSupport().getDt();

		// Merge peaks and existing points according to merge rules
		mergeDacPoints(delta, dt, countMax, T0, oldCurve, newCurve);

		// Save points to model
		saveDacPointsToModel(false);

		applyNode.setValue(true); // Enable apply to reinitialize gain
		computedNode.setValue(false);

		getSupport().getDisplayTcgNode().setValue(true); // Enable displayDAC
		getSupport().resetPersistence(); // Reset Data
		
		getComponent().getUiCellList().getRenderer().updateUI();
		getDetectedPeaksNode().clear(); // Clean peaks
		
		UiCalibrationAmplitudePr.commitPRF4TCG();
	}

	/**
	 * Services for the upper B-scan pane: reflection display, isometry, palette, defaults,
	 * transformation and amplitude unit.
	 */
	private void setServiceBScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode) {

		pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, getBalayageNode(), false));
		pane.addServices(ScanServicesFactory.createIsometryScanService(pane, getIsometryNodeNode(),
				NodeFactory.getInstance().getTrueConstNode()));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
		pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
	}

	/**
	 * Writes the same point list as one curve per shot. Example: 3 shots and 5 points give 3
	 * curves of 5 points each. An empty list only clears the curves. In both cases the calibration
	 * is marked manual and on.
	 */
	public void saveDacPointsToModel(boolean edit) {

		if (getCellListNode().size() > 0) {

			// Save as new gain curve
			int nbTirs = ImpactTools.computeNbTirs(getCurrentRafaleNode().getValue());

			// Remove previous points
			getDacNode().getCurvesNode().clear();

			List<Curve> curves = new ArrayList<>();

			for (int i = 0; i < nbTirs; i++) {

				Curve curve = AlgoDACCurve.get().dacPointToCurve(getCellListNode(), i);
				curve.setNbPoints(getCellListNode().size());
				curves.add(curve); // One curve per shot
			}

			getDacNode().getCurvesNode().addAll(curves);

		} else {
			getDacNode().getCurvesNode().clear(); // No points -> remove
		}

		// On saving dac, change the flag manual
		getCalibrationAmplitudeMultiNode().getManualNode().setValue(true);
		getCalibrationAmplitudeMultiNode().getOnNode().setValue(true);
	}

	/**
	 * The reflection display is forced to NONE and the skip count to 0 before the base routine
	 * runs. After it, the support synchros are bound, the popup is given the point list, and TCG
	 * display follows whether stored curves exist.
	 */
	@Override
	protected void entryRoutine() {
		DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
		DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);
		super.entryRoutine();
		installSupport();
		getCalibrationAmplitudeMultiNode().getManualNode().setValue(true);
		applyNode.setValue(true);
		getEditPointPopupPr().setPointListNode(getCellListNode());

		if (getDacNode().getCurvesNode().getValue() != null && getDacNode().getCurvesNode().size() > 0) { // If DAC Exists
			getSupport().getDisplayTcgNode().setValue(true);
		} else {
			getSupport().getDisplayTcgNode().setValue(false); // Disable DAC display for no result
		}

		// A lower A-scan that survived from an earlier show has its persisted data reset.
		if (lowerAScanView != null) {
			((IViewPersistence) lowerAScanView).resetPersistence();
		}

		getFrameImpact().getUiImpact().getWorkflowRibbon().show(getStepNavigation());
	}

	/**
	 * Fires when the calibration node, the curve count or linearization changes. It reloads the
	 * list from the stored curve, but only while the presenter is showing.
	 */
	private AMultiInvalidationTrigger getCurveTrigger() {
		if (curveTrigger == null) {
			curveTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					if (isPresenterShowing()) {
						updateCurveToPeaks();
					}
				}
			};
			curveTrigger.addDependencies(getCalibrationAmplitudeMultiNode());
			curveTrigger.addDependencies(getDacNode().getCurvesNode().getSizeNode());
			curveTrigger.addDependencies(getLinearizeNode());
		}
		return curveTrigger;
	}

	/**
	 * Rebuilds the point list from the first stored curve over an unbounded time range. A curve
	 * with no points leaves the list untouched.
	 */
	private void updateCurveToPeaks() {
		if (getDacNode().getCurvesNode().size() > 0) {
			Curve curve = getDacNode().getCurvesNode().get(0);
			if (curve.getNbPoints() > 0) {

				AlgoDACCurve.get().curveToDacPoints(curve, getCellListNode(), -Double.MAX_VALUE, Double.MAX_VALUE,
						getSupport().getSynchronizingTimeNode().getValue());
			}
		}
	}

	/**
	 * Tracks only the curve count. updateDacSize keeps TCG display and computedNode in step with
	 * it.
	 */
	public AMultiInvalidationTrigger getDacSizeTrigger() {
		if (dacSizeTrigger == null) {
			dacSizeTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					updateDacSize();

				}
			};
			dacSizeTrigger.addDependencies(getDacNode().getCurvesNode().getSizeNode());
		}
		return dacSizeTrigger;
	}

	/**
	 * When curves exist, the TCG curve is shown and computedNode is cleared, since the list
	 * matches the model. When there are none, only the display is turned off.
	 */
	private void updateDacSize() {
		if (getDacNode().getCurvesNode().size() > 0) {

			getSupport().getDisplayTcgNode().setValue(true);
			computedNode.setValue(false);

		} else {
			getSupport().getDisplayTcgNode().setValue(false); // Disable DAC
		}
	}

	/**
	 * Repaints the list when a dependency changes. The synchronizing-time dependency is added in
	 * installSupport and removed in removeSupport.
	 */
	public AMultiInvalidationTrigger getCellListTrigger() {
		if (cellListTrigger == null) {
			cellListTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					getComponent().getList().updateUI();
				}
			};
		}
		return cellListTrigger;
	}

	private PortesNode getPortesNode() {
		return getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	/**
	 * If the model has no multi-calibration, it restores the one kept from the last visit, or
	 * creates a new one set on. Either way it copies in the current start, depth and a deep clone
	 * of the gain, so the stored gain is not shared with the calibration node.
	 */
	protected void checkInstance() {
		backUpCalibrationAmplitudeInstance = true;
		if (getCalibrationAmplitudeMultiNode().getValue() == null) {
			if (lastCalibrationAmplitudeInstance == null) {
				lastCalibrationAmplitudeInstance = this.getFacade().getFactoryModel()
						.createCalibrationAmplitudeMulti();

				lastCalibrationAmplitudeInstance.setOn(true);
			}

			lastCalibrationAmplitudeInstance
					.setDepart(getCalibrationAmplitudeNode().getDepartNode().getValue().doubleValue());
			lastCalibrationAmplitudeInstance
					.setProfondeur(getCalibrationAmplitudeNode().getProfondeurNode().getValue().doubleValue());
			lastCalibrationAmplitudeInstance
					.setGain(getCalibrationAmplitudeNode().getGainNode().getValue().deepClone());
			getCalibrationAmplitudeMultiNode().setValue(lastCalibrationAmplitudeInstance);
		}
	}

	/**
	 * Teardown runs in this order: synchros, peaks and views, the point list, persistence, the
	 * managers, then the support. The support's resources are released before the field is set to
	 * null, so re-entry builds a new one. The view fields are cleared only after the base routine.
	 */
	@Override
	protected void leaveRoutine() {
		this.removeSupport();
		this.clearPeaks();
		this.clearPeakViews();
		this.deleteScans();

		this.getCellListNode().clear();
		getSupport().resetPersistence();
		getSupport().clear();

		if (this.backUpCalibrationAmplitudeInstance) {
			lastCalibrationAmplitudeInstance = getCalibrationAmplitudeMultiNode().getValue();
		}

		getCursorNodeManager().uninstall();

		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();

		if (zoomNodeContext != null) {
			zoomNodeContext = null;
		}

		getSupport().releaseResources();

		support = null;

		super.leaveRoutine();

		upperBScanView = null;
		lowerAScanView = null;
	}

	/**
	 * Clears the graphic objects of both views and closes the source nodes of both view contexts.
	 * It forgets the source factory and reset node, so getViewCtx rebuilds them on the next call.
	 */
	private void deleteScans() { 
		if (upperBScanView != null) {
			upperBScanView.clearGrObjs();
		}
		if (lowerAScanView != null) {
			lowerAScanView.clearGrObjs();
		}
		if (viewContextParent != null) {
			viewContextParent.getSourceNode().close();
			viewContextParent = null;
		}
		if (viewContext != null) {
			viewContext.getSourceNode().close();
			viewContext = null;
		}
		srcNodeFactory = null;
		resetNode = null;
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_AmplitudeManual;
	}

	/**
	 * Valid only when each settings dependency's validator and the gate validator are true. The &&
	 * stops reading dependency validators after the first false one.
	 */
	@Override
	protected boolean checkConfiguration() {
		boolean valid = true;
		for (IRONode<?> dependency : getSettingsTriggerDependencies()) {
			valid = valid && dependency.getValidatorNode().getValue();
		}
		valid &= (boolean) getGateValidatorNode().getValue();
		return valid;
	}

	@Override
	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	/**
	 * Created once, with the skew id of the first call. Later calls return it whatever the
	 * argument, until leaveRoutine sets it to null.
	 */
	private IZoomNodeContext getZoomNodeContext(int skewId) {
		if (zoomNodeContext == null) {
			zoomNodeContext = new CalibrationAmplitudeManualZoomNodeContext(this, getGlobalContext(), skewId,
					getLinearizeNode());
		}
		return zoomNodeContext;
	}

	public INode<Boolean> getPaletteShowedNode() {
		if (paletteShowedNode == null) {
			paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return paletteShowedNode;
	}

	public INode<Boolean> getIsometryNodeNode() {
		return getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
	}

	public INode<Boolean> getZoomLinkedNodeNode() {
		if (zoomLinkedNode == null) {
			zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		}
		return zoomLinkedNode;
	}

	@Override
	protected EnumSignalFormNode getEnumSignalFormNode() {
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}

	/**
	 * The A-scan uses the shot cursor of the requested gate on the current plan, TCG-aware
	 * accessors that honour linearization and persistence, and the capture zoom service.
	 */
	private IView createAScanView(IIbstViewContextImpact viewCtx, int gateId) {
		int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		IRONode<Integer> shotIndexNode = getCursorNodeManager()
				.getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Shot).getIndexNode();
		IAScanAccessorFactory asAccessorFactory = new AScanTcgAccessorFactory(getModelImpact(), getViewCtx(),
				getFrameReaderManager(), shotIndexNode, getLinearizeNode(), getEnumSignalFormNode(),
				getSupport().getPersistenceStateNode(), 0, gateId);
		IView view = new AScanViewEssential(getViewCtx(), asAccessorFactory, getCursorNodeManager(),
				getZoomNodeManager(), getZoomLinkedNodeNode(), salvoId, gateId, ViewType.AScan, false).createView();
		addCaptureZoomInService(view);
		return view;
	}

	/**
	 * FTP data gets a rectangle 2D view. Other scan types get a patchwork view whose type comes
	 * from ImpactView2DTools. Both share the same colour scale, specimen section overlay, cursor
	 * and zoom managers.
	 */
	private IView createBScanView(IIbstViewContextImpact viewCtx, int salvoId, int gateId) {

		EnumScanType enumScanType = ImpactTools.getScanTypeES(getGlobalContext().getCurrentRafaleNode().getValue());

		IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
		INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		ColorMapNode colorMapNode = getColorMapNode(salvoId);
		IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode,
				dimNode, getPaletteShowedNode(), isTofdNode, getZoomNodeManager(), salvoId, gateId,
				getCursorNodeManager());

		TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
		TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();
		ImpactNode impactNode = getGlobalContext().getImpactNode();
		MotionNode motionNode = impactNode.getReglageNode().getMotionNode();
		LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode();
		PieceParametriqueNode pieceParametriqueNode = impactNode.getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode();
		ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(
				pieceParametriqueNode, positionningNode, motionNode,
				impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(), transducerNode,
				layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode(),
				colorMapNode.getOverlayColorNode());

		IView viewSscan;

		if (enumScanType == EnumScanType.FTP_SCAN) {
			ViewType sscanviewType = ViewType.FTPScan2D;

			IRectangleAccessorFactory accessorFactory = new RectangleAccessorFactory(getModelImpact(), getViewCtx(),
					getFrameReaderManager(), getSupport().getPersistenceStateNode(), 0, gateId);

			viewSscan = new RectangleScanViewEssential(getViewCtx(), accessorFactory, colorScaleGrObjNodeProvider,
					sectionGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), getZoomLinkedNodeNode(),
					getIsometryNodeNode(), salvoId, gateId, sscanviewType, false).createView();
		} else {
			ViewType sscanviewType = ImpactView2DTools.getAssistantSscanViewType(getCurrentRafaleNode().getValue());

			IPatchWorkAccessorFactory bScan2DAccessorFactory = new PatchWorkAccessorFactory(getModelImpact(),
					getViewCtx(), getFrameReaderManager(), getLinearizeNode(), getEnumSignalFormNode(),
					getSupport().getPersistenceStateNode(), 0, gateId, colorMapNode);

			viewSscan = new PatchWorkScanViewEssential(getViewCtx(), bScan2DAccessorFactory, colorScaleGrObjNodeProvider,
					sectionGrObjNodeProvider, getCursorNodeManager(), getZoomNodeManager(), getZoomLinkedNodeNode(),
					getIsometryNodeNode(), salvoId, gateId, sscanviewType, false).createView();
		}

		addCaptureZoomInService(viewSscan);

		return viewSscan;
	}

	/**
	 * Built once per view lifetime. The source factory depends on the scan type, and the context
	 * chain is preferences, then a gain child with gain 0, then soundpath. Any other scan type
	 * throws. Plate specimens show plan 2 as XZ; others show plan 3 as raypath.
	 */
	private IIbstViewContextImpact getViewCtx() {

		if (viewContext == null) {

			ResetNode resetNode = getResetScansNode();
			IModelImpact modelIBFixed = getModelImpact();

			EnumScanType enumScanType = ImpactTools
					.getScanTypeES(getGlobalContext().getCurrentRafaleNode().getValue());

			switch (enumScanType) {
			case E_SCAN:

				this.srcNodeFactory = new SrcNodePorteBalElecFactory(modelIBFixed, resetNode, this.getFrameReaderManager(),
						0, 0, ModelConstants.NUMERIZATION_GATE_ID, true, this.getLinearizeNode());
				this.viewContextParent = new IbstViewContextImpactChildGain(
						new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)),
						NodeFactory.getInstance().createExternalNode(0d));
				this.viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);
				break;

			case S_SCAN:
				this.srcNodeFactory = new SrcNodePorteMultiPlanFactory(modelIBFixed, resetNode,
						this.getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID, true);
				this.viewContextParent = new IbstViewContextImpactChildGain(
						new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)),
						NodeFactory.getInstance().createExternalNode(0d));
				this.viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);
				// The soundpath context is already assigned here, so getNumPlan reads cursor 2 of
				// this same context.
				this.viewContext.getCurseurs()[2].setValue(getNumPlan());
				this.viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
				break;

			case FTP_SCAN:
				this.srcNodeFactory = new SrcNodeFTPFactory(getModelImpact(), getResetScansNode(), true,
						FtpInfoProvider.get());
				this.viewContextParent = new IbstViewContextImpactChildGain(
						new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)),
						NodeFactory.getInstance().createExternalNode(0d));
				this.viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);
				break;

			default:
				throw new UnsupportedOperationException();
			}

			if (ImpactTools.isSpecimenPlate(getGlobalContext().getImpactNode().getValue())) {
				this.viewContext.getPlanNode(2).setValue(EPlan.XZ);
			} else {
				this.viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);

			}

		}
		return viewContext;
	}

	/**
	 * The plan index is cursor 2 of the view context. Building the context on first call means
	 * this can throw for unsupported scan types.
	 */
	public int getNumPlan() {
		if (getViewCtx() != null) {
			return (int) getViewCtx().getCurseurs()[2].getValue();
		}
		return 0;
	}

	/**
	 * The cursor manager is installed before the gate and zoom managers and before the shot index
	 * ref is set. The views must exist before addGrObj and before the support's view context and
	 * area objects are used. installNodes runs last, after the views are registered.
	 */
	@Override
	protected void createScans() {
		deleteScans();

		int numPorte = ModelConstants.NUMERIZATION_GATE_ID;
		int numPlan = getNumPlan();

		getCursorNodeManager().install(getViewCtx(), numPlan);

		getGateNodeManager().install(getGateNodeContext());

		getZoomNodeManager().install(getZoomNodeContext(numPlan));

		shotIndexNode.setRefNode(
				getCursorNodeManager().getFirstCursorNode(getGlobalContext().getCurrentRafaleIndexProperty()
						.getValue(), ModelConstants.NUMERIZATION_GATE_ID, numPlan, EnumDimension.Shot).getIndexNode());

		double orientation = (double) DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode()
				.getValue();
		ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);
		ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
	
		upperBScanView = null;
		
		// No B-scan is built for a sectorial or electronic scan with one sequence and one shot, so
		// only the A-scan is registered then.
		if (needBuildBscan()) {
			upperBScanView = createBScanView(getViewCtx(), getGlobalContext().getCurrentRafaleIndexProperty().getValue(),
					ModelConstants.NUMERIZATION_GATE_ID);
			getComponent().getBScanLayerPane().setScanView(upperBScanView, getIdFromView(upperBScanView),
					new ScanAssistantSelectedNode(upperBScanView));
			getComponent().getBScanLayerPane().setRafaleNode(getCurrentRafaleNode());
			setServiceBScan(getComponent().getBScanLayerPane(), scanBscanTransformNode);
		}
		
		lowerAScanView = createAScanView(getViewCtx(), ModelConstants.NUMERIZATION_GATE_ID);
		getComponent().getAScanLayerPane().setScanView(lowerAScanView, getIdFromView(lowerAScanView),
				new ScanAssistantSelectedNode(lowerAScanView));

		getSupport().setViewCtx(getViewCtx()); // CreateArea80

		RoiTools.createArea80WithGrObj(lowerAScanView, getModelImpact(), this, getSupport().getT0SynchroNode(),
				getSupport().getRangeScaleNode(), getFacade().getPreferencesNode().getPrecisionGainNode(),
				getFacade().getPreferencesNode().getSeuilGainNode(), getSupport().getT0SynchroNode(),
				getSupport().getRangeScaleNode());

		getComponent().getAScanLayerPane().setRafaleNode(getCurrentRafaleNode());

		addGrObj(scanAscanTransformNode, scanBscanTransformNode); // Cursors and gates
		setServiceAScan(getComponent().getAScanLayerPane(), getSupport().getDisplayTcgNode(), scanAscanTransformNode);

		getComponent().getRenderer().setSupport(getSupport());

		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(lowerAScanView);

		// Peak views are cleared first, so updatePeakViews always starts from an empty map and
		// creates a view for every current gate key.
		clearPeakViews();
		updatePeakViews();

		setViews(CollectionUtil.join(
				upperBScanView == null ? Arrays.asList(lowerAScanView) : Arrays.asList(upperBScanView, lowerAScanView),
				new ArrayList<>(echoPeakViews.values()), CollectionUtil.optionalList(synchroEchoPeakView)));
		getSupport().installNodes();
	}

	/**
	 * Releases the synchro echo-peak view and every per-gate view, then empties the map.
	 */
	private void clearPeakViews() {
		if (synchroEchoPeakView != null) {
			synchroEchoPeakView.releaseResources();
			synchroEchoPeakView = null;
		}

		for (IView view : echoPeakViews.values()) {
			view.releaseResources();
		}
		echoPeakViews.clear();
	}

	/**
	 * Skipped for FTP. When there are fewer current gate keys than views, views of vanished keys
	 * are dropped and their result is reset to EchoPeak(0). When there are more, views are added
	 * for new keys. Only one branch runs per call, so equal counts leave the map unchanged.
	 */
	private void updatePeakViews() {

		if (!ImpactTools.isBalayageFTP(getGlobalContext().getCurrentRafaleNode().getValue())) {

			Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();

			int size = currentGateKeys.size();
			Set<GateKey> gateKeys = echoPeakViews.keySet();

			if (size < echoPeakViews.size()) {

				List<GateKey> removes = new ArrayList<>();
				for (GateKey gateKey : gateKeys) {
					if (!currentGateKeys.contains(gateKey)) {
						removes.add(gateKey);
					}
				}

				for (GateKey gateKey : removes) {
					echoPeakViews.remove(gateKey);
					getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
				}

			} else if (echoPeakViews.size() < size) {

				for (GateKey gateKey : currentGateKeys) {

					if (!gateKeys.contains(gateKey)) {

						// Each view covers shots from 0 to shotCount * sequenceCount of the model,
						// on salvo 0 and the key's gate.
						echoPeakViews.put(gateKey, new EchoPeakViewEssentials(viewContext, getFrameReaderManager(),
								getEchoPeakResult(gateKey), getModelImpact(), NodeFactory.getInstance().createExternalNode(0),
								NodeFactory.getInstance()
										.createExternalNode(getModelImpact().getShotCount() * getModelImpact().getSequenceCount()),
								0, gateKey.getGateId()).createView());
					}
				}
			}
		}
	}

	/**
	 * Creates the result on first access, so callers such as getStartGate and the gate context
	 * never get null.
	 */
	private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
		return echoPeakResult.computeIfAbsent(gateKey, key -> new EchoPeakResult());
	}

	/**
	 * Gate context limited to the current salvo and to two gates: 0, the measure gate held by the
	 * multi-calibration node, and the synchro gate. Other gate ids throw. For TFM the range is
	 * opened from 0 to infinity. The scan position is fixed at 0.
	 */
	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
			gateNodeContext = new AGateNodeContext<Porte>() {
				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return getCurrentRafaleIndexProperty();
				}

				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return gateIdNode;
				}

				@Override
				public Set<Integer> getAllSalvoIds() {
					int salvoId = getCurrentRafaleIndexProperty().getValue();
					return Collections.singleton(salvoId);
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					// Gate 0 is the measure gate here, not the numerization gate used for the
					// scans.
					return IntStream.of(ModelConstants.SYNCHRO_GATE_ID, 0).boxed().collect(Collectors.toSet());
				}

				@Override
				public PieceParametriqueNode getPieceNode() {
					return UiCalibrationAmplitudeManualPr.this.getPieceNode();
				}

				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return getCurrentRafaleNode();
				}

				@Override
				public PorteNode getGateNode(int salvoId, int gateId) {
					switch (gateId) {
					case 0:
						return getCalibrationAmplitudeMultiNode().getPorteNode();
					case ModelConstants.SYNCHRO_GATE_ID:
						return getSynchroGateNode();
					default:
						throw new UnsupportedOperationException();
					}
				}

				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return getCalibrationAmplitudeMultiNode();
				}

				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0), false);
				}

				@Override
				public IRONode<Double> getMinRangeNode(int salvoId, int gateId) {
					if (isTFM()) {
						return NodeFactory.getInstance().createExternalNode(0d);
					} else {
						return super.getMinRangeNode(salvoId, gateId);
					}
				}

				@Override
				public IRONode<Double> getMaxRangeNode(int salvoId, int gateId) {
					if (isTFM()) {
						return NodeFactory.getInstance().createExternalNode(Double.POSITIVE_INFINITY);
					} else {
						return super.getMaxRangeNode(salvoId, gateId);
					}
				}

				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					return UiCalibrationAmplitudeManualPr.this.getAmpRefNode();
				}

				@Override
				public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
				}

				// Peak lists come from the shared echo-peak results, so gate graphics and
				// echo-peak views read the same data.
				@Override
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					GateKey gateKey = new GateKey(salvoId, gateId);
					return getEchoPeakResult(gateKey).getPeakListNode();
				}
			};
		}
		return gateNodeContext;
	}

	/**
	 * Recomputed when the firmware properties change. Standard firmware gives the PA sum
	 * reference, TFM firmware gives the TFM reference, and anything else throws.
	 */
	public IRONode<Double> getAmpRefNode() {
		if (ampRefNode == null) {
			IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext()
					.getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {
				@Override
				protected Double computePropertyValue() {
					if (fwPropertiesNode.getValue().asFwStandardProperties() != null) {
						return fwPropertiesNode.getValue().asFwStandardProperties().getPASumAmplitudeRefValue();
					} else if (fwPropertiesNode.getValue().asFwTFMProperties() != null) {
						return fwPropertiesNode.getValue().asFwTFMProperties().getTFMAmplitudeRefValue();
					} else {
						throw new UnsupportedOperationException();
					}
				}
			};
		}
		return ampRefNode;
	}

	private FTPNode getFTPNode() {
		return getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}

	private MateriauNode getMateriauNode() {
		return getPieceNode().getMateriauNode();
	}

	/**
	 * TFM start, derived from the FTP settings and the specimen material.
	 */
	public IRONode<Double> getT0Node() {
		if (t0Node == null) {
			t0Node = new TFMStartNode(getFTPNode(), getMateriauNode());
		}
		return t0Node;
	}

	/**
	 * TFM length, from the same FTP and material nodes as the start.
	 */
	public IRONode<Double> getTFMRangeNode() {
		if (tfmRangeNode == null) {
			tfmRangeNode = new TFMLengthNode(getFTPNode(), getMateriauNode());
		}
		return tfmRangeNode;
	}

	/**
	 * False for TFM whatever the linearize setting; otherwise it follows linearization. It is
	 * registered for activity updates of this presenter.
	 */
	public IRONode<Boolean> getLocalLinearizeNode() {
		if (localLinearizeNode == null) {
			localLinearizeNode = new AComputeNode<Boolean>(Boolean.class, this, getLinearizeNode(),
					getCurrentRafaleNode().getIsTfmNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (getCurrentRafaleNode().getIsTfmNode().getValue()) {
						return false;
					} else {
						return getLinearizeNode().getValue();
					}
				}
			};
		}
		return localLinearizeNode;
	}

	protected IRONode<Integer> getShotIndexNode() {
		return shotIndexNode;
	}

	/**
	 * Skew index and count are read once from the view context. An interruption while reading them
	 * is rethrown as unchecked. Cursor objects go on the A-scan, and on the B-scan when present,
	 * with a view type that depends on FTP.
	 */
	private void addGrObj(ScanTransformNode scanAscanTransformNode, ScanTransformNode scanBscanTransformNode) {

		IRONode<Integer> skewIndexNode;
		IRONode<Integer> skewCountNode;
		ICoordSystemNode coordSystemNode;

		try {
			skewIndexNode = NodeFactory.getInstance()
					.createExternalNode(getViewCtx().getCurseurs()[2].getValue());
			skewCountNode = NodeFactory.getInstance()
					.createExternalNode(getViewCtx().getSourceNode().getInstance().getNbSequence());
			coordSystemNode = getViewCtx().getCoordSystemNode(3);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		getCursorNodeManager().setAssistantCursorGrObj(lowerAScanView, ViewType.AScan, skewIndexNode.getValue(),
				skewCountNode.getValue(), scanAscanTransformNode);

		if (upperBScanView != null) {
			EnumScanType enumScanType = ImpactTools
					.getScanTypeES(getGlobalContext().getCurrentRafaleNode().getValue());

			if (enumScanType == EnumScanType.FTP_SCAN) {
				getCursorNodeManager().setAssistantCursorGrObj(upperBScanView, ViewType.FTPScan2D,
						skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
			} else {
				getCursorNodeManager().setAssistantCursorGrObj(upperBScanView, ViewType.BScanVrai_Tir_Temps,
						skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);
			}
		}

		int salvoId = getCurrentRafaleIndexProperty().getValue();

		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
		IRONode<Boolean> gateVisibleNode = DefaultContext.getGlobalContext().getGatesDisplayNode();

		{
			// Synchro gate and peak objects are added only when the rafale has an L0 synchro. On
			// the scan they also depend on the synchronization setting and linearization.
			boolean hasSynchroGate = GateTools.hasSynchroL0(getCurrentRafaleNode().getValue());
			if (hasSynchroGate) {
				PorteNode synchroGateNode = getSynchroGateNode();
				GateVisibilityNode synchroGateVisibleNode = new GateVisibilityNode(synchroGateNode);
				IRONode<Boolean> scanSynchroGateVisibleNode = GateNodeTools.createScanGateVisibleNode(
						synchroGateVisibleNode, synchroGateNode.getSynchronizationNode(), getLinearizeNode());
				IAScanGateGrObjNodeProvider ascanSynchroGateNodeProvider = getGateNodeManager()
						.createGateNodeProvider(salvoId, ModelConstants.SYNCHRO_GATE_ID, getShotIndexNode(), skewIndexNode,
								NodeFactory.getInstance().getFalseConstNode());
				IGekkoGrObj ascanSynchroGateGrObj = new AScanGateGrObj(ascanSynchroGateNodeProvider, signalFormNode,
						scanSynchroGateVisibleNode);
				IGekkoGrObj ascanSynchroPeakGrObj = new AScanPeakGrObj(ascanSynchroGateNodeProvider, signalFormNode,
						synchroGateVisibleNode);
				lowerAScanView.addGrObj(ascanSynchroGateGrObj);
				lowerAScanView.addGrObj(ascanSynchroPeakGrObj);

				if (upperBScanView != null) {
					ISScanGateGrObjNodeProvider sscanSynchroGateNodeProvider = getGateNodeManager()
							.createGateNodeProvider(salvoId, ModelConstants.SYNCHRO_GATE_ID, getShotIndexNode(), skewIndexNode,
									NodeFactory.getInstance().getFalseConstNode());
					IGekkoGrObj bscanSynchroGateGrObj = new SScanGateGrObj(sscanSynchroGateNodeProvider, coordSystemNode,
							scanSynchroGateVisibleNode);
					upperBScanView.addGrObj(bscanSynchroGateGrObj);
				}
			}
		}

		{
			// The measure gate (id 0) is drawn on both views, shown or hidden by the global gates
			// display node.
			IAScanGateGrObjNodeProvider ascanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 0,
					getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
			IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(ascanGateNodeProvider, signalFormNode, gateVisibleNode);
			lowerAScanView.addGrObj(ascanGateGrObj);

			if (upperBScanView != null) {
				ISScanGateGrObjNodeProvider sscanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 0,
						getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
				IGekkoGrObj bscanGateGrObj = new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, gateVisibleNode);
				upperBScanView.addGrObj(bscanGateGrObj);
			}
		}
	}

	/**
	 * TOFD models get only zoom, amplitude unit and full screen services; other models get the
	 * standard A-scan set. The DAC overlay follows displayTcgNode and the support's TCG start,
	 * range and synchronizing time.
	 */
	private void setServiceAScan(IScanLayeredPane pane, INode<Boolean> displayTcgNode,
			ScanTransformNode scanTransformNode) {

		if (!getModelImpact().isTOFDModel()) {
			pane.addServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, getEnumSignalFormNode()));
		} else {
			pane.addServices(ScanServicesFactory.createZoomInService(pane));
			pane.addServices(ScanServicesFactory.createZoomOutService(pane));
			pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
			pane.addServices(ScanServicesFactory.createFullScreenService(pane));
		}

		IRONode<Double> startNode = getSupport().getTcgStartPointNode();

		IRONode<Double> rangeNode = getSupport().getRangeNode();

		pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
				NodeFactory.getInstance().getTrueConstNode(), getCurrentRafaleNode(), displayTcgNode, getSupport(),
				startNode, rangeNode, getSupport().getSynchronizingTimeNode(), this));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
	}

	/**
	 * Leaves both view fields null, so the must-create check requests a rebuild.
	 */
	@Override
	protected void createEmptyScans() {
		upperBScanView = null;
		lowerAScanView = null;
	}

	/**
	 * Each peak gets a compute node that reads its entry by index and shifts its tof by the
	 * synchronizing time. Example: tof 12 with sync 3 gives 15, which also becomes its map key.
	 * The colour switches between a brightened and a darkened measure-gate colour with the
	 * selection. Cross visibility follows the inverse of applyNode.
	 */
	private void displayPeak(SelectedPeakListNode listNodes) {

		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();

		for (int i = 0; i < listNodes.getListNode().size(); i++) {

			// The loop counter is copied because the anonymous node needs an effectively final
			// index.
			int index = i;

			IRONode<IPeak> peakNode = new AComputeNode<IPeak>(IPeak.class, this) {
				@Override
				protected IPeak computePropertyValue() {

					IPeak p = listNodes.getListNode().get(index);

					return new Peak(p.getAmp(),
							p.getTof() + getSupport().getSynchronizingTimeNode().getValue().doubleValue());
				}
			};

			// Selection Node
			IRONode<Boolean> selectedNode = listNodes.getIsSelectedNode(peakNode.getValue().getTof());

			IRONode<Color> colorNode = new ColorSelectionNode(selectedNode,
					UiColorFactory.General.Gate.MEASURE_GATE.brighter(),
					UiColorFactory.darkenize(UiColorFactory.General.Gate.MEASURE_GATE, 0.3d));

			IGekkoGrObj peakCross = new AScanPeakGrObj(peakNode, getSupport().getAmpFormatterNode().getValue(),
					getSupport().getTofFormatterNode().getValue(), colorNode, signalFormNode,
					new BooleanReverserNode(applyNode));

			lowerAScanView.addGrObj(peakCross);
			mapPeakGrObj.put(peakNode.getValue().getTof(), peakCross);

		}

	}

	/**
	 * FTP models get TFM grid and data accessors. Others use the numerization gate with its max
	 * decimation factor, which is also passed to the support. The grid is stored under salvo 0,
	 * the numerization gate and S_SCAN, the key the detect methods read, and it also becomes the
	 * persistence grid.
	 */
	@Override
	protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider,
			IImmutableModelImpact[] models) {
		super.populateDataAccessorProvider(dataAccessorProvider, models);
		{
			IGate digitGate;
			IGridInfoAccessor gridInfoAccessor;
			IDataInfoAccessor dataInfoAccessor;

			if (models[0].isFTP()) {
				gridInfoAccessor = new TfmGridInfoAccessor(models[0]);
				dataInfoAccessor = new TfmDataInfoAccessor(models[0], 0);
			} else {
				digitGate = models[0].getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
				gridInfoAccessor = new GateGridInfoAccessor(models[0], digitGate);
				dataInfoAccessor = new GateDataInfoAccessor(models[0], gridInfoAccessor,
						getApplication().getHAL().getPlatformTools(), 0, digitGate, digitGate.getMaxDecimationFactor());
				getSupport().setDecimationFactor(digitGate.getMaxDecimationFactor());
			}

			IFrameGrid grid = new SScanRemnentGrid(gridInfoAccessor, dataInfoAccessor);
			dataAccessorProvider.putGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN, grid);
			getSupport().setPersistenceGrid(grid);
		}
	}

	/**
	 * Gain nodes whose change retriggers gain settings: the whole gain, its elementary analog gain
	 * and its summed digital gain.
	 */
	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		GainNode gainNode = getCalibrationAmplitudeNode().getGainNode();

		return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
	}

	/**
	 * B-scan pane first, A-scan pane second.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getBScanLayerPane(), getComponent().getAScanLayerPane() };
	}

	public PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
				.getPieceParametriqueNode();
	}

	@Override
	public Gain getGain() {
		return getCalibrationAmplitudeMultiNode().getGainNode().getValue();
	}

	public final CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode() {
		return getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}

	/**
	 * Created on first use, so the list model and the popup share one instance for the presenter's
	 * life.
	 */
	private ListPropertyNode<IDacPoint> getCellListNode() {
		if (pointsListNode == null) {
			pointsListNode = NodeFactory.getInstance().createListNode(new ObservableListCore(), IDacPoint.class);
		}
		return pointsListNode;
	}

	/**
	 * Wires each button to its event-bus topic, registers the three triggers and loads the stored
	 * curve once by invalidating the curve trigger. Each list selection change re-evaluates
	 * whether Apply is allowed and syncs the selected peak cross.
	 */
	@Override
	public void install() {
		super.install();

		getComponent().getBScanLayerPane().setRafaleNode(getGlobalContext().getCurrentRafaleNode());
		getComponent().getAScanLayerPane().setRafaleNode(getGlobalContext().getCurrentRafaleNode());

		// Btn Play Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_Start", getComponent().getBtnPlay());

		// Btn Stop Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_Stop", getComponent().getBtnStop());

		// Btn Detect Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_Detect", getComponent().getBtnDetect());

		// Btn Delete Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_Delete", getComponent().getBtnDelete());

		// Btn ResetPersistence Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_ResetPersistence", getComponent().getBtnResetPersistence());

		// Btn Apply Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_Apply", getComponent().getBtnApply());

		// Btn Add Point Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_AddPoint", getComponent().getBtnAddPoint());

		// Btn Edit Action
		addAction("Settings_AmplitudeCalibration_BasicTCGTab_EditPoint", getComponent().getBtnEditPoint());

		addActivityUpdate(getCurveTrigger());
		getCurveTrigger().invalidate();
		addActivityUpdate(getDacSizeTrigger());

		addActivityUpdate(getCellListTrigger());
		getComponent().getList().setModel(getCellListNode().getListModel());
		getComponent().getList().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				getSupport().getApplyDacEnableNode().invalidate();
				int i = getComponent().getUiCellList().getList()
						.getSelectedIndex();
				setSelectedPoint(i);
			}
		});

		// The B-scan pane is visible only when getDisplayBscanNode is true.
		addSynchro(getDisplayBscanNode().createUniSynchro(getComponent().getBScanLayerPane(), "visible"));

		getComponent().getDacTcgSelector().setVisible(false);
	}

	private void installSupport() {

		// Synchro -> Support Dependencies

		addSynchro("CalibrationAmplitudeSupport",
				getSupport().getPersistenceStartValidNode().createUniSynchro(getComponent().getBtnPlay(), "todo",
						ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport",
				getSupport().getPersistenceStartValidNode().createUniSynchro(getComponent().getBtnAddPoint(), "todo",
						ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport",
				getSupport().getPersistenceStopValidNode().createUniSynchro(getComponent().getBtnStop(), "todo",
						ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport",
				getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnPlay(), "visible",
						ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro("CalibrationAmplitudeSupport",
				getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnStop(), "visible"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getNextDetectValidNode().createUniSynchro(getComponent().getBtnDetect(),
				"todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getApplyDacValidNode().createUniSynchro(getComponent().getBtnApply(),
				"todo", ForwardBooleanInvertionConverter.INSTANCE));

		// Synchro -> View Dependencies
		addSynchro("CalibrationAmplitudeSupport", new BooleanAndNode(getSupport().getPersistenceStartEnabledNode(), getGateValidatorNode())
				.createUniSynchro(getComponent().getBtnPlay(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", new BooleanAndNode(getSupport().getPersistenceStopEnabledNode(), getGateValidatorNode())
				.createUniSynchro(getComponent().getBtnStop(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getNextEnabledNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnDetect(), "enabled"));
		// Apply needs both computedNode and the support's own apply-DAC condition.
		addSynchro("CalibrationAmplitudeSupport",
				new BooleanAndNode(computedNode, getSupport().getApplyDacEnableNode()).createUniSynchro(getComponent().getBtnApply(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getEditableNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnAddPoint(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getEditableNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnEditPoint(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getApplyDacEnableNode().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceResetEnabledNode()
				.createUniSynchro(getComponent().getBtnResetPersistence(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getResetDacEnabledNode().createUniSynchro(getComponent().getBtnResetDAC(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getSaveTcgEnabledNode().createUniSynchro(getComponent().getBtnSaveTcgManual(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getEditableNode().createUniSynchro(getComponent().getBtnLoadTcgManual(), "enabled"));
		bindAll(getSynchroList());

		if (checkConfiguration()) {
			getCellListTrigger().addDependencies(getSupport().getSynchronizingTimeNode());
		}
	}

	private void removeSupport() {

		unbind(getSynchroList());
		removeSynchros(getSynchroList());

		if (checkConfiguration()) {
			getCellListTrigger().removeDependencies(getSupport().getSynchronizingTimeNode());
		}
	}

	private List<ASynchro<?, ?, ?, ?>> getSynchroList() {
		return getSynchroList("CalibrationAmplitudeSupport");
	}

	/**
	 * TFM takes start and length from the support. Otherwise it takes them from the
	 * multi-calibration depart and depth. Both values go to the shared gate-bound update for the
	 * synchro and measure gates.
	 */
	private void updateBounds() {

		double T0 = isTFM() ? getSupport().getT0SynchroNode().getValue()
				: getCalibrationAmplitudeMultiNode().getDepartNode().getValue();

		double L = isTFM() ? getSupport().getRangeNode().getValue()
				: getCalibrationAmplitudeMultiNode().getProfondeurNode().getValue();

		ForEachProcedures.updateGateBound(T0, L, getPortesNode().getPorteSynchroNode(),
				getCalibrationAmplitudeMultiNode().getPorteNode(), false);
	}

	/**
	 * Clears stored curves, crosses and points, then sets the flags to the empty state used after
	 * deleting the last point. Cursor activation is turned off and the cursor disable node is
	 * reset to false.
	 */
	public void resetDAC() {

		// Reset DAC
		getDacNode().getCurvesNode().clear(); // remove Dac from model
		clearPeaks(); // Reset displayed amplitudes
		getCellListNode().clear(); // Delete all DacPoints

		computedNode.setValue(false);
		applyNode.setValue(true);

		getActivationNode().setValue(false); // Reset cursor activation on delete+replay
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode()); // Reset
																								// cursor
																								// values
																								// on
																								// delete

		getSupport().resetPersistence();
	}

	/**
	 * Without a TCG, the measure gate is rebuilt. Non-TFM clones the first rafale gate and turns a
	 * depth range into a soundpath range along the middle raypath. TFM centres a gate on half the
	 * range: T0 10 and L 40 give 20 to 40 at level 0.3. With a TCG only the synchronization is
	 * adjusted.
	 */
	@Override
	protected void preInitModel() {
		
		double T0 = getCalibrationAmplitudeNode().getDepartNode().getValue();
		double L = getCalibrationAmplitudeNode().getProfondeurNode().getValue();
		Gain gain = getCalibrationAmplitudeNode().getGainNode().getValue();

		if (!ImpactCalibrationTools.hasTCG(getCalibrationAmplitudeNode().getValue())) { // No DAC-> Enter it manually ONLY

			if (getCalibrationAmplitudeMultiNode().getValue() == null) {
				CalibrationAmplitudeMulti ca = getFacade().createModel(CalibrationAmplitudeMulti.class);

				// Set Default values
				ca.setDepart(T0);
				ca.setProfondeur(L);
				ca.setGain(gain);
				getCalibrationAmplitudeNode().setValue(ca);
			}

			Porte newPorte;

			if (!isTFM()) {
				Porte porte = getPortesNode().getListPorteNode().get(0);

				newPorte = porte.deepClone();
				Range range = porte.getRange();

				if (range instanceof DepthRange) {
					DepthRange depthRange = (DepthRange) range;

					SoundpathRange soundpathRange = new SoundpathRange();

					RaypathContainer raypaths = getCalibrationBalayageNode().getBalayageNode().getRaypathsNode()
							.getValue();

					// The middle raypath index uses integer division: 9 raypaths give index 4.
					RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount() / 2, 3);

					soundpathRange
							.setStart(NativeRaypathTools.computeCartesianTime(raypath, depthRange.getStart()));

					soundpathRange.setEnd(NativeRaypathTools.computeCartesianTime(raypath, depthRange.getEnd()));

					newPorte.setRange(soundpathRange);
				}
				newPorte.setCouleur(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
			} else {

				T0 = getSupport().getT0SynchroNode().getValue();
				L = getSupport().getRangeNode().getValue();

				double start = T0 + L / 4;
				double range = L / 2.0d;
				newPorte = ObjectFactoryEx.createPorte(start, start + range, 0.3d,
						UiColorFactory.General.Gate.MEASURE_GATE);

			}
			checkSynchro(newPorte);
			// Add Gate to model
			getCalibrationAmplitudeMultiNode().getPorteNode().setValue(newPorte);
		} else {
			checkSynchro(getCalibrationAmplitudeMultiNode().getPorteNode().getValue());
		}
	}

	/**
	 * With an L0 synchro the gate is synchronized on the synchro gate id; otherwise
	 * synchronization is off and the synchro id points to the gate itself.
	 */
	private void checkSynchro(Porte gate) {
		if (GateTools.hasSynchroL0(getCurrentRafaleNode().getValue())) {
			gate.setSynchronisation(EnumTypeSynchronisation.SYNCHRONISEE);
			gate.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);
		} else {
			gate.setSynchronisation(EnumTypeSynchronisation.NON);
			gate.setSynchroId(gate.getId());
		}
	}

	public void valider() {

	}

	/**
	 * Cancelling only stops this presenter from listening.
	 */
	public void annuler() {
		setListening(false);
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric();
	}

	/**
	 * Scans are rebuilt when a needed view is missing: both views when a B-scan applies, otherwise
	 * just the A-scan.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		if (needBuildBscan()) {
			return upperBScanView == null || lowerAScanView == null;
		} else {
			return lowerAScanView == null;
		}
	}

	/**
	 * Gate bounds are updated first. Generation is cancelled only when laws validity is explicitly
	 * false; null lets it continue.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		updateBounds();

		if (getLawsValidityNode().getValue() != null && !getLawsValidityNode().getValue()) {
			return true;
		}

		return false;
	}

	private BooleanPropertyNode getLawsValidityNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
				.getLawsValidityNode();
	}

	private boolean isTFM() {
		return getCurrentRafaleNode().getIsTfmNode().getValue();
	}

	/**
	 * Maps the two view ids to the fields; any other id throws.
	 */
	@Override
	public IView getViewFromId(String idView) {

		if (idView.equals("lowerAScan")) {
			return this.lowerAScanView;
		} else if (idView.equals("upperBScan")) {
			return this.upperBScanView;
		} else {
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Inverse of getViewFromId; a view that is neither field throws.
	 */
	@Override
	public String getIdFromView(IView view) {

		if (view == lowerAScanView) {
			return "lowerAScan";
		} else if (view == upperBScanView) {
			return "upperBScan";
		} else {
			throw new UnsupportedOperationException();
		}
	}

	private void setSelectedPoint(int i) {

		// No selection or stale index after a removal
		if (i < 0 || i >= getCellListNode().size()) {
			return;
		}

		IDacPoint dacPoint = getCellListNode().get(i);

		// Selecting by the point's tof lets the peak cross with the same key change colour.
		getSelectedPeakListNodes().setSelectedKey(dacPoint.getTof());

	}

	public INode<Boolean> getApplyNode() {
		return applyNode;
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_AMPLITUDE_HOME;
	}

	/**
	 * Same rule as needBuildBscan, as a node. It is false only for a sectorial or electronic scan
	 * with one sequence and one shot, and it is recomputed when either shot count or the scan node
	 * changes.
	 */
	private IRONode<Boolean> getDisplayBscanNode() {
		if (displayBscanNode == null) {
			displayBscanNode = new AComputeNode<Boolean>(Boolean.class, this,
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
							.getBalayageSectorielNode().getNbTirNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
							.getBalayageElectroniqueNode().getNbTirNode(),
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
							.getBalayageNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					Rafale rafale = getCurrentRafaleNode().getValue();
					if ((ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageElectronique(rafale))
							&& ImpactTools.getSequenceCount(rafale) == 1
							&& ImpactTools.getShotCount(rafale) == 1) {
						return false;
					} else {
						return true;
					}
				}
			};
		}
		return displayBscanNode;
	}

	/**
	 * Reads the current rafale at each call, so its answer can change between calls.
	 */
	private static boolean needBuildBscan() {
		Rafale rafale = getCurrentRafaleNode().getValue();
		if ((ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageElectronique(rafale))
				&& ImpactTools.getSequenceCount(rafale) == 1 && ImpactTools.getShotCount(rafale) == 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * TOFD probes use microseconds. Otherwise a millimetre preference maps to the distance unit
	 * preference, and anything else to microseconds. The node is tied to the mono presenter's
	 * activity and computed once at creation.
	 */
	@Override
	public INode<EnumUnit> getSoundpathUnitNode() {
		if (soundpathUnitNode == null) {
			ConfigSondeTOFDNode configTofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
					.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected EnumUnit computePropertyValue() {
					if (configTofdNode.getValue() != null) {
						return EnumUnit.MICROSECONDS;
					} else {
						EnumUnit unit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode()
								.getValue();
						if (unit == EnumUnit.MILIMETER) {
							return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode()
									.getValue();
						} else {
							return EnumUnit.MICROSECONDS;
						}
					}
				}
			};
		}
		return soundpathUnitNode;
	}

	/**
	 * The minimum start time for this screen is the zero constant.
	 */
	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode()
				.getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	/**
	 * Activity updates are delegated to the mono calibration presenter, so nodes registered on it
	 * follow that presenter's activity.
	 */
	@Override
	protected IActivity getActivity() {
		return ACVPresenter.getUiPresenter(
				getApplication().getFrame().getUiCalibration().getUiCalibrationAmplitudeMono(),
				UiCalibrationAmplitudeMonoPr.class);
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

	/**
	 * A null linearize value counts as false.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if (linearizedNode == null) {
			PortesNode portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
				@Override
				protected Boolean computePropertyValue() {
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode()
				.getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	protected IRONode<Double> getSynchroEndNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode()
				.getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	/**
	 * Length of the synchro gate as end minus start. Example: 5 to 25 gives 20. It is null when
	 * either bound is null.
	 */
	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if (synchroLengthNode == null) {
			synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(),
					getSynchroEndNode()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected Double computePropertyValue() {
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {
						return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
					} else {
						return null;
					}
				}
			};
		}
		return synchroLengthNode;
	}

}
