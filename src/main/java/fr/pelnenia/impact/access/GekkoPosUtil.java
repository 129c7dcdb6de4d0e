package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Positions (scan, increment, skew, time) of the frames of an inspection, read from its coder and
 * trajectory. The plain getters follow the analysis trajectory; the "Acquisition" ones follow the
 * trajectory the data was recorded with.
 */
public final class GekkoPosUtil {

	/** How the frames are positioned: in time only, or along scanned axes. */
	public enum TrajectoryMode {
		/**
		 * Time when the first analysis axis is a time axis; Scanning for any other first axis.
		 */
		Time, Scanning
	}

	private GekkoPosUtil() {
	}

	public static Motion getMotion(Impact impact) {
		return impact.getReglage().getMotion();
	}

	public static MotionReferences getMotionReferences(Impact impact) {
		return getMotion(impact).getReferences();
	}

	/** @return the trajectory the data was recorded with */
	public static MotionTrajectory getAcquisitionTrajectory(Impact impact) {
		return getMotion(impact).getTrajectory();
	}

	public static Codeur getCodeur(Impact impact) {
		return impact.getPrepVerif().getCodeur();
	}

	private static MotionTrajectory getAnalysisTrajectory(Impact impact) {
		return impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory();
	}

	/** @return the mechanical coder, null for a time coder */
	private static CodeurMeca getCodeurMeca(Impact impact) {
		final Codeur codeur = getCodeur(impact);
		// Null for any coder that is not mechanical; the extractor builders below then receive
		// null.
		return (codeur instanceof CodeurMeca) ? (CodeurMeca) codeur : null;
	}

	public static TrajectoryMode getTrajectoryMode(Impact impact) {
		// Only the type of the first axis decides the mode.
		return (getAnalysisTrajectory(impact).getFirstAxis() instanceof TrajectoryTimeAxis) ? TrajectoryMode.Time
				: TrajectoryMode.Scanning;
	}

	/** @return true when the scan axis is read from a coder */
	public static boolean isScanningEnabled(Impact impact) {
		// Stricter than getTrajectoryMode: a first axis that is neither timed nor encoded gives
		// Scanning there but false here.
		return getAnalysisTrajectory(impact).getFirstAxis() instanceof TrajectoryEncodedAxis;
	}

	/** @return true when the trajectory has an increment axis */
	public static boolean isIncrementEnabled(Impact impact) {
		// A null second axis means there is no increment axis.
		return getAnalysisTrajectory(impact).getSecondAxis() != null;
	}

	public static IPositionExtractor getTimePositionExtractor(Impact impact) {
		return ImpactTools.buildTimePositionExtractor();
	}

	public static IPositionExtractor getScanningPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion) {
		// Follows the analysis trajectory; the Acquisition variants follow the recorded one.
		return ImpactTools.buildScanningPositionExtractor(getAnalysisTrajectory(impact), getCodeurMeca(impact), offset, hardwareAxisInversion);
	}

	/**
	 * Same as the variant above, plus the finder that picks the coder axis.
	 */
	public static IPositionExtractor getScanningPositionExtractor(Impact impact, ImpactTools.IFinderCoderAxis finderCoderAxis,
			double offset, boolean hardwareAxisInversion) {
		return ImpactTools.buildScanningPositionExtractor(getAnalysisTrajectory(impact), getCodeurMeca(impact), offset, finderCoderAxis,
				hardwareAxisInversion);
	}

	public static IPositionExtractor getIncrementPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion) {
		return ImpactTools.buildIncrementPositionExtractor(getAnalysisTrajectory(impact), getCodeurMeca(impact), offset, hardwareAxisInversion);
	}

	public static IPositionExtractor getIncrementPositionExtractor(Impact impact, ImpactTools.IFinderCoderAxis finderCoderAxis,
			double offset, boolean hardwareAxisInversion) {
		return ImpactTools.buildIncrementPositionExtractor(getAnalysisTrajectory(impact), getCodeurMeca(impact), offset, finderCoderAxis,
				hardwareAxisInversion);
	}

	/** Scan positions along the recorded trajectory (no hardware axis inversion). */
	public static IPositionExtractor getAcquisitionScanningPositionExtractor(Impact impact, double offset) {
		// Always passes false for the inversion, whereas the analysis variants take it from the
		// caller.
		return ImpactTools.buildScanningPositionExtractor(getAcquisitionTrajectory(impact), getCodeurMeca(impact), offset, false);
	}

	/** Increment positions along the recorded trajectory (no hardware axis inversion). */
	public static IPositionExtractor getAcquisitionIncrementPositionExtractor(Impact impact, double offset) {
		return ImpactTools.buildIncrementPositionExtractor(getAcquisitionTrajectory(impact), getCodeurMeca(impact), offset, false);
	}

	/** Skew of the probe of the salvo. */
	public static IPositionExtractor getSkewPositionExtractor(Impact impact, int salvoIndex, boolean hardwareAxisInversion) {
		// The skew uses the analysis reference of the salvo's emitting probe, as CaptureCartoUtil
		// does.
		final TransducerReference transducerReference = ImpactTools.findTransducerReference(impact,
				CaptureCartoUtil.getTransducer(impact, salvoIndex));
		return ImpactTools.buildSkewPositionExtractor(getAnalysisTrajectory(impact), transducerReference, getCodeurMeca(impact),
				hardwareAxisInversion);
	}

	public static IAxisPositionAccessor getTimePositionAccessor(Impact impact) {
		// Accessors take no coder, offset or inversion, only the analysis trajectory.
		return ImpactTools.buildTimePositionAccessor(getAnalysisTrajectory(impact));
	}

	public static IAxisPositionAccessor getScanningPositionAccessor(Impact impact) {
		return ImpactTools.buildScanningPositionAccessor(getAnalysisTrajectory(impact));
	}

	public static IAxisPositionAccessor getIncrementPositionAccessor(Impact impact) {
		return ImpactTools.buildIncrementPositionAccessor(getAnalysisTrajectory(impact));
	}
}
