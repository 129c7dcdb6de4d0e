/*
 * Builds a CaptureRelIndicatorConsign that describes the current indicator cursors, gate, salvo,
 * specimen geometry and local ray paths for one relecture measurement context, and publishes it on
 * that context's measure consign node. The constructor registers three AMultiInvalidationTrigger
 * instances on both presenters. One rebinds a data listener to the current view's source node when
 * salvo, gate, skew or distance unit change. One recomputes when any consign input node changes.
 * One recomputes on cursor snapshot changes for measure orders other than C-scan. compute() runs
 * only while the relecture presenter is active and needs a view context for the selected salvo and
 * gate. The static buildExportConsign assembles a comparable consign for explicit salvo, gate and
 * cursor arguments without publishing it, and uninstall() removes the trigger registrations and
 * stops the data listener.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.inspection.navigation.UiNavigationSwitcher;
import priroVio.presenter.inspection.navigation.UiNavigationSwitcherPr;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasOrder;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.CaptureIndicatorAvgSupport;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorManager;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.capture.license.ProductType;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicator service for the relecture module
 */
public class RelectureIndicatorService implements IRelectureService {
	// =========================================================================== Fields
	private final RelectureViewUtilities relectureViewUtilities;
	/**
	 * Navigation presenter. Every trigger is built against it and registered on it for activity
	 * updates, and its component supplies the navigation node that computeTrigger watches.
	 */
	private final UiNavigationSwitcherPr<?> presenter;
	/**
	 * Relecture presenter. Its isActive() decides whether compute() does anything, and all three
	 * triggers are also registered on it.
	 */
	private final UiRelecturePr relecturePr;
	/**
	 * Selected data type. compute() returns early when it is null and leaves the previously
	 * published consign in place.
	 */
	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<EnumUnit> unitNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	/**
	 * Selected salvo index. It picks the Rafale calibration node, the layout dynamic and soft-gain
	 * entries, the soft gate map row and, together with gateNode, the view context.
	 */
	private final IRONode<Integer> salvoNode;
	/**
	 * Selected gate id. compute() compares it with the synchro, all-gates, delta and numerization
	 * ids to choose which porte and soft gate supply the level threshold.
	 */
	private final IRONode<Integer> gateNode;
	/**
	 * Selected skew index. compute() resets it to 0 in the consign when the salvo scan is not
	 * skewed or when the index is not below the skew count.
	 */
	private final IRONode<Integer> skewNode;
	/**
	 * Indicator model node. It supplies the cursor type and the average-cursor link, and it
	 * receives the gate and detection mode computed here.
	 */
	private final IndicatorNode indicatorNode;
	/** Main trigger to define when applying call to {@link #compute()} method */
	private AMultiInvalidationTrigger computeTrigger;
	/** Trigger to update the data based Node from context */
	private AMultiInvalidationTrigger indicatorInvalidationTrigger;
	/** Trigger to launch update and compute when cursors are changed. */
	private AMultiInvalidationTrigger computeCursorTrigger;
	/** listener for data based indicator */
	private ANodeListener dataListener;
	// =============================================================================== Fields
	final ICaptureRelIndicatorManager manager;
	/**
	 * Measurement context chosen by the constructor's idx. compute() writes the consign to its
	 * measure consign node, or writes null when no view exists. Its measure node gives the measure
	 * order that computeCursorTrigger checks.
	 */
	final ICaptureRelIndicatorContext context;
	/**
	 * Cursor positions for the selected salvo, gate and skew. Its mapCursor holds data, measure
	 * and reference indices per dimension. It is the only dependency of computeCursorTrigger and
	 * is closed in uninstall().
	 */
	final CaptureMeasUtil.CursorSnapShotNode cursorSnapShotNode;
	/** computed result */
	transient CaptureRelIndicatorConsign consignComputed;
	/**
	 * Supplies the basic capture average for a salvo. When none exists for that salvo,
	 * consign.captureAvg is set to null.
	 */
	private final ICaptureAvgManager avgManager;
	/**
	 * Two average supports are passed to every consign. Each reports through its own callback, so
	 * the two averages end up on separate result nodes.
	 */
	private final CaptureIndicatorAvgSupport captureAvgSupport;
	private final CaptureIndicatorAvgSupport captureAvgSupport2;
	/**
	 * Stores the first average on avgResultNode. That node is a computeTrigger dependency, so
	 * posting a new average runs compute() again, and compute() then copies the value into
	 * consign.efbh.
	 */
	private final CaptureAvg.IAvgTaskResult captureAvgTaskResult1 = new CaptureAvg.IAvgTaskResult() {
		@Override
		public void postResult(double avg_efbh) {
			getAvgResultNode().setValue(avg_efbh);
		}
	};
	/**
	 * Works like the first callback, but feeds avgResultNode2 and therefore consign.efbh2.
	 */
	private final CaptureAvg.IAvgTaskResult captureAvgTaskResult2 = new CaptureAvg.IAvgTaskResult() {
		@Override
		public void postResult(double avg_efbh) {
			getAvgResultNode2().setValue(avg_efbh);
		}
	};
	/**
	 * Created lazily with an initial value of NaN, so efbh and efbh2 stay NaN until an average has
	 * been posted.
	 */
	private INode<Double> avgResultNode;
	private INode<Double> avgResultNode2;
	// ============================================================================ Constructors
	public RelectureIndicatorService(
		final UiNavigationSwitcherPr<?> presenter,
		final UiRelecturePr relecturePr,
		final IndicatorNode indicatorNode,
		final RelectureViewUtilities relectureViewUtilities,
		int idx,
		IRONode<EnumAlgoType> algoTypeNode,
		IRONode<EnumDataType> dataTypeNode,
		IRONode<EnumUnit> unitNode,
		IRONode<EnumSignalForm> signalFormNode,
		final IRONode<Integer> salvoNode,
		final IRONode<Integer> gateNode,
		final IRONode<Integer>skewNode,
		final ICaptureAvgManager avgManager) {
		this.indicatorNode = indicatorNode;
		// Takes the relecture indicator manager from the global measurement manager. The idx
		// argument then selects one measurement context from its general context.
		this.manager = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
		this.context = manager.getMeasGeneralContext().getMeasContext(idx);
		this.avgManager = avgManager;
		// Java runs field initializers before the constructor body, so both callback fields
		// already hold their anonymous instances when the supports are built here.
		this.captureAvgSupport = new CaptureIndicatorAvgSupport(captureAvgTaskResult1);
		this.captureAvgSupport2 = new CaptureIndicatorAvgSupport(captureAvgTaskResult2);
		this.relectureViewUtilities = relectureViewUtilities;
		this.presenter = presenter;
		this.dataTypeNode = dataTypeNode;
		this.unitNode = unitNode;
		this.signalFormNode = signalFormNode;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;
		this.skewNode = skewNode;
		// The snapshot node observes the global cursor node manager plus the salvo, gate and skew
		// nodes, so its value follows selection changes.
		this.cursorSnapShotNode = new CaptureMeasUtil.CursorSnapShotNode(DefaultContext.getGlobalContext().getCursorNodeManager(), salvoNode, gateNode, skewNode);
		this.relecturePr = relecturePr;
		// The instance initializer adds salvo and gate as dependencies and binds the data listener
		// once during construction. Each later invalidation rebinds it, so the listener follows
		// only the source node of the view for the current salvo and gate.
		indicatorInvalidationTrigger =  new AMultiInvalidationTrigger(presenter) {
			// .ctor initialization
			{
				addDependencies(salvoNode, gateNode);
				update();
			}
			@Override
			protected void invalidated() {
				update();
			}
			private void update() {
				final IIbstViewContext viewContext
					= relectureViewUtilities.getViewContext(salvoNode.getValue(), gateNode.getValue());
				// When no view exists for the pair, the method returns before stopAllListening, so
				// the listener keeps whatever source it had before.
				if (viewContext == null) return;
				// Listening stops first so that switching salvo or gate does not leave the
				// listener attached to an earlier source node as well.
				getDataListener().stopAllListening();
				getDataListener().listenTo(viewContext.getSourceNode());
			}
		};
		// Skew and the distance unit preference are added here, beyond the dependencies registered
		// in the initializer.
		indicatorInvalidationTrigger.addDependencies(salvoNode);
		indicatorInvalidationTrigger.addDependencies(gateNode);
		indicatorInvalidationTrigger.addDependencies(skewNode);
		indicatorInvalidationTrigger.addDependencies(this.getFacade().getPreferencesNode().getDistanceUnitNode());
		// Each trigger is registered for activity updates on both presenters. uninstall() removes
		// the same six registrations.
		relecturePr.addActivityUpdate(indicatorInvalidationTrigger);
		presenter.addActivityUpdate(indicatorInvalidationTrigger);
		// The first call creates computeTrigger with all its dependencies. Later calls, including
		// those in uninstall(), return the same instance.
		relecturePr.addActivityUpdate(getComputeTrigger(presenter));
		presenter.addActivityUpdate(getComputeTrigger(presenter));
		relecturePr.addActivityUpdate(getComputeCursorTrigger(presenter));
		presenter.addActivityUpdate(getComputeCursorTrigger(presenter));
		// addSalvoListener adds dependencies to computeTrigger, so it has to run after the
		// getComputeTrigger calls above have created it.
		addSalvoListener(salvoNode.getValue());
		// Initial computation, so the context receives a consign right after construction,
		// provided the relecture presenter is already active.
		compute();
	}
	/**
	 * Created on first use and reused afterwards, so rebinding in indicatorInvalidationTrigger and
	 * stopping in uninstall() both act on the same listener.
	 */
	private ANodeListener getDataListener() {
		if (dataListener == null) {
			dataListener = new ANodeListener() {
				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					// A SignalDataChange event marks the listener as changing through
					// setChanging(). The recomputation itself happens in postProcessTransaction,
					// once the transaction's events have been handled.
					if (evt.getPropertyName() == "SignalDataChange")
						setChanging();
				}
				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					compute();
				}
			};
		}
		return dataListener;
	}
	/**
	 * Lazily builds the trigger that reruns compute() whenever a consign input changes. The
	 * presenter argument is used only on the first call.
	 */
	private AMultiInvalidationTrigger getComputeTrigger(final UiNavigationSwitcherPr<?> presenter) {
		if (computeTrigger == null) {
			computeTrigger = new AMultiInvalidationTrigger(presenter) {
				@Override
				protected void invalidated() {
					compute();
				}
			};
			// Must all be declared as dependencies !
			computeTrigger.addDependencies(dataTypeNode);
			computeTrigger.addDependencies(unitNode);
			computeTrigger.addDependencies(signalFormNode);
			computeTrigger.addDependencies(salvoNode);
			computeTrigger.addDependencies(gateNode);
			computeTrigger.addDependencies(skewNode);
			// Switching navigation in the UI recomputes the consign. The component has to be a
			// UiNavigationSwitcher, otherwise this cast throws ClassCastException.
			computeTrigger.addDependencies(((UiNavigationSwitcher) this.presenter.getComponent()).getCurrentEnumUiNavigationNode());
			computeTrigger.addDependencies(indicatorNode.getCursorTypeNode());
			// With both average result nodes as dependencies, a posted average reruns compute()
			// and refreshes efbh and efbh2.
			computeTrigger.addDependencies(getAvgResultNode());
			computeTrigger.addDependencies(getAvgResultNode2());
			computeTrigger.addDependencies(getFacade().getPreferencesNode().getDistanceUnitNode());
		}
		return computeTrigger;
	}
	/**
	 * Lazily builds the trigger that depends only on the cursor snapshot node, so cursor moves are
	 * handled separately from the other inputs.
	 */
	private AMultiInvalidationTrigger getComputeCursorTrigger(final UiNavigationSwitcherPr<?> presenter) {
		if (computeCursorTrigger == null) {
			computeCursorTrigger = new AMultiInvalidationTrigger(presenter) {
				@Override
				protected void invalidated() {
					CaptureMeasIdentite identity = context.getMeasureNode().getValue();
					// Cursor moves recompute only when the measure order is not Cscan and only
					// while the global relecture utilities report active. compute() then also
					// checks relecturePr.
					if (identity.getMeasOrder() != CaptureMeasOrder.Cscan) {
						if (RelectureViewProvider.getSingleton().getUtilities().isActive())
							compute();
					}
				}
			};
			// Must all be declared as dependencies !
			computeCursorTrigger.addDependencies(cursorSnapShotNode);
		}
		return computeCursorTrigger;
	}
	/**
	 * Returns null when the source has no ray path. Otherwise it reads the ray path at the given
	 * cursors, sequence and shot and expresses it in the control frame at that cursor position by
	 * applying the inverse frame to its points. The coordinates are taken as consecutive x,y,z
	 * triples, so 12 doubles give 4 points. tps is passed on unchanged, and an
	 * InterruptedException is rethrown wrapped in a RuntimeException.
	 */
	private static RayPath3D computeRayPath3DLocal(final IIBSTSrc src, int incrementCursor, int scanningCursor, int sequenceIndex, int tirIndex) {
		try {
			if (!src.hasRayPath()) return null;
			RayPath3D raypath = src.getRayPath3D(incrementCursor, scanningCursor, sequenceIndex, tirIndex);
			final Repere3D repere = Repere3D.fromArray(src.getRepereControle(incrementCursor, scanningCursor));
			// The coordinates are copied, so the in-place transform below does not alter the array
			// of the ray path returned by the source.
			double[] localTrajectories = raypath.trajectoires.clone();
			Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
			return new RayPath3D(localTrajectories, raypath.tps);
		}
		catch (final InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Adds four computeTrigger dependencies: the salvo's Rafale node, its scan calibration node,
	 * its AVG reference calibration node and the reflexion display node. Calibration edits
	 * therefore recompute the consign. computeTrigger must already exist.
	 */
	void addSalvoListener(int salvo) {
		final RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode()
			.getCalibrationNode()
			.getRafalesNode()
			.getListRafaleNode()
			.getNodeAt(Rafale.class, salvo);
		computeTrigger.addDependencies(rafaleNode);
		computeTrigger.addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode());
		computeTrigger.addDependencies(rafaleNode.getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode());
		computeTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
	}
	/**
	 * Reverses addSalvoListener. To detach the same four nodes it must receive the same salvo
	 * index that was passed to addSalvoListener.
	 */
	void removeSalvoListener(int salvo) {
		final RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode()
			.getCalibrationNode()
			.getRafalesNode()
			.getListRafaleNode()
			.getNodeAt(Rafale.class, salvo);
		computeTrigger.removeDependencies(rafaleNode);
		computeTrigger.removeDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode());
		computeTrigger.removeDependencies(rafaleNode.getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode());
		computeTrigger.removeDependencies(DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
	}
	/**
	 * Follows the global impact node down to the parametric specimen node, which compute() and
	 * buildExportConsign read for geometry, thickness and weld.
	 */
	private static PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode()
   		.getApplicationNode()
   		.getFamilleAppNode()
   		.getLayoutAcquisitionNode()
   		.getSoftSpecimenNode()
   		.getPieceNode()
   		.getPieceParametriqueNode();
	}
	
	// ================================================================================ Methods
	@Override
	public void compute() {
		// While the relecture presenter is inactive nothing is recomputed, and the context keeps
		// its last consign.
		if (!relecturePr.isActive()) return;
// Check sources
		final IIbstViewContext viewCtx = relectureViewUtilities.getViewContext(salvoNode.getValue(), gateNode.getValue());
		// With no view for this salvo and gate, the context's consign is set to null, so no
		// consign built for an earlier selection stays published.
		if (viewCtx == null) {
			context.getMeasureConsignNode().setValue(null);
			return;
		}

		final EnumDataType dataType = dataTypeNode.getValue();
		// A null data type returns here without clearing the consign, unlike the missing-view case
		// above.
		if (dataType == null) return;
		RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode()
			.getCalibrationNode()
			.getRafalesNode()
			.getListRafaleNode()
			.getNodeAt(Rafale.class, salvoNode.getValue());
		
// Prepare the indicator consign
		final CaptureRelIndicatorConsign consign = new CaptureRelIndicatorConsign();
		consign.cursorType = CaptureMeasCurseur.convert(indicatorNode.getCursorTypeNode().getValue());
		// When the average manager has no basic average for the salvo, the Optional is empty and
		// captureAvg becomes null.
		consign.captureAvg = avgManager.buildCaptureAvgBasic(salvoNode.getValue()).orElse(null);
		consign.captureAvgSupport = captureAvgSupport;
		consign.captureAvgSupport2 = captureAvgSupport2;
		// The reference gain is the sum of the elementary analog gain, the summed digital gain and
		// the digital adjustment, for example 20 + 6 + 1.5 = 27.5. When the salvo has no Gain
		// value it stays 0.
		double gainRef = 0d;
		Gain gain = rafaleNode.getRafaleParamAcqNode().getGainNode().getValue();
		if (gain != null) {
			gainRef = gain.getGainAnaElementaire() + gain.getGainNumSomme();
			gainRef += gain.getGainNumAjustement();
		}
		consign.gain = gainRef;
   	Double valueGain = viewCtx.getGainNode().getValue();
   	// The view's analysis gain falls back to 1.0 when it is missing, NaN or 0, so gainAnalysis is
   	// never 0. For example, a view gain of 0 becomes 1.0.
   	if (valueGain == null || Double.isNaN(valueGain) || valueGain == 0) valueGain = 1.0;
		consign.gainAnalysis = valueGain;
		
		final IIBSTSrc src = viewCtx.getSourceNode().getInstance();
		// The algorithm type written into this consign is always PEAK.
		final EnumAlgoType algoType = EnumAlgoType.PEAK;
		final EnumUnit unit = unitNode.getValue();
		final EnumSignalForm signalForm = signalFormNode.getValue();
		consign.dataType = dataTypeNode.getValue();
		consign.cursorAllSnapShot = cursorSnapShotNode.getValue();
		// Every run that passes the checks above echoes the selected gate on the indicator's gate
		// result node.
		indicatorNode.getGateResultNode().setValue(gateNode.getValue());
		final GeometrieNode geometrieNode = getPieceNode().getGeometrieNode();
		final Geometrie geometrie = geometrieNode.getValue();
		// unit and specimen axis ---------------------
		consign.enumUnitDataSrc = AxisNameTools.getSpecimenAxisUnit(geometrie, 0);
		
		// In carto mode the shot and sequence indices used for every ray path below are forced to
		// 0.
		consign.isCarto = ImpactTools.isCarto(DefaultContext.getGlobalContext().getImpactNode().getValue(),
				rafaleNode.getValue());
		consign.isBrasSinus = ImpactTools.isBrasSinus(DefaultContext.getGlobalContext().getImpactNode().getValue());

		final double dynamic = DefaultContext.getGlobalContext().getImpactNode()
				.getApplicationNode()
				.getFamilleAppNode()
				.getLayoutAcquisitionNode()
				.getDynamicListNode().get(salvoNode.getValue());
		
		final double ref = 1d;
		final double value = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
		.getLayoutAcquisitionNode().getGainSoftListNode().get(salvoNode.getValue());

		// isSnapshot is only ever set to true here. When there are no acquisition properties, or
		// they are not a snapshot, the field is left untouched.
		final AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
		if (acqInfoProp != null && acqInfoProp.isSnapshot())
			consign.isSnapshot = acqInfoProp.isSnapshot();
		
		consign.isWeld = getPieceNode().getWeldNode().getValue() != null;

		try {
			consign.currentImpact = getFacade().getImpactNode().getValue();
			consign.salvo = salvoNode.getValue();
			// Positioning of the salvo's emission transducer, taken from the calibration map and
			// stored in the consign unchanged.
			TransducerPositionning transducerPositionning = this.getFacade().getImpactNode()
					.getCalibrationNode()
					.getRafalesNode()
					.getMapTransducerPositionningNode()
					.getElementNode(rafaleNode.getTransducerEmissionNode())
					.getValue();
			// Three cursor sets are resolved in turn: data indices, then measure indices, then
			// reference indices. Each one yields a control frame and a local ray path.
			consign.scanningCursorDataIndex = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorDataIndex;
			consign.incrementCursorDataIndex = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorDataIndex;
			int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
			int tirIndex, sequenceIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				// For non-carto data the shot cursor is split into shot and sequence. With 3 shots
				// per sequence, cursor 7 gives tirIndex 7 % 3 = 1 and sequenceIndex 7 / 3 = 2. A
				// source that reports 0 shots makes this integer division throw
				// ArithmeticException.
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			// A ray path is flagged as available unless the salvo scan uses imported CIVA laws.
			consign.hasRayPath = !ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
			// Control frame at the data cursor position. The int indices are widened to the double
			// axis values that computeRepereControl expects.
			consign.repereControlData = computeRepereControl(consign.scanningCursorDataIndex,
					consign.incrementCursorDataIndex,
					consign.salvo, consign.currentImpact);
			consign.localRaypathData = computeRayPath3DLocal(src, consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
			// The peak-data ray path starts equal to the data ray path. Only the numerization gate
			// branch below replaces it.
			consign.localRaypathPeakData = consign.localRaypathData;

			// Measure cursor indices give the frame and ray path stored as the cursor-measure
			// fields.
			int scanningCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorMeasureIndex;
			int incrementCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorMeasureIndex;
			shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			consign.repereControlMeasure = computeRepereControl(
					scanningCursor,
					incrementCursor,
					consign.salvo, consign.currentImpact);
			consign.localRaypathCursorMeasure =
					computeRayPath3DLocal(src, incrementCursor, scanningCursor, sequenceIndex, tirIndex);

			// Reference cursor indices give the frame and ray path stored as the cursor-reference
			// fields.
			scanningCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorReferenceIndex;
			incrementCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorReferenceIndex;
			shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			consign.repereControlReference = computeRepereControl(
					scanningCursor,
					incrementCursor,
					consign.salvo, consign.currentImpact);
			consign.localRaypathCursorReference = computeRayPath3DLocal(src, incrementCursor, scanningCursor, sequenceIndex, tirIndex);
	
			// The plain reference and measure ray paths both reuse the data ray path. The
			// cursor-specific paths are kept in localRaypathCursorMeasure and
			// localRaypathCursorReference.
			consign.localRaypathReference = consign.localRaypathMeasure = consign.localRaypathData;
			consign.src = src;
			consign.numInputSegment = src.getNumInputSegment();
			consign.unit = unit;
			consign.signalForm = signalForm;
			// The reference is fixed at 1 here, whereas buildExportConsign derives it from the
			// source amplitude and the salvo dynamic.
			consign.ref = 1d;
			consign.rafale = rafaleNode.getValue();
			consign.isTcg = ImpactTools.isTcgOn(consign.rafale);
			consign.isDac = ImpactTools.isDacOn(consign.rafale);
			consign.dacComputer = null;
			// A DAC computer is built from the Rafale node only when DAC is on. Otherwise the
			// field stays null.
			if (consign.isDac)
				consign.dacComputer = AlgoIndicatorDisplay.DacComputer.build(rafaleNode);
			consign.tcgRefPct = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue();
			final IRONode<Double> epaisseurNode = getPieceNode().getGeometrieNode().getEpaisseurNode();
			// The depth is the thickness of the specimen geometry.
			consign.depth = epaisseurNode.getValue();
			consign.isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());
			consign.algoType = algoType;
			consign.skewIndex = skewNode.getValue();
			// sanity check
			if (!ImpactTools.isBalayageSkewed(rafaleNode.getValue()))
				consign.skewIndex = 0;
			// Example: with a skew count of 4, a skew index of 4 or more resets to 0, and a scan
			// that is not skewed always uses 0.
			int skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
			if (consign.skewIndex >= skewCount) consign.skewIndex = 0;
			
			consign.transducerPositionning = transducerPositionning;
			consign.gate = gateNode.getValue();
			// Cleared here and always assigned again once the gate threshold has been resolved at
			// the end of the try block.
			consign.levelGate = null;
			consign.linkAvgCursor = indicatorNode.getLinkAvgCursorNode().getValue();
			consign.isAtfm = ImpactTools.isBalayageATFM(consign.rafale);
			consign.isFtp = ImpactTools.isBalayageFTP(consign.rafale);
			consign.isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
			consign.isOneAxe = ImpactTools.isOneAxe(DefaultContext.getGlobalContext().getImpactNode().getValue());
			consign.offsetScan = 0d;
			consign.offsetIndex = 0d;
			
			// Sources keyed by salvo and gate. collect() fills it with the selected gate and every
			// gate it depends on, and the first source stored for a key is kept.
			final Map<MapKey2<Integer, Integer>, IIBSTSrc> map = new HashMap<MapKey2<Integer, Integer>, IIBSTSrc>();
			collect(relectureViewUtilities, consign.rafale, consign.salvo, consign.gate, map);
			// The grid lookup runs at call time through the grid node manager, so it sees the
			// grids that exist when it is called. A missing grid node gives null.
			consign.gridRetreiver = new IGridRetreiver() {
				@Override
				public IProgressiveGrid getGrid(int salvoId,
						int gateId, int skewId, EnumScanType enumScanType) {
					final IRONode<IProgressiveGrid> gridNode =
						relectureViewUtilities.getGridNodeManager().getGridNode(salvoId,
								gateId, skewId, enumScanType);
					if (gridNode != null) return gridNode.getValue();
					return null;
				}
			};
			// For ATFM scans the profile gate's source is also added, but only when a view exists
			// for it and its key is not already in the map.
			if (consign.isAtfm) {
				final MapKey2<Integer, Integer> key2 = new MapKey2<Integer, Integer>(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID);
				final IIbstViewContext viewContext
					= relectureViewUtilities.getViewContext(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID);
				if (viewContext != null) {
					if (!map.containsKey(key2))
						map.put(key2, viewContext.getSourceNode().getInstance());
				}
			}
			consign.srcRetreiver = new SrcRetreiver(map);
			consign.isNozzle = false;
			// The radius comes from the outer radius of the nozzle's second cylinder, which also
			// sets isNozzle, from the revolution radius of a Cao2D5Cyl, or otherwise from the
			// outer cylinder radius node.
			if (geometrie instanceof Nozzle) {
				final Nozzle nozzle = (Nozzle)geometrie;
				consign.radius = nozzle.getSecondCylinder().getRayonExterne();
				consign.isNozzle = true;
			}
			else if (geometrie instanceof Cao2D5Cyl) {
				final Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl)geometrie;
				consign.radius = cao2D5Cyl.getRayonRevol();
			} else {
				consign.radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
			}
			// The scan type is written only when a selected view with essentials exists. Otherwise
			// the consign field is not set.
			final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
			if (view != null && view.getViewEssentials() != null) {
				consign.enumScanType = view.getViewEssentials().getScanType();
			}
			// Detection mode and both synchronisation types are first taken for the selected salvo
			// and gate. Only the numerization branch later changes the mode and the data
			// synchronisation.
			consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvoNode.getValue(),
				gateNode.getValue());
			consign.enumTypeSynchronisationData = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(),
					gateNode.getValue());
			consign.enumTypeSynchronisationCursor = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(),
					gateNode.getValue());
			indicatorNode.getLblDetectionModeNode().setValue(consign.enumModeDetection);
			PorteNode porteNode = null;
			SoftGateNode softGateNode = null;
			// This selects the porte and soft gate whose threshold becomes levelGate. The synchro
			// gate uses the salvo's synchro porte and no soft gate. The all-gates id and delta ids
			// use gate 0. Any other id uses its own index.
			if (consign.gate == ModelConstants.SYNCHRO_GATE_ID) {
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			}
			else if ((consign.gate == ModelConstants.ALL_GATES_ID) || ImpactTools.isDeltaGateId(consign.gate)) {
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
				softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvoNode.getValue(), 0);
			}
			else if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID) {
				// For the numerization gate, when gate 0 has a view, that view's source replaces
				// consign.src and the peak-data ray path is recomputed on it. Detection mode and
				// data synchronisation also come from gate 0, while the cursor synchronisation
				// keeps the numerization gate's value.
				final IIbstViewContext ctxSynchro = relectureViewUtilities.getViewContext(salvoNode.getValue(), 0);
				if (ctxSynchro != null) {
					porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
					softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvoNode.getValue(), 0);
					consign.src = ctxSynchro.getSourceNode().getInstance();
					
					shootingCursor =
							consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
					if (consign.isCarto) {
						tirIndex = 0;
						sequenceIndex = 0;
					}
					else {
						tirIndex = shootingCursor % src.getNbTir();
						sequenceIndex = shootingCursor / src.getNbTir();
					}
					consign.localRaypathPeakData = computeRayPath3DLocal(consign.src, consign.incrementCursorDataIndex,
							consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
					consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvoNode.getValue(), 0);
					consign.enumTypeSynchronisationData = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(), 0);
					indicatorNode.getLblDetectionModeNode().setValue(consign.enumModeDetection);
				}
				else {
					// When gate 0 has no view, the numerization gate id itself indexes the porte
					// list and the soft gate map.
					porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode()
						.getNodeAt(Porte.class, consign.gate);
					softGateNode = DefaultContext.getGlobalContext().getImpactNode()
	 					.getApplicationNode()
	 					.getFamilleAppNode()
	 					.getLayoutAcquisitionNode()
	 					.getSoftGateMapNode()
	 					.getElementNodeAt(salvoNode.getValue(), consign.gate);
				}
			}
			else {
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode()
					.getNodeAt(Porte.class, gateNode.getValue());
				softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvoNode.getValue(), gateNode.getValue());
			}
			// softgate first
			if (softGateNode != null && softGateNode.getThresholdNode().getLevelNode().getValue() != null)
			{
				// A soft gate level wins whenever it is set: a soft level of 40 with a porte level
				// of 50 gives 40. When neither is set, levelGate ends at 0.
				consign.levelGate = softGateNode.getThresholdNode().getLevelNode().getValue();
			}
			else if (porteNode != null && porteNode.getThresholdNode().getLevelNode().getValue() != null)
			{
				consign.levelGate = porteNode.getThresholdNode().getLevelNode().getValue();
			}
			else consign.levelGate = 0d;
			// Both values are NaN until the matching average callback has posted a result.
			consign.efbh = getAvgResultNode().getValue();
			consign.efbh2 = getAvgResultNode2().getValue();
			// The consign is published last, so the context never receives a consign that is only
			// partly filled.
			context.getMeasureConsignNode().setValue(consign);
			consignComputed = consign;
		}
		catch (final InterruptedException e) {
			// An interruption from the source or ray path reads aborts the run as a
			// RuntimeException, and the context keeps its previous consign.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Created on first use with NaN. getComputeTrigger registers this node as a dependency, so
	 * every call has to return the same instance.
	 */
	private INode<Double> getAvgResultNode() {
		if (avgResultNode == null) {
			avgResultNode = NodeFactory.getInstance().createExternalNode(Double.NaN);
		}
		return avgResultNode;
	}
	/**
	 * Same lazy creation as getAvgResultNode, for the second average result.
	 */
	private INode<Double> getAvgResultNode2() {
		if (avgResultNode2 == null) {
			avgResultNode2 = NodeFactory.getInstance().createExternalNode(Double.NaN);
		}
		return avgResultNode2;
	}
	@Override
	public void uninstall() {
		// Removes the six activity registrations made in the constructor, before the triggers lose
		// their dependencies below.
		relecturePr.removeActivityUpdate(indicatorInvalidationTrigger);
		presenter.removeActivityUpdate(indicatorInvalidationTrigger);
		relecturePr.removeActivityUpdate(getComputeTrigger(presenter));
		presenter.removeActivityUpdate(getComputeTrigger(presenter));
		relecturePr.removeActivityUpdate(getComputeCursorTrigger(presenter));
		presenter.removeActivityUpdate(getComputeCursorTrigger(presenter));
		// Closes the snapshot node built in the constructor.
		cursorSnapShotNode.close();
		// Dependencies are dropped and the fields set to null after deregistration, so the
		// triggers no longer react to any node.
		if (indicatorInvalidationTrigger != null) {
			indicatorInvalidationTrigger.removeAllDependencies();
			indicatorInvalidationTrigger = null;
		}
		if (computeTrigger != null) {
			computeTrigger.removeAllDependencies();
			computeTrigger = null;
		}
		// Detaches the data listener from the source node it was following.
		getDataListener().stopAllListening();
	}
	/**
	 * Get the context facade
	 * @return context facade
	 */
	protected final IFacade getFacade() {
		// Facade of the impact model, taken from the running application on each call.
		return GekkoUtil.getApplication().getImpactModelFacade();
	}
	/**
	 * Static counterpart of compute() used for export. It builds a consign for the given salvo,
	 * gate, unit, data type, skew and cursor type from the global relecture utilities and returns
	 * null when that pair has no view. Unlike compute(), it publishes nothing, sets no averages,
	 * leaves efbh at NaN, and takes the signal form from the salvo's layout entry. ref is the
	 * source amplitude reference divided by the salvo dynamic.
	 */
	public static CaptureRelIndicatorConsign buildExportConsign(
			int salvo, int gate, EnumUnit unit, EnumDataType dataType, int skewIndex, CaptureMeasCurseur captureMeasCurseur) {
		// The Rafale node is looked up before the view check, so the salvo index must exist in the
		// calibration list even when null is returned.
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode()
				.getCalibrationNode().getRafalesNode()
				.getListRafaleNode().getNodeAt(Rafale.class, salvo);
// Check sources
		final IIbstViewContext viewCtx = RelectureViewProvider.getSingleton().getUtilities().getViewContext(salvo, gate);
		
		if (viewCtx == null) {
			return null;
		}

// Prepare the indicator consign
		final CaptureRelIndicatorConsign consign = new CaptureRelIndicatorConsign();
		try {
			// No average is computed for export, so efbh is NaN.
			consign.efbh = Double.NaN;
			final IIBSTSrc src = viewCtx.getSourceNode().getInstance();
			final EnumAlgoType algoType = EnumAlgoType.PEAK;
			consign.dataType = dataType;
			// Clamped as in compute(): a scan that is not skewed, or an index at or above the skew
			// count, falls back to 0.
			consign.skewIndex = skewIndex;
			if (!ImpactTools.isBalayageSkewed(rafaleNode.getValue()))
				consign.skewIndex = 0;
			int skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
			if (consign.skewIndex >= skewCount) consign.skewIndex = 0;
			
			// Cursor positions are captured through a snapshot node over constant external nodes,
			// so the result depends only on the arguments and not on the current selection.
			final CaptureMeasUtil.CursorSnapShotNode cursorSnapShotNode = new CaptureMeasUtil.CursorSnapShotNode(DefaultContext.getGlobalContext().getCursorNodeManager(),
				NodeFactory.getInstance().createExternalNode(salvo),
				NodeFactory.getInstance().createExternalNode(gate),
				NodeFactory.getInstance().createExternalNode(consign.skewIndex));
			consign.cursorAllSnapShot = cursorSnapShotNode.getValue();
			consign.cursorType = captureMeasCurseur;
			final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
			final GeometrieNode geometrieNode = getPieceNode().getGeometrieNode();
			final Geometrie geometrie = geometrieNode.getValue();

			consign.isCarto = ImpactTools.isCarto(
					DefaultContext.getGlobalContext().getImpactNode().getValue(),
					rafaleNode.getValue());

			final double dynamic = DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode()
					.getFamilleAppNode()
					.getLayoutAcquisitionNode()
					.getDynamicListNode().get(salvo);
			
			
			
			// ref is the amplitude reference divided by the dynamic, for example 80 / 100 = 0.8.
			// Because this is double division, a dynamic of 0 yields Infinity or NaN.
			final double ref = src.getAmpReference() / dynamic;
			TransducerPositionning transducerPositionning = null;
			transducerPositionning = DefaultContext.getGlobalContext().getImpactNode(). getCalibrationNode()
					.getRafalesNode()
					.getMapTransducerPositionningNode()
					.getElementNode(rafaleNode.getTransducerEmissionNode())
					.getValue();
			// The same three cursor sets as in compute() are resolved: data, measure and reference
			// indices.
			consign.scanningCursorDataIndex = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorDataIndex;
			consign.incrementCursorDataIndex = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorDataIndex;
			int shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
			int tirIndex, sequenceIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				// Same split as in compute(): with 3 shots per sequence, cursor 7 gives shot 1 of
				// sequence 2.
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			consign.hasRayPath = !ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
			consign.salvo = salvo;
			consign.currentImpact = impactNode.getValue();
			consign.repereControlData = computeRepereControl(consign.scanningCursorDataIndex,
					consign.incrementCursorDataIndex,
					consign.salvo, consign.currentImpact);
			consign.localRaypathData = computeRayPath3DLocal(src, consign.incrementCursorDataIndex, consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
			consign.localRaypathPeakData = consign.localRaypathData;

			int scanningCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorMeasureIndex;
			int incrementCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorMeasureIndex;
			shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorMeasureIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			consign.repereControlMeasure = computeRepereControl(
					scanningCursor,
					incrementCursor,
					consign.salvo, consign.currentImpact);
			consign.localRaypathCursorMeasure =
					computeRayPath3DLocal(src, incrementCursor, scanningCursor, sequenceIndex, tirIndex);

			scanningCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Scan).cursorReferenceIndex;
			incrementCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Increment).cursorReferenceIndex;
			shootingCursor = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorReferenceIndex;
			if (consign.isCarto) {
				tirIndex = 0;
				sequenceIndex = 0;
			}
			else {
				tirIndex = shootingCursor % src.getNbTir();
				sequenceIndex = shootingCursor / src.getNbTir();
			}
			consign.repereControlReference = computeRepereControl(
					scanningCursor,
					incrementCursor,
					consign.salvo, consign.currentImpact);
			consign.localRaypathCursorReference = computeRayPath3DLocal(src, incrementCursor, scanningCursor, sequenceIndex, tirIndex);

			// As in compute(), the plain reference and measure ray paths reuse the data ray path.
			consign.localRaypathReference = consign.localRaypathMeasure = consign.localRaypathData;
			consign.src = src;
			consign.numInputSegment = src.getNumInputSegment();
			consign.unit = unit;
			// The signal form is read from the layout list for this salvo instead of from a
			// selection node.
			consign.signalForm = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode()
					.getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvo).getValue();
			
			consign.ref = ref;
			consign.rafale = rafaleNode.getValue();
			consign.isTcg = ImpactTools.isTcgOn(consign.rafale);
			consign.isDac = ImpactTools.isDacOn(consign.rafale);
			consign.dacComputer = null;
			if (consign.isDac)
				consign.dacComputer = AlgoIndicatorDisplay.DacComputer.build(rafaleNode);
			consign.tcgRefPct = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue();
			final IRONode<Double> epaisseurNode = getPieceNode().getGeometrieNode().getEpaisseurNode();
			consign.depth = epaisseurNode.getValue();
			consign.isTofd = ImpactTools.isTOFDMode(rafaleNode.getValue());
			// The global relecture utilities stand in for the instance field. Both the grid
			// retriever and collect() use them.
			final RelectureViewUtilities relectureViewUtilities = RelectureViewProvider.getSingleton().getUtilities();
			consign.algoType = algoType;
			consign.transducerPositionning = transducerPositionning;
			consign.gate = gate;
			consign.levelGate = null;
			consign.isAtfm = ImpactTools.isBalayageATFM(consign.rafale);
			consign.isFtp = ImpactTools.isBalayageFTP(consign.rafale);
			consign.isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
			consign.gridRetreiver = new IGridRetreiver() {
				@Override
				public IProgressiveGrid getGrid(int salvoId,
						int gateId, int skewId, EnumScanType enumScanType) {
					final IRONode<IProgressiveGrid> gridNode =
						relectureViewUtilities.getGridNodeManager().getGridNode(salvoId,
								gateId, skewId, enumScanType);
					if (gridNode != null) return gridNode.getValue();
					return null;
				}
			};
			// Filled by collect() and, for ATFM, with the profile gate source. The SrcRetreiver
			// built from it only knows these entries.
			final Map<MapKey2<Integer, Integer>, IIBSTSrc> map = new HashMap<MapKey2<Integer, Integer>, IIBSTSrc>();
			collect(relectureViewUtilities, consign.rafale, consign.salvo, consign.gate, map);
			if (consign.isAtfm) {
				final MapKey2<Integer, Integer> key2 = new MapKey2<Integer, Integer>(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID);
				final IIbstViewContext viewContext
					= relectureViewUtilities.getViewContext(consign.salvo, ModelConstants.ATFM_PROFIL_GATE_ID);
				if (viewContext != null) {
					if (!map.containsKey(key2))
						map.put(key2, viewContext.getSourceNode().getInstance());
				}
			}
			consign.srcRetreiver = new SrcRetreiver(map);
			consign.isNozzle = false;
			if (geometrie instanceof Nozzle) {
				final Nozzle nozzle = (Nozzle)geometrie;
				consign.radius = nozzle.getSecondCylinder().getRayonExterne();
				consign.isNozzle = true;
			}
			else if (geometrie instanceof Cao2D5Cyl) {
				final Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl)geometrie;
				consign.radius = cao2D5Cyl.getRayonRevol();
			} else {
				consign.radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
			}
			consign.offsetIndex = 0d;
			consign.offsetScan = 0d;
			final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
			if (view != null && view.getViewEssentials() != null) {
				consign.enumScanType = view.getViewEssentials().getScanType();
			}
			// Only the detection mode is set. This method does not set the synchronisation types
			// and does not write the indicator label node.
			consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvo, gate);
			PorteNode porteNode = null;
			SoftGateNode softGateNode = null;
			// Gate resolution and the levelGate priority follow compute(), using the salvo and
			// gate arguments.
			if (consign.gate == ModelConstants.SYNCHRO_GATE_ID) {
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			}
			else if ((consign.gate == ModelConstants.ALL_GATES_ID) || ImpactTools.isDeltaGateId(consign.gate)) {
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
				softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvo, 0);
			}
			else if (consign.gate == ModelConstants.NUMERIZATION_GATE_ID) {
				// When gate 0 has a view for the salvo, its source and detection mode are used for
				// the numerization gate, and the peak-data ray path is recomputed on that source.
				final IIbstViewContext ctxSynchro = RelectureViewProvider.getSingleton().getUtilities().getViewContext(salvo, 0);
				if (ctxSynchro != null) {
					porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
					softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvo, 0);
					consign.src = ctxSynchro.getSourceNode().getInstance();
					shootingCursor =
							consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot).cursorDataIndex;
					if (consign.isCarto) {
						tirIndex = 0;
						sequenceIndex = 0;
					}
					else {
						tirIndex = shootingCursor % src.getNbTir();
						sequenceIndex = shootingCursor / src.getNbTir();
					}
					consign.localRaypathPeakData = computeRayPath3DLocal(consign.src, consign.incrementCursorDataIndex,
							consign.scanningCursorDataIndex, sequenceIndex, tirIndex);
					consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvo, 0);
				}
				else {
					porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode()
						.getNodeAt(Porte.class, consign.gate);
					softGateNode = DefaultContext.getGlobalContext().getImpactNode()
	 					.getApplicationNode()
	 					.getFamilleAppNode()
	 					.getLayoutAcquisitionNode()
	 					.getSoftGateMapNode()
	 					.getElementNodeAt(salvo, consign.gate);
				}
			}
			else {
				porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode()
					.getNodeAt(Porte.class, gate);
				softGateNode = DefaultContext.getGlobalContext().getImpactNode()
 					.getApplicationNode()
 					.getFamilleAppNode()
 					.getLayoutAcquisitionNode()
 					.getSoftGateMapNode()
 					.getElementNodeAt(salvo, gate);
			}
			// softgate first
			if (softGateNode != null && softGateNode.getThresholdNode().getLevelNode().getValue() != null)
			{
				// Soft gate level first, porte level second, 0 when neither is set.
				consign.levelGate = softGateNode.getThresholdNode().getLevelNode().getValue();
			}
			else if (porteNode != null && porteNode.getThresholdNode().getLevelNode().getValue() != null)
			{
				consign.levelGate = porteNode.getThresholdNode().getLevelNode().getValue();
			}
			else consign.levelGate = 0d;
		}
		catch (final InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The consign is returned to the caller without being set on any node.
		return consign;
	}
	
// ============================================================================ Inner types
	/**
	 * Type to provide grid according to user selection
	 */
	public interface IGridRetreiver {
		/**
		 * The implementations here query the relecture grid node manager at call time and return
		 * null when no grid node exists for the key.
		 */
		IProgressiveGrid getGrid(int salvoId, int gateId, int skewId, EnumScanType enumScanType);
	}
	/**
	 * Type to provide the signal source according to user selection
	 */
	public interface ISrcRetreiver {
		/**
		 * Implemented by SrcRetreiver, which only knows the sources gathered while the consign was
		 * built.
		 */
		IIBSTSrc getSource(int salvoId, int gateId);
	}
	/**
	 * Serves sources from a map filled before construction. The map is kept as given, and a salvo
	 * and gate pair that is not in it gives null.
	 */
	public static class SrcRetreiver implements ISrcRetreiver {
		final Map<MapKey2<Integer, Integer>, IIBSTSrc> map;
		public SrcRetreiver(Map<MapKey2<Integer, Integer>, IIBSTSrc> map) {
			this.map = map;
		}
		@Override
		public IIBSTSrc getSource(int salvoId, int gateId) {
			// A new key is built for every lookup, so a hit depends on MapKey2 equality over its
			// two integers.
			final MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(salvoId, gateId);
			return map.get(key);
		}
	}
	/**
	 * Recursively gathers the sources for gateId and the gates it depends on. A synchronized gate
	 * other than the synchro gate adds its own source and then recurses on its synchro gate id.
	 * Any other gate adds its own source and, when it is a delta gate, recurses on its second gate
	 * id and then its first. Existing keys are never overwritten, and a gate without a view adds
	 * nothing but still recurses.
	 */
	private static void collect(final RelectureViewUtilities relectureViewUtilities, Rafale rafale, int salvoId, int gateId, Map<MapKey2<Integer, Integer>, IIBSTSrc> map) {
		// Computed for every gate but used only in the synchronized branch.
		int synchroId = fr.pelnenia.impact.util.GateTools.getSynchroId(rafale, gateId);
		if ((gateId != ModelConstants.SYNCHRO_GATE_ID) && fr.pelnenia.impact.util.GateTools.isSynchronized(rafale, gateId)) {
			final MapKey2<Integer, Integer> key2 = new MapKey2<Integer, Integer>(salvoId, gateId);
			final IIbstViewContext viewContext
				= relectureViewUtilities .getViewContext(salvoId, gateId);
			if (viewContext != null) {
				if (!map.containsKey(key2))
					map.put(key2, viewContext.getSourceNode().getInstance());
			}
			collect(relectureViewUtilities, rafale, salvoId, synchroId, map);
		}
		else {
			final MapKey2<Integer, Integer> key2 = new MapKey2<Integer, Integer>(salvoId, gateId);
			final IIbstViewContext viewContext
				= relectureViewUtilities.getViewContext(salvoId, gateId);
			if (viewContext != null) {
				if (!map.containsKey(key2))
					map.put(key2, viewContext.getSourceNode().getInstance());
			}
			// Delta gates recurse on the second gate before the first, so when both resolve to the
			// same key the second gate's source is the one stored.
			if (ImpactTools.isDeltaGateId(gateId)) {
				int secondId = ImpactTools.getDeltaSecondGateId(gateId);
				collect(relectureViewUtilities, rafale, salvoId, secondId, map);
				int firstId = ImpactTools.getDeltaFirstGateId(gateId);
				collect(relectureViewUtilities, rafale, salvoId, firstId, map);
			}
		}
	}
	/**
	 * Computes the transducer frame at the given scan and increment axis values for a salvo. The
	 * origin frame is built from the specimen, coder, motion references, trajectory, transducer
	 * reference and inspection face, then re-orthogonalised by keeping Vx and Vz and setting Vy to
	 * Vz cross Vx. For a nozzle specimen outside the viewer product, it is replaced by the control
	 * frame of a UT model, shifted along x by the wedge offset.
	 */
	private static Repere3D computeRepereControl(double axe1Value, double axe2Value, int salvo,
			final Impact impact) {
		final Transducer transducer = CaptureCartoUtil.getTransducer(impact, salvo);
		// -- Parcours des tables de positionnement et de reference --
		final TransducerPositionning transducerPositionning =
				ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);
		final TransducerReference transducerReference =
				ImpactTools.findTransducerReference(GekkoPosUtil.getMotion(impact), transducer);
		final MotionTrajectory trajectory = GekkoPosUtil.getAcquisitionTrajectory(impact);
		final Codeur coder = GekkoPosUtil.getCodeur(impact);
		// The piece is cast to PieceParametrique, so any other piece type throws
		// ClassCastException here.
		final PieceParametrique pieceParametrique  = (PieceParametrique)impact.getPrepVerif().getPiece();
		// ----------------------------------------------------------
		Repere3D repere = ImpactReferenceTools.computeTransducerOriginReference(
			pieceParametrique,
			coder,
			GekkoPosUtil.getMotionReferences(impact).getSpecimenReference(),
			GekkoPosUtil.getMotionReferences(impact).getGroupReference(),
			trajectory,
			transducerReference,
			impact.getPrepVerif().getTransducers().getTransducer(),
			transducerPositionning.getInspectionFace(),
			axe1Value,
			axe2Value,
			0d);
		// Re-orthogonalisation du repere on garde l'orientation de la geometrie
		Repere3D repereCapteur;
		// Recuperation du positionnement du capteur lie au plan de scan
		repereCapteur = new Repere3D(
			repere.getOrigine(),
				repere.getVx(),
				repere.getVz().cross(repere.getVx()),
				repere.getVz());

		// The nozzle-specific frame is used only for nozzle geometry and only when the product
		// type is not PT_Capture_Viewer.
		if (ImpactTools.isNozzle(pieceParametrique.getGeometrie()) &&
				GekkoUtil.getApplication().getAppProperties().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer) {
			// __ CONTROL REFERENCE
			// Calcul de l'origine de controle du capteur par rapport à la nozzle
			// Chargement/génération des modeles
			ModelRepereUT ut = new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceParametrique), transducer, transducerPositionning, repereCapteur.getOrigine(), 90d);

			// Control frame of the UT model at zero offsets, built from the landing specimen and
			// the re-orthogonalised origin with a 90 degree value.
			Repere3D repereControl = ServicesCivaModel.getRepereControl(ut, 0,0,0);
			// Translation du repere de controle selon le sabot avant incline
			Transformation3D transform = Transformation3D.identity();
			// Stays 0 unless the wedge is front-referenced and inclined. For example, an inclined
			// wedge with A = 12 moves the origin 12 along the control frame's x axis.
			double sabotOffset = 0d;
			transform = transform.mult(Transformation3D.repere(repereControl));
			if (transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT && transducer.getSabot() != null) {// Handle incline wedge case
				if(transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
					sabotOffset = ((SabotIncline)transducer.getSabot().getGeometrieSabot()).getA();
				}
			}
			// The translation is multiplied after the control frame, so the offset is expressed in
			// control-frame coordinates.
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(sabotOffset, 0, 0)));
			// The absolute frame is transformed by the combined transformation, which gives the
			// shifted control frame.
			repereCapteur = Repere3D.ABSOLU.transformer(transform);
		}
		// Non-nozzle geometries, and the viewer product, return the re-orthogonalised frame
		// unchanged.
		return repereCapteur;
	}
}
