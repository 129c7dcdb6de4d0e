/*
 * Runs the beam-balancing step of amplitude calibration: event-topic handlers bound to the panel's
 * buttons drive a persistence acquisition, detect one echo peak per shot in the remnant S-scan
 * grid, and store amplitude, time of flight and gain on each Beam of the BeamBalancing model. The
 * per-beam gains are then interpolated into balanced gains. preInitModel builds or resizes the
 * beam list before the base class runs. createScans installs the cursor, gate and zoom managers
 * before it builds the A-scan view (and the B-scan view when needed) over one shared view context,
 * and leaveRoutine tears them down in reverse. computedNode, nextNode and selectedBeamIdNode are
 * shared with BeamBalancingSupport, which sets the buttons' enabled states. The table selection
 * and the shot cursor are kept in step through updateShotToList and updateTableToShot.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.NavigationAssistantPanelContextPr;
import priroVio.presenter.editionBars.UiCursorEditionBarPr;
import priroVio.presenter.panels.assistants.gates.AGatesPr;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.core.node.model.BeamNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancingEditBeamPopup;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanTcgAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.PatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactSoundpath;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteBalElecFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteMultiPlanFactory;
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
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAssGrObjNodeProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.SScanRemnentGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.calibration.calibamp.SelectedPeakListNode;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.tools.AlgoAScanPeaks;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.GainUtils;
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
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GainTools;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.utils.ResetNode;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiBeamBalancingPr
	extends NavigationAssistantPanelContextPr<UiBeamBalancing, BeamBalancingContext,IFullSettingsData>
		{
	/**
	 * Shared one-decimal formatter for gains and angles in the beam table, using the locale's
	 * separator: 3.0 renders as "3" and 12.34 as "12.3".
	 */
	private static final DecimalFormat oneDecimalFormatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");
	/**
	 * Peak markers on the lower A-scan, keyed by a beam's time of flight;
	 * onBeamBalancingDeleteBeam looks a marker up by the deleted beam's tof, and clearPeaks
	 * removes and releases every entry.
	 */
	private final Map<Double, IGekkoGrObj> mapPeakGrObj = new HashMap<>();
	/**
	 * Built lazily by getSupport, which also wires it to this presenter's shared nodes.
	 */
	private IBeamBalancingSupport support;
	/**
	 * viewContext and viewContextParent are built together in getViewCtx; deleteScans closes their
	 * source nodes and nulls them, so the next getViewCtx call builds them again.
	 */
	private IIbstViewContextImpact viewContext;
	private IIbstViewContextImpact viewContextParent;
	private ISrcNodeFactory srcNodeFactory;
	/**
	 * May stay null when needBuildBscan is false; isScanActive then reports false.
	 */
	private IView upperBScanView;
	private IView lowerAScanView;

	/**
	 * Echo-peak views keyed by gate; updatePeakViews adds and removes entries and clearPeakViews
	 * releases them all.
	 */
	private IView synchroEchoPeakView;
	private final Map<GateKey, IView> echoPeakViews = new HashMap<>();
	/**
	 * Results per gate, created on demand by getEchoPeakResult and kept across createScans so
	 * views and the gate context share the same object for a key.
	 */
	private final Map<GateKey, EchoPeakResult> echoPeakResult = new HashMap<>();

	/**
	 * True once a detection has run with a usable result; start, reset, resetAll and entryRoutine
	 * set it back to false. The table selection listener only reacts while it is true or while
	 * persistence is in its INITIAL state.
	 */
	private final INode<Boolean> computedNode = NodeFactory.getInstance().createExternalNode( false);
	/**
	 * Starts true; an N-beams detection sets it to false, so the user must press Next. Auto
	 * detection sets it from isAllInvalidPeak.
	 */
	private final INode<Boolean> nextNode = NodeFactory.getInstance().createExternalNode( true);

	private SelectedPeakListNode selectedPeakListNodes;
	private ListPropertyNode<IPeak> detectedPeaksNode;
	/**
	 * Indirection to the shot index of the first shot cursor; createScans points it at the current
	 * cursor, so holders of this node follow each rebuild.
	 */
	private final RefRONode<Integer> shotIndexNode = new RefRONode<>(Integer.class, this);
	/**
	 * Shot id of the beam picked in the table, starting at -1; getSelectedBeamNode resolves it to
	 * an element of the beams list.
	 */
	private final INode<Integer> selectedBeamIdNode = NodeFactory.getInstance().createExternalNode(-1);
	private IMultiValidatorNode gateValidatorNode;
	private ZoomNodeManager zoomNodeManager;
	private IZoomNodeContext zoomNodeContext;
	private INode<Boolean> paletteShowedNode;
	private INode<Boolean> zoomLinkedNode;
	private Gain oldGain; // Gain entrée pesistance
	private BeamNode selectedBeamNode;
	
	private IGateGrObjNodeContext<Porte> gateNodeContext;
	/**
	 * Built lazily by getAmpRefNode and shared with the gate node context.
	 */
	private IRONode<Double> ampRefNode;
	/**
	 * Built lazily by getBeamModelNode and bound to the table model in install.
	 */
	private IRONode<Object[][]> beamListModelNode;
	/**
	 * Built lazily by getShotIdPCL; entryRoutine and leaveRoutine must add and remove this same
	 * instance.
	 */
	private PresenterPropertyChangeListener shotIdPCL;
	private IRONode<Boolean> linearizedNode;
	/**
	 * Built lazily by getSynchroLengthNode.
	 */
	private IRONode<Double> synchroLengthNode;


	/**
	 * Built on first use over the detected-peaks list, which is itself created on demand.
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
	 * Built once from the current rafale; the result is the soundpath-range validator of the
	 * beam-balancing gate, and checkConfiguration folds its value in.
	 */
	public IMultiValidatorNode getGateValidatorNode() {
		if (gateValidatorNode == null) {
			gateValidatorNode = buildGateValidator(getContext().getCurrentRafaleNode(), getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getDepartNode(),
					getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode());
		}
		return gateValidatorNode;
	}
	/**
	 * Static so the beam-balancing checks can be evaluated for any rafale without a presenter: the
	 * BeamBalancingSupport validator and the gate validator built from that rafale's
	 * beam-balancing node are combined into one multi-validator.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(BeamBalancingSupport.buildBeamBalancingValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildGateValidator(rafaleNode,
				rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getDepartNode(),
				rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getProfondeurNode()));

		return validatorNode;
	}

	/**
	 * Wraps a single validator, AGatesPr's soundpath-range check of the rafale's beam-balancing
	 * gate, in a multi-validator so callers can add more.
	 */
	private static final IMultiValidatorNode buildGateValidator(RafaleNode rafaleNode, IRONode<Double> departNode, IRONode<Double> profondeurNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		PorteNode porteNode = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getGateNode();
		validatorNode.addValidatorNode(AGatesPr.buildGateSoundpathRangeValidator(porteNode, rafaleNode));

		return validatorNode;
	}

	public UiBeamBalancingPr(UiBeamBalancing component) {
		super(component);
	}

	/**
	 * Created once and handed the nodes it shares with this presenter, plus a fresh peak node
	 * seeded with Peak(0.0, 0.0). shotIndexNode is passed as a reference node whose target is only
	 * set later in createScans.
	 */
	public IBeamBalancingSupport getSupport() {
		if (support == null) {
			support = new BeamBalancingSupport(this, getAppController(), getGateNodeManager(), getCursorNodeManager(), computedNode, nextNode, getContext().getBeamBalancingNode()
					, selectedBeamIdNode, getSelectedBeamNode(), getShotIndexNode(), getContext().getCurrentRafaleNode(), getLinearizeNode(), NodeFactory.getInstance().createExternalNode(new Peak(0.0, 0.0)),getPrfValidatorNode());
		}
		return support;
	}
	private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
		return getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	private UiCursorEditionBarPr getUiCursorEditionBarPr() {
		return getFrameImpact().getUiCursorEditionBar().getPresenter();
	}

	/**
	 * Any active cursor or view-tool edition is cancelled first. If the rafale already has a TCG,
	 * the start is replaced by the TCG confirmation popup, whose Valid handler cancels TCG and
	 * beam balancing. Otherwise the balanced and computed flags are cleared and the cursors are
	 * disabled while persistence runs.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Start")
	public void onBeamBalancingStartPersistence(final String topic, final Object data) {
		// Annulle action outil si actif
		if ( getUiCursorEditionBarPr().isPresenterShowing() || getFrameImpact().getUiViewToolsEditionBar().getPresenter().isPresenterShowing()) {
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
		}
		if(getContext().getCurrentRafaleNode().getHasTCGNode().getValue()) {
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
		} else {
			getContext().getBeamBalancingNode().getBalancedNode().setValue(false);
			computedNode.setValue(false);
			// Cursors stay disabled until Next, Balance, auto detection or a reset puts back the
			// false constant.
			getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getTrueConstNode());
			getSupport().startPersistence();
		}
	}
	
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Failure_Ok")
	public void onBeamBalancingFailureOk(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getBalancingFailurePopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Stop")
	public void onBeamBalancingStopPersistence(final String topic, final Object data) {
		getSupport().stopPersistence();
	}

	/**
	 * The selected row is mapped to a shot id and that beam is turned back into an interpolated
	 * point. If it had been measured, its peak is dropped from the selected-peak list and its
	 * marker from the A-scan, both found by its tof. A row near the deleted one is then selected.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_DeleteBeam")
	public void onBeamBalancingDeleteBeam(final String topic, final Object data) {
		int selectedIndex = getComponent().getTable().getSelectedRow();
		// Ignores the event when no row is selected (-1) or the row is past the beams list.
		if (selectedIndex >= 0 && selectedIndex < getContext().getBeamBalancingNode().getBeamsNode().size()) {
			int shotId = ImpactCalibrationTools.getShotIdFromBeamIndex(getContext().getBeamBalancingNode().getValue(), selectedIndex);
			BeamNode beamNode = (BeamNode)getContext().getBeamBalancingNode().getBeamsNode().getNodeAt(Beam.class, shotId);

			beamNode.getInterpolatedNode().setValue(true);
			if(beamNode.getMeasuredNode().getValue()) {
				getSelectedPeakListNodes().removeKey(beamNode.getTofNode().getValue());
				lowerAScanView.removeGrObj(mapPeakGrObj.get(beamNode.getTofNode().getValue()));
			}

			if(selectedIndex >= 0) {
				// The ids are read after the beam was marked interpolated, so they reflect the
				// list without it.
				Set<Integer> idsShots = ImpactCalibrationTools.getShotIds(getBeamBalancingNode().getValue(), getBeamBalancingNode().getBalancedNode().getValue());
				List<Integer> ids = new ArrayList<>(idsShots);
				// Moves one row up: deleting row 3 gives index 2 and prevShot = ids.get(2).
				// Deleting row 0 or 1 gives index -1 or 0, so prevShot stays 0.
				selectedIndex = selectedIndex - 1;
				int prevShot = 0;
				if (selectedIndex > 0 && ids.size() > 0)
					prevShot = ids.get(selectedIndex);
				int newIndex = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), prevShot, false);
				// getBeamIndexFromShot returns -1 when the shot has no row, and the first row is
				// selected instead.
				if(newIndex != -1) {
					getComponent().getTable().setRowSelectionInterval(newIndex,newIndex);
				} else {
					getComponent().getTable().setRowSelectionInterval(0, 0);
				}
			} else {
				getComponent().getTable().setRowSelectionInterval(0, 0);
			}

		}
		// Re-synchronises the table row with the shot cursor after the selection change.
		updateShotToList();
	}


	/**
	 * Any change to the depart, depth, balanced flag, signal form or PRF list triggers new
	 * settings; checkConfiguration also walks this same list to check each node's validator.
	 */
	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		return Arrays.asList(
				getContext().getDepartNode(),
				getContext().getProfondeurNode(),
				getBeamBalancingNode().getBalancedNode(),
				getEnumSignalFormNode(),
				getPrfListNode()
				);
	}
	/**
	 * The PRF license and PRF validity nodes gate settings generation on top of the dependencies
	 * above.
	 */
	@Override
	protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies() {
		return Arrays.asList(getPrfLicenseValidatorNode(), getPrfValidatorNode());
	}

	/**
	 * Settings are also regenerated when the beam-balancing gate changes.
	 */
	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		return getDefaultGatesDependencies(getBeamBalancingNode().getGateNode());
	}

	/**
	 * Index node of the first shot cursor of the numerization gate, for the rafale's property
	 * index and the current plan; getNumPlan builds the view context if it does not exist yet.
	 */
	public INode<Integer> getCurrentShotIdNode() {
		return getCursorNodeManager().getFirstCursorNode(getContext().getCurrentRafaleNode().getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).getIndexNode();
	}
	
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalance")
	public void onBeamBalance(final String topic, final Object data) {
		applyBeamBalancing();
	}

	/**
	 * Keeps the gain in oldGain so resetAll(true) can restore it, and marks the model balanced.
	 * The reference gain is the minimum over the beams within the validator bounds of the three
	 * gain components. It goes to both the beam-balancing gain and the calibration gain, and each
	 * beam then receives its interpolated gain. Cursors are re-enabled, the shot cursor returns to
	 * 0 and persistence is reset.
	 */
	private void applyBeamBalancing() {
		oldGain = getBeamBalancingNode().getGainNode().cloneValue();
		getBeamBalancingNode().getBalancedNode().setValue(true);
		// Reference
		double minGainAna = getBeamBalancingNode().getGainNode().getGainAnaElementaireNode().getDefaultValidator().getMinValue();
		double maxGainAna = getBeamBalancingNode().getGainNode().getGainAnaElementaireNode().getDefaultValidator().getMaxValue();
		double minGainAdjust = getBeamBalancingNode().getGainNode().getGainNumAjustementNode().getDefaultValidator().getMinValue();
		double maxGainAdjust = getBeamBalancingNode().getGainNode().getGainNumAjustementNode().getDefaultValidator().getMaxValue();
		double minGainNumSomme = getBeamBalancingNode().getGainNode().getGainNumSommeNode().getDefaultValidator().getMinValue();
		double maxGainNumSomme = getBeamBalancingNode().getGainNode().getGainNumSommeNode().getDefaultValidator().getMaxValue();
		
		Gain gainRef=ImpactCalibrationTools.getMinGain(
				getBeamBalancingNode().getValue(),minGainAna, maxGainAna, minGainAdjust, maxGainAdjust, minGainNumSomme, maxGainNumSomme);
		
		// Each target gets its own deep clone, so a later edit of one gain does not change the
		// other.
		getBeamBalancingNode().getGainNode().setValue(gainRef.deepClone());
		getCalibrationAmplitudeNode().getGainNode().setValue(gainRef.deepClone());
		// Total shot count of the calibration scan; nbSkews splits it into per-skew shots below.
		int nbShots = ImpactTools.computeNbTirs(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue());
		// Balayage N sommé
		int nbSkews = ImpactTools.getSkewCount(getContext().getCurrentRafaleNode().getValue());
		double[] gains = ImpactCalibrationTools.interpolateBeamBalancingGains(getBeamBalancingNode().getValue(), nbShots, nbSkews, 
				minGainAna,maxGainAna,minGainAdjust,maxGainAdjust,minGainNumSomme,maxGainNumSomme);
		// Beams are indexed per skew: 64 shots over 2 skews update beams 0 to 31 with gains[0] to
		// gains[31], and each beam's shot id is rewritten to its loop index and marked measured.
		for(int shotId = 0; shotId < nbShots / nbSkews; shotId++) {

			BeamNode beamNode = (BeamNode)getBeamBalancingNode().getBeamsNode().getNodeAt(Beam.class, shotId);
			beamNode.getGainNode().setValue(gains[shotId]);
			beamNode.getShotIdNode().setValue(shotId);
			beamNode.getMeasuredNode().setValue(true);
		}
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		setCursorValue(0);
		getSupport().resetPersistence();

	}

	/**
	 * Persistence is reset before moving on, then Next is allowed again, cursors are re-enabled
	 * and nextBeam selects the next row.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Next")
	public void onBeamBalancingNext(final String topic, final Object data) {
		getSupport().resetPersistence();
		nextNode.setValue(true);
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		nextBeam();
	}

	/**
	 * Reads the remnant S-scan grid that populateDataAccessorProvider registers for salvo 0 and
	 * the numerization gate. Existing peak markers are cleared first. The gate window is computed
	 * from the current shot before any detection runs.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Detect")
	public void onBeamBalancingDetect(final String topic, final Object data) {
		int salvoId = 0;
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;
		int numPlan = getNumPlan();

		IFrameGrid remnentGrid = (IFrameGrid)getFrameReaderManager().getDataAccessorProvider().getGrid(salvoId, gateId, EnumScanType.S_SCAN);

		IPeak result = Peak.NOT_DATA_PEAK;
		clearPeaks();
		double startGate = getStartGate();
		double endGate = getEndGate();
		// Shots per group: 32 shots in 2 groups give 16. The grid row is then shotId + numPlan *
		// nbTirs, so shot 3 on plan 1 reads row 19.
		int nbTirs = (getModelImpact().getNbTirs() / getModelImpact().getNbGroupesTirs());
		if(isNBeams()) {
			// Détection T0 pour le mode N Beams
			int shotId = getCurrentShotIdNode().getValue() + numPlan * nbTirs;
			result = detect(salvoId,gateId, shotId, remnentGrid, startGate, endGate, true);
			// Mise à jour des incrément la la persistence
			if (result.isNotDetected()) {
				computedNode.setValue(false);
			} else {
				computedNode.setValue(true);
			}
			// The beam is found from the shot within its group: row 19 with 16 shots per group
			// gives 19 % 16 = 3.
			int beamId = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), shotId % nbTirs, true);
			BeamNode beamNode = (BeamNode)getBeamBalancingNode().getBeamsNode().getNodeAt(Beam.class, beamId);
			// allBeams is false, so an undetected peak leaves this beam unmeasured and not
			// interpolated.
			updateBeamResult(beamNode, result, false);
			nextNode.setValue(false);
		} else {
			// Détection des T0 en Auto
			List<IPeak> peakList = new ArrayList<>();
			// All shots are detected before any beam is touched, so the model update below runs in
			// one IApplication.runWithVetoOnPartialSettings call, as the other bulk edits in this
			// class do.
			for (int shotId: MathUtil.count(nbTirs)) {
				peakList.add(detect(salvoId,gateId, shotId + numPlan * nbTirs, remnentGrid, startGate, endGate, false));
			}
			computedNode.setValue(true);
			IApplication.runWithVetoOnPartialSettings(() -> {
				for (int shotId: MathUtil.count(nbTirs)) {
					int beamId = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), shotId, false);
					BeamNode beamNode = (BeamNode)getBeamBalancingNode().getBeamsNode().getNodeAt(Beam.class, beamId);
					// Beam and result are matched by shot index: the beam for shot k gets
					// peakList.get(k).
					updateBeamResult(beamNode, peakList.get(shotId), true);
				}
			});
			getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
			// Ouviture du bouton Next
			nextNode.setValue(!isAllInvalidPeak(peakList));
		}
	}

	/**
	 * Returns true only when no peak reports isValid; an empty list, as with zero shots, also
	 * counts as all invalid and keeps Next closed.
	 */
	private boolean isAllInvalidPeak(List<IPeak> peakList) {
		for(IPeak peak : peakList) {
			if (peak.isValid())
				return false;
		}
		return true;
	}

	private boolean isNBeams() {
		return getBeamBalancingNode().getEnumBeamBalancingModeNode().getValue() == EnumBeamBalancingMode.N_BEAMS;
	}

	/**
	 * Wraps grid column shotId as a lazy list of getYSize samples, with missing samples read as
	 * NaN. The list is copied into an array for AlgoAScanPeaks.findEchos, which searches between
	 * startGate and endGate using the T0 node of the support. Only the first peak found is kept.
	 * When none is found it returns NOT_DETECTED_PEAK, not the NOT_DATA_PEAK the caller starts
	 * with.
	 */
	private IPeak detect(int salvoId, int gateId, int shotId, IFrameGrid remnentGrid,  double startGate, double endGate, boolean nBeam) {
		FloatList samples = new FloatAdaptedList(remnentGrid.getYSize(), sampleIndex -> {
			ISampleData sample = remnentGrid.getSampleAt(shotId, sampleIndex);
			return sample != null? sample.getValue(): Float.NaN;
		});
		float[] tmp = FloatListTools.copy(samples);
		List<IPeak> result = AlgoAScanPeaks.findEchos(tmp, DefaultContext.getGlobalContext(), getBeamBalancingNode().getGateNode(),
				getSupport().getT0Node().getValue(),
				startGate, endGate, 1, getModelImpact());
		if (result.size() == 0) {
			return Peak.NOT_DETECTED_PEAK;
		}
		return result.get(0);
	}

	/**
	 * Gate start on the soundpath axis for the current shot. With a synchro L0 gate, the synchro
	 * echo time of that shot is added unless the view is linearized: an echo at 5.0 and a gate
	 * start of 2.0 give 7.0, but 2.0 when linearized.
	 */
	private double getStartGate() {
		int currentShot = getCurrentShotIdNode().getValue();
			double start = 0;
			if (GateTools.hasSynchroL0(getContext().getCurrentRafaleNode().getValue())) {
				GateKey synchroGateKey = new GateKey(getContext().getCurrentSalvoIndex().getValue(), ModelConstants.SYNCHRO_GATE_ID);
				start = getEchoPeakResult(synchroGateKey).getEchoPeakNode().getValue().getTime(currentShot);
			}
			// In linearized mode the synchro offset computed above is not used.
			if(getLinearizeNode().getValue()) {
				return getBeamBalancingNode().getGateNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
			} else {
				return start + getBeamBalancingNode().getGateNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
			}
	}
	

	
	/**
	 * Same rule as getStartGate, applied to the gate end: an echo at 5.0 and an end of 9.0 give
	 * 14.0, or 9.0 when linearized.
	 */
	private double getEndGate() {
		int currentShot = getCurrentShotIdNode().getValue();
		double end = 0;
		if (GateTools.hasSynchroL0(getContext().getCurrentRafaleNode().getValue())) {
			GateKey synchroGateKey = new GateKey(getContext().getCurrentSalvoIndex().getValue(), ModelConstants.SYNCHRO_GATE_ID);
			end = getEchoPeakResult(synchroGateKey).getEchoPeakNode().getValue().getTime(currentShot);
		}
		if(getLinearizeNode().getValue()) {
			return getBeamBalancingNode().getGateNode().getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
		} else {
			return end + getBeamBalancingNode().getGateNode().getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
		}

	}

		/**
		 * Selects the row of the first id returned by getShotIds(..., true) and makes that shot
		 * the selected beam; the order is that of the returned set. When there are no ids, the
		 * first row is selected.
		 */
		private void nextBeam() {
		Set<Integer> idsShots = ImpactCalibrationTools.getShotIds(getBeamBalancingNode().getValue(), true);
		if(idsShots.size()  > 0) {
			int shotId = idsShots.iterator().next();
			selectedBeamIdNode.setValue(shotId);
			int beamId = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), shotId, false);
			getComponent().getTable().setRowSelectionInterval(beamId, beamId);
		} else {
			getComponent().getTable().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Stores the peak's amplitude and tof on the beam. An undetected peak adds no gain; it is
	 * marked measured and interpolated only in auto mode (allBeams), so auto mode fills the gap by
	 * interpolation while N-beams mode leaves it to do. A detected peak yields the gain that
	 * brings its amplitude to the preference threshold, given as a percentage (80 becomes 0.8).
	 */
	private void updateBeamResult(BeamNode beamNode, IPeak result, boolean allBeams) {

		beamNode.getAmplitudeNode().setValue(result.getAmp());
		beamNode.getTofNode().setValue(result.getTof());
		double gain = 0;
		boolean measured = false;
		if (result.isNotDetected()) {
			measured = allBeams;
			beamNode.getInterpolatedNode().setValue(allBeams);

		} else {
			measured = true;
			beamNode.getInterpolatedNode().setValue(false);
			gain= GainUtils.computeGain(0, DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() / 100.0, result.getAmp(), getModelImpact(), false);
		}
		double oldValue = beamNode.getGainNode().getValue();
		// Gains add up over successive detections of the same beam: 2.0 on top of 1.5 stores 3.5.
		// resetBeam sets the value back to 0.
		beamNode.getGainNode().setValue(gain + oldValue);
		
		// Snapshot of the current beam-balancing gain, cloned so later gain edits do not alter it.
		beamNode.getGainRefNode().setValue(getGain().deepClone());
		beamNode.getMeasuredNode().setValue(measured);
	}

	/**
	 * A property node over the beams list indexed by selectedBeamIdNode, so it follows each change
	 * of the selected id; it is bound to the beams node current at first call.
	 */
	public BeamNode getSelectedBeamNode() {
		if (selectedBeamNode == null) {
			selectedBeamNode = (BeamNode)NodeFactory.getInstance().createPropertyNode(getBeamBalancingNode().getBeamsNode(), selectedBeamIdNode, Beam.class);
		}
		return selectedBeamNode;
	}

	public INode<Integer> getSelectedBeamIdNode() {
		return selectedBeamIdNode;
	}



	/**
	 * Each marker is removed from the lower A-scan and its resources released before the map is
	 * emptied; the selected-peak list is then closed.
	 */
	private void clearPeaks() {
		for (IGekkoGrObj peakCross : mapPeakGrObj.values()) {
			lowerAScanView.removeGrObj(peakCross);
			peakCross.releaseResources();
		}
		mapPeakGrObj.clear();
		getSelectedPeakListNodes().close();

	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Cancel")
	public void onBeamBalancingCancel(final String topic, final Object data) {
		cancel();
	}

	/**
	 * Listening is switched off before onCancel runs, then the wizard returns to the
	 * amplitude-calibration home.
	 */
	public void cancel() {
		setListening(false);
		onCancel();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibAmpHome, true);
	}

	/**
	 * Validates the context before leaving for the amplitude-calibration home.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Valid")
	public void onBeamBalancingValid(final String topic, final Object data) {
		getContext().validate();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibAmpHome, true);
	}

	/**
	 * As for Start, an existing TCG routes the request to the confirmation popup; otherwise the
	 * gain saved by the last balance is restored along with the reset.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_ResetAll")
	public void onBeamBalancingResetAll(final String topic, final Object data) {
		if(getContext().getCurrentRafaleNode().getHasTCGNode().getValue()) {
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
		}else {
			resetAll(true);
		}
	}

	/**
	 * Resets only the selected beam, unlike resetAll, but still clears the balanced flag for the
	 * whole model and re-enables the cursors.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_ResetPersistence")
	public void onBeamBalancingResetPersistence(final String topic, final Object data) {
		getSupport().resetPersistence();
		clearPeaks();
		getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		Beam beam = getSelectedBeamNode().getValue();
		resetBeam(beam);
		computedNode.setValue(false);
		getBeamBalancingNode().getBalancedNode().setValue(false);
		getComponent().getTable().repaint();

	}

	/**
	 * Null-safe: a null beam is skipped. Amplitude, tof and gain go to 0 and the beam becomes
	 * unmeasured, while its interpolated flag is kept.
	 */
	private void resetBeam(Beam beam) {
		IApplication.runWithVetoOnPartialSettings(() -> {
			if (beam != null) {
				beam.setAmplitude(0);
				beam.setTof(0);
				beam.setGain(0);
				beam.setMeasured(false);
			}
		});
	}

	/**
	 * Looks for the first interpolated shot at or after the current shot index, wrapping to the
	 * first interpolated id in list order once the index passes the list size. With shots 0 to 4,
	 * interpolated {1, 3} and current shot 4, index 5 wraps to 1.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_AddBeam")
	public void onBeamBalancingAddBeam(final String topic, final Object data) {
		if(getContext().getCurrentRafaleNode().getHasTCGNode().getValue()) {
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
		} else {
			int shotId = getShotIndexNode().getValue();
			Set<Integer> nonInterpolatedShotIds = ImpactCalibrationTools.getShotIds(getBeamBalancingNode().getValue(), false);
			List<Integer>shotIds = new ArrayList<Integer>();
			for(Beam b : getBeamBalancingNode().getBeamsNode()) {
				shotIds.add(b.getShotId());
			}
			List<Integer>interpolatedShotIds = new ArrayList<>(shotIds);
			interpolatedShotIds.removeAll(nonInterpolatedShotIds);
	
			boolean found = false;
			while(!found) {
				if(shotId >= shotIds.size()) {
					shotId = interpolatedShotIds.iterator().next();
				} else {
					if(interpolatedShotIds.contains(shotId)) {
						found = true;
					} else {
						shotId++;
					}
				}
			}
			// The popup is put up in ADD mode and then given the shot found above as its starting
			// index.
			getEditBeamPopup().setMode(UiBeamBalancingEditBeamPopup.EditMode.ADD);
			getFrameImpact().putPanel(getEditBeamPopup());
			getUiBeamBalancingEditBeamPopupPr().getShotIndexNode().setValue(shotId);
		}
	}

	/**
	 * Presenter attached to the edit-point popup of this panel.
	 */
	private UiBeamBalancingEditBeamPopupPr getUiBeamBalancingEditBeamPopupPr() {
		return ACVPresenter.getUiPresenter(getComponent().getEditPointPopup(), UiBeamBalancingEditBeamPopupPr.class);
	}

	/**
	 * If the beam at the popup's shot index is interpolated, it becomes a measured point.
	 * Otherwise the lowest remaining interpolated shot id is used, since the TreeSet keeps ids
	 * sorted: with beams 0 to 4 and measured {0, 2, 4}, shot 1 is picked. When no interpolated
	 * beam remains, nothing changes.
	 */
	public void addBeam() {
		int idShot = getShotIndexNode().getValue();
		// The beams list is indexed by shot id here.
		Beam beam = getBeamBalancingNode().getBeamsNode().get(idShot);
		if (beam.isInterpolated()) {
			updateNextBeam(idShot, beam);
		} else {
			idShot = idShot+1;
			Set<Integer> shotIds = new TreeSet<>();
			for(Beam b : getBeamBalancingNode().getBeamsNode()) {
				shotIds.add(b.getShotId());
			}
			Set<Integer> nonInterpolatedShotIds = ImpactCalibrationTools.getShotIds(getBeamBalancingNode().getValue(), false);
			shotIds.removeAll(nonInterpolatedShotIds);
			if (shotIds.size() > 0) {
				idShot = shotIds.iterator().next();
				beam = getBeamBalancingNode().getBeamsNode().get(idShot);
				updateNextBeam(idShot, beam);
			}
		}
	}

	/**
	 * Clearing the balanced flag makes earlier balanced gains stale. The row selection is deferred
	 * to a later event-dispatch turn, and its index is computed there with the balanced flag as it
	 * then stands.
	 */
	private void updateNextBeam(int idShot, Beam beam) {
		beam.setInterpolated(false);
		getBeamBalancingNode().getBalancedNode().setValue(false);		
		updateShotToList();
		SwingUtilities.invokeLater(() -> {
			int beamIndexFromShot = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), idShot, getBeamBalancingNode().getBalancedNode().getValue());
			getComponent().getTable().setRowSelectionInterval(beamIndexFromShot, beamIndexFromShot);
			getComponent().getTable().repaint();
		});
	}


	/**
	 * Shows the instructions popup; the Instructions_Ok handler below removes it.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Instructions")
	public void onBeamBalancingInstructions(final String topic, final Object data) {
		getFrameImpact().putPanel(getComponent().getUiPopUpInstructions());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_Instructions_Ok")
	public void onBeamBalancingInstructionsOk(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getUiPopUpInstructions());
	}

	/**
	 * Same popup as getComponent().getEditPointPopup(), reached through the calibration frame.
	 */
	private UiBeamBalancingEditBeamPopup getEditBeamPopup() {
		return getFrameImpact().getUiCalibration().getUiBeamBalancing().getEditPointPopup();
	}

	/**
	 * The popup's shot index is set from the current cursor before the popup opens in EDIT mode.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_EditBeam")
	public void onBeamBalancingEditBeam(final String topic, final Object data) {
		getUiBeamBalancingEditBeamPopupPr().getShotIndexNode().setValue(getCurrentShotIdNode().getValue());
		getEditBeamPopup().setMode(UiBeamBalancingEditBeamPopup.EditMode.EDIT);
		getFrameImpact().putPanel(getEditBeamPopup());
	}



	/**
	 * Services for the B-scan pane: reflection display, isometry (always enabled through the true
	 * constant), the defaults, palette, the given transform and amplitude units.
	 */
	private void setServiceBScan(final IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
		pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane,getBalayageNode(), false));
		pane.addServices(ScanServicesFactory.createIsometryScanService(pane, getIsometryNodeNode(), NodeFactory.getInstance().getTrueConstNode()));
		pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
	}

	/**
	 * After the base entry, Next is allowed and any earlier A-scan persistence is reset. The shot
	 * listener is added to the same cursor that leaveRoutine later detaches it from. The cursor is
	 * moved to shot 0 with support persistence reset, and the panel title is refreshed.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		nextNode.setValue(true);
		if (lowerAScanView != null) {
			((IViewPersistence)lowerAScanView).resetPersistence();
		}
		getCursorNodeManager().getFirstCursorNode(getContext().getCurrentRafaleNode().getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).addPropertyChangeListener(
				"value", getShotIdPCL());
		setCursorValue(0);
		getSupport().resetPersistence();
		computedNode.setValue(false);
		updateAssistantName();
	}

	/**
	 * The title joins the salvo name, computed from the current rafale, its reception transducer
	 * and the model's rafale and transducer lists, with SPA.CE and the localized beam-balancing
	 * title.
	 */
	private void updateAssistantName() {
		List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
		List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		Transducer t = rafale.getTransducerReception();

		getComponent().setPanelTitle(new _SPlus(new ILocalizedString[] {CVModelUtilities.getSalvoName(rafale, t, rafales, transducers),
				SPA.CE,
				createLS(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING)
				}));

	}

	private PortesNode getPortesNode() {
		return getContext().getCurrentRafaleNode().getPortesNode();
	}

	/**
	 * clearPeaks runs before deleteScans because it removes markers from lowerAScanView. The shot
	 * listener and the cursor, gate and zoom managers are then released before the base leave. The
	 * view references and detected peaks are dropped last.
	 */
	@Override
	protected void leaveRoutine() {
		clearPeaks();
		deleteScans();
		getSupport().clear();
		int numPlan = getNumPlan();
		getCursorNodeManager().getFirstCursorNode(getContext().getCurrentRafaleNode().getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID, numPlan, EnumDimension.Shot).removePropertyChangeListener(
				"value", getShotIdPCL());
		getCursorNodeManager().uninstall();
		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		if (zoomNodeContext != null) {
			zoomNodeContext = null;
		}
		super.leaveRoutine();
		clearPeakViews();
		upperBScanView = null;
		lowerAScanView = null;
		getDetectedPeaksNode().clear();
		getSupport().resetPersistence();
	}

	/**
	 * Graphics and services are cleared from both views, and the source nodes of both view
	 * contexts are closed. The contexts, source factory and reset node are nulled so the next
	 * createScans rebuilds them.
	 */
	private void deleteScans() {
		if (upperBScanView != null) {
			upperBScanView.clearGrObjs();
			upperBScanView.clearGraphicServices();
		}
		if (lowerAScanView != null) {
			lowerAScanView.clearGrObjs();
			lowerAScanView.clearGraphicServices();
		}
		if(viewContext != null) {
			viewContext.getSourceNode().close();
			viewContext = null;
		}
		if(viewContextParent != null) {
			viewContextParent.getSourceNode().close();
			viewContextParent = null;
		}

		srcNodeFactory = null;

		resetNode = null;
	}

	/**
	 * Mode under which the model runs while this presenter is shown.
	 */
	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_BeamBalancing;
	}

	/**
	 * Valid only when every trigger dependency's validator, the gate validator and both PRF
	 * validators hold, and the base class's savedValue is true; the dependency loop stops reading
	 * validators after the first false.
	 */
	@Override
	protected boolean checkConfiguration() {
		boolean valid = true;
		for(IRONode<?> dependency : getSettingsTriggerDependencies()) {
			valid = valid && dependency.getValidatorNode().getValue();
		}
		valid &= getGateValidatorNode().getValue();
		valid &= getPrfLicenseValidatorNode().getValue();
		valid &= getPrfValidatorNode().getValue();
		return valid && savedValue;
	}

	/**
	 * Built once over the cursor manager; install and uninstall happen in createScans and
	 * leaveRoutine.
	 */
	@Override
	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	/**
	 * skewId is used only when the context is first built; later calls return the cached context
	 * until leaveRoutine nulls it.
	 */
	private IZoomNodeContext getZoomNodeContext(int skewId) {
		if (zoomNodeContext == null) {
			zoomNodeContext = new BeamBalancingZoomNodeContext(getContext(), skewId, getLinearizeNode());
		}
		return zoomNodeContext;
	}

	/**
	 * Palette starts hidden; the node is shared with the B-scan colour-scale provider.
	 */
	public INode<Boolean> getPaletteShowedNode() {
		if (paletteShowedNode == null) {
			paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return paletteShowedNode;
	}

	/**
	 * Isometry setting of the current rafale's acquisition parameters, used by the B-scan service
	 * and view.
	 */
	public INode<Boolean> getIsometryNodeNode() {
		return getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
	}

	/**
	 * Zoom linking between views starts enabled.
	 */
	public INode<Boolean> getZoomLinkedNodeNode() {
		if (zoomLinkedNode == null) {
			zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		}
		return zoomLinkedNode;
	}
	/**
	 * The A-scan reads the shot from the cursor of the current salvo, gate and plan. Its TCG
	 * accessor also follows linearization, signal form and the support's persistence state, so the
	 * trace changes as persistence runs. The capture-zoom service is added before the view is
	 * returned.
	 */
	private IView createAScanView(final IIbstViewContextImpact viewCtx, int gateId) {
		int salvoId = getContext().getCurrentSalvoIndex().getValue();
		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Shot).getIndexNode();
		IAScanAccessorFactory asAccessorFactory =new AScanTcgAccessorFactory(getModelImpact(), getViewCtx(), getFrameReaderManager(), shotIndexNode,
				getLinearizeNode(), getEnumSignalFormNode(), getSupport().getPersistenceStateNode(), 0, gateId);
		IView view = new AScanViewEssential(getViewCtx(), 
				asAccessorFactory,
				getCursorNodeManager(),
				getZoomNodeManager(),
				getZoomLinkedNodeNode(), salvoId, gateId, ViewType.AScan, false).createView();
		addCaptureZoomInService(view);
		return view;
	}

	/**
	 * The B-scan colours amplitude through the salvo's palette map, with the dimension fixed to
	 * Amplitude and TOFD off. The specimen section is drawn from the piece, transducer
	 * positioning, motion and layout nodes. Data comes from a patch-work accessor, and the view
	 * type is chosen from the current rafale.
	 */
	private IView createBScanView(final IIbstViewContextImpact viewCtx, int salvoId, int gateId) {
		ColorMapNode colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode()
				.getElementNodeAt(salvoId).getAmpColorMapNode();
		IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
		INode<Boolean> isTofdNode= NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, getPaletteShowedNode(), isTofdNode, getZoomNodeManager(), salvoId, gateId, getCursorNodeManager());
		TransducerNode transducerNode = getContext().getCurrentRafaleNode().getTransducerEmissionNode();
		TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		MotionNode motionNode = impactNode.getReglageNode().getMotionNode();
		LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		PieceParametriqueNode pieceParametriqueNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(pieceParametriqueNode,
				positionningNode,motionNode,impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(),
				transducerNode, layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode(),	colorMapNode.getOverlayColorNode());

		IPatchWorkAccessorFactory bScan2DAccessorFactory = new PatchWorkAccessorFactory(getModelImpact(), getViewCtx(),
				getFrameReaderManager(), getLinearizeNode(), getEnumSignalFormNode(), getSupport().getPersistenceStateNode(), 0,gateId, getColorMapNode(salvoId));
		ViewType viewType = ImpactView2DTools.getAssistantSscanViewType(getContext().getCurrentRafaleNode().getValue());
		IView viewSscan = new PatchWorkScanViewEssential(getViewCtx(), bScan2DAccessorFactory, colorScaleGrObjNodeProvider, sectionGrObjNodeProvider, 
				getCursorNodeManager(), getZoomNodeManager(), getZoomLinkedNodeNode(), getIsometryNodeNode(), salvoId, gateId, viewType, false).createView();
		addCaptureZoomInService(viewSscan);
		return viewSscan;
	}

	/**
	 * Built on first use according to the scan type of the current rafale. E-scans use the
	 * electronic-gate source factory with linearization, S-scans the multi-plan factory, and any
	 * other type throws UnsupportedOperationException. Both wrap the same chain of preference,
	 * gain and soundpath contexts, with the extra gain fixed at 0.
	 */
	private IIbstViewContextImpact getViewCtx() {
		if (viewContext == null) {
			final ResetNode resetNode = getResetScansNode();
			IModelImpact modelIBFixed = getModelImpact();
			EnumScanType enumScanType = ImpactTools.getScanTypeES(getContext().getCurrentRafaleNode().getValue());
			switch (enumScanType) {
			case E_SCAN:
				srcNodeFactory =new SrcNodePorteBalElecFactory(modelIBFixed,
						resetNode,
						getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID, true, getLinearizeNode());
				viewContextParent = new IbstViewContextImpactChildGain(
						new IbstViewContextImpactChildPreferences(
								new IbstViewContextImpact(srcNodeFactory)), 
						NodeFactory.getInstance().createExternalNode(0d));
				viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);

				break;
			case S_SCAN:
				srcNodeFactory =new SrcNodePorteMultiPlanFactory(modelIBFixed,
						resetNode,
						getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID, true);
				viewContextParent = new IbstViewContextImpactChildGain(
						new IbstViewContextImpactChildPreferences(
								new IbstViewContextImpact(srcNodeFactory)), 
						NodeFactory.getInstance().createExternalNode(0d));
				viewContext = new IbstViewContextImpactSoundpath(srcNodeFactory, viewContextParent);
				// The plan is chosen from the desorientation for index 0 and written to cursor 2,
				// which getNumPlan reads back.
				Desorientation desorientation = getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
				int numPlan = ServicesCivaModel.selectPlan(desorientation, 0);
				viewContext.getCurseurs()[2].setValue(numPlan);
				// Permet d'ouvrir le balayage S : ne n'ouvre pas en face disponible (XZ)
				viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
				break;
			default: 
				throw new UnsupportedOperationException();
			}

			// A plate specimen shows plan 2 as XZ; other specimens show plan 3 as a raypath.
			if (ImpactTools.isSpecimenPlate(getContext().getImpactNode().getValue())) {
				viewContext.getPlanNode(2).setValue(EPlan.XZ);
			} else {
				viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
			}
		}

		return viewContext;
	}

	/**
	 * Plan index stored in cursor 2 of the view context; calling it builds the context if it does
	 * not exist.
	 */
	private int getNumPlan() {
		if (getViewCtx() != null) {
			return getViewCtx().getCurseurs()[2].getValue();

		}
		return 0;
	}

	/**
	 * Old scans are deleted first. The managers are installed before any view is built, because
	 * the views and shotIndexNode read cursors and zoom from them. The A-scan is built in every
	 * case and the B-scan only when needBuildBscan is true. The gate graphics, services and
	 * echo-peak views are added next, and setViews receives the main views, then the echo-peak
	 * views, then the synchro view if any.
	 */
	@Override
	protected void createScans() {
		deleteScans();
		int numPorte = ModelConstants.NUMERIZATION_GATE_ID;
		int numPlan = getNumPlan();

		getCursorNodeManager().install(getViewCtx(), numPlan);
		getGateNodeManager().install(getGateNodeContext());
		getZoomNodeManager().install(getZoomNodeContext(numPlan));

		shotIndexNode.setRefNode(getCursorNodeManager().getFirstCursorNode(
				getContext().getCurrentSalvoIndex().getValue(), ModelConstants.NUMERIZATION_GATE_ID, numPlan, EnumDimension.Shot).getIndexNode());

		// The transducer orientation sets the B-scan transform; the A-scan gets a plain rotation
		// transform.
		double orientation = DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode().getValue();
		ScanTransformNode scanBscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);
		ScanTransformNode scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
		if(needBuildBscan()) {
			upperBScanView = createBScanView(getViewCtx(), getContext().getCurrentSalvoIndex().getValue(), ModelConstants.NUMERIZATION_GATE_ID);
			getComponent().getBScanLayerPane().setScanView(
					upperBScanView, 
					getIdFromView(upperBScanView),
					new ScanAssistantSelectedNode(upperBScanView));
			getComponent().getBScanLayerPane().setRafaleNode(getContext().getCurrentRafaleNode());
			setServiceBScan(getComponent().getBScanLayerPane(), scanBscanTransformNode);

		}


		lowerAScanView = createAScanView(getViewCtx(), ModelConstants.NUMERIZATION_GATE_ID);
		getComponent().getAScanLayerPane().setScanView(
				lowerAScanView, 
				getIdFromView(lowerAScanView),
				new ScanAssistantSelectedNode(lowerAScanView));
		getSupport().setViewCtx(getViewCtx());

		// The A-scan's area overlay uses the support's start and range scale nodes with the gain
		// precision and threshold preferences.
		RoiTools.createArea80WithGrObj(lowerAScanView, getModelImpact(), this,
				getSupport().getStartScaleNode(), getSupport().getRangeScaleNode(),
				getFacade().getPreferencesNode().getPrecisionGainNode(), getFacade().getPreferencesNode().getSeuilGainNode(), getSupport().getStartScaleNode(), getSupport().getRangeScaleNode());

		getComponent().getAScanLayerPane().setRafaleNode(getContext().getCurrentRafaleNode());
		addGrObj(scanAscanTransformNode, scanBscanTransformNode);
		setServiceAScan(getComponent().getAScanLayerPane(), scanAscanTransformNode);
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(lowerAScanView);
		clearPeakViews();
		updatePeakViews();
		setViews(CollectionUtil.join(
				upperBScanView == null ? Arrays.asList(lowerAScanView) : Arrays.asList(upperBScanView, lowerAScanView),
						new ArrayList<>(echoPeakViews.values()), 
				CollectionUtil.optionalList(synchroEchoPeakView)));

	}

	/**
	 * Views are released and removed, but their EchoPeakResult objects are kept.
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
	 * Does nothing for FTP scans. When fewer gates are current than views, views of gates no
	 * longer present are removed and their results reset to EchoPeak(0): views for {A, B} with
	 * current {A} lose B. When more gates are current, a view is added for each new gate.
	 */
	private void updatePeakViews() {
		if (!ImpactTools.isBalayageFTP(getContext().getCurrentRafaleNode().getValue())) {

			Set<GateKey> currentGateKeys = getGateNodeManager().getCurrentGateKeysNode().getValue();
			int size = currentGateKeys.size();
			Set<GateKey> gateKeys = echoPeakViews.keySet();
			if (size < echoPeakViews.size()) {
				// Suppression des vues non valides dans la listes des pics détectés
				List<GateKey> removes = new ArrayList<>();
				for(GateKey gateKey : gateKeys) {
					if (!currentGateKeys.contains(gateKey)) {
						removes.add(gateKey);
					}
				}
				for (GateKey gateKey : removes) {
					echoPeakViews.remove(gateKey);
					getEchoPeakResult(gateKey).setEchoPeakValue(new EchoPeak(0));
				}
			} else  {
				// Ajout des vues manquantes dans la listes des pics détectés
				if (echoPeakViews.size() < size) {
					for (GateKey gateKey : currentGateKeys) {
						if (!gateKeys.contains(gateKey)) {
							// Each new view reads from the shared view context and covers shot
							// count times sequence count, e.g. 16 shots × 2 sequences give 32.
							echoPeakViews.put(gateKey, 
									new EchoPeakViewEssentials(viewContext, 
											getFrameReaderManager(), 
											getEchoPeakResult(gateKey),
											getModelImpact(),
											NodeFactory.getInstance().createExternalNode(0),
											NodeFactory.getInstance().createExternalNode(getModelImpact().getShotCount() * getModelImpact().getSequenceCount()), 
											0,
											gateKey.getGateId()).createView());
						}
					}

				}
			}
		}

	}

	/**
	 * computeIfAbsent returns the same result for repeated keys, so views, detection and the gate
	 * context share it.
	 */
	private EchoPeakResult getEchoPeakResult(GateKey gateKey) {
		return echoPeakResult.computeIfAbsent(gateKey, key->new EchoPeakResult());
	}

	/**
	 * Gate context limited to the current salvo and two gates. Gate 0 maps to the beam-balancing
	 * gate and the synchro id to the synchro gate; any other id throws. The selected gate id is
	 * fixed at 0, scan positions are fixed at 0, and each gate's peak list comes from its
	 * EchoPeakResult.
	 */
	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			final INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
			gateNodeContext = new AGateNodeContext<Porte>() {
				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return getContext().getCurrentSalvoIndex();
				}
				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return gateIdNode;
				}
				@Override
				public Set<Integer> getAllSalvoIds() {
					int salvoId = getContext().getCurrentSalvoIndex().getValue();
					return Collections.singleton(salvoId);
				}
				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					return IntStream.of(ModelConstants.SYNCHRO_GATE_ID, 0).boxed().collect(Collectors.toSet());
				}
				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return getContext().getCurrentRafaleNode();
				}
				@Override
				public PieceParametriqueNode getPieceNode() {
					return getContext().getPieceParametriqueNode();
				}
				@Override
				public PorteNode getGateNode(int salvoId, int gateId) {
					switch(gateId) {
					case 0: return getBeamBalancingNode().getGateNode();
					case ModelConstants.SYNCHRO_GATE_ID: return getSynchroGateNode();
					default: throw new UnsupportedOperationException();
					}
				}
				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return getBeamBalancingNode();
				}
				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					return  UiBeamBalancingPr.this.getAmpRefNode();
				}
				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0d), false);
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
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					GateKey gateKey = new GateKey(salvoId, gateId);
					return getEchoPeakResult(gateKey).getPeakListNode();
				}
			};

		}
		return gateNodeContext;
	}

	/**
	 * Summed-amplitude reference taken from the current HAL firmware properties, recomputed
	 * whenever that properties node changes.
	 */
	public IRONode<Double> getAmpRefNode() {
		if (ampRefNode == null) {
			IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {

				@Override
				protected Double computePropertyValue() {
					return fwPropertiesNode.getValue().asFwStandardProperties().getPASumAmplitudeRefValue();
				}
			};
		}
		return ampRefNode;
	}

	/**
	 * Linearization flag of the current rafale's gates; detection, accessors and gate windows all
	 * read it.
	 */
	@Override
	public INode<Boolean> getLinearizeNode() {
		return getContext().getCurrentRafaleNode().getPortesNode().getLinearizeNode();
	}

	protected IRONode<Integer> getShotIndexNode() {
		return shotIndexNode;
	}

	/**
	 * Skew index, skew count and coordinate system are read once here into constant nodes, so they
	 * do not follow later changes. InterruptedException from the source node is rethrown
	 * unchecked. Cursor graphics go on both views; synchro gate graphics are added only when a
	 * synchro L0 gate exists.
	 */
	private void addGrObj(ScanTransformNode scanAscanTransformNode, ScanTransformNode scanBscanTransformNode) {
		IRONode<Integer> skewIndexNode;
		IRONode<Integer> skewCountNode;
		ICoordSystemNode coordSystemNode;
		try {
			skewIndexNode = NodeFactory.getInstance().createExternalNode(getViewCtx().getCurseurs()[2].getValue());
			skewCountNode = NodeFactory.getInstance().createExternalNode(getViewCtx().getSourceNode().getInstance().getNbSequence());
			coordSystemNode = getViewCtx().getCoordSystemNode(3);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		getCursorNodeManager().setAssistantCursorGrObj(lowerAScanView, ViewType.AScan, skewIndexNode.getValue(),skewCountNode.getValue(), scanAscanTransformNode);
		getCursorNodeManager().setAssistantCursorGrObj(upperBScanView, ViewType.BScanVrai_Tir_Temps, skewIndexNode.getValue(), skewCountNode.getValue(), scanBscanTransformNode);

		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
		IRONode<Boolean> gateVisibleNode = DefaultContext.getGlobalContext().getGatesDisplayNode();

		int salvoId = getContext().getCurrentSalvoIndex().getValue();
		boolean hasSynchroGate = GateTools.hasSynchroL0(getContext().getCurrentRafaleNode().getValue());
		if(hasSynchroGate) {
			PorteNode synchroGateNode = getSynchroGateNode();
			GateVisibilityNode synchroGateVisibleNode = new GateVisibilityNode(synchroGateNode);
			// The synchro gate outline on the scans also depends on its synchronization and on
			// linearization, while its peak marker uses plain gate visibility.
			IRONode<Boolean> scanSynchroGateVisibleNode = GateNodeTools.createScanGateVisibleNode(synchroGateVisibleNode, synchroGateNode.getSynchronizationNode(), getLinearizeNode());
			IAScanGateGrObjNodeProvider ascanSynchroGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, ModelConstants.SYNCHRO_GATE_ID, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getFalseConstNode() );
			IGekkoGrObj ascanSynchroGateGrObj = new AScanGateGrObj(ascanSynchroGateNodeProvider, signalFormNode, scanSynchroGateVisibleNode);
			IGekkoGrObj ascanSynchroPeakGrObj = new AScanPeakGrObj(ascanSynchroGateNodeProvider, signalFormNode, synchroGateVisibleNode);
			lowerAScanView.addGrObj(ascanSynchroGateGrObj);
			lowerAScanView.addGrObj(ascanSynchroPeakGrObj);
			if(upperBScanView != null) {
				ISScanGateGrObjNodeProvider sscanSynchroGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, ModelConstants.SYNCHRO_GATE_ID, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getFalseConstNode());
				IGekkoGrObj bscanSynchroGateGrObj = new SScanGateGrObj(sscanSynchroGateNodeProvider, coordSystemNode, scanSynchroGateVisibleNode);
				upperBScanView.addGrObj(bscanSynchroGateGrObj);
			}
		}

		// The measurement gate (id 0) shows or hides with the global gates-display setting.
		IAScanGateGrObjNodeProvider ascanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 0, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode() );
		IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(ascanGateNodeProvider, signalFormNode, gateVisibleNode);
		lowerAScanView.addGrObj(ascanGateGrObj);
		if (upperBScanView != null) {
			ISScanGateGrObjNodeProvider sscanGateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 0, getShotIndexNode(), skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
			IGekkoGrObj bscanGateGrObj = new SScanGateGrObj(sscanGateNodeProvider, coordSystemNode, gateVisibleNode);
			upperBScanView.addGrObj(bscanGateGrObj);
		}
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return getPortesNode().getPorteSynchroNode();
	}

	/**
	 * The A-scan pane gets A-scan services for the signal form, the given transform and the
	 * palette service.
	 */
	private void setServiceAScan(final IScanLayeredPane pane, ScanTransformNode scanTransformNode) {
		pane.addServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, getEnumSignalFormNode()));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
	}

	/**
	 * Gain settings follow the selected beam's gain, the beam-balancing gain and its analog and
	 * summed components, the balancing mode and the computed flag.
	 */
	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		List<IRONode<?>> listNodes = new ArrayList<IRONode<?>>();
		GainNode gainNode = getBeamBalancingNode().getGainNode();
		IHALFirmwareProperties fwProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties();

		for (int i=0; i < fwProperties.getCountOfTimeSlotMax();i++) {
			BeamNode nodeAt = (BeamNode) getBeamBalancingNode().getBeamsNode().getNodeAt(Beam.class, i);

		}
		listNodes.add(getSelectedBeamNode().getGainNode());
		listNodes.add(gainNode);
		listNodes.add(gainNode.getGainAnaElementaireNode());
		listNodes.add(gainNode.getGainNumSommeNode());
		listNodes.add(getBeamBalancingNode().getEnumBeamBalancingModeNode());
		listNodes.add(getComputedNode());
		return listNodes;
	}

	/**
	 * Order is B-scan pane then A-scan pane.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] {getComponent().getBScanLayerPane(), getComponent().getAScanLayerPane()};
	}

	public PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * Returns the live gain object; updateBeamResult deep-clones it before storing.
	 */
	@Override
	public Gain getGain() {
		return getBeamBalancingNode().getGainNode().getValue();
	}

	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}


	@Override
	public void install() {
		super.install();
		getComponent().getBScanLayerPane().setRafaleNode(getContext().getCurrentRafaleNode());
		getComponent().getAScanLayerPane().setRafaleNode(getContext().getCurrentRafaleNode());		
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Valid",       getComponent().getBtnOk());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Cancel",      getComponent().getBtnCancel());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Start",      getComponent().getBtnPlay());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Stop",     getComponent().getBtnStop());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Detect",      getComponent().getBtnDetect());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Next",      getComponent().getBtnNext());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_DeleteBeam",  getComponent().getBtnDelete());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_ResetAll",  getComponent().getBtnResetAll());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_ResetPersistence",  getComponent().getBtnResetPersistence());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_AddBeam",  getComponent().getBtnAdd());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_EditBeam",  getComponent().getBtnEditBeam());
		addAction("Settings_AmplitudeCalibration_BeamBalance", getComponent().getBtnBalance());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Instructions",  getComponent().getBtnInstructions());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_Instructions_Ok",  getComponent().getUiPopUpInstructions().getBtnOk());
		
		addAction("Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_Valid", getComponent().getCancelTCGYesNoPopup().getBtnOk());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_No", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
		addAction("Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_Cancel", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
		
		addSynchro(getBeamModelNode().createUniSynchro(getComponent().getTable(), "tableModel"));
		getBeamModelNode().addPropertyChangeListener("value", getShotIdPCL());
		// A final (non-adjusting) selection moves the cursor only while persistence is INITIAL or
		// a detection has been computed.
		getComponent().getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(getSupport().getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL || computedNode.getValue()) {		
					if (!e.getValueIsAdjusting()) {
						updateTableToShot();
					}
				}
			}

		});

		// convertReverse applies modelCoherency to the beams before the chosen mode is written to
		// the model.
		addSynchro(getBeamBalancingNode().getEnumBeamBalancingModeNode().createSynchro(getComponent().getBeamModeSelectorGrp(), "selectedItem", new Converter<EnumBeamBalancingMode, EnumBeamBalancingMode>() {

			@Override
			public EnumBeamBalancingMode convertForward(EnumBeamBalancingMode mode) {
				return mode;
			}

			@Override
			public EnumBeamBalancingMode convertReverse(EnumBeamBalancingMode mode) {
				modelCoherency(mode, getContext().getBeamBalancingNode().getValue());
				return mode;
			}
		}));
		addSynchro(getSupport().getPersistenceStartValidNode().createUniSynchro(getComponent().getBtnPlay(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getSupport().getAddValidNode().createUniSynchro(getComponent().getBtnAdd(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getSupport().getPersistenceStopValidNode().createUniSynchro(getComponent().getBtnStop(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
		// Play is visible when stop is not enabled and Stop when it is, so only one of the two is
		// shown.
		addSynchro(getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnPlay(), "visible",ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnStop(), "visible"));
		addSynchro(getSupport().getDetectEnabledNode().createUniSynchro(getComponent().getBtnDetect(), "enabled"));
		addSynchro(getSupport().getDetectValidNode().createUniSynchro(getComponent().getBtnDetect(), "todo",ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getSupport().getPersistenceResetEnabledNode().createUniSynchro(getComponent().getBtnResetPersistence(), "enabled"));
		addSynchro(getSupport().getBalanceEnabledNode().createUniSynchro(getComponent().getBtnBalance(), "enabled"));
		addSynchro(getSupport().getBalanceValidNode().createUniSynchro(getComponent().getBtnBalance(), "todo",ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro(getSupport().getNextEnabledNode().createUniSynchro(getComponent().getBtnNext(), "enabled"));
		addSynchro(getSupport().getNextValidNode().createUniSynchro(getComponent().getBtnNext(), "todo",ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro(getSupport().getPersistenceStartEnabledNode().createUniSynchro(getComponent().getBtnPlay(), "enabled"));
		addSynchro(getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnStop(), "enabled"));
		addSynchro(getSupport().getAddEnabledNode().createUniSynchro(getComponent().getBtnAdd(), "enabled"));
		addSynchro(getSupport().getEditEnabledNode().createUniSynchro(getComponent().getBtnEditBeam(),"enabled"));
		addSynchro(getSupport().getDeleteEnabledNode().createUniSynchro(getComponent().getBtnDelete(), "enabled"));
		addSynchro(getSupport().getBeamBalancingValidEnableNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getSupport().getResetAllEnabledNode().createUniSynchro(getComponent().getBtnResetAll(), "enabled"));
		addSynchro(getSupport().getEnabledBeamSelectorModeNode().createUniSynchro(getComponent().getBeamModeSelectorGrp(), "enabled"));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
		addSynchro(getSupport().getConfigEnabledNode().createUniSynchro(getComponent() , "configEnabled"));
		addSynchro(getSupport().getGainEnabledNode().createUniSynchro(getComponent() , "gainRefEnabled"));
		addSynchro(getSupport().getDelayDepthEnabledNode().createUniSynchro(getComponent().getDelayField(), "enabled"));
		addSynchro(getSupport().getDelayDepthEnabledNode().createUniSynchro(getComponent().getDepthField(), "enabled"));
		addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(),"value"));
		getComponent().setGainAdjVisibility(false);
	}

	/**
	 * The first and last beams (shot id 0 and size - 1) always stay measured points. Inner beams
	 * are interpolated only in N_BEAMS mode: with 5 beams in N_BEAMS, beams 1 to 3 are
	 * interpolated; in any other mode none are.
	 */
	public static void modelCoherency(final EnumBeamBalancingMode mode, final BeamBalancing beamBalancing) {
		IApplication.runWithVetoOnPartialSettings(() -> {
			for(Beam beam : beamBalancing.getBeams()) {
				if(beam.getShotId() == 0 || beam.getShotId() == beamBalancing.getBeams().size() - 1) {
					beam.setInterpolated(false);
				} else {
					beam.setInterpolated(  mode == EnumBeamBalancingMode.N_BEAMS);
				}
			}
		});
	}

	/**
	 * Table rows are recomputed when the persistence state, the model, balanced flag, beams,
	 * interpolation or measured counts, or the mode change. A null model gives an empty table.
	 * Balanced rows show the beam gain and the total beam-balancing gain, which is formatted once
	 * per computation. Unmeasured rows show the localized to-do label twice. Measured rows show
	 * the beam gain and the total less that gain: a total of 30.0 with a beam gain of 4.5 gives
	 * "4.5" and "25.5".
	 */
	public IRONode<Object[][]> getBeamModelNode() {
		if (beamListModelNode == null) {
			beamListModelNode = new AComputeNode<Object[][]>(null, this) {
				{
					addDependencies( getSupport().getPersistenceStateNode(),getBeamBalancingNode() ,getBeamBalancingNode().getBalancedNode(), getBeamBalancingNode().getBeamsNode(),
							getBeamBalancingNode().getInterpolationCountNode(), getBeamBalancingNode().getEnumBeamBalancingModeNode(),
							getBeamBalancingNode().getMeasuredCountNode());
					UiBeamBalancingPr.this.addActivityUpdate(this);
				}

				@Override
				protected Object[][] computePropertyValue() {
					if (getBeamBalancingNode().getValue() == null) {
						return new Object[0][];
					}
					int size= 0;
					if(getBeamBalancingNode().getValue() == null || getBeamBalancingNode().getBeamsNode().getSizeNode().getValue() == 0) {
						size = 0;
					} else {
						// Row count comes from ImpactCalibrationTools.getBeamSize, not directly
						// from the beams list size.
						size = ImpactCalibrationTools.getBeamSize(getContext().getCurrentRafaleNode().getValue(),getBeamBalancingNode().getValue());
					}
					Object[][] rows = new Object[size][];
					for (int i = 0; i < size; i++) {
						if(getBeamBalancingNode().getBeamsNode().getSizeNode().getValue() <= i) {
							rows[i] = new Object[] { 0, 0, 0 };
						}
						Beam beam =ImpactCalibrationTools.getBeam(getBeamBalancingNode().getValue(), i);
						if(getBeamBalancingNode().getValue().isBalanced()) {
							String compensation = oneDecimalFormatter.format(GainTools.getTotalValue(getBeamBalancingNode().getGainNode().getValue()));
							if (getSupport().getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL || ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(),getCurrentShotIdNode().getValue(),false) == i) {
								rows[i] = new Object[] {getShotDisplay(beam), oneDecimalFormatter.format(beam.getGain()), compensation};
							} else {
								rows[i] = new Object[] {getShotDisplay(beam), oneDecimalFormatter.format(beam.getGain()), compensation};
							}
						} else if(beam.isMeasured() == false ) {
							String todoString = getBundle().getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_TODO);
							rows[i] = new Object[] {getShotDisplay(beam), todoString, todoString};
						}else {
							rows[i] = new Object[] { getShotDisplay(beam), oneDecimalFormatter.format(beam.getGain()), oneDecimalFormatter.format(ImpactCalibrationTools.getGainTotal(beam)-beam.getGain()) };
						}

					}
					return rows;
				}
			};
		}
		return beamListModelNode;
	}

	/**
	 * Angle of the beam's shot in the scan, one decimal.
	 */
	private String getAngle(Balayage balayage, Beam value) {
		int shotId = value.getShotId();
		return oneDecimalFormatter.format(CVModelUtilities.getAngle(balayage, shotId));
	}

	/**
	 * Electronic scans label a row with the localized shot word and a 1-based number (shot id 0
	 * shows as 1); other scans use the localized angle word and the beam's angle with a degree
	 * sign.
	 */
	private String getShotDisplay(Beam value) {
		if(ImpactTools.isBalayageElectronique(getCurrentRafaleNode().getValue())) {
		return getBundle().getString(LocalizedResources.General.Cursors.Long.Shot) + " " + (value.getShotId() + 1);
		} else {
			return getBundle().getString(LocalizedResources.General.LBL_ANGLE) + " " + getAngle(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue(), value)+ "°";
		}
	}

	/**
	 * One listener serves both the shot cursor and the table model node; the entry call is
	 * deferred while changes update the row at once.
	 */
	private PresenterPropertyChangeListener getShotIdPCL() {
		if (shotIdPCL == null) {
			shotIdPCL = new PresenterPropertyChangeListener(this) {

				@Override 
				protected void entryRoutine() { 
					// Décalage du listener pour attendre l'update des listes
					SwingUtilities.invokeLater( () -> updateShotToList());

				}
				@Override
				protected void propertyChangeRoutine(final PropertyChangeEvent evt) { 
					updateShotToList();
				}
			};
		}
		return shotIdPCL;
	}

	/**
	 * Only acts when both views exist. The row of the cursor's shot is selected when it exists and
	 * lies within the table's row count; otherwise the selection is cleared. The selected beam id
	 * follows the cursor shot in both cases.
	 */
	private void updateShotToList() {
		if(isScanActive()) {
			double shotId = (double)(getCurrentShotIdNode().getValue());
			int index = ImpactCalibrationTools.getBeamIndexFromShot(getBeamBalancingNode().getValue(), (int)shotId, getBeamBalancingNode().getBalancedNode().getValue());
			if(index != -1 && getComponent().getTable().getModel().getRowCount() > index) {
				getComponent().getTable().setRowSelectionInterval(index, index);
			} else {
				getComponent().getTable().clearSelection();
			}
			selectedBeamIdNode.setValue((int)shotId);
		}
	}

	/**
	 * When no B-scan is built, upperBScanView stays null, so both sync methods do nothing.
	 */
	private boolean isScanActive() {
		return lowerAScanView != null && upperBScanView != null;
	}



	/**
	 * Keeps the beam-balancing gate bound to T0 and L relative to the synchro gate; does nothing
	 * without a model.
	 */
	private void updateBounds() {
		if (getBeamBalancingNode().getValue() != null) {
			double T0 = getBeamBalancingNode().getDepartNode().getValue();
			double L = getBeamBalancingNode().getProfondeurNode().getValue();
			ForEachProcedures.updateGateBound(T0, L, getPortesNode().getPorteSynchroNode(), getBeamBalancingNode().getGateNode(), false);
		}
	}

	/**
	 * Within one IApplication.runWithVetoOnPartialSettings call, the gain saved by the last
	 * balance is restored when asked and available. Peaks, persistence and every beam are reset,
	 * and the flags return to their entry values. The cursor move and repaint are deferred to a
	 * later event-dispatch turn.
	 */
	private void resetAll(boolean resetGain) {	
		IApplication.runWithVetoOnPartialSettings(() -> {
			if(oldGain != null && resetGain) {
				getBeamBalancingNode().getGainNode().setValue(oldGain);
			}
			clearPeaks();
			getSupport().resetPersistence();

			for (Beam beam: getBeamBalancingNode().getBeamsNode()) {
				resetBeam(beam);
			}
			getBeamBalancingNode().getBalancedNode().setValue(false);
			computedNode.setValue(false);
			nextNode.setValue(true);
			getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
			SwingUtilities.invokeLater(() -> {
				setCursorValue(0);
				getComponent().getTable().repaint();
			});
			getSelectedBeamNode().getMeasuredNode().setValue(false);
		});
	}

	/**
	 * The beam model is prepared before the base initialisation runs.
	 */
	@Override
	protected void preInitModel() {
		initBeamBalancing(true);
		super.preInitModel();
	}

	/**
	 * Rebuilds the beams when the list is empty or its size differs from the shots in one skew;
	 * otherwise only the gate synchronisation is fixed and the beams are sorted. On a rebuild with
	 * resetGain, the mode becomes N_BEAMS and depart, depth and gain are copied from the amplitude
	 * calibration. The gate is a clone of the rafale's first gate, recoloured as a measure gate
	 * with peak-max detection.
	 */
	private void initBeamBalancing(boolean resetGain) {
		double T0 = getCalibrationAmplitudeNode().getDepartNode().getValue();
		double L = getCalibrationAmplitudeNode().getProfondeurNode().getValue();
		Gain gain = getCalibrationAmplitudeNode().getGainNode().getValue();
		int count = ImpactTools.getNbShotInOneSkew(getContext().getCurrentRafaleNode().getValue());
		BeamBalancing beamBalancing = getBeamBalancingNode().getValue();
		// A missing model is created through the facade and assigned to the node at the end of the
		// rebuild.
		if (beamBalancing == null) {
			beamBalancing = getFacade().createModel(BeamBalancing.class);
		}
		if (getBeamBalancingNode().getBeamsNode().size() == 0 || getBeamBalancingNode().getBeamsNode().getSizeNode().getValue() != count) {
			if (resetGain) {
				beamBalancing.setMode(EnumBeamBalancingMode.N_BEAMS);
				beamBalancing.setDepart(T0);
				beamBalancing.setProfondeur(L);
				beamBalancing.setGain(gain.deepClone());
			}
			
			// The existing list is cleared before the new beams are added. For count
			// = 5, shots 0 and 4 are measured and shots 1 to 3 are interpolated.
			beamBalancing.getBeams().clear();
			for (int shotId = 0; shotId < count; shotId++) {
				Beam beam = new Beam();
				if (shotId == 0 || shotId == count - 1) {
					beam.setInterpolated(false);
				} else {
					beam.setInterpolated(true);
				}
				beam.setShotId(shotId);
				beamBalancing.getBeams().add(beam);
			}

			Porte gate = getPortesNode().getListPorteNode().get(0);
			Porte newGate = gate.deepClone();
			Range range = gate.getRange();
			// A depth range is converted to a soundpath range through the middle raypath, index
			// count/2 (9 raypaths give 4), so the gate is always expressed in soundpath.
			if(range instanceof DepthRange) {
				DepthRange depthRange = (DepthRange)range;
				SoundpathRange soundpathRange = new SoundpathRange();
				RaypathContainer raypaths = getCalibrationBalayageNode().getBalayageNode().getRaypathsNode().getValue();
				RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount()/2, 3);
				soundpathRange.setStart(NativeRaypathTools.computeCartesianTime(raypath , depthRange.getStart()));
				soundpathRange.setEnd(NativeRaypathTools.computeCartesianTime(raypath , depthRange.getEnd()));
				newGate.setRange(soundpathRange);
			}
			
			newGate.setCouleur(UiColorFactory.General.Gate.MEASURE_GATE.getRGB());
			if(GateTools.hasSynchroL0(getContext().getCurrentRafaleNode().getValue())) {
				newGate.setSynchronisation(EnumTypeSynchronisation.SYNCHRONISEE);
			} else {
				newGate.setSynchronisation(EnumTypeSynchronisation.NON);
			}

			newGate.setDetection(EnumModeDetection.PIC_MAX);
			// checkSynchro sets the synchronisation again and also the synchro id matching it.
			checkSynchro(newGate);
			beamBalancing.setGate(newGate);
			getBeamBalancingNode().setValue(beamBalancing);
		} else {
			checkSynchro(getBeamBalancingNode().getGateNode().getValue());
			List<Beam> beams = getBeamBalancingNode().getBeamsNode();
			if(beams != null) {
				ImpactCalibrationTools.sortBeams(beams);
			}
		}
	}

	/**
	 * With a synchro L0 gate, the gate is synchronised on SYNCHRO_GATE_ID; without one, it is
	 * unsynchronised and its synchro id is its own id.
	 */
	private void checkSynchro(Porte gate) {
		if(GateTools.hasSynchroL0(getContext().getCurrentRafaleNode().getValue())) {
			gate.setSynchronisation(EnumTypeSynchronisation.SYNCHRONISEE);
			gate.setSynchroId(ModelConstants.SYNCHRO_GATE_ID);		
		} else {
			gate.setSynchronisation(EnumTypeSynchronisation.NON);
			gate.setSynchroId(gate.getId());
		}
	}

	private BeamBalancingNode getBeamBalancingNode() {
		return getContext().getBeamBalancingNode();
	}

	/**
	 * Settings are produced by the generic producer.
	 */
	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric();
	}

	/**
	 * Scans must be rebuilt when a view that should exist is missing: both views when a B-scan is
	 * needed, otherwise only the A-scan.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		if(needBuildBscan()) {
			return upperBScanView == null || lowerAScanView == null;
		} else {
			return lowerAScanView == null;
		}
	}

	/**
	 * Refreshes the gate bounds and never cancels the invalidation.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		updateBounds();
		return false;
	}

	/**
	 * Only "lowerAScan" and "upperBScan" are known; any other id throws.
	 */
	@Override
	public IView getViewFromId(final String idView) {
		if (idView.equals("lowerAScan")) {
			return lowerAScanView;
		} else 	if (idView.equals("upperBScan")) {
			return upperBScanView;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Views are matched by identity, the reverse of getViewFromId; any other view throws.
	 */
	@Override
	public String getIdFromView(final IView view) {
		if (view == lowerAScanView) {
			return "lowerAScan";
		} else if (view == upperBScanView) {
			return "upperBScan";
		} else {
			throw new UnsupportedOperationException();
		}
	}
	public INode<Boolean> getNextNode() {
		return nextNode;
	}
	public INode<Boolean> getComputedNode() {
		return computedNode;
	}


	@Override
	protected GainNode getGainNode() {
		return getBeamBalancingNode().getGainNode();
	}

	@Override
	protected INumberNode<Double> getStartNode() {
		return getContext().getDepartNode();
	}

	@Override
	protected INumberNode<Double> getRangeNode() {
		return getContext().getProfondeurNode();
	}
	/**
	 * Built over the beam-balancing node of the rafale that is current when the context is
	 * created.
	 */
	@Override
	public BeamBalancingContext createContext() {
		return new BeamBalancingContext(DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode());
	}

	/**
	 * Sets the shot index and then drags the cursor behaviour to the same shot when one exists for
	 * the rafale's numerization gate.
	 */
	public void setCursorValue(int value) {
		getCurrentShotIdNode().setValue(value);
		getCursorNodeManager().getCursorDataBehaviour(getContext().getCurrentRafaleNode().getPropertyIndexNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID)
		.ifPresent(c->c.dragOnCursorType(EnumDimension.Shot, value));

	}

	/**
	 * Only acts when both views exist. A row at or beyond the beam count reselects row 0, while -1
	 * is ignored. Balanced models move the cursor to the row index itself; otherwise the cursor
	 * moves to the row beam's shot id, e.g. row 2 holding shot 7 moves it to 7.
	 */
	private void updateTableToShot() {
		if(isScanActive()) {
			int i = getComponent().getTable().getSelectedRow() ;
			if( i >= ImpactCalibrationTools.getBeamSize(getContext().getCurrentRafaleNode().getValue(), getBeamBalancingNode().getValue())) {
				getComponent().getTable().setRowSelectionInterval(0, 0);
			} else if (i != -1){
				selectedBeamIdNode.setValue(ImpactCalibrationTools.getShotIdFromBeamIndex(getBeamBalancingNode().getValue(), i));
				if(getBeamBalancingNode().getBalancedNode().getValue()) {
					setCursorValue(i);
				} else {
					if(getBeamBalancingNode().getValue() != null && getBeamBalancingNode().getBeamsNode().getSizeNode().getValue() > i) {
						setCursorValue(ImpactCalibrationTools.getBeam(getBeamBalancingNode().getValue(), i).getShotId());
					}
				}
			}
		}
	}
	/**
	 * Yes in the TCG popup cancels the calibration TCG and the beam balancing, then rebuilds and
	 * resets the model while keeping the current gain, all inside one veto wrapper. The popup is
	 * then closed and the table repainted later.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_Valid")
	public void onBeamBalancingTcgExistencePopupYes(final String topic, final Object data) {
		IApplication.runWithVetoOnPartialSettings(() -> {
			CancelProcedures.cancelCalibrationAmplitudeTCG(getContext().getCurrentRafaleNode().getValue(), false);
			CancelProcedures.cancelBeamBalancing(getBeamBalancingNode().getValue());
			initBeamBalancing(false);
			resetAll(false);
		});
		SwingUtilities.invokeLater(() -> getComponent().getTable().repaint());
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());

	}
	/**
	 * Closes the TCG popup without touching the model.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_Cancel")
	public void onBeamBalancingTcgExistencePopupCancel(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
	}
	/**
	 * Same as Cancel: the popup closes and nothing else changes.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_BeamBalancing_TcgExistencePopup_No")
	public void onBeamBalancingTcgExistencePopupNo(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_BALAYAGE_BEAM_BALANCING;
	}
	
	/**
	 * After the base providers, the remnant S-scan grid for the numerization gate of the first
	 * model is built at the gate's maximum decimation factor. It is registered under salvo 0 in
	 * both the provider and the support; onBeamBalancingDetect reads it from the provider.
	 */
	@Override
	protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider, IImmutableModelImpact[] models) {
		super.populateDataAccessorProvider(dataAccessorProvider, models);
        IGate digitGate = models[0].getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
        IGridInfoAccessor gridInfoAccessor = new GateGridInfoAccessor(models[0], digitGate);
		IDataInfoAccessor dataInfoAccessor = new GateDataInfoAccessor(models[0], gridInfoAccessor, getApplication().getHAL().getPlatformTools(), 0, digitGate, digitGate.getMaxDecimationFactor());
		IFrameGrid grid = new SScanRemnentGrid(gridInfoAccessor, dataInfoAccessor);
		dataAccessorProvider.putGrid( 0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN, grid);
		getSupport().setPersistenceGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN, grid);
		getSupport().setDecimationFactor(digitGate.getMaxDecimationFactor());
	}

	/**
	 * A B-scan is skipped only for a sectoral or electronic rafale with exactly one sequence and
	 * one shot; an electronic rafale with 1 sequence and 16 shots still builds one. Reads the
	 * rafale from the global context.
	 */
	private static boolean needBuildBscan() {
		Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
		return !(ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageElectronique(rafale)) ||
				ImpactTools.getSequenceCount(rafale) != 1 || ImpactTools.getShotCount(rafale) != 1;
	}

	@Override
	protected void createEmptyScans() {
		// Not used
		throw new UnsupportedOperationException();
		
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getContext().getSamplingFrequencyNode();
	}

	/**
	 * Earliest allowed start time is the largest first-sample time over all raypaths on plan 3,
	 * recomputed when the raypaths change: 1.2, 3.4 and 2.0 give 3.4. It is 0 with no raypaths.
	 */
	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		RaypathContainerNode raypathsNode = getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
		return new AComputeNode<Double>(Double.class, raypathsNode) {

			@Override
			protected Double computePropertyValue() {
				double maxStartTime = 0d;
				RaypathContainer raypaths = raypathsNode.getValue();
				if (raypaths != null) {
					for (int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); raypathIndex++) {
						double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
						if (startTime > maxStartTime) {
							maxStartTime = startTime;
						}
					}
					return maxStartTime;
				}
				return 0d;
			}
		};
	}

	/**
	 * A null linearize value is read as false.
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
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}
	
	protected IRONode<Double> getSynchroEndNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}
	/**
	 * Synchro gate length as end minus start, e.g. 2.0 to 5.5 gives 3.5, or null when either bound
	 * is missing. It is registered with the activity and computed once on creation.
	 */
	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if (synchroLengthNode == null) {
			synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected Double computePropertyValue() {
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {
						return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
					}
					return null;
				}
			};
		}
		return synchroLengthNode;
	}
	
	/**
	 * Gate count and gates come from the current rafale of the global context.
	 */
	@Override
	protected IRONode<Integer> getGateCountNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}
	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return (PorteNode)DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getBeamBalancingNode();
	}

}
