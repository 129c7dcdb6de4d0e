/*
 * Builds and runs a peak-indicator acquisition algorithm for one salvo, gate and skew selection.
 * The constructor registers node dependencies on an invalidation trigger. Each invalidation calls
 * buildConsign, which fills a new CaptureAcqIndicatorConsign snapshot through preCompute and then
 * requests a new algorithm result. buildConsign publishes the consign and the indicator chosen for
 * the data type together under a lock, and buildAlgo reads them under the same lock before
 * delegating to that indicator's acquisition algorithm. Nested alarm contexts time alarms and push
 * the alarm flag to the Swing thread, and DacComputer turns a DAC curve into a piecewise-linear
 * amplitude lookup.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.CaptureIndicatorAvgSupport;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorConsign;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorManager;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.capture.license.ProductType;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.Optional;

import javax.swing.SwingUtilities;

/**
 * Ties the generic AAlgoImpact buffering to CaptureAcqIndicatorConsign snapshots; each rebuild of
 * the snapshot is followed by a request for a new PeakIndicator result.
 */
public class AlgoIndicatorDisplay extends AAlgoImpact<IAccessor, PeakIndicator> {

	private final IRONode<IModelImpact> modelImpactNode;
	private final FrameReaderManager frameReaderManager;
	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<EnumUnit> unitNode;
	private final IndicatorNode indicatorNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	/**
	 * Read again on every rebuild; because each of these nodes is a trigger dependency, changing
	 * any of them rebuilds the consign.
	 */
	private final IRONode<Integer> salvoNode, gateNode, skewNode;
	private final IActivity activity;
	/**
	 * Taken from the global measurement manager; buildConsign asks it for the indicator that
	 * matches the current data type.
	 */
	private final ICaptureAcqIndicatorManager manager;
	/**
	 * Created from the global cursor manager and the salvo, gate and skew nodes; its value becomes
	 * the consign's cursor snapshot, and releaseResourcesInternal closes it.
	 */
	private final CaptureMeasUtil.CursorSnapShotNode cursorSnapShotNode;
	/**
	 * This one instance is handed to every consign, so alarm timing carries over between rebuilds
	 * unless buildConsign resets it.
	 */
	private final AContext alarmContext;
	/**
	 * Each average support reports through its own callback, so the first and second averages land
	 * in separate result nodes.
	 */
	private final CaptureIndicatorAvgSupport captureAvgSupport;
	private final CaptureIndicatorAvgSupport captureAvgSupport2;
	/**
	 * Holds the most recent consign and indicator; both fields are written together inside the
	 * lock so readers never pair values from two different rebuilds.
	 */
	private final ConsignAlgo consignAlgo;
	private final MDRContext mdrContext;
	final ICaptureAvgManager captureAvgManager;
	final IRONode<Boolean> avgIndicatorStatusNode;
	/**
	 * Collects every node whose change must rebuild the consign; its invalidated hook runs
	 * buildConsign and then requestBuildAlgoResult.
	 */
	final AMultiInvalidationTrigger indicatorInvalidationTrigger;

	/**
	 * Mutable pair shared between the rebuild path and buildAlgo; indicator stays null until the
	 * first buildConsign finishes.
	 */
	public static class ConsignAlgo {
		CaptureAcqIndicatorConsign consign;
		Optional<ICaptureIndicator> indicator;
	}

	/**
	 * Guards only the two consignAlgo fields; the consign itself is filled completely before it is
	 * published under this lock.
	 */
	private final Object lock = new Object();

	/**
	 * Writing the posted average into the first result node triggers a rebuild, because that node
	 * is a trigger dependency, and preCompute then copies it into consign.efbh.
	 */
	private final CaptureAvg.IAvgTaskResult captureAvgTaskResult1 = new CaptureAvg.IAvgTaskResult() {
		@Override
		public void postResult(double avg_efbh) {
			getAvgResultNode().setValue(avg_efbh);
		}
	};

	/**
	 * Same path as the first callback, feeding the second result node and consign.efbh2.
	 */
	private final CaptureAvg.IAvgTaskResult captureAvgTaskResult2 = new CaptureAvg.IAvgTaskResult() {
		@Override
		public void postResult(double avg_efbh) {
			getAvgResultNode2().setValue(avg_efbh);
		}
	};
	/**
	 * Created lazily with a NaN value by the getters, so the trigger and the callbacks always
	 * reach the same node.
	 */
	private INode<Double> avgResultNode;
	private INode<Double> avgResultNode2;

	/**
	 * Order matters here: the trigger must exist before addListenerForSalvo adds the salvo
	 * dependencies, and buildConsign must run before updateAlgo so the first result is built from
	 * a real consign.
	 */
	public AlgoIndicatorDisplay(int nbBuffers, IRONode<IModelImpact> modelImpactNode, FrameReaderManager frameReaderManager,
			IndicatorNode indicatorNode, Integer idx,
			IRONode<EnumSignalForm> signalFormNode, IRONode<Integer> salvoNode, IRONode<Integer> gateNode, IRONode<Integer> skewNode,
			IActivity activity, boolean autoBuildAlgoResult,
			ICaptureAvgManager captureAvgManager, IRONode<Boolean> avgIndicatorStatusNode) {
		super(nbBuffers, null, autoBuildAlgoResult);
		// The acquisition indicator manager is resolved once and reused for every rebuild.
		this.manager = CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager();
		this.consignAlgo = new ConsignAlgo();
		// Both average supports share the same status node, which also decides in preCompute
		// whether the averages are used or replaced by NaN.
		this.captureAvgSupport = new CaptureIndicatorAvgSupport(captureAvgTaskResult1, avgIndicatorStatusNode);
		this.captureAvgSupport2 = new CaptureIndicatorAvgSupport(captureAvgTaskResult2, avgIndicatorStatusNode);
		this.avgIndicatorStatusNode = avgIndicatorStatusNode;
		this.alarmContext = new AlarmContext(indicatorNode);
		this.mdrContext = new MDRContext(indicatorNode);
		this.cursorSnapShotNode = new CaptureMeasUtil.CursorSnapShotNode(DefaultContext.getGlobalContext().getCursorNodeManager(), salvoNode, gateNode, skewNode);

		this.modelImpactNode = modelImpactNode;
		this.frameReaderManager = frameReaderManager;
		this.captureAvgManager = captureAvgManager;

		dataTypeNode = indicatorNode.getDataTypeNode();
		unitNode = indicatorNode.getUnitNode();
		this.indicatorNode = indicatorNode;
		this.signalFormNode = signalFormNode;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;
		this.skewNode = skewNode;
		this.activity = activity;

		// buildConsign runs before requestBuildAlgoResult so the requested build reads the fresh
		// consign instead of the previous one.
		indicatorInvalidationTrigger = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				buildConsign();
				requestBuildAlgoResult();
			}
		};

		indicatorInvalidationTrigger.addDependency(dataTypeNode);
		indicatorInvalidationTrigger.addDependency(unitNode);
		indicatorInvalidationTrigger.addDependency(signalFormNode);
		indicatorInvalidationTrigger.addDependency(salvoNode);

		indicatorInvalidationTrigger.addDependency(gateNode);
		indicatorInvalidationTrigger.addDependency(skewNode);
		indicatorInvalidationTrigger.addDependency(cursorSnapShotNode);
		indicatorInvalidationTrigger.addDependency(indicatorNode.getCursorTypeNode());
		// Average results arrive asynchronously through the callbacks; listening to these nodes
		// makes each new average rebuild the consign.
		indicatorInvalidationTrigger.addDependency(getAvgResultNode());
		indicatorInvalidationTrigger.addDependency(getAvgResultNode2());
		indicatorInvalidationTrigger.addDependency(avgIndicatorStatusNode);

		// dependency for balayage info
		// link to current rafale to track balayage changed
		addListenerForSalvo(salvoNode.getValue());

		// Builds and publishes the first consign synchronously, so buildAlgoResult sees a non-null
		// consign from the start.
		buildConsign();
		CoordContext ctx = new CoordContext();
		updateAlgo(ctx);
	}

	/**
	 * Fills a new consign on every call instead of mutating the published one, then swaps it in
	 * under the lock together with the indicator for the current data type.
	 */
	void buildConsign() {
		CaptureAcqIndicatorConsign consign = new CaptureAcqIndicatorConsign();

		int salvoId = salvoNode.getValue();
		// Looks up the calibration salvo by the current salvo index; its gain and, in preCompute,
		// its gates and scanning settings feed the consign.
		RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class,
				salvoId);

		consign.cursorType = CaptureMeasCurseur.convert(indicatorNode.getCursorTypeNode().getValue());
		// An empty Optional from the average manager becomes a null captureAvg on the consign.
		consign.captureAvg = this.captureAvgManager.buildCaptureAvgBasic(salvoId).orElse(null);
		consign.captureAvgSupport = this.captureAvgSupport;
		consign.captureAvgSupport2 = this.captureAvgSupport2;

		consign.frameReaderManager = frameReaderManager;

		consign.cursorAllSnapShot = this.cursorSnapShotNode.getValue();

		consign.alarmContext = this.alarmContext;
		consign.mdrContext = this.mdrContext;

		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

		// The position extractors and accessor must be set before preCompute, which uses them to
		// turn encoder values into scanning and index positions.
		consign.scanningPositionExtractor = GekkoPosUtil.getAcquisitionScanningPositionExtractor(impact, ImpactTools.computeAcquisitionScanOffset(impact, salvoId));
		consign.incrementPositionExtractor = GekkoPosUtil.getAcquisitionIncrementPositionExtractor(impact, ImpactTools.computeAcquisitionIndexOffset(impact, salvoId));
		consign.incrementPositionAccessor = CaptureCartoUtil.buildAcquisitionSecondAxisPositionAccessor(impact, salvoId);

		// The reference gain sums the elementary analog, numeric sum and numeric adjustment gains,
		// for example 20 + 6 + (-2) = 24; it stays 0 when the salvo has no gain.
		double gainRef = 0.;
		Gain gain = rafaleNode.getRafaleParamAcqNode().getGainNode().getValue();
		if (gain != null) {
			gainRef = gain.getGainAnaElementaire() + gain.getGainNumSomme();
			gainRef += gain.getGainNumAjustement();
		}
		consign.gain = gainRef;

		// Alarm and MDR timing are reset for every data type except ALARM and DATA_LOSS_RATE, so
		// for those two types alarm state survives a rebuild.
		if (dataTypeNode.getValue() != EnumDataType.ALARM && dataTypeNode.getValue() != EnumDataType.DATA_LOSS_RATE) {
			consign.alarmContext.initAlarm();
			consign.mdrContext.initMDRContext();
		}

		// InterruptedException from preCompute is rethrown unchecked, so an interrupted rebuild
		// propagates out of the trigger hook.
		try {
			preCompute(consign);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		// When no indicator matches the data type, the Optional is empty and buildAlgo returns its
		// input result unchanged.
		Optional<ICaptureIndicator> indicator = manager.getMeasure(dataTypeNode.getValue());

		synchronized (lock) {
			this.consignAlgo.consign = consign;
			this.consignAlgo.indicator = indicator;
		}
	}

	/**
	 * Registers the scanning node of the given salvo and the counts computeShotCount reads (shot
	 * counts, plane count, sequence count, pixel counts), so editing any of them rebuilds the
	 * consign.
	 */
	void addListenerForSalvo(int salvo) {
		RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvo);
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		indicatorInvalidationTrigger.addDependency(balayageNode);
		indicatorInvalidationTrigger.addDependency(balayageNode.getBalayageSectorielNode().getNbTirNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getBalayageElectroniqueNode().getNbTirNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getBalayageImportCivaLawsNode().getNbTirNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getBalayageImportCivaLawsNode().getNbSequenceNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getFTPNode().getFtpInfoNode().getCountOfPixelXNode());
		indicatorInvalidationTrigger.addDependency(balayageNode.getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
	}

	/**
	 * Mirrors addListenerForSalvo node for node; it must be called with the same salvo index to
	 * drop exactly those dependencies.
	 */
	void removeListenerForSalvo(int salvo) {
		RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvo);
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		indicatorInvalidationTrigger.removeDependency(balayageNode);
		indicatorInvalidationTrigger.removeDependency(balayageNode.getBalayageSectorielNode().getNbTirNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getBalayageElectroniqueNode().getNbTirNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getBalayageImportCivaLawsNode().getNbTirNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getBalayageImportCivaLawsNode().getNbSequenceNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getFTPNode().getFtpInfoNode().getCountOfPixelXNode());
		indicatorInvalidationTrigger.removeDependency(balayageNode.getATFMNode().getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
	}

	/**
	 * Returns the incoming result untouched when the activity is inactive or no indicator is
	 * published; otherwise the indicator builds an algorithm over the consign and its output
	 * becomes the result.
	 */
	@Override
	public PeakIndicator buildAlgo(PeakIndicator result, IAccessor accessor) throws InterruptedException {
		if (!this.activity.isActive()) {
			return result;
		}

		// Both references are copied under the lock and used outside it, so a concurrent rebuild
		// can replace the pair without blocking a running algorithm.
		CaptureAcqIndicatorConsign consign;
		Optional<ICaptureIndicator> indicator;
		synchronized (lock) {
			consign = this.consignAlgo.consign;
			indicator = this.consignAlgo.indicator;
		}

		// indicator is checked for null as well because it is unset until the first buildConsign
		// completes.
		if (consign != null && indicator != null && indicator.isPresent()) {
			@SuppressWarnings("unchecked")
			ACaptureAlgo<PeakIndicator> algo = indicator.get().buildAcqAlgo(result, consign);
			return algo.run();
		} else {
			return result;
		}
	}

	/**
	 * Creates an empty PeakIndicator keyed by the consign's salvo, gate, skew index and shot;
	 * before any consign exists it returns null.
	 */
	@Override
	protected PeakIndicator buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		CaptureAcqIndicatorConsign consign;
		synchronized (lock) {
			consign = this.consignAlgo.consign;
		}

		if (consign != null) {
			return new PeakIndicator(consign.salvo, consign.gate, consign.skewIndex, consign.shot);
		}
		return null;
	}

	/**
	 * Removing every dependency stops further rebuilds, and closing the snapshot node releases its
	 * link to the cursor manager.
	 */
	@Override
	protected void releaseResourcesInternal() {
		this.indicatorInvalidationTrigger.removeAllDependencies();
		cursorSnapShotNode.close();
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
	}

	/**
	 * Fills the given consign in place and returns it; frameReaderManager, the position extractors
	 * and cursorAllSnapShot must already be set, as buildConsign does.
	 */
	private CaptureAcqIndicatorConsign preCompute(CaptureAcqIndicatorConsign consign) throws InterruptedException {

		// The immutable model is read once here, and the FTP, ATFM, segment and reference
		// amplitude values below all come from it.
		consign.modelImmutable = modelImpactNode.getValue().getImmutableModelImpactNode().getValue();
		consign.isFTP = consign.modelImmutable.isFTP();
		consign.isATFM = consign.modelImmutable.isATFM();
		consign.algoType = EnumAlgoType.PEAK;
		consign.unit = unitNode.getValue();
		consign.signalForm = signalFormNode.getValue();

		consign.salvo = salvoNode.getValue();
		consign.skewIndex = skewNode.getValue();

		RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class,
				consign.salvo);
		// The skew index is forced to 0 when the scanning is not skewed and when it is out of
		// range; for example with skewCount 3, an index of 3 becomes 0.
		if (!ImpactTools.isBalayageSkewed(rafaleNode.getValue())) {
			consign.skewIndex = 0;
		}

		int skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
		if (consign.skewIndex >= skewCount) {
			consign.skewIndex = 0;
		}

		// ascanSynchro stays false unless the linearize chain and its value are all non-null; only
		// the next statement is under this if, and the lines after it run in every case.
		consign.ascanSynchro = false;
		if (rafaleNode.getPortesNode() != null && rafaleNode.getPortesNode().getLinearizeNode() != null && rafaleNode.getPortesNode().getLinearizeNode().getValue() != null)
			consign.ascanSynchro = rafaleNode.getPortesNode().getLinearizeNode().getValue();

			// Encoder slot 3 divided by 1000 becomes the timer for both extractors, for example
			// 2500 gives 2.5; the array must hold at least four entries.
			int[] encoders = consign.frameReaderManager.getEncoders();

			final float timer = (float) encoders[3] / 1000f;
			double scanning = consign.scanningPositionExtractor.getPosition(timer, new IntArrayList(encoders));
			double index = consign.incrementPositionExtractor.getPosition(timer, new IntArrayList(encoders));

			// The control frame is computed at the current scanning and index positions read from
			// the encoders.
			consign.repereControl = computeRepereControl(scanning, index, consign.salvo);
			// Scanning imported as laws has no ray path; every other scanning type does.
			consign.hasRayPath = !ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
			consign.tcgRefPct = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue();

			consign.isTwoAxes = ImpactTools.isTwoAxes(DefaultContext.getGlobalContext().getImpactNode().getValue());
			consign.isOneAxe = ImpactTools.isOneAxe(DefaultContext.getGlobalContext().getImpactNode().getValue());

			// Detection mode and both synchronisation types start from the selected gate; for
			// pseudo gates below, only the detection mode and data synchronisation are recomputed
			// from gate 0.
			consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvoNode.getValue(), gateNode.getValue());
			consign.enumTypeSynchronisationData = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(), gateNode.getValue());
			consign.enumTypeSynchronisationCursor = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(), gateNode.getValue());
			Geometrie geometrie;
			ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
			GeometrieNode geometrieNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			geometrie = geometrieNode.getValue();
			EnumOrientationNode orientationNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode();
			// Axis 0 and axis 1 raw units come from the part geometry and the trajectory
			// orientation.
			consign.firstAxisUnitDataSrc = AxisNameTools.getSpecimenOrientationAxisRawUnit(geometrie, orientationNode.getValue(), 0);
			consign.secondAxisUnitDataSrc = AxisNameTools.getSpecimenOrientationAxisRawUnit(geometrie, orientationNode.getValue(), 1);

			// The index offset comes from the reference entry of the salvo's emission transducer.
			consign.offsetIndex = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode()
					.getElementNode(rafaleNode.getTransducerEmissionNode()).getIndexOffsetNode().getValue();

			consign.isNozzle = false;

			// Radius comes from the second cylinder's outer radius for a nozzle, from the
			// revolution radius for a 2.5D cylinder, and from the outer cylinder node for any
			// other geometry.
			if (geometrie instanceof Nozzle) {
				Nozzle nozzle = (Nozzle) geometrie;
				consign.radius = nozzle.getSecondCylinder().getRayonExterne();
				consign.isNozzle = true;
			} else if (geometrie instanceof Cao2D5Cyl) {
				Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
				consign.radius = cao2D5Cyl.getRayonRevol();
			} else {
				consign.radius = geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue();
			}
			
			// Side effect on the displayed indicator: its detection-mode label is updated during
			// every rebuild.
			indicatorNode.getLblDetectionModeNode().setValue(consign.enumModeDetection);
			consign.isBrasSinus = ImpactTools.isBrasSinus(DefaultContext.getGlobalContext().getImpactNode().getValue());

			AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
			// isSnapshot is set only when snapshot acquisition properties exist; otherwise it
			// keeps its initial consign value.
			if (acqInfoProp != null && acqInfoProp.isSnapshot()) {
				consign.isSnapshot = acqInfoProp.isSnapshot();
			}

			consign.isWeld = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getValue() != null;

			consign.gate = gateNode.getValue();

			PorteNode porteNode;
			// The synchro gate uses the salvo's synchro gate node; the all-gates, numerization and
			// delta ids have no gate node of their own and fall back to gate 0, whose detection
			// settings replace those computed above.
			if (consign.gate == ModelConstants.SYNCHRO_GATE_ID) {
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			} else if (consign.gate == ModelConstants.ALL_GATES_ID || consign.gate == ModelConstants.NUMERIZATION_GATE_ID || ImpactTools.isDeltaGateId(consign.gate)) {
				porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
				consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvoNode.getValue(), 0);
				consign.enumTypeSynchronisationData = CaptureIndicationTools.getTypeSynchronisation(salvoNode.getValue(), 0);
				indicatorNode.getLblDetectionModeNode().setValue(consign.enumModeDetection);
			} else {
				porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, consign.gate);
			}

			// The shot comes from the Shot cursor of the snapshot, defaulting to 0 when no such
			// cursor exists.
			CaptureMeasUtil.CursorSnapShot cursorSnapShot = consign.cursorAllSnapShot.mapCursor.get(EnumDimension.Shot);
			consign.shot = cursorSnapShot != null ? cursorSnapShot.cursorDataIndex : 0;

			consign.porte = porteNode.cloneValue();
			consign.inputSegment = consign.modelImmutable.getNumeroSegmentDansPiece();

			// Throws UnsupportedOperationException for a scanning type computeShotCount does not
			// handle.
			int shotCount = computeShotCount(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue());
			Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			consign.rafale = rafaleNode.cloneValue();
			consign.isTcg = ImpactTools.isTcgOn(consign.rafale);
			consign.isDac = ImpactTools.isDacOn(consign.rafale);
			// Cleared first so a consign built with DAC off never carries a computer; it is built
			// only when DAC is on.
			consign.dacComputer = null;

			if(consign.isDac) {
				consign.dacComputer = DacComputer.build(rafaleNode);
			}

			IRONode<Double> epaisseurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
					.getGeometrieNode().getEpaisseurNode();

			consign.thickness = epaisseurNode.getValue();
			consign.isTofd = ImpactTools.isTOFDMode(consign.rafale); 

			consign.model = DefaultContext.getGlobalContext().getImpactNode().getValue();
			consign.shotCount = shotCount;
			consign.balayage = balayage;
			consign.dynamic = rafaleNode.getDynamicNode().getValue();
			consign.transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
					.getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();
	
			consign.linkAvgCursor = indicatorNode.getLinkAvgCursorNode().getValue();
			// The latest averages come from the callback nodes; when the average status is false,
			// both are replaced by NaN.
			consign.efbh = getAvgResultNode().getValue();
			consign.efbh2 = getAvgResultNode2().getValue();

			if (!avgIndicatorStatusNode.getValue()) {
				consign.efbh = Double.NaN;
				consign.efbh2 = Double.NaN;
			}

			// ATFM data
			if (consign.isATFM) {
				double waterHeight = 0d;
				GeometrieSabotNode<?> geometrieSabotNode = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
				if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
					waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue();
				} else if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
					waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue();
				}
				consign.waterSpeed = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
				consign.waterHeight = waterHeight;

				consign.columnProfileCount = CaptureAtfmUtil.getProfileColumnCount(consign.model, consign.salvo);
				consign.columnSpecimenCount = CaptureAtfmUtil.getSpecimenColumnCount(consign.model, consign.salvo);
			}

			consign.gatesAlarm = null;
			double dynamic = consign.dynamic;
			// The reference is the model's reference amplitude divided by the salvo dynamic, for
			// example 100 / 4 = 25, and the gate amplitude at that reference becomes the alarm
			// threshold.
			double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;
			consign.thresholdAlarm = ImpactTools.getAmplitude(consign.porte, ref);

			// For all gates, the threshold becomes the amplitude with the smallest absolute value
			// among the represented gates; with amplitudes -30, 20 and 50 it ends at 20, and it
			// stays Double.MAX_VALUE if the list is empty.
			if (consign.gate == ModelConstants.ALL_GATES_ID) {
				consign.gatesAlarm = CaptureMeasUtil.getGateIdsRepresentAll(consign.salvo);
				consign.thresholdAlarm = Double.MAX_VALUE;
				for (int i = 0; i < consign.gatesAlarm.length; i++) {
					int gateLocal = consign.gatesAlarm[i];
					PorteNode porteNodeLocal;
					if (gateLocal == ModelConstants.SYNCHRO_GATE_ID) {
						porteNodeLocal = rafaleNode.getPortesNode().getPorteSynchroNode();
					} else {
						porteNodeLocal = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateLocal);
					}

					double amp = ImpactTools.getAmplitude(porteNodeLocal.getValue(), ref);
					if (Math.abs(amp) < Math.abs(consign.thresholdAlarm))
						consign.thresholdAlarm = amp;
				}
			}

		return consign;
	}

	/**
	 * Builds the transducer frame at the given first and second axis positions; for a nozzle
	 * outside the viewer product it returns a control frame from the model services instead.
	 */
	private static Repere3D computeRepereControl(double firstAxisPosition, double secondAxisPosition, int salvoIndex) {

		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
		Transducer transducer = CaptureCartoUtil.getTransducer(impact, salvoIndex);
		TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), transducer);
		TransducerReference transducerReference = ImpactTools.findTransducerReference(GekkoPosUtil.getMotion(impact), transducer);
		MotionTrajectory trajectory = GekkoPosUtil.getAcquisitionTrajectory(impact);
		Codeur coder = GekkoPosUtil.getCodeur(impact);

		PieceParametrique pieceParametrique = (PieceParametrique) impact.getPrepVerif().getPiece();

		Repere3D repereCapteur = ImpactReferenceTools.computeTransducerOriginReference(pieceParametrique, coder, GekkoPosUtil.getMotionReferences(impact).getSpecimenReference(),
				GekkoPosUtil.getMotionReferences(impact).getGroupReference(), trajectory, transducerReference, impact.getPrepVerif().getTransducers().getTransducer(),
				transducerPositionning.getInspectionFace(), firstAxisPosition, secondAxisPosition, 0.);

		// Keeps origin, X and Z but recomputes Y as Z cross X, so the three axes form a
		// right-handed set from X and Z.
		repereCapteur = new Repere3D(repereCapteur.getOrigine(), repereCapteur.getVx(), repereCapteur.getVz().cross(repereCapteur.getVx()), repereCapteur.getVz());

		if (ImpactTools.isNozzle(pieceParametrique.getGeometrie()) && GekkoUtil.getApplication().getAppProperties().getProductTypeNode()
				.getValue() != ProductType.PT_Capture_Viewer) {
			// The control frame is taken at the transducer origin with a fixed 90 value passed to
			// the model frame.
			Repere3D repereControl = ServicesCivaModel.getRepereControl(new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(pieceParametrique), transducer,
					transducerPositionning, repereCapteur.getOrigine(), 90.), 0, 0, 0);

			// Composes the control frame with an X shift equal to the inclined shoe's A value when
			// the shoe reference is AVANT; otherwise the shift is 0.
			Transformation3D transform = Transformation3D.identity();
			double a = 0.;
			transform = transform.mult(Transformation3D.repere(repereControl));
			if (transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT && transducer.getSabot() != null
					&& transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
				a = ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getA();
			}
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(a, 0, 0)));

			return Repere3D.ABSOLU.transformer(transform);
		} else {
			return repereCapteur;
		}
	}

	/**
	 * Shot count for each scanning type; sectorial counts are divided by the plane count with
	 * integer division, so 60 shots over 3 planes gives 20; imported laws give Ns * Nt, so 4 * 8
	 * gives 32; null gives 1 and any other type throws.
	 */
	private static int computeShotCount(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			int nbTir = ImpactTools.computeNbTirs((BalayageSectoriel) balayage);

			Desorientation desorientation = ((BalayageSectoriel) balayage).getDesorientation();
			if (desorientation != null) {
				return nbTir / ImpactTools.getNbPlan(desorientation);
			} else {
				return nbTir;
			}
		} else if (balayage instanceof BalayageCompound) {
			return ImpactTools.computeNbTirs((BalayageCompound) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return ImpactTools.computeNbTirs((BalayageElectronique) balayage);
		} else if (balayage instanceof FTP) {
			return ((FTP) balayage).getFtpInfo().getCountOfPixelX();
		} else if (balayage instanceof ATFM) {
			return ((ATFM) balayage).getZoneInspectionFtpInfo().getCountOfPixelX();
		} else if (balayage instanceof BalayageImportCivaLaws) {
			return ((BalayageImportCivaLaws) balayage).getNs() * ((BalayageImportCivaLaws) balayage).getNt();
		} else if (balayage == null) {
			return 1;
		} else {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Lazily creates the external node with NaN, so the constructor and the callbacks share one
	 * node whichever of them runs first.
	 */
	private INode<Double> getAvgResultNode() {
		if(this.avgResultNode == null) {
			this.avgResultNode = NodeFactory.getInstance().createExternalNode(Double.NaN);
		}
		return this.avgResultNode;
	}
	private INode<Double> getAvgResultNode2() {
		if(this.avgResultNode2 == null) {
			this.avgResultNode2 = NodeFactory.getInstance().createExternalNode(Double.NaN);
		}
		return this.avgResultNode2;
	}

	/**
	 * Adds an MDR counter to the alarm timer; initMDRContext resets both, and the timeout comes
	 * from the application's MDR alarm time.
	 */
	public static class MDRContext extends AContext {

		public int nombreMDR;

		public MDRContext(IndicatorNode indicatorNode) {
			super(indicatorNode, GekkoUtil.getApplication().getAppProperties().getMDRAlarmTime());
		}

		public void initMDRContext() {
			initAlarm();
			nombreMDR = 0;
		}

	}

	/**
	 * Alarm timer using the application's general alarm time as its timeout.
	 */
	public static class AlarmContext extends AContext {
		public AlarmContext(IndicatorNode indicatorNode) {
			super(indicatorNode, GekkoUtil.getApplication().getAppProperties().getAlarmTime());
		}
	}

	/**
	 * Alarm timer bound to one indicator node; the synchronized methods keep the start time and
	 * duration consistent across threads, and every change to the alarm flag is posted to the
	 * Swing event thread with invokeLater.
	 */
	public static abstract class AContext {

		private final double alarmTime;
		private double alarmDuration = 0d;
		private long startAlarmTime = 0;
		private final IndicatorNode indicatorNode;

		public AContext(IndicatorNode indicatorNode, double alarmTime) {
			super();
			this.indicatorNode = indicatorNode;
			this.alarmTime = alarmTime;

		}

		/**
		 * Resets the timer fields and clears the alarm flag on the Swing thread.
		 */
		public synchronized void initAlarm() {
			this.alarmDuration = 0d;
			this.startAlarmTime = 0;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AContext.this.indicatorNode.getAlarmNode().setValue(false);
				}
			});

		}

		/**
		 * The elapsed time since setStartAlarmTime is truncated to whole seconds by long division,
		 * so 2.7 s counts as 2; once it exceeds alarmTime, the flag is cleared and the duration
		 * reset.
		 */
		public synchronized void checkAlarm() {
			this.alarmDuration = (System.nanoTime() - this.startAlarmTime) / 1000000000L;
			if (this.alarmDuration > this.alarmTime) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						AContext.this.indicatorNode.getAlarmNode().setValue(false);
					}
				});
				this.alarmDuration = 0d;
			}
		}

		/**
		 * Records the start in nanoseconds for checkAlarm and raises the alarm flag on the Swing
		 * thread.
		 */
		public synchronized void setStartAlarmTime() {
			this.startAlarmTime = System.nanoTime();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AContext.this.indicatorNode.getAlarmNode().setValue(true);
				}
			});
		}
	}
	
	/**
	 * Maps a position, a time of flight in DacComputer, to an amplitude percentage from a DAC
	 * curve.
	 */
	public interface IDacComputer {
		public double getAmplitudePct(double position); 
	}
	

	/**
	 * Fills a consign from explicit arguments instead of this instance's nodes; compared with
	 * preCompute it sets shot to 0, takes the model and signal form from application lookups, and
	 * leaves the frame, encoder positions and averages unset.
	 */
	public static CaptureAcqIndicatorConsign buildExportConsign(int salvo, int gate, EnumUnit unit, EnumDataType dataType, int skewIndex,
			CaptureMeasCurseur captureMeasCurseur) {

		CaptureAcqIndicatorConsign consign = new CaptureAcqIndicatorConsign();

		RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvo);

		consign.frameReaderManager = (FrameReaderManager) GekkoUtil.getApplication().getFrameReaderManager();

		// A new indicator node with no parent receives the alarm updates posted by the contexts
		// created below.
		IndicatorNode indicatorNode = new IndicatorNode(null, null, Indicator.class);
		// The cursor snapshot is taken from external nodes holding the given salvo, gate and skew
		// values.
		CaptureMeasUtil.CursorSnapShotNode cursorSnapShotNode = new CaptureMeasUtil.CursorSnapShotNode(DefaultContext.getGlobalContext().getCursorNodeManager(),
				NodeFactory.getInstance().createExternalNode(salvo), NodeFactory.getInstance().createExternalNode(gate), NodeFactory.getInstance().createExternalNode(skewIndex));

		consign.cursorAllSnapShot = cursorSnapShotNode.getValue();

		consign.cursorType = captureMeasCurseur;

		Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

		consign.scanningPositionExtractor = GekkoPosUtil.getAcquisitionScanningPositionExtractor(impact, ImpactTools.computeAcquisitionScanOffset(impact, salvo));
		consign.incrementPositionExtractor = GekkoPosUtil.getAcquisitionIncrementPositionExtractor(impact, ImpactTools.computeAcquisitionIndexOffset(impact, salvo));
		consign.incrementPositionAccessor = CaptureCartoUtil.buildAcquisitionSecondAxisPositionAccessor(impact, salvo);

		consign.alarmContext = new AlarmContext(indicatorNode);
		consign.mdrContext = new MDRContext(indicatorNode);

		if (dataType != EnumDataType.ALARM && dataType != EnumDataType.DATA_LOSS_RATE) {
			consign.alarmContext.initAlarm();
			consign.mdrContext.initMDRContext();
		}

		try {
			consign.hasRayPath = !ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());

			// The immutable model is fetched for the current model mode and the given salvo.
			consign.modelImmutable = GekkoUtil.getApplication().getModelImpact(DefaultContext.getGlobalContext().getModelModeNode().getValue(), salvo);

			consign.isFTP = consign.modelImmutable.isFTP();
			consign.isATFM = consign.modelImmutable.isATFM();
			consign.algoType = EnumAlgoType.PEAK;
			consign.unit = unit;
			consign.signalForm = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvo).getValue();

			consign.salvo = salvo;
			consign.skewIndex = skewIndex;

			consign.tcgRefPct = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue();

			if (!ImpactTools.isBalayageSkewed(rafaleNode.getValue())) {
				consign.skewIndex = 0;
			}
			int skewCount = ImpactTools.getSkewCount(rafaleNode.getValue());
			if (consign.skewIndex >= skewCount) {
				consign.skewIndex = 0;
			}
			consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvo, gate);

			consign.gate = gate;

			PorteNode porteNode;
			if (consign.gate == ModelConstants.SYNCHRO_GATE_ID) {
				porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
			} else if (consign.gate == ModelConstants.ALL_GATES_ID || consign.gate == ModelConstants.NUMERIZATION_GATE_ID || ImpactTools.isDeltaGateId(consign.gate)) {
				// Pseudo gates fall back to gate 0's node; only the detection mode is recomputed
				// from gate 0 here.
				porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, 0);
				consign.enumModeDetection = CaptureIndicationTools.getModeDetection(salvo, 0);
				// FIXME Should put type syncro too
			} else {
				porteNode = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, consign.gate);
			}

			// Always starts at the first shot, since no cursor shot is read here.
			consign.shot = 0;

			consign.porte = porteNode.cloneValue();
			consign.inputSegment = consign.modelImmutable.getNumeroSegmentDansPiece();

			int shotCount = computeShotCount(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue());
			Balayage balayage = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			consign.rafale = rafaleNode.cloneValue();
			consign.isTcg = ImpactTools.isTcgOn(consign.rafale);
			consign.isDac = ImpactTools.isDacOn(consign.rafale);
			if(consign.isDac) {
				consign.dacComputer = DacComputer.build(rafaleNode);
			}

			IRONode<Double> epaisseurNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
					.getGeometrieNode().getEpaisseurNode();
			consign.thickness = epaisseurNode.getValue();
			consign.isTofd = ImpactTools.isTOFDMode(consign.rafale);


			consign.model = DefaultContext.getGlobalContext().getImpactNode().getValue();
			consign.shotCount = shotCount;
			consign.balayage = balayage;
			consign.dynamic = rafaleNode.getDynamicNode().getValue();
			consign.transducerPositionning = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode()
					.getElementNode(rafaleNode.getTransducerEmissionNode()).getValue();


			// ATFM data
			if (consign.isATFM) {
				double waterHeight = 0d;
				GeometrieSabotNode<?> geometrieSabotNode = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
				if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
					waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue();
				} else if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
					waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue();
				}
				consign.waterSpeed = rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
				consign.waterHeight = waterHeight;

				consign.columnProfileCount = CaptureAtfmUtil.getProfileColumnCount(consign.model, consign.salvo);
				consign.columnSpecimenCount = CaptureAtfmUtil.getSpecimenColumnCount(consign.model, consign.salvo);
			}

			consign.gatesAlarm = null;
			double dynamic = consign.dynamic;
			// Same threshold derivation as preCompute: reference amplitude divided by dynamic,
			// reduced to the smallest absolute gate amplitude when all gates are selected.
			double ref = consign.modelImmutable.getAmplitudeRefValue() / dynamic;
			consign.thresholdAlarm = ImpactTools.getAmplitude(consign.porte, ref);

			if (consign.gate == ModelConstants.ALL_GATES_ID) {
				consign.gatesAlarm = CaptureMeasUtil.getGateIdsRepresentAll(consign.salvo);
				consign.thresholdAlarm = Double.MAX_VALUE;
				for (int i = 0; i < consign.gatesAlarm.length; i++) {
					int gateLocal = consign.gatesAlarm[i];
					PorteNode porteNodeLocal;
					if (gateLocal == ModelConstants.SYNCHRO_GATE_ID) {
						porteNodeLocal = rafaleNode.getPortesNode().getPorteSynchroNode();
					} else {
						porteNodeLocal = rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateLocal);
					}

					double amp = ImpactTools.getAmplitude(porteNodeLocal.getValue(), ref);
					if (Math.abs(amp) < Math.abs(consign.thresholdAlarm))
						consign.thresholdAlarm = amp;
				}
			}


		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		return consign;
	}
	
	/**
	 * Implement the DAC computer
	 *
	 */
	public static class DacComputer implements IDacComputer {
		
		/**
		 * One linear piece from (ts, amps) to (tf, ampf); for example ts 10, tf 20, amps 50 and
		 * ampf 100 give a slope of 5 and an intercept of 0, so position 15 yields 75.
		 */
		public static class IntervalDac {
			public IntervalDac(double ts, double tf, double amps, double ampf) {
				this.ts = ts;
				this.tf = tf;
				this.amps = amps;
				this.ampf = ampf;
				a = (ampf - amps)/(tf - ts);
				b = amps - a * ts;
			}
			private final double ts, tf, amps, ampf, a, b;
			
			/**
			 * The interval is half-open, so a position equal to tf belongs to the next interval.
			 */
			public boolean isIn(double tps) {
				if( (tps >= ts) && (tps < tf) ) {
					return true;
				}
				return false;
			}
			
			public double computeAmplitude(double tps) {
				return a * tps + b;
			}
		}
		
		/**
		 * Resolves the salvo node of the indication and builds its computer.
		 */
		public static IDacComputer buildCurrent(ICaptureIndication captureIndication) {
			return build( CaptureIndicationTools.getRafaleNode(captureIndication) );
		}
		
		/**
		 * The first interval runs from the acquisition start at the threshold percentage to the
		 * first curve point, each next one joins consecutive points, and a flat tail holds the
		 * last value up to 10000; any exception, including a curve with zero points, yields an
		 * empty computer.
		 */
		public static IDacComputer build(RafaleNode rafaleNode) {
			try {
				CalibrationAmplitudeMono calibrationAmplitudeMono = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getValue();
				Curve curve = calibrationAmplitudeMono.getDac().getCurve().get(0);
				int nbpoints = curve.getNbPoints();
				IntervalDac[] dacs = new IntervalDac[nbpoints+1];
				double valueSeuil = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue();
				double ts, tf, amps, ampf;
				for(int i = 0; i < nbpoints; ++i) {
					if(i==0) {
						ts = rafaleNode.getRafaleParamAcqNode().getDepartNode().getValue();
						tf = curve.getTofs().get(i);
						amps = valueSeuil;
						// Curve gains are converted to percentages by dbToPercent relative to the
						// threshold preference.
						ampf = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i), valueSeuil);
					} else {
						ts = curve.getTofs().get(i-1);
						tf = curve.getTofs().get(i);
						amps = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i-1), valueSeuil);
						ampf = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i), valueSeuil);
					}
					dacs[i] = new IntervalDac(ts, tf, amps, ampf);
				}
				// The last slot is the flat tail, with equal start and end amplitude, starting at
				// the last time of flight.
				dacs[dacs.length-1] = new IntervalDac(curve.getTofs().get(nbpoints-1), 10000, ImpactCalibrationTools.dbToPercent(curve.getGains().get(nbpoints-1), valueSeuil), ImpactCalibrationTools.dbToPercent(curve.getGains().get(nbpoints-1), valueSeuil));
				return new DacComputer(dacs);
			} catch (Exception e) {
				return new DacComputer( new IntervalDac[] {});
			} 
		}		
		
		private final IntervalDac[] dacs;
				
		public DacComputer(IntervalDac[] dacs) {
			super();
			this.dacs = dacs;
		}

		/**
		 * Returns the amplitude from the first interval containing the position; positions before
		 * the start, at or after 10000, or on an empty computer give NaN.
		 */
		public @Override double getAmplitudePct(double position) {
			for (IntervalDac dac : dacs) {
				if(dac.isIn(position)) {
					return dac.computeAmplitude(position);
				}
			}
			return Double.NaN;
		}		
	}
}
