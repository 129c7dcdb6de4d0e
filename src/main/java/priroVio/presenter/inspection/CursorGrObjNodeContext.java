/*
 * Gives the cursor and view code one shared place to reach model nodes for the current model mode:
 * the salvo, gate and skew ids on offer, position accessors, raypath lists, time ranges and
 * transforms. One instance is built lazily in relecture mode. setModelMode then decides which
 * branch of the impact node tree each getter reads: the layout-acquisition offset subtree in
 * relecture, and the reglage motion or prep-verif subtrees otherwise. Several getters cache the
 * nodes they build in maps keyed by salvo and gate, and release closes and empties those caches.
 * An invalidation trigger on the selected view and the mode keeps the selected skew id in step
 * with the displayed view.
 */
package priroVio.presenter.inspection;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NCopyListNode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedListRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageNode.BalayageType;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.node.model.SpecimenReferenceNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpactMultiPlan;
import fr.pelnenia.impact.imagerie.v3d.ViewScan3DContainer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.HALFwStandardPropertiesWrapperForBart;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileStepNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMStepNode;
import fr.pelnenia.impact.presenter.calibration.portes.EquipmentRaypathListNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStepNode;
import fr.pelnenia.impact.presenter.controle.AtfmInspectionRaypathListNode;
import fr.pelnenia.impact.presenter.controle.AtfmProfileRaypathListNode;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.RaypathListNode;
import fr.pelnenia.impact.presenter.controle.SoftRaypathDirectListNode;
import fr.pelnenia.impact.presenter.controle.SoftRaypathListNode;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.controle.SynchronizedRaypathListNode;
import fr.pelnenia.impact.presenter.controle.TfmRaypathListNode;
import fr.pelnenia.impact.presenter.controle.TimeDeltaGateEndListNode;
import fr.pelnenia.impact.presenter.controle.TimeDeltaGateStartListNode;
import fr.pelnenia.impact.presenter.controle.TimeGateEndListNode;
import fr.pelnenia.impact.presenter.controle.TimeGateStartListNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.tools.SamplingPeriodNode;
import fr.pelnenia.impact.presenter.prepverif.cale.UiMaterialVelocityPr;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.pos.IncrementAtfmProfilePositionAccessorNode;
import fr.pelnenia.impact.utils.pos.IncrementPositionAccessorNode;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * Context used only for cursors
 *
 */
public class CursorGrObjNodeContext implements ICursorGrObjNodeContext {

	/** Cursor types per view */
	private final Map<IView, Set<EnumDimension>> cursorTypeSetMap = new HashMap<>();

	/** Model mode */
	protected INode<ModelMode> modelModeNode;

	/** Is relecture mode */
	protected final IRONode<Boolean> relectureModeNode;

	/** Impact node */
	protected final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

	/** Preferences */
	protected final PreferencesNode preferencesNode = DefaultContext.getGlobalContext().getPreferencesNode();

	/** Hardware information */
	protected INode<HardwareInfoProperties> hwPropertiesNode;

	/** Acquisition information */
	protected AcquisitionInfoProperties acqProperties;

	/** Current salvo */
	protected final INode<Integer> selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();

	/** Current gate */
	protected final INode<Integer> selectedGateIdNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();

	/** Current view */
	protected final INode<IView> selectedViewNode = DefaultContext.getGlobalContext().getSelectedViewNode();

	/** Current cursor type */
	protected final INode<EnumDimension> selectedCursorTypeNode;

	/** Current skew */
	protected final INode<Integer> selectedSkewIdNode;

	/** Current cursor index */
	protected final INode<Integer> selectedCursorIndexNode;

	/**
	 * Count of visible cursors
	 */
	private final INode<Integer> visibleCursorCountNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsCountNode();

	/**
	 * Count of visible cursors TOFD
	 */
	private final INode<Integer> visibleCursorCountTOFDNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsTOFDCountNode();

	/** Reference amplitude */
	protected final Map<Integer, IRONode<Double>> ampRefNodeMap;

	/** Scanning axis positionning */
	protected final Map<MapKey2<Integer, Integer>, IRONode<IAxisPositionAccessor>> scanningAxisPositionAccessorNodeMap;

	/** Increment axis positionning */
	protected final Map<MapKey2<Integer, Integer>, IRONode<IAxisPositionAccessor>> incrementAxisPositionAccessorNodeMap;

	/** Raypath input node */
	protected final Map<MapKey2<Integer, Integer>, IRONode<Integer>> raypathInputNodeMap;

	/** Map of MapKey4<ModelMode, Integer rafaleIdx, Integer porteIdx, Boolean direct> */
	protected final Map<MapKey4<ModelMode, Integer, Integer, Boolean>, IListRONode<RayPath3D>> shotRaypathListNodeMap = new HashMap<>();

	/** Cursor types of the selected view */
	protected AComputeNode<Set<EnumDimension>> selectedSalvoCursorTypeSetNode;

	/** Available cursor type */
	protected AComputeNode<Set<EnumDimension>> selectedSalvoCursorTypeAvailableSetNode;

	/** List of displayed view types */
	private final INode<List<ViewType>> currentDisplayedTypeViewNode;

	/**
	 * Holds the single instance returned by get; it stays null until the first call.
	 */
	private static CursorGrObjNodeContext context;

	/**
	 * Builds the instance on the first call, always in relecture mode, and returns that same
	 * object on every later call. Callers that need another mode switch it afterwards through
	 * setModelMode rather than getting a new context.
	 */
	public static CursorGrObjNodeContext get() {
		if ( context == null ) {
			context = new CursorGrObjNodeContext( ModelMode.Relecture );
		}
		return context;
	}

	/** Constructor */
	private CursorGrObjNodeContext(final ModelMode modelMode) {
		// Every mode test in this class reads this node. The private helpers isBart, isEquipment,
		// isCalibration and isRelecture call a method on its value directly, so that value must
		// not be null when they run.
		this.modelModeNode = NodeFactory.getInstance().createExternalNode(modelMode);
		// Starts as an empty list. release puts a fresh empty list back. The available-cursor-type
		// node uses this list as one of its inputs.
		this.currentDisplayedTypeViewNode = NodeFactory.getInstance().<List<ViewType>>createExternalNode(new ArrayList<>());

		// Recomputes whenever the mode node changes. A null mode yields false. The position
		// accessors use this boolean as the switch key that picks the acquisition trajectory
		// (false) or the relecture trajectory (true).
		this.relectureModeNode = new AComputeNode<Boolean>(Boolean.class, this.modelModeNode) {
			@Override
			protected Boolean computePropertyValue() {
				final ModelMode modelMode = modelModeNode.getValue();
				return Boolean.valueOf(modelMode != null && modelMode.isRelecture());
			}
		};

		// Shot is the cursor type selected at start. The cursor index node below is created from
		// its class alone, with no initial value given.
		this.selectedCursorTypeNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Shot);
		this.selectedCursorIndexNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		// Starts at skew 0. The invalidation trigger overwrites it each time the selected view or
		// the mode changes.
		this.selectedSkewIdNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));

		// All four caches start empty. The getters fill them lazily and release empties them after
		// closing their nodes.
		this.ampRefNodeMap = new HashMap<>();
		this.scanningAxisPositionAccessorNodeMap = new HashMap<>();
		this.incrementAxisPositionAccessorNodeMap = new HashMap<>();
		this.raypathInputNodeMap = new HashMap<>();

		// invalidationTrigger is declared below the constructor, but as an instance field
		// initializer it is built before this constructor body runs, so it can be wired here. From
		// now on, a change of the selected view or the mode recomputes the selected skew id.
		this.invalidationTrigger.addDependencies(this.selectedViewNode, this.modelModeNode);
	}

	/**
	 * Derives the selected skew id from the selected view. In relecture, the view context's source
	 * unique id is split on the marker "FDM", and the text after the marker is parsed as the skew.
	 * Outside relecture, the skew is the plan of a multi-plan view context. Any failure gives skew
	 * 0.
	 */
	final AMultiInvalidationTrigger invalidationTrigger = new AMultiInvalidationTrigger() {
		/** {@inheritDoc} */
		@Override
		protected void invalidated() {
			final IView view = selectedViewNode.getValue();
			int value = 0;

			// FDM in relecture
			if (modelModeNode.getValue().isRelecture()) {
				try {
					// The cast throws if the context is not an IIbstViewContext, and a null view
					// throws when dereferenced. The catch below turns both cases into skew 0.
					final IIbstViewContext viewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();
					final String sogo = RelectureViewProvider.getSingleton().
							getUtilities().getManagerIndications().
							getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(viewContext);

					// Example: an id "A_FDM3" splits into ["A_", "3"] and gives skew 3. An id
					// ending in "FDM" splits into a single part, because Java drops trailing empty
					// strings, so value stays 0. An id with two markers gives three parts and also
					// stays 0.
					if (sogo != null && sogo.contains("FDM")) {
						final String[] split = sogo.split("FDM");
						if (split != null && split.length == 2) {
							value = Integer.parseInt(split[1]);
						}
					}
				} catch (final Exception e) {
					// Also covers a suffix after the marker that Integer.parseInt cannot read as a
					// number.
					value = 0;
				}
			}
			else {
				// Get plan
				try {
					// A null view, a 3D scan container, or a view whose context is not a
					// multi-plan context keeps skew 0.
					if (view != null && !(view instanceof ViewScan3DContainer) &&
							view.getViewEssentials() != null &&
							view.getViewEssentials().getViewContext() instanceof IIbstViewContextImpactMultiPlan) {
						value = ((IIbstViewContextImpactMultiPlan) view.getViewEssentials().getViewContext()).getPlan();
					}
				} catch (final Exception e) {
					value = 0;
				}
			}

			// Written on every run, so moving to a view with no plan or marker resets the
			// selection to skew 0 instead of keeping the previous skew.
			selectedSkewIdNode.setValue(value);
		}
	};

	/** {@inheritDoc} */
	@Override
	public INode<List<ViewType>> getCurrentDisplayedTypeViewNode() {
		return this.currentDisplayedTypeViewNode;
	}

	@Override
	public IRONode<ModelMode> getModelModeNode() {
		return modelModeNode;
	}

	@Override
	public void setModelMode(final ModelMode modelMode) {
		// The new mode reaches everything that depends on the mode node: relectureModeNode, the
		// amplitude reference nodes and the skew trigger. Cached raypath lists include the mode in
		// their key, so a mode that has not been seen yet gets freshly built lists.
		this.modelModeNode.setValue(modelMode);
	}

	@Override
	public void install(final AcquisitionInfoProperties acqProperties) {
		// Stores the acquisition info that isSnapshot reads. The field stays null until this is
		// called.
		this.acqProperties = acqProperties;
	}

	/**
	 * Returns one cached compute node per salvo id, created on the first request. Its only
	 * declared dependency is the mode node. In relecture the reference amplitude is fixed at 1.0.
	 * Other modes pick the reference from the hardware firmware properties type, and some cases
	 * also use the salvo's rafale.
	 */
	@Override
	public IRONode<Double> getAmpRefNode(final int salvoId) {
		IRONode<Double> ampRefNode = this.ampRefNodeMap.get(salvoId);
		if ( ampRefNode == null) {
			final AComputeNode<Double> refNode = new AComputeNode<Double>(Double.class, modelModeNode) {
				@Override
				protected Double computePropertyValue() {
					final ModelMode modelMode = modelModeNode.getValue();
					switch (modelMode) {
					case Relecture:
						// Relecture data is already normalised to this reference, so no hardware
						// lookup is made in that mode.
						return Double.valueOf(1.0);
					default:
						final IHALFirmwareProperties fwProperties = GekkoUtil.getApplication().getHAL().getFirmwareProperties();
						final Rafale rafale = getRafaleNode(salvoId).getValue();
						// The branch follows the firmware properties kind reported by the HAL, not
						// the model mode. The model mode only chooses whether the Bart wrapper is
						// applied.
						switch (fwProperties.type()) {
						case EHALFwStandardProperties: {

							final IHALFirmwareProperties fwPropertiesLocal;
							// Bart calibration modes use the Bart wrapper
							if (modelMode == ModelMode.Calibration_Bart_PA || modelMode == ModelMode.Calibration_Bart_Conv || modelMode == ModelMode.Calibration_Bart_ExRy) {
								// The three Bart calibration modes read the standard firmware
								// values through HALFwStandardPropertiesWrapperForBart. Every
								// other mode reads the firmware properties directly.
								fwPropertiesLocal = new HALFwStandardPropertiesWrapperForBart(fwProperties.asFwStandardProperties());
							}
							else {
								fwPropertiesLocal = fwProperties;
							}

							// A mono salvo takes the conventional amplitude reference. Any other
							// salvo takes the phased-array sum reference.
							if (ImpactTools.isMono(rafale)) {
								return Double.valueOf(fwPropertiesLocal.asFwGenericProperties().getConvAmplitudeRefValue());
							} else {
								return Double.valueOf(fwPropertiesLocal.asFwStandardProperties().getPASumAmplitudeRefValue());
							}
						}
						case EHALFwTFMProperties: {
							// For TFM firmware, a PCI salvo computes its reference from the rafale
							// itself through ImpactTools. Other salvos use the firmware's fixed
							// TFM reference.
							if (ImpactTools.isPCI(rafale)) {
								return Double.valueOf((double) ImpactTools.computeAmpRef(rafale));
							} else {
								return Double.valueOf(fwProperties.asFwTFMProperties().getTFMAmplitudeRefValue());
							}
						}
						case EHALFwATFMProperties:
							return Double.valueOf(fwProperties.asFwATFMProperties().getATFMAmplitudeRefValue());
						default:
							// Firmware kinds that are not handled only fail when the node computes
							// its value, not when the node is created.
							throw new UnsupportedOperationException();
						}
					}
				}
			};
			ampRefNodeMap.put(salvoId, refNode);
		}
		// The node read back here is the one just stored, so every later call for this salvo gets
		// the same node until release clears the map.
		return ampRefNodeMap.get(salvoId);
	}

	@Override
	public BalayageNode<Balayage> getBalayageNode(final int indexSalvo) {
		// Looks up the rafale by position in the calibration list directly. Unlike getRafaleNode,
		// it does not apply the Bart conventional override that redirects every id to rafale 0.
		return ((RafaleNode) impactNode.getCalibrationNode()
				.getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, indexSalvo))
				.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}

	/** {@inheritDoc} */
	@Override
	public Set<Integer> getSalvoIdSet() {
		// Builds the salvo ids offered to cursors. The rules depend on the mode family, and only
		// relecture adds the all-salvos id.
		final IListRONode<Rafale> listRafaleNode =  impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();

		final Set<Integer> salvoIdSet;
		// Equipment and Bart modes do not use the rafale list. Bart conventional offers one id per
		// conventional channel. Example: a platform maximum of 4 channels gives rangeClosed(0, 3),
		// so ids {0, 1, 2, 3}. All other equipment and Bart modes offer only id 0.
		if ( (isEquipment()) || (isBart()) ) {
			if (modelModeNode.getValue() == ModelMode.Calibration_Bart_Conv) {
				final int salvoCount = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax();
				salvoIdSet = IntStream.rangeClosed(0, salvoCount - 1).boxed().collect(Collectors.toSet());
			}
			else {
				final int salvoCount = 1;
				salvoIdSet = new LinkedHashSet<>(salvoCount);
				salvoIdSet.add(0);
			}
		}
		else if (isCalibration()) {
			final int salvoCount = 1;
			salvoIdSet = new LinkedHashSet<>(salvoCount);
			// Calibration works on one salvo only: the globally selected rafale index, whatever
			// the list holds.
			salvoIdSet.add(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue());
		}
		else {
			// Offers one id per rafale in the list, as produced by MathUtil.count for the list
			// size. The LinkedHashSet keeps them in insertion order.
			final int salvoCount = listRafaleNode.getSizeNode().getValue();
			salvoIdSet = new LinkedHashSet<>(salvoCount);
			for (final int salvoId : MathUtil.count(salvoCount)) {
				salvoIdSet.add(salvoId);
			}
			if ( isRelecture() ) {
				// Only relecture adds the all-salvos id, and it comes after the regular ids in
				// iteration order.
				salvoIdSet.add(ModelConstants.ALL_SALVOS_ID);
			}
		}

		// Callers get a read-only view of the set and cannot add or remove ids.
		return Collections.unmodifiableSet(salvoIdSet);
	}

	/** {@inheritDoc} */
	@Override
	public int getCurrentRafaleIndex() {
		// Equipment, meaning the prep-verif modes, always works on rafale 0. Other modes read the
		// global current rafale index.
		if ( isEquipment() )
			return 0;
		else
			return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
	}

	/** {@inheritDoc} */
	@Override
	public Set<Integer> getGateIdSet(final int salvoId) {
		// The all-salvos id has no rafale of its own, so rafale 0 decides the scan family. An ATFM
		// scan gives the ATFM specimen gate and gate 0. Any other scan gives the numerization gate
		// and gate 0.
		if (salvoId == ModelConstants.ALL_SALVOS_ID) {
			final RafaleNode rafaleNode = getRafaleNode(0);
			if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				return IntStream.of(ModelConstants.ATFM_SPECIMEN_GATE_ID, 0).boxed().collect(Collectors.toSet());
			}
			return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0).boxed().collect(Collectors.toSet());
		}
		else {
			final RafaleNode rafaleNode = getRafaleNode(salvoId);
			// Equipment modes expose only the numerization gate.
			if (isEquipment()) {
				return Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID);
			} else if ( isBart() ) {
				// Bart modes always offer the numerization gate, plus the gate id of the test
				// matching the current Bart mode (PA, ExRy or conventional).
				final Set<Integer> gateIdSet = new HashSet<>();
				gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);

				if (modelModeNode.getValue() == ModelMode.Calibration_Bart_PA) {
					final Integer gateId = impactNode.getCalibrationNode().getCalibrationBartNode().getTestPANode().getPorteNode().getIdNode().getValue();
					gateIdSet.add(gateId);
				}
				else if (modelModeNode.getValue() == ModelMode.Calibration_Bart_ExRy) {
					final Integer gateId = impactNode.getCalibrationNode().getCalibrationBartNode().getTestExRyNode().getPorteNode().getIdNode().getValue();
					gateIdSet.add(gateId);
				}
				else if (modelModeNode.getValue() == ModelMode.Calibration_Bart_Conv) {
					final Integer gateId = impactNode.getCalibrationNode().getCalibrationBartNode().getTestConvNode().getPorteNode().getIdNode().getValue();
					gateIdSet.add(gateId);
				}
				return gateIdSet;
			} else if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
				// FTP scans offer the numerization gate and gate 0. They also offer the TFM raw
				// data id when the application is set to keep the firmware's raw TFM data.
				if ( GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData() ) {
					return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0, ModelConstants.TFM_RAW_DATA_ID).boxed().collect(Collectors.toSet());
				}
				else {
					return IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0).boxed().collect(Collectors.toSet());
				}
			} else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				// ATFM scans offer the profile gate, the specimen gate and gate 0.
				return IntStream.of(ModelConstants.ATFM_PROFIL_GATE_ID, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0).boxed().collect(Collectors.toSet());
			} else {
				// Conventional gates: the numerization gate, the synchro gate only if the rafale
				// has one, one id per listed gate, and the delta gate ids that ImpactTools derives
				// from the gate count.
				final Set<Integer> gateIdSet = new HashSet<>();
				gateIdSet.add(ModelConstants.NUMERIZATION_GATE_ID);
				if ( rafaleNode.getPortesNode().getPorteSynchroNode().getValue() != null ) {
					gateIdSet.add(ModelConstants.SYNCHRO_GATE_ID);
				}
				final int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue().intValue();
				for (final int gateId : MathUtil.count(gateCount)) {
					gateIdSet.add(gateId);
				}
				for (final int deltaGateId : ImpactTools.getDeltaGateIds(gateCount)) {
					gateIdSet.add(deltaGateId);
				}
				return Collections.unmodifiableSet(gateIdSet);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Set<Integer> getSkewsIdSet(final int salvoId, final int gateId) {
		// Show only for skewed shot
		if ( ImpactTools.isBalayageSkewed(getRafaleNode(salvoId).getValue()) ) {
			// A skewed salvo gets ids 0 to count - 1. Example: a skew count of 3 gives {0, 1, 2}.
			// An unskewed salvo gets an empty set, so no skew choice is shown.
			final int skewCount = ImpactTools.getSkewCount(getRafaleNode(salvoId).getValue());
			final Set<Integer> skewIdSet = new HashSet<>();
			for (int skewIndex = 0 ; skewIndex < skewCount ; skewIndex++) {
				skewIdSet.add(skewIndex);
			}
			return Collections.unmodifiableSet(skewIdSet);
		}
		else {
			return Collections.emptySet();
		}
	}

	/** {@inheritDoc} */
	@Override
	public INode<Integer> getSelectedSalvoIdNode() {
		return selectedSalvoIdNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<Integer> getSelectedGateIdNode() {
		return selectedGateIdNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<Integer> getSelectedSkewIdNode() {
		return selectedSkewIdNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<EnumDimension> getSelectedCursorTypeNode() {
		return selectedCursorTypeNode;
	}

	public INode<IView> getSelectedViewNode() {
		return selectedViewNode;
	}
	/** {@inheritDoc} */
	@Override
	public INode<Integer> getSelectedCursorIndexNode() {
		return selectedCursorIndexNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<Integer> getVisibleCursorCountNode() {
		return this.visibleCursorCountNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<Integer> getVisibleCursorCountTOFDNode() {
		return this.visibleCursorCountTOFDNode;
	}

	/** {@inheritDoc} */
	@Override
	public INode<EditionMode> getEditionModeNode() {
		return DefaultContext.getGlobalContext().getEditionModeNode();
	}

	/** {@inheritDoc} */
	@Override
	public MotionNode getMotionNode() {
		return impactNode.getReglageNode().getMotionNode();
	}

	/** {@inheritDoc} */
	@Override
	public AnalysisOffsetNode getAnalysisOffsetNode() {
		return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
	}

	/** {@inheritDoc} */
	@Override
	public PieceParametriqueNode getPieceNode() {
		// Only the exact Relecture mode reads the specimen saved with the acquisition layout.
		// Every other mode reads the prep-verif specimen. Many raypath and time builders below
		// call this, so their specimen follows the mode at the time they are built.
		if (modelModeNode.getValue() == ModelMode.Relecture) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
		}
		else {
			return impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
		}
	}

	/** {@inheritDoc} */
	@Override
	public CodeurNode getCodeurNode() {
		return impactNode.getPrepVerifNode().getCodeurNode();
	}

	/** {@inheritDoc} */
	@Override
	public PreferencesNode getPreferencesNode() {
		return preferencesNode;
	}

	/** {@inheritDoc} */
	@Override
	public RafaleNode getRafaleNode(final int salvoId) {
		// In Bart conventional mode, every salvo id resolves to rafale 0. The per-channel ids from
		// getSalvoIdSet therefore all share one rafale node.
		if ( modelModeNode.getValue() == ModelMode.Calibration_Bart_Conv ) {
			// fixed in bart mode conv
			return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
		}
		else {
			return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		}
	}

	/** @return true if current mode is Bart calibration  */
	private boolean isBart() {
		return this.modelModeNode.getValue().isBart();
	}

	/** @return true if current mode is Equipment */
	private boolean isEquipment() {
		// Equipment here means any prep-verif mode, as reported by the mode itself.
		return this.modelModeNode.getValue().isPrepVerif();
	}

	/** @return true if current mode is Calibration */
	private boolean isCalibration() {
		return this.modelModeNode.getValue().isCalibration();
	}

	/** @return true if current mode is Relecture */
	private boolean isRelecture() {
		return this.modelModeNode.getValue().isRelecture();
	}

	/** {@inheritDoc} */
	@Override
	public TransducerPositionningNode getPositionningNode(final int salvoId) {
		// The positioning entry is keyed by the emission transducer node of the salvo's rafale, so
		// salvos that share a transducer share one positioning node.
		final MapTransducerPositionningNode mapPositionningNode = impactNode.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode();
		final TransducerNode transducerNode = getRafaleNode(salvoId).getTransducerEmissionNode();

		return mapPositionningNode.getElementNode(transducerNode);
	}

	/** {@inheritDoc} */
	@Override
	public IRONode<Double> getDynamicNode(final int salvoId) {
		// The all-salvos id has its own dynamic node. Bart conventional reads entry 0 for every
		// channel. Other ids index the dynamic list by salvo.
		if (salvoId == ModelConstants.ALL_SALVOS_ID) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicAllSalvoNode();
		} else if ( modelModeNode.getValue() == ModelMode.Calibration_Bart_Conv ) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode().getNodeAt( Double.class, 0 );
		}
		else {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode().getNodeAt( Double.class, salvoId );
		}
	}

	/** {@inheritDoc} */
	@Override
	public IRONode<EnumSignalForm> getEnumSignalFormNode(final int salvoId) {
		// Acquisition and relecture read a per-salvo signal form from the layout. Calibration and
		// motion-setting modes read the current rafale's form, whatever the salvo id. Prep-verif
		// and Bart modes read the global prep-verif form. Any mode not listed gets null, and
		// callers must handle that.
		switch (modelModeNode.getValue()) {
		case Relecture:
		case Acquisition_Enregistrement:
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
		case Calibration_AmplitudeManual:
		case Calibration_AmplitudeMono:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_BeamBalancing:
		case Calibration_GridVerification:
		case Calibration_Porte:
		case Calibration_PorteMono:
		case Calibration_PosBal:
		case Calibration_PosBalATFM:
		case Calibration_TofdConv:
		case Reglage_Deplacement:
			return DefaultContext.getGlobalContext().getCurrentRafaleNode().getEnumSignalFormNode();
		case PrepVerif_Equilibrage:
		case PrepVerif_Piece:
		case PrepVerif_Sonde:
		case PrepVerif_VerificationCaleVitesse:
		case PrepVerif_VerificationCodeur:
		case PrepVerif_VerificationSabotAngleHauteur:
		case PrepVerif_VerificationSabotVitesse:
		case PrepVerif_ZeroCalibration:
		case Calibration_Bart_Conv:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode();
		default:
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public TofdToolsNode getTofdToolsNode(final int salvoId, final int gateId) {
		return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().getElementNodeAt(salvoId, gateId);
	}

	/** {@inheritDoc} */
	@Override
	public PorteNode getPorteNode(final int salvoId, final int gateId) {
		// The synchro gate id maps to the rafale's synchro gate. Every other id is passed as an
		// index into the gate list, so only regular gate indices belong on that path.
		if ( gateId == ModelConstants.SYNCHRO_GATE_ID ) {
			return getRafaleNode(salvoId).getPortesNode().getPorteSynchroNode();
		} else {
			return (PorteNode) getRafaleNode(salvoId).getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId);
		}
	}

	@Override
	public AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeSetNode() {
		// Built once, then reused. It depends on the selected view, so selecting another view
		// recomputes the set through getCurrentCursorTypeSet.
		if (this.selectedSalvoCursorTypeSetNode == null) {
			this.selectedSalvoCursorTypeSetNode = new AComputeNode<Set<EnumDimension>>(null, getSelectedViewNode()) {
				@Override
				protected Set<EnumDimension> computePropertyValue() {
					return getCurrentCursorTypeSet(getSelectedViewNode().getValue());
				}
			};
		}
		return this.selectedSalvoCursorTypeSetNode;
	}

	@Override
	public AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeAvailableSetNode() {
		if (this.selectedSalvoCursorTypeAvailableSetNode == null) {
			// Recomputes when the impact model, the current rafale index, the mode, the A-scan
			// unit preference or the displayed view types change. The actual filtering is done by
			// ImpactView2DTools from those five values.
			this.selectedSalvoCursorTypeAvailableSetNode = new AComputeNode<Set<EnumDimension>>(null,
					DefaultContext.getGlobalContext().getImpactNode(),
					DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
					modelModeNode, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(),
					this.getCurrentDisplayedTypeViewNode()) {

				@Override
				protected Set<EnumDimension> computePropertyValue() {
					final ModelMode modelMode = modelModeNode.getValue();
					final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
					final int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
					final EnumAscanUnit ascanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
					return ImpactView2DTools.getCursorTypeAvailableList(modelMode, impact, salvoId, ascanUnit, getCurrentDisplayedTypeViewNode().getValue());
				}
			};
		}
		return this.selectedSalvoCursorTypeAvailableSetNode;
	}

	@Override
	public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode(final int salvoId, final int gateId) {
		// The cache key is the salvo and gate pair. The rafale is looked up before the cache check
		// because the skew node built below captures it.
		final MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(salvoId, gateId);
		final RafaleNode rafaleNode = getRafaleNode(salvoId);
		IRONode<IAxisPositionAccessor> scanningAxisPositionAccessorNode = scanningAxisPositionAccessorNodeMap.get(key);
		if ( scanningAxisPositionAccessorNode == null ) {
			// Skew node for this accessor. It yields the orientation of the transducer reference
			// matching the rafale's emission transducer. In relecture the reference is searched in
			// the whole impact; otherwise it is searched in the motion settings. Its only declared
			// dependency is the mode node.
			final IRONode<Double> skewNode = new AComputeNode<Double> (Double.class, modelModeNode) {
				@Override
				protected Double computePropertyValue() {
					final TransducerReference transducerReference;
					if ( modelModeNode.getValue().isRelecture() ) {
						transducerReference = ImpactTools.findTransducerReference(DefaultContext.getGlobalContext().getImpactNode().getValue(), rafaleNode.getTransducerEmissionNode().getValue());
					} else {
						transducerReference = ImpactTools.findTransducerReference(DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getValue(), rafaleNode.getTransducerEmissionNode().getValue());
					}
					return transducerReference.getOrientation();
				}
			};
			final MotionTrajectoryNode acquisitionTrajectoryNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode();
			final MotionTrajectoryNode relectureTrajectoryNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();

			// Each switched node below follows relectureModeNode. False selects the reglage motion
			// trajectory. True selects the trajectory stored with the acquisition layout offset.
			// This class never sets the selector to null.
			final SwitchedRONode<Boolean, MotionTrajectory> trajectoryNode = new SwitchedRONode<>(MotionTrajectory.class, this.relectureModeNode);
			trajectoryNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode);
			trajectoryNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode);

			final SwitchedRONode<Boolean, Double> timeDurationNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			// The scanning accessor reads the first axis only: the duration and step of its time
			// part, and the start, end and step of its encoded part.
			timeDurationNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getFirstAxisNode().getTimeAxisNode().getDurationNode());
			timeDurationNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getFirstAxisNode().getTimeAxisNode().getDurationNode());

			final SwitchedRONode<Boolean, Double> timeStepNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			timeStepNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getFirstAxisNode().getTimeAxisNode().getStepNode());
			timeStepNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getFirstAxisNode().getTimeAxisNode().getStepNode());

			final SwitchedRONode<Boolean, Double> encodedStartNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedStartNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());
			encodedStartNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStartNode());

			final SwitchedRONode<Boolean, Double> encodedEndNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedEndNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode());
			encodedEndNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getEndNode());

			final SwitchedRONode<Boolean, Double> encodedStepNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedStepNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStepNode());
			encodedStepNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getFirstAxisNode().getEncodedAxisNode().getStepNode());

			// The anonymous initializer registers every helper node built above as an internal
			// node of the accessor, including the skew node, so they are tied to that accessor.
			scanningAxisPositionAccessorNode = new ScanningPositionAccessorNode(
					trajectoryNode, timeDurationNode, timeStepNode,
					encodedStartNode, encodedEndNode, encodedStepNode) {
				{
					this.addToInternal(trajectoryNode);
					this.addToInternal(timeDurationNode);
					this.addToInternal(timeStepNode);
					this.addToInternal(encodedStartNode);
					this.addToInternal(encodedEndNode);
					this.addToInternal(encodedStepNode);
					this.addToInternal(skewNode);
				}
			};
			scanningAxisPositionAccessorNodeMap.put(key, scanningAxisPositionAccessorNode);
		}
		return scanningAxisPositionAccessorNode;
	}

	/**
	 * Same scheme as the scanning accessor, but for the second axis: its increment part and its
	 * encoded part. The skew node, the codeur node and the rafale are passed to the accessor's
	 * constructor.
	 */
	@Override
	public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode(final int salvoId, final int gateId) {
		final MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(salvoId, gateId);
		final RafaleNode rafaleNode = getRafaleNode(salvoId);
		IRONode<IAxisPositionAccessor> incrementAxisPositionAccessorNode = incrementAxisPositionAccessorNodeMap.get(key);
		if ( incrementAxisPositionAccessorNode == null ) {
			final IRONode<Double> skewNode = new AComputeNode<Double> (Double.class, modelModeNode) {
				@Override
				protected Double computePropertyValue() {
					final TransducerReference transducerReference;
					if ( modelModeNode.getValue().isRelecture() ) {
						transducerReference = ImpactTools.findTransducerReference(DefaultContext.getGlobalContext().getImpactNode().getValue(), rafaleNode.getTransducerEmissionNode().getValue());
					} else {
						transducerReference = ImpactTools.findTransducerReference(DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getValue(), rafaleNode.getTransducerEmissionNode().getValue());
					}
					return transducerReference.getOrientation();
				}
			};
			final MotionTrajectoryNode acquisitionTrajectoryNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode();
			final MotionTrajectoryNode relectureTrajectoryNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();

			final SwitchedRONode<Boolean, MotionTrajectory> trajectoryNode = new SwitchedRONode<>(MotionTrajectory.class, this.relectureModeNode);
			trajectoryNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode);
			trajectoryNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode);

			final SwitchedRONode<Boolean, Double> incrementStartNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			incrementStartNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode());
			incrementStartNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStartNode());

			final SwitchedRONode<Boolean, Double> incrementEndNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			incrementEndNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getEndNode());
			incrementEndNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getEndNode());

			final SwitchedRONode<Boolean, Double> incrementStepNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			incrementStepNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStepNode());
			incrementStepNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getIncrementAxisNode().getStepNode());

			final SwitchedRONode<Boolean, Double> encodedStartNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedStartNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode());
			encodedStartNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStartNode());

			final SwitchedRONode<Boolean, Double> encodedEndNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedEndNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getEndNode());
			encodedEndNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getEndNode());

			final SwitchedRONode<Boolean, Double> encodedStepNode = new SwitchedRONode<>(Double.class, this.relectureModeNode);
			encodedStepNode.addRefNode(Boolean.FALSE, acquisitionTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStepNode());
			encodedStepNode.addRefNode(Boolean.TRUE, relectureTrajectoryNode.getSecondAxisNode().getEncodedAxisNode().getStepNode());

			// The ATFM profile gate gets a profile-specific accessor. Because the gate id is part
			// of the cache key, both accessor kinds can live side by side for the same salvo.
			if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
				incrementAxisPositionAccessorNode =
						new IncrementAtfmProfilePositionAccessorNode(getCodeurNode(),
								trajectoryNode, incrementStartNode, incrementEndNode, incrementStepNode,
								encodedStartNode, encodedEndNode, encodedStepNode, skewNode, rafaleNode) {
					{
						this.addToInternal(trajectoryNode);
						this.addToInternal(incrementStartNode);
						this.addToInternal(incrementEndNode);
						this.addToInternal(incrementStepNode);
						this.addToInternal(encodedStartNode);
						this.addToInternal(encodedEndNode);
						this.addToInternal(encodedStepNode);
						this.addToInternal(skewNode);
					}
				};
			} else {
				incrementAxisPositionAccessorNode =
						new IncrementPositionAccessorNode(getCodeurNode(),
								trajectoryNode, incrementStartNode, incrementEndNode, incrementStepNode,
								encodedStartNode, encodedEndNode, encodedStepNode, skewNode, rafaleNode) {
					{
						this.addToInternal(trajectoryNode);
						this.addToInternal(incrementStartNode);
						this.addToInternal(incrementEndNode);
						this.addToInternal(incrementStepNode);
						this.addToInternal(encodedStartNode);
						this.addToInternal(encodedEndNode);
						this.addToInternal(encodedStepNode);
						this.addToInternal(skewNode);
					}
				};
			}

			this.incrementAxisPositionAccessorNodeMap.put(key, incrementAxisPositionAccessorNode);
		}
		return incrementAxisPositionAccessorNode;
	}

	@Override
	public IRONode<Integer> getRaypathInputNode(final int salvoId, final int gateId) {
		// One raypath input node per salvo and gate pair, built from the salvo's rafale only. The
		// gate id only separates the cache entries.
		return this.raypathInputNodeMap.computeIfAbsent(new MapKey2<Integer, Integer>(salvoId, gateId),
				key -> new RaypathInputNode(getRafaleNode(salvoId)));
	}

	@Override
	public final IRONode<Boolean> getLinearizedNode(final int salvoId, final int gateId) {
		// The linearize flag belongs to the rafale's gate set, so every gate of a salvo gets the
		// same node.
		return getRafaleNode(salvoId).getPortesNode().getLinearizeNode();
	}

	/** {@inheritDoc} */
	@Override
	public IListRONode<RayPath3D> getShotRaypathListNode(final int salvoId, final int gateId, final boolean direct) {
		// Cached under the current mode, the salvo, the gate and the direct flag. Switching away
		// from a mode and back returns the node built earlier. The lambda picks a builder by mode
		// family. In the measurement modes it then adapts the result by gate kind: synchronized,
		// ATFM profile, numerization, or other.
		return shotRaypathListNodeMap.computeIfAbsent(new MapKey4<ModelMode, Integer, Integer, Boolean>(modelModeNode.getValue(), salvoId, gateId, direct), key -> {
			// Starts from the current transducer's shoe, or a blank shoe node if it has none. This
			// shoe is only read by the zero-calibration branch.
			SabotNode sabotNode = DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode();
			if ( sabotNode == null ) {
				sabotNode = new SabotNode(null, null, Sabot.class);
			}
			switch (modelModeNode.getValue()) {
			case Relecture:
			case Acquisition_Enregistrement:
			case Calibration_AmplitudeManual:
			case Calibration_BeamBalancing:
			case Calibration_Porte:
			case Calibration_PorteMono: {

				final IListRONode<RayPath3D> raypathListRefNode;

				// Relecture for one specific salvo builds soft raypaths from the relecture
				// control's raypath provider for that gate. Direct lists ignore reflections. The
				// other list also uses the layout's reflection display setting and its skip count.
				// The all-salvos id and the other modes in this group fall through to the
				// scan-type switch.
				if (modelModeNode.getValue() == ModelMode.Relecture && salvoId != ModelConstants.ALL_SALVOS_ID) {
					/* Create soft */
					final IRONode<IRaypathProvider> raypathProviderNode = RelectureViewProvider.getSingleton().
							getUtilities().
							getControl(salvoId).getRaypathProviderNode(gateId);

					final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
					final IRONode<EnumReflexionDisplay> reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
					final IRONode<Integer> skipCountNode = layoutAcquisitionNode.getNbSkipsNode();
					if ( direct ) {
						raypathListRefNode = new SoftRaypathDirectListNode(raypathProviderNode, getPieceNode());
					} else {
						raypathListRefNode = new SoftRaypathListNode(raypathProviderNode, getPieceNode(), reflexionDisplayNode, skipCountNode);
					}
				} else {

					// Picks the raypath list by scan type. A null type, sectoral, electronic and
					// compound scans use the standard list. Imported laws use straight paths. TFM
					// and ATFM use their own lists. The standard list is registered as internal
					// once, at the compound entry, even though four keys share it.
					final BalayageNode<Balayage> balayageNode = getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

					final IListRONode<RayPath3D>  standardRaypathListNode = new RaypathListNode(getRafaleNode(salvoId), getPieceNode());
					final IListRONode<RayPath3D>  tfmRaypathListNode = new TfmRaypathListNode(balayageNode.getFTPNode(), getPieceNode());
					final IListRONode<RayPath3D>  atfmInspectionRaypathListNode = new AtfmInspectionRaypathListNode(balayageNode.getATFMNode(), getPieceNode());
					final IListRONode<RayPath3D>  straightRaypathListNode = new StraightRaypathListNode(balayageNode.getBalayageImportCivaLawsNode());


					raypathListRefNode = new SwitchedListRONode<BalayageType, RayPath3D>(balayageNode.getTypeNode()) {
						{
							this.addRefNode(null, standardRaypathListNode);
							this.addRefNode(BalayageType.SECTORIEL, standardRaypathListNode);
							this.addRefNode(BalayageType.ELECTRONIQUE, standardRaypathListNode);
							this.addRefNode(BalayageType.COMPOUND, this.addToInternal(standardRaypathListNode));
							this.addRefNode(BalayageType.IMPORT_LAW, this.addToInternal(straightRaypathListNode));
							this.addRefNode(BalayageType.TFM, this.addToInternal(tfmRaypathListNode));
							this.addRefNode(BalayageType.ATFM, this.addToInternal(atfmInspectionRaypathListNode));
						}
					};
				}

				// Java binds && before ||. The test therefore reads: (a regular gate that is
				// synchronized) or any delta gate. Those gates wrap the base list so that it
				// follows the raypath input node.
				if ( gateId < ModelConstants.MIN_SPECIAL_GATE_ID && getPorteNode(salvoId, gateId).getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE || ImpactTools.isDeltaGateId(gateId) ) {
					final IRONode<Integer> raypathInputNode = getRaypathInputNode(salvoId, gateId);
					return new SynchronizedRaypathListNode(raypathListRefNode, raypathInputNode) {
						{
							this.addToInternal(raypathListRefNode);
						}
					};
				} else if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					// The profile gate does not use the base list built above. That list is
					// closed, and a new ATFM profile list is returned in its place.
					raypathListRefNode.close();
					final BalayageNode<Balayage> balayageNode = getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

					return new AtfmProfileRaypathListNode(balayageNode.getATFMNode(), getPieceNode());
				} else if ( gateId == ModelConstants.NUMERIZATION_GATE_ID ){
					final IRONode<Integer> raypathInputNode = getRaypathInputNode(salvoId, gateId);
					final IListRONode<RayPath3D> synchronizedRaypathListNode = new SynchronizedRaypathListNode(raypathListRefNode, raypathInputNode);
					// Numerization follows the linearize flag. False and null keep the plain base
					// list. True uses the synchronized list.
					return new SwitchedListRONode<Boolean, RayPath3D>(getLinearizedNode(salvoId, gateId)) {
						{
							this.addRefNode(null, raypathListRefNode);
							this.addRefNode( Boolean.FALSE, this.addToInternal(raypathListRefNode));
							this.addRefNode( Boolean.TRUE, this.addToInternal(synchronizedRaypathListNode));
						}
					};
				} else {
					// Any other gate, such as an unsynchronized regular gate, gets the base list
					// unchanged.
					return raypathListRefNode;
				}
			}

			case PrepVerif_Equilibrage:
				// Equipment balancing uses a blank shoe and the specimen material's L and T wave
				// speeds.
				return new EquipmentRaypathListNode(
						(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
								getPieceNode().getMateriauNode().getVitesseOndeLNode(),
								getPieceNode().getMateriauNode().getVitesseOndeTNode());

			case PrepVerif_VerificationCaleVitesse: {
				// For the velocity block check, the first speed follows the selected wave type:
				// the L speed for ONDE_L and the T speed for ONDE_T. The second argument is always
				// the T speed.
				final SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new SwitchedNumberNode<EnumTypeOnde, Double>(Double.class, getSpecimenSpeedContext().getEnumTypeOndeNode());
				speedNode.addRefNode(EnumTypeOnde.ONDE_L, getSpecimenSpeedContext().getVitesseOndeLNode());
				speedNode.addRefNode(EnumTypeOnde.ONDE_T, getSpecimenSpeedContext().getVitesseOndeTNode());
				return new EquipmentRaypathListNode(
						(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
								speedNode,
								getSpecimenSpeedContext().getVitesseOndeTNode()) {
					{
						this.addToInternal(speedNode);
					}
				};
			}

			case PrepVerif_VerificationSabotAngleHauteur:
				// Checking the shoe angle and height uses the speed of the current transducer's
				// shoe geometry, with the specimen T speed.
				return new EquipmentRaypathListNode(
						(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
								DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(),
								getPieceNode().getMateriauNode().getVitesseOndeTNode());

			case PrepVerif_VerificationSabotVitesse:
				// Checking the shoe speed uses the speed held by the shoe-speed verification node,
				// with the specimen T speed.
				return new EquipmentRaypathListNode(
						(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
								DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getVitesseNode(),
								getPieceNode().getMateriauNode().getVitesseOndeTNode());

			case PrepVerif_ZeroCalibration:
				// An inclined shoe set for L waves, or no inclined shoe at all, gives speeds in
				// L-then-T order. An inclined shoe set for any other wave type gives T then L.
				if (sabotNode != null && sabotNode.getGeometrieSabotNode()
						.getSabotInclineNode().getValue() != null) {
					final SabotIncline sabotIncline = sabotNode.getGeometrieSabotNode()
							.getSabotInclineNode().getValue();
					if (sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L) {
						return new EquipmentRaypathListNode(
								(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
										getPieceNode().getMateriauNode().getVitesseOndeLNode(),
										getPieceNode().getMateriauNode().getVitesseOndeTNode());
					} else {
						return new EquipmentRaypathListNode(
								(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
										getPieceNode().getMateriauNode().getVitesseOndeTNode(),
										getPieceNode().getMateriauNode().getVitesseOndeLNode());
					}
				} else {
					return new EquipmentRaypathListNode(
							(SabotNode) NodeFactory.getInstance().createPropertyNode(null, null, Sabot.class),
									getPieceNode().getMateriauNode().getVitesseOndeLNode(),
									getPieceNode().getMateriauNode().getVitesseOndeTNode());
				}

			default:
				// The remaining modes wrap the standard list only for synchronized regular gates.
				// Delta gates are not tested here, unlike the branch above. The ATFM profile gate
				// gets the profile list. Everything else gets the scan-type switch.
				if ( gateId < ModelConstants.MIN_SPECIAL_GATE_ID && getPorteNode(salvoId, gateId).getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE ) {
					final IRONode<Integer> raypathInputNode = getRaypathInputNode(salvoId, gateId);
					final IListRONode<RayPath3D> raypathListRefNode = new RaypathListNode(getRafaleNode(salvoId), getPieceNode());
					return new SynchronizedRaypathListNode(raypathListRefNode, raypathInputNode) {
						{
							this.addToInternal(raypathListRefNode);
						}
					};
				} else if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					final BalayageNode<Balayage> balayageNode = getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
					return new AtfmProfileRaypathListNode(balayageNode.getATFMNode(), getPieceNode());
				} else {
					final BalayageNode<Balayage> balayageNode = getRafaleNode(salvoId).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

					final IListRONode<RayPath3D>  standardRaypathListNode = new RaypathListNode(getRafaleNode(salvoId), getPieceNode());
					final IListRONode<RayPath3D>  tfmRaypathListNode = new TfmRaypathListNode(balayageNode.getFTPNode(), getPieceNode());
					final IListRONode<RayPath3D>  atfmInspectionRaypathListNode = new AtfmInspectionRaypathListNode(balayageNode.getATFMNode(), getPieceNode());
					final IListRONode<RayPath3D>  straightRaypathListNode = new StraightRaypathListNode(balayageNode.getBalayageImportCivaLawsNode());

					return new SwitchedListRONode<BalayageType, RayPath3D>(balayageNode.getTypeNode()) {
						{
							this.addRefNode(null, standardRaypathListNode);
							this.addRefNode(BalayageType.SECTORIEL, standardRaypathListNode);
							this.addRefNode(BalayageType.ELECTRONIQUE, standardRaypathListNode);
							this.addRefNode(BalayageType.COMPOUND, this.addToInternal(standardRaypathListNode));
							this.addRefNode(BalayageType.TFM, this.addToInternal(tfmRaypathListNode));
							this.addRefNode(BalayageType.ATFM, this.addToInternal(atfmInspectionRaypathListNode));
							this.addRefNode(BalayageType.IMPORT_LAW, this.addToInternal(straightRaypathListNode));
						}
					};
				}
			}
		});
	}
	/** {@inheritDoc} */
	@Override
	public IListRONode<Double> createShotStartTimeListNode(final int salvoId, final int gateId, final boolean direct) {
		// Builds one start time per shot, sized by the raypath list that getShotRaypathListNode
		// returns for the same salvo, gate and direct flag. That call also fills the raypath
		// cache.
		final RafaleNode rafaleNode = getRafaleNode(salvoId);
		final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		final IRONode<Boolean> linearizedNode = getLinearizedNode(salvoId, gateId);

		final IListRONode<RayPath3D> shotRaypathListNode = getShotRaypathListNode(salvoId, gateId, direct);
		switch (modelModeNode.getValue()) {
		// In relecture the hardware gate's start is computed first. The soft gate's start is
		// computed next and, shot by shot, overrides it whenever it is non-null.
		case Relecture: {

			final IListRONode<Double> gateStartTimeListNode;
			if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
				// For FTP and ATFM scans, one start value from the scan settings and the specimen
				// material is repeated once per shot.
				gateStartTimeListNode = new NCopyListRONode<Double>(new TFMStartNode(balayageNode.getFTPNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
			} else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					gateStartTimeListNode = new NCopyListRONode<Double>(new ATFMProfileStartNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				} else {
					gateStartTimeListNode = new NCopyListRONode<Double>(new ATFMStartNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				}
			} else if ( gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				// When linearized, the numerization start is measured from the synchro gate's
				// start. Example: a depart of 10.0 and a synchro start of 4.0 give 6.0. When not
				// linearized, it stays at 10.0.
				final DoublePropertyNode departNode = rafaleNode.getRafaleParamAcqNode().getDepartNode();
				final DoublePropertyNode synchroStartNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();

				final AComputeNode<Double> linearizedDepartNode = new AComputeNode<Double>(Double.class, departNode, synchroStartNode) {
					@Override
					protected Double computePropertyValue() {
						return departNode.getValue() - synchroStartNode.getValue();
					}
				};
				final SwitchedRONode<Boolean, Double> switchedDepartNode = new SwitchedRONode<>(Double.class, linearizedNode);
				switchedDepartNode.addRefNode(Boolean.FALSE, departNode);
				switchedDepartNode.addRefNode(Boolean.TRUE, linearizedDepartNode);
				gateStartTimeListNode = new NCopyListRONode<Double>(switchedDepartNode, shotRaypathListNode.getSizeNode()) {
					{
						this.addToInternal(linearizedDepartNode);
						this.addToInternal(switchedDepartNode);
					}
				};

			} else if ( ImpactTools.isDeltaGateId(gateId) ) {
				// A delta gate is built from its two component gates, whose ids ImpactTools
				// derives from the delta id.
				final PorteNode porte1Node = getPorteNode(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
				final PorteNode porte2Node = getPorteNode(salvoId, ImpactTools.getDeltaSecondGateId(gateId));
				gateStartTimeListNode = new TimeDeltaGateStartListNode(porte1Node.getRangeNode(), porte2Node.getRangeNode(), shotRaypathListNode);
			} else {
				final PorteNode porteNode = getPorteNode(salvoId, gateId);
				gateStartTimeListNode = new TimeGateStartListNode(porteNode.getRangeNode(), shotRaypathListNode);
			}

			// Soft gates are looked up in the layout's soft gate map by salvo and gate, using the
			// same delta-gate split as the hardware gates.
			final SoftGateMapNode softGateMapNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();

			final IListRONode<Double> softGateStartTimeListNode;
			if (ImpactTools.isDeltaGateId(gateId)) {
				final SoftGateNode softGate1Node = softGateMapNode.getElementNodeAt(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
				final SoftGateNode softGate2Node = softGateMapNode.getElementNodeAt(salvoId, ImpactTools.getDeltaSecondGateId(gateId));
				softGateStartTimeListNode = new TimeDeltaGateStartListNode(
						softGate1Node.getRangeNode(), softGate2Node.getRangeNode(), shotRaypathListNode);
			} else {
				final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId, gateId);
				softGateStartTimeListNode = new TimeGateStartListNode(softGateNode.getRangeNode(), shotRaypathListNode);
			}

			// Example: for shot n, a soft start of null and a gate start of 12.5 give 12.5, while
			// a soft start of 9.0 gives 9.0 whatever the gate says. Both source lists are
			// registered as dependencies, so a change in either refreshes this list.
			return new AListRONode<Double>(shotRaypathListNode.getSizeNode()) {
				{
					this.addDependency(this.addToInternal(gateStartTimeListNode));
					this.addDependency(this.addToInternal(softGateStartTimeListNode));
				}

				@Override
				protected Double computeValueAt(final int n) {
					if (softGateStartTimeListNode.getValueAt(n) != null) {
						return softGateStartTimeListNode.getValueAt(n);
					} else {
						return gateStartTimeListNode.getValueAt(n);
					}
				}
			};
		}
		case Acquisition_Enregistrement:
			// Acquisition follows the relecture rules without the soft gate override: scan-based
			// constants, depart with optional linearization for numerization, or the gate ranges
			// projected on each shot's raypath.
			if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
				return new NCopyListNode<Double>(new TFMStartNode(balayageNode.getFTPNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
			}  else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					return new NCopyListNode<Double>(new ATFMProfileStartNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				} else {
					return new NCopyListNode<Double>(new ATFMStartNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				}
			} else if ( gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				final DoublePropertyNode departNode = rafaleNode.getRafaleParamAcqNode().getDepartNode();
				final DoublePropertyNode synchroStartNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();

				final AComputeNode<Double> linearizedDepartNode = new AComputeNode<Double>(Double.class, departNode, synchroStartNode) {
					@Override
					protected Double computePropertyValue() {
						return departNode.getValue() - synchroStartNode.getValue();
					}
				};
				final SwitchedRONode<Boolean, Double> switchedDepartNode = new SwitchedRONode<>(Double.class, linearizedNode);
				switchedDepartNode.addRefNode(Boolean.FALSE, departNode);
				switchedDepartNode.addRefNode(Boolean.TRUE, linearizedDepartNode);

				return new NCopyListNode<Double>(switchedDepartNode, shotRaypathListNode.getSizeNode()) {
					{
						this.addToInternal(linearizedDepartNode);
						this.addToInternal(switchedDepartNode);
					}
				};
			} else {
				// Temporal curve
				if (ImpactTools.isDeltaGateId(gateId)) {
					final PorteNode porte1Node = getPorteNode(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
					final PorteNode porte2Node = getPorteNode(salvoId, ImpactTools.getDeltaSecondGateId(gateId));

					return new TimeDeltaGateStartListNode(porte1Node.getRangeNode(),porte2Node.getRangeNode(), shotRaypathListNode);
				} else {
					final PorteNode porteNode = getPorteNode(salvoId, gateId);

					return new TimeGateStartListNode(porteNode.getRangeNode(), shotRaypathListNode);
				}
			}
		case Calibration_AmplitudeManual:
			// Calibration modes delegate to ImpactView2DTools, which receives the rafale and the
			// shot count. Manual amplitude also receives the specimen and the linearize flag.
			// Mono, multi-TCG and grid verification also receive the specimen and the gate id.
			// Beam balancing takes the balancing context. The gate modes take the linearize flag.
			return ImpactView2DTools.createCalibrationManualStartTimeListNode(rafaleNode, getPieceNode(), linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_AmplitudeMono:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_GridVerification:
			return ImpactView2DTools.createCalibrationStartTimeListNode(rafaleNode, getPieceNode(), gateId, shotRaypathListNode.getSizeNode());

		case Calibration_BeamBalancing:
			return ImpactView2DTools.createBeamBalancingStartTimeListNode(getBeamBalancingContext(), rafaleNode, linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_Porte:
		case Calibration_PorteMono:
			return ImpactView2DTools.createGatesStartTimeListNode(rafaleNode, linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_TofdConv:
			// TOFD calibration and the prep-verif checks repeat the depart value of their own
			// settings node for each shot.
			return new NCopyListNode<Double>(rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getDepartNode(), shotRaypathListNode.getSizeNode());

		case PrepVerif_Equilibrage:
			return new NCopyListNode<Double>(DefaultContext.getGlobalContext().getCurrentTransducerNode().getEquilibrageNode().getDepartNode(), shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationCaleVitesse:
			return new NCopyListNode<Double>(getSpecimenSpeedContext().getDepartNode(), shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationSabotAngleHauteur:
			return new NCopyListNode<Double>(DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getDepartNode(), shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationSabotVitesse:
			return new NCopyListNode<Double>(DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getDepartNode(), shotRaypathListNode.getSizeNode());

		case PrepVerif_ZeroCalibration:
			return new NCopyListNode<Double>(DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getDepartNode(), shotRaypathListNode.getSizeNode());

		case Calibration_Bart_Conv:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// Bart modes use a fixed size of 1 instead of the raypath count, so the list always
			// holds exactly one start.
			return new NCopyListNode<Double>(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode(),
					NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));
		default:
			// Regular gates and numerization fall back to the rafale depart for every shot. Any
			// other special gate id throws.
			if ( gateId < ModelConstants.MIN_SPECIAL_GATE_ID || gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				return new NCopyListRONode<Double>(rafaleNode.getRafaleParamAcqNode().getDepartNode(), shotRaypathListNode.getSizeNode());
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * @return specimen speed context
	 */
	private SpecimenSpeedContext getSpecimenSpeedContext() {
		// Looks up the material velocity presenter on every call rather than keeping its context.
		return ACVPresenter.getPresenter(UiMaterialVelocityPr.class).getContext();
	}

	/**
	 * @return Beam Balancing context
	 */
	private static BeamBalancingContext getBeamBalancingContext() {
		// Reaches the beam balancing presenter through the frame's calibration panel on every
		// call.
		return ACVPresenter.getUiPresenter(
				GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing(),
				UiBeamBalancingPr.class).getContext();
	}


	/** {@inheritDoc} */
	@Override
	public IListRONode<Double> createShotEndTimeListNode(final int salvoId, final int gateId, final boolean direct) {
		// Mirrors createShotStartTimeListNode with end times. It makes the same choices by mode,
		// scan type and gate kind, and applies the same soft gate override in relecture.
		final RafaleNode rafaleNode = getRafaleNode(salvoId);
		final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

		final IListRONode<RayPath3D> shotRaypathListNode = getShotRaypathListNode(salvoId, gateId, direct);

		final IRONode<Boolean> linearizedNode = getLinearizedNode(salvoId, gateId);

		switch (modelModeNode.getValue()) {
		case Relecture: {
			final IListRONode<Double> gateEndTimeListNode;
			if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
				gateEndTimeListNode = new NCopyListRONode<Double>(new TFMEndNode(balayageNode.getFTPNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
			} else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					gateEndTimeListNode = new NCopyListRONode<Double>(new ATFMProfileEndNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				} else {
					gateEndTimeListNode = new NCopyListRONode<Double>(new ATFMEndNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				}
			} else if ( gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				// When linearized, the numerization end is measured from the synchro gate's end
				// instead of from zero.
				final INumberNode<Double> endDigitNode = new EndDoubleNode(rafaleNode.getRafaleParamAcqNode().getDepartNode(), rafaleNode.getRafaleParamAcqNode().getProfondeurNode());
				final DoublePropertyNode synchroEndNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();

				final AComputeNode<Double> linearizedEndDigitNode = new AComputeNode<Double>(Double.class, endDigitNode, synchroEndNode) {
					@Override
					protected Double computePropertyValue() {
						return endDigitNode.getValue() - synchroEndNode.getValue();
					}
				};
				final SwitchedRONode<Boolean, Double> switchedEndNode = new SwitchedRONode<>(Double.class, linearizedNode);
				switchedEndNode.addRefNode(Boolean.FALSE, endDigitNode);
				switchedEndNode.addRefNode(Boolean.TRUE, linearizedEndDigitNode);

				gateEndTimeListNode = new NCopyListNode<Double>(switchedEndNode, shotRaypathListNode.getSizeNode()) {
					{
						this.addToInternal(linearizedEndDigitNode);
						this.addToInternal(switchedEndNode);
					}
				};

			} else if ( ImpactTools.isDeltaGateId(gateId) ) {
				final PorteNode porte1Node = getPorteNode(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
				final PorteNode porte2Node = getPorteNode(salvoId, ImpactTools.getDeltaSecondGateId(gateId));
				gateEndTimeListNode = new TimeDeltaGateEndListNode(porte1Node.getRangeNode(), porte2Node.getRangeNode(), shotRaypathListNode);
			} else {
				final PorteNode porteNode = getPorteNode(salvoId, gateId);
				gateEndTimeListNode = new TimeGateEndListNode(porteNode.getRangeNode(), shotRaypathListNode);
			}
			final SoftGateMapNode softGateMapNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();

			final IListRONode<Double> softGateEndTimeListNode;
			if (ImpactTools.isDeltaGateId(gateId)) {
				final SoftGateNode softGate1Node = softGateMapNode.getElementNodeAt(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
				final SoftGateNode softGate2Node = softGateMapNode.getElementNodeAt(salvoId, ImpactTools.getDeltaSecondGateId(gateId));
				softGateEndTimeListNode = new TimeDeltaGateEndListNode(
						softGate1Node.getRangeNode(), softGate2Node.getRangeNode(), shotRaypathListNode);
			} else {
				final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId, gateId);
				softGateEndTimeListNode = new TimeGateEndListNode(softGateNode.getRangeNode(), shotRaypathListNode);
			}


			// Per shot, a non-null soft gate end wins. Otherwise the hardware gate end is used.
			return new AListRONode<Double>(shotRaypathListNode.getSizeNode()) {
				{
					this.addDependency(this.addToInternal(gateEndTimeListNode));
					this.addDependency(this.addToInternal(softGateEndTimeListNode));
				}

				@Override
				protected Double computeValueAt(final int n) {
					if (softGateEndTimeListNode.getValueAt(n) != null) {
						return softGateEndTimeListNode.getValueAt(n);
					} else {
						return gateEndTimeListNode.getValueAt(n);
					}
				}
			};
		}
		case Acquisition_Enregistrement:
			if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
				return new NCopyListRONode<Double>(new TFMEndNode(balayageNode.getFTPNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
			} else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
				if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
					return new NCopyListRONode<Double>(new ATFMProfileEndNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				} else {
					return new NCopyListNode<Double>(new ATFMEndNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode()), shotRaypathListNode.getSizeNode());
				}
			} else if ( gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				final INumberNode<Double> departNode = rafaleNode.getRafaleParamAcqNode().getDepartNode();
				final INumberNode<Double> profondeurNode = rafaleNode.getRafaleParamAcqNode().getProfondeurNode();
				final IRONode<Double> synchroEndNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
				final EndDoubleNode endNode = new EndDoubleNode(departNode, profondeurNode);
				// The end is depart plus depth, shifted by the synchro end when linearized.
				// Example: a depart of 10.0, a depth of 50.0 and a synchro end of 8.0 give 52.0
				// linearized and 60.0 otherwise.
				final AComputeNode<Double> linearizedEndNode = new AComputeNode<Double>(Double.class, departNode, profondeurNode, synchroEndNode) {
					@Override
					protected Double computePropertyValue() {
						return departNode.getValue() + profondeurNode.getValue() - synchroEndNode.getValue();
					}
				};
				final SwitchedRONode<Boolean, Double> switchedEndNode = new SwitchedRONode<>(Double.class, linearizedNode);
				switchedEndNode.addRefNode(Boolean.FALSE, endNode);
				switchedEndNode.addRefNode(Boolean.TRUE, linearizedEndNode);
				return new NCopyListRONode<Double>(switchedEndNode, shotRaypathListNode.getSizeNode()) {
					{
						this.addToInternal(endNode);
						this.addToInternal(linearizedEndNode);
						this.addToInternal(switchedEndNode);
					}
				};
			} else {
				// acquisition temporal
				if (ImpactTools.isDeltaGateId(gateId)) {
					final PorteNode porte1Node = getPorteNode(salvoId, ImpactTools.getDeltaFirstGateId(gateId));
					final PorteNode porte2Node = getPorteNode(salvoId, ImpactTools.getDeltaSecondGateId(gateId));

					return new TimeDeltaGateEndListNode(porte1Node.getRangeNode(),porte2Node.getRangeNode(), shotRaypathListNode);
				} else {
					final PorteNode porteNode = getPorteNode(salvoId, gateId);

					return new TimeGateEndListNode(porteNode.getRangeNode(), shotRaypathListNode);
				}
			}
		case Calibration_AmplitudeManual:
			return ImpactView2DTools.createCalibrationManualEndTimeListNode(rafaleNode, getPieceNode(), linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_AmplitudeMono:
		case Calibration_AmplitudeMultiTCG:
		case Calibration_GridVerification:
			return ImpactView2DTools.createCalibrationEndTimeListNode(rafaleNode, getPieceNode(), gateId, shotRaypathListNode.getSizeNode());

		case Calibration_BeamBalancing:
			return ImpactView2DTools.createBeamBalancingEndTimeListNode(getBeamBalancingContext(), rafaleNode, linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_Porte:
		case Calibration_PorteMono:
			return ImpactView2DTools.createGatesEndTimeListNode(rafaleNode, linearizedNode, shotRaypathListNode.getSizeNode());

		case Calibration_TofdConv:
			// For TOFD calibration and the prep-verif checks, the end combines the depart and
			// depth of the same settings node that the start list uses.
			return new NCopyListRONode<Double>(new EndDoubleNode(
					rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getDepartNode(),
					rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getProfondeurNode()),
					shotRaypathListNode.getSizeNode());

		case PrepVerif_Equilibrage:
			return new NCopyListRONode<Double>(new EndDoubleNode(DefaultContext.getGlobalContext().getCurrentTransducerNode().getEquilibrageNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentTransducerNode().getEquilibrageNode().getProfondeurNode()),
					shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationCaleVitesse:
			return new NCopyListRONode<Double>(new EndDoubleNode(getSpecimenSpeedContext().getDepartNode(), getSpecimenSpeedContext().getProfondeurNode()), shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationSabotAngleHauteur:
			return new NCopyListRONode<Double>(new EndDoubleNode(DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode().getProfondeurNode()), shotRaypathListNode.getSizeNode());

		case PrepVerif_VerificationSabotVitesse:
			return new NCopyListRONode<Double>(new EndDoubleNode(DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode().getProfondeurNode()), shotRaypathListNode.getSizeNode());

		case PrepVerif_ZeroCalibration:
			return new NCopyListRONode<Double>(new EndDoubleNode(DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode().getProfondeurNode()), shotRaypathListNode.getSizeNode());

		case Calibration_Bart_Conv:
		case Calibration_Bart_PA:
		case Calibration_Bart_ExRy:
			// As for the start list, Bart modes hold exactly one end value.
			return new NCopyListRONode<Double>(new EndDoubleNode(
					DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getDepartNode(),
					DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getProfondeurNode()),
					NodeFactory.getInstance().createExternalNode(Integer.valueOf(1)));

		default:
			if ( gateId < ModelConstants.MIN_SPECIAL_GATE_ID || gateId == ModelConstants.NUMERIZATION_GATE_ID ) {
				// The fallback end list copies depart plus depth for every shot.
				return new NCopyListRONode<Double>(new EndDoubleNode(rafaleNode.getRafaleParamAcqNode().getDepartNode(),
						rafaleNode.getRafaleParamAcqNode().getProfondeurNode()), shotRaypathListNode.getSizeNode());
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public IRONode<Double> createPeriodNode(final int salvoId, final int gateId) {
		// Returns a new node on each call, with no caching. Prep-verif modes and conventional
		// scans use the transducer hardware sampling period. TFM and ATFM scans use the step
		// derived from the scan settings and the specimen material, and the ATFM profile gate has
		// its own step.
		final RafaleNode rafaleNode = getRafaleNode(salvoId);
		final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		final IRONode<Double> periodNode;
		if ( modelModeNode.getValue().isPrepVerif() ) {
			periodNode = new SamplingPeriodNode(rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingPeriodeNode());
		} else if ( ImpactTools.isBalayageFTP(rafaleNode.getValue()) ) {
			periodNode = new TFMStepNode(balayageNode.getFTPNode(), getPieceNode().getMateriauNode());
		} else if ( ImpactTools.isBalayageATFM(rafaleNode.getValue()) ) {
			if ( gateId == ModelConstants.ATFM_PROFIL_GATE_ID ) {
				periodNode = new ATFMProfileStepNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode());
			} else {
				periodNode = new ATFMStepNode(balayageNode.getATFMNode(), getPieceNode().getMateriauNode());
			}
		} else {
			periodNode = new SamplingPeriodNode(rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingPeriodeNode());
		}
		return periodNode;
	}

	@Override
	public void release() {
		// Closes and drops every node cached by the getters: amplitude references, scanning and
		// increment accessors, raypath inputs and shot raypath lists. Later calls then build fresh
		// nodes.
		for ( final IRONode<Double> node : this.ampRefNodeMap.values() ) {
			node.close();
		}
		this.ampRefNodeMap.clear();

		for ( final IRONode<IAxisPositionAccessor> node : this.scanningAxisPositionAccessorNodeMap.values() ) {
			node.close();
		}
		this.scanningAxisPositionAccessorNodeMap.clear();

		for ( final IRONode<IAxisPositionAccessor> node : this.incrementAxisPositionAccessorNodeMap.values() ) {
			node.close();
		}
		this.raypathInputNodeMap.values().forEach(n -> n.close());
		this.raypathInputNodeMap.clear();
		this.incrementAxisPositionAccessorNodeMap.clear();

		// Clears every cursor type set before dropping the map, so code still holding a set sees
		// it empty.
		clearCursorTypeSetMap();

		// The selected view is cleared while the trigger still listens to it. With a null view,
		// both branches of the trigger leave the skew at 0.
		this.selectedViewNode.setValue(null);
		this.selectedViewNode.getValue();

		this.shotRaypathListNodeMap.values().forEach(el -> el.close());
		this.shotRaypathListNodeMap.clear();

		// Removes the trigger's view and mode dependencies, then resets the displayed view types
		// to an empty list.
		this.invalidationTrigger.removeAllDependencies();
		getCurrentDisplayedTypeViewNode().setValue(new ArrayList<>());
	}


	@Override
	public Set<EnumDimension> getCurrentCursorTypeSet(final IView view) {


		// Each view gets its own EnumSet, created empty on first request and stored. The live set
		// is returned, not a copy, so what callers add to it is kept for that view. A null view is
		// a valid key in the HashMap.
		Set<EnumDimension> cts = this.cursorTypeSetMap.get(view);
		if (cts == null) {
			cts = EnumSet.noneOf(EnumDimension.class);
			this.cursorTypeSetMap.put(view, cts);
		}

		// An empty set while the cursor edition bar is showing posts a close event for that bar.
		// invokeLater defers the post to the Swing event thread, after the current call returns.
		if (cts.isEmpty() && GekkoUtil.getApplication().getFrame().getUiCursorEditionBar().isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// Cas general : fermeture de la barre d'edition des curseurs, si elle etait ouverte
					EventBus.publish("Analysis_CursorEdition_Close", null);
				}});
		}
		return cts;
	}

	/**
	 * Empties each set in place before dropping the map, so references handed out earlier by
	 * getCurrentCursorTypeSet also become empty.
	 */
	private void clearCursorTypeSetMap() {
		for ( final Set<EnumDimension> cts : this.cursorTypeSetMap.values() ) {
			cts.clear();
		}
		this.cursorTypeSetMap.clear();
	}

	@Override
	public boolean isSnapshot() {
		// Returns false until install has supplied acquisition properties.
		if ( acqProperties != null ) {
			return acqProperties.isSnapshot();
		} else {
			return Boolean.FALSE;
		}
	}

	/** {@inheritDoc} */
	@Override
	public IRONode<Transformation3D> getMergedTransformNode(final int subSalvoId) {
		// Picks the specimen, codeur, trajectory and reference nodes according to the mode at the
		// moment of the call. A later mode change does not re-pick them for this node. The node
		// recomputes on the offset dependencies of the transducer, the group reference and the
		// transducer reference.
		final PieceParametriqueNode pieceNode = getPieceNode();
		final CodeurNode codeurNode = getCodeurNode();
		final ListPropertyNode<Transducer> transducerListNode = getListTransducerNode();
		final MotionTrajectoryNode trajectoryNode = getTrajectoryNode();
		final SpecimenReferenceNode specimenReferenceNode = getSpecimenReferenceNode();
		final GroupReferenceNode groupReferenceNode = getGroupReferenceNode();
		final TransducerNode transducerNode = getRafaleNode(subSalvoId).getTransducerEmissionNode();
		final TransducerPositionningNode transducerPositionningNode = getTransducerPositionningNode(transducerNode);
		final ATransducerReferenceNode<?> transducerReferenceNode = getTransducerReferenceNode(transducerNode);

		return new AComputeNode<Transformation3D>(Transformation3D.class) {
			{
				this.addDependencies(DependenciesTools.getOffsetDependencies(
						transducerNode,
						groupReferenceNode,
						transducerReferenceNode));
			}

			@Override
			protected Transformation3D computePropertyValue() {
				// The group origin is computed on face P_1_A with zero offsets.
				Repere3D groupOriginReference = ImpactReferenceTools.computeGroupOriginReference(
						pieceNode.getValue(),
						specimenReferenceNode.getValue(),
						trajectoryNode.getValue(),
						EnumInspectionFace.P_1_A,
						0, 0, 0);

				// For a cylinder oriented across, the group frame is turned by a quarter turn,
				// π/2, about the Z axis before use.
				if (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS) {
					final Transformation3D tr = Transformation3D.repere(groupOriginReference).mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2D));
					groupOriginReference = Repere3D.ABSOLU.transformer(tr);
				}

				// The transducer origin uses the face set in the transducer's positioning node and
				// zero offsets.
				final Repere3D transducerOriginReference = ImpactReferenceTools.computeTransducerOriginReference(
						pieceNode.getValue(),
						codeurNode.getValue(),
						specimenReferenceNode.getValue(),
						groupReferenceNode.getValue(),
						trajectoryNode.getValue(),
						(TransducerReference) transducerReferenceNode.getValue(),
						transducerListNode.getValue(),
						transducerPositionningNode.getEnumInspectionFaceNode().getValue(),
						0, 0, 0);
				// The inverse of the group frame's transformation is composed with the transducer
				// frame's transformation, giving the transducer placement relative to the group
				// origin.
				return Transformation3D.repereInv(groupOriginReference).mult(
						Transformation3D.repere(transducerOriginReference));
			}
		};
	}

	private MotionTrajectoryNode getTrajectoryNode() {
		// Relecture reads the trajectory saved with the layout offset. Other modes read the motion
		// settings, as the position accessors do.
		if (modelModeNode.getValue() == ModelMode.Relecture) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
		} else {
			return impactNode.getReglageNode().getMotionNode().getTrajectoryNode();
		}
	}

	private SpecimenReferenceNode getSpecimenReferenceNode() {
		// Unlike the group and transducer references, the specimen reference always comes from the
		// motion settings, whatever the mode.
		return impactNode.getReglageNode().getMotionNode().getReferencesNode().getSpecimenReferenceNode();
	}

	private GroupReferenceNode getGroupReferenceNode() {
		// Relecture reads the group reference saved with the layout offset. Other modes read it
		// from the motion references.
		if (modelModeNode.getValue() == ModelMode.Relecture) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getGroupReferenceNode();
		} else {
			return impactNode.getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode();
		}
	}

	private ATransducerReferenceNode<?> getTransducerReferenceNode(final TransducerNode transducerNode) {
		// The transducer reference is keyed by transducer node, in the offset map in relecture and
		// in the motion reference map otherwise.
		if (modelModeNode.getValue() == ModelMode.Relecture) {
			return impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
		} else {
			return impactNode.getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
		}
	}

	private TransducerPositionningNode getTransducerPositionningNode(final TransducerNode transducerNode) {
		// Same positioning lookup as getPositionningNode, but starting from a transducer node
		// instead of a salvo id.
		return impactNode.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
	}

	private ListPropertyNode<Transducer> getListTransducerNode() {
		// Supplies the full prep-verif transducer list used when computing the transducer origin.
		return impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode();
	}

}
