/*
 * Builds the data access for one salvo and data id as a computed node, choosing the implementation
 * from the impact configuration. FTP salvos get a TFM access, ATFM salvos get a profile or
 * specimen access, and all other salvos get a gate access. For the gate access, per-shot time
 * windows are derived from the digitization and gate settings. Frame, trigger and raypath provider
 * nodes are registered as dependencies, while the impact model is read through impactNode at each
 * computation.
 */
package fr.pelnenia.impact.access.dataAccess.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.CaptureTransducerUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.AtfmProfilDataAccess;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.dataAccess.TfmDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.array.FloatArrayList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.ITriggerAccess;

public class DataAccessNode extends AComputeNode<IDataAccess> {

	private final IRONode<IFrameAccess> frameAccessNode;
	private final IRONode<ITriggerAccess> triggerAccessNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;
	private final HardwareInfoProperties hwInfoProperties;
	private final ImpactNode impactNode;
	private final int salvoId;
	private final int dataId;
	/**
	 * When set and the gate has stored signal data, the compression factor comes from the recorded
	 * signal instead of the configured gate value.
	 */
	private final boolean decimated;

	public DataAccessNode(final IRONode<IFrameAccess> frameAccessNode, final IRONode<ITriggerAccess> triggerAccessNode,
	        final IRONode<IRaypathProvider> raypathProviderNode, final HardwareInfoProperties hwInfoProperties,
	        final ImpactNode impactNode, final int salvoId, final int dataId, final boolean decimated) {
		super(IDataAccess.class);
		this.frameAccessNode = frameAccessNode;
		this.triggerAccessNode = triggerAccessNode;
		this.raypathProviderNode = raypathProviderNode;
		this.hwInfoProperties = hwInfoProperties;
		this.impactNode = impactNode;
		this.salvoId = salvoId;
		this.dataId = dataId;
		this.decimated = decimated;
		addDependency(frameAccessNode);
		addDependency(triggerAccessNode);
		addDependency(raypathProviderNode);
	}

	@Override
	protected IDataAccess computePropertyValue() {
		final IFrameAccess frameAccess = frameAccessNode.getValue();
		final ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		final Impact impact = impactNode.getValue();
		// salvoId is used as an index into the calibration's salvo list, so an id outside that
		// list throws IndexOutOfBoundsException.
		final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		if (CaptureTFMUtil.isFtp(impact, salvoId)) {
			final float startDistance = (float) CaptureTFMUtil.getAreaStartDistance(impact, salvoId);
			final float endDistance = (float) CaptureTFMUtil.getAreaEndDistance(impact, salvoId);
			final float startDepth = (float) CaptureTFMUtil.getAreaStartDepth(impact, salvoId);
			final float endDepth = (float) CaptureTFMUtil.getAreaEndDepth(impact, salvoId);
			final int columnCount = CaptureTFMUtil.getColumnCount(impact, salvoId);
			final int rowCount = CaptureTFMUtil.getRowCount(impact, salvoId);
			final float specimenSpeed = (float) CaptureTFMUtil.getSpecimenSpeed(impact, salvoId);
			// For non-PCI salvos the reference amplitude is Float.MAX_VALUE, the same value the
			// ATFM specimen branch passes.
			final float pciAmpRef = ImpactTools.isPCI(rafale) ? ImpactTools.computeAmpRef(rafale) : Float.MAX_VALUE;
			// The FTP access is created with data id 0 whatever this node's dataId is.
			return new TfmDataAccess(frameAccess, triggerAccess, hwInfoProperties, salvoId, 0, startDistance,
			        endDistance, startDepth, endDepth, columnCount, rowCount, specimenSpeed, pciAmpRef);
		} else if (CaptureAtfmUtil.isAtfm(impact, salvoId)) {
			final float specimenSpeed = (float) CaptureAtfmUtil.getSpecimenSpeed(impact, salvoId);
			// The profile gate id selects the profile area and water height; any other data id
			// reads the specimen area and is served under ATFM_SPECIMEN_GATE_ID.
			if (dataId == ModelConstants.ATFM_PROFIL_GATE_ID) {
				final float profileStartDistance = (float) CaptureAtfmUtil.getProfileAreaStartDistance(impact, salvoId);
				final float profileEndDistance = (float) CaptureAtfmUtil.getProfileAreaEndDistance(impact, salvoId);
				final float profileStartDepth = (float) CaptureAtfmUtil.getProfileAreaStartDepth(impact, salvoId);
				final float profileEndDepth = (float) CaptureAtfmUtil.getProfileAreaEndDepth(impact, salvoId);
				final int profileColumnCount = CaptureAtfmUtil.getProfileColumnCount(impact, salvoId);
				final int profileRowCount = CaptureAtfmUtil.getProfileRowCount(impact, salvoId);
				final float waterHeight = (float) CaptureAtfmUtil.getWaterHeight(impact, salvoId);
				return new AtfmProfilDataAccess(frameAccess, triggerAccess, hwInfoProperties, salvoId,
				        profileStartDistance, profileEndDistance, profileStartDepth, profileEndDepth,
				        profileColumnCount, profileRowCount, waterHeight, specimenSpeed);
			} else {
				final float startDistance = (float) CaptureAtfmUtil.getSpecimenAreaStartDistance(impact, salvoId);
				final float endDistance = (float) CaptureAtfmUtil.getSpecimenAreaEndDistance(impact, salvoId);
				final float startDepth = (float) CaptureAtfmUtil.getSpecimenAreaStartDepth(impact, salvoId);
				final float endDepth = (float) CaptureAtfmUtil.getSpecimenAreaEndDepth(impact, salvoId);
				final int columnCount = CaptureAtfmUtil.getSpecimenColumnCount(impact, salvoId);
				final int rowCount = CaptureAtfmUtil.getSpecimenRowCount(impact, salvoId);
				return new TfmDataAccess(frameAccess, triggerAccess, hwInfoProperties, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID, startDistance,
				        endDistance, startDepth, endDepth, columnCount, rowCount, specimenSpeed, Float.MAX_VALUE);
			}
		} else {
			// Only this gate branch reads the raypath provider, which the TRUE_DEPTH case walks
			// per shot and the gate access also receives.
			final IRaypathProvider raypathProvider = raypathProviderNode.getValue();
			final int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
			final float digitStart = (float) CaptureConfigUtil.getDigitDelay(impact, salvoId);
			// The digitization window ends at delay plus depth, so a delay of 10 and a depth of 40
			// give a window from 10 to 50.
			final float digitEnd = digitStart + (float) CaptureConfigUtil.getDigitDepth(impact, salvoId);
			final float samplingPeriod = (float) CaptureConfigUtil.getSamplingPeriod(impact, salvoId);
			// For SOUNDPATH gates this flag decides whether the gate bounds are kept as configured
			// or held inside the digitization window.
			final boolean synchro = GateTools.isSynchronized(rafale, dataId);
			// A transducer with exactly one element is treated as conventional.
			final boolean conventionnal = CaptureTransducerUtil.getElementCount(impact, salvoId) == 1;
			int compressionFactor;
			if (decimated && frameAccess.getFrameInfo().hasSignalData(salvoId, dataId)) {
				// The last of the compression factors recorded for the stored signal is used.
				compressionFactor = (Integer) frameAccess.getFrameInfo().getSignalCompressionFactors(salvoId, dataId).last();
			} else {
				// Without decimation, or without stored signal data, the salvo's configured gate
				// compression factor applies.
				compressionFactor = CaptureGateUtil.getGateCompressionFactor(impactNode.getValue(), salvoId);
			}
			final FloatList startTimes;
			final FloatList endTimes;
			if (dataId == ModelConstants.NUMERIZATION_GATE_ID) {
				// The numerization gate spans the whole digitization window, repeated for each
				// shot.
				startTimes = FloatListTools.nplicate(digitStart, shotCount);
				endTimes = FloatListTools.nplicate(digitEnd, shotCount);
			} else {
				switch (CaptureGateUtil.getGateRangeType(impact, salvoId, dataId)) {
					case SOUNDPATH:
						// A synchronized gate keeps its configured bounds, while a free gate goes
						// through MathUtil.clamp with the digitization window as bounds, so a gate
						// of 5 to 60 against a window of 10 to 50 becomes 10 to 50.
						if (synchro) {
							startTimes = FloatListTools.nplicate((float) CaptureGateUtil.getGateStart(impact, salvoId, dataId), shotCount);
							endTimes = FloatListTools.nplicate((float) CaptureGateUtil.getGateEnd(impact, salvoId, dataId), shotCount);
						} else {
							final float startG = (float) CaptureGateUtil.getGateStart(impact, salvoId, dataId);
							final float endG = (float) CaptureGateUtil.getGateEnd(impact, salvoId, dataId);
							startTimes = FloatListTools.nplicate(MathUtil.clamp(startG, digitStart, digitEnd), shotCount);
							endTimes = FloatListTools.nplicate(MathUtil.clamp(endG, digitStart, digitEnd), shotCount);
						}
						break;
					case TRUE_DEPTH: {
						final float starts[] = new float[shotCount];
						final float ends[] = new float[shotCount];
						// Each shot gets its own window: its raypath is rebuilt from the
						// provider's native array and limited to the digitization window, and the
						// gate start and end depths are converted to times along it.
						for (final int shotIndex : MathUtil.count(shotCount)) {
							final double[] trajet = raypathProvider.getRaypath3DLocal(shotIndex, null, true);
							final RayPath3D raypath = new RayPath3D(NativeRaypathTools.extractTrajet(trajet), NativeRaypathTools.extractTime(trajet));
							final RayPath3D limitedRaypath = raypath.limit(digitStart, digitEnd);
							starts[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateStart(impact, salvoId, dataId));
							ends[shotIndex] = (float) UVGateAlgo.computeCartesianTimeFromDepth(limitedRaypath, CaptureGateUtil.getGateEnd(impact, salvoId, dataId));
						}
						startTimes = new FloatArrayList(starts);
						endTimes = new FloatArrayList(ends);
						break;
					}
					// Any other range type is rejected with UnsupportedOperationException, so a
					// new gate range type needs its own case here.
					default:
						throw new UnsupportedOperationException();
				}
			}
			// startTimes and endTimes carry one window per shot index, built in whichever branch
			// matched above.
			return new GateDataAccess(frameAccess, triggerAccess, hwInfoProperties, conventionnal, salvoId, dataId,
			        raypathProvider, startTimes, endTimes, samplingPeriod, compressionFactor, decimated);
		}
	}

}
