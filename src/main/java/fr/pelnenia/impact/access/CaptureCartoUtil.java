package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Positions of a cartographic salvo, whose shots are spread along the increment axis: the scan
 * axis comes from the trajectory, the increment axis from the trajectory and the shot positions
 * under the probe.
 */
public final class CaptureCartoUtil {

	private CaptureCartoUtil() {
	}

	/**
	 * salvoIndex indexes the calibration's salvo list and is not range-checked here.
	 */
	public static Rafale getRafale(Impact impact, int salvoIndex) {
		return impact.getCalibration().getRafales().getRafale().get(salvoIndex);
	}

	/** @return the emitting probe of the salvo */
	public static Transducer getTransducer(Impact impact, int salvoIndex) {
		return getRafale(impact, salvoIndex).getTransducerEmission();
	}

	public static boolean isCarto(Impact impact, int salvoIndex) {
		return ImpactTools.isCarto(impact, getRafale(impact, salvoIndex));
	}

	/** Scan positions along the analysis trajectory. */
	public static IAxisPositionAccessor buildFirstAxisPositionAccessor(Impact impact, int salvoIndex) {
		return ImpactTools.buildScanningPositionAccessor(getAnalysisTrajectory(impact));
	}

	/** Increment positions of the shotCount shots of the salvo, along the analysis trajectory. */
	public static IAxisPositionAccessor buildSecondAxisPositionAccessor(Impact impact, int salvoIndex, int shotCount) {
		// The orientation comes from the analysis reference of the salvo's emitting probe.
		final TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, getTransducer(impact, salvoIndex));
		return ImpactTools.buildCartoIncrementPositionAccessor(getAnalysisTrajectory(impact), transducerReference.getOrientation(),
				getRafale(impact, salvoIndex), shotCount);
	}

	/** Increment positions of all the shots and sequences of the salvo, along the recorded trajectory. */
	public static IAxisPositionAccessor buildAcquisitionSecondAxisPositionAccessor(Impact impact, int salvoIndex) {
		final Rafale rafale = getRafale(impact, salvoIndex);
		final TransducerReference transducerReference = ImpactTools.findAcquisitionTransducerReference(impact, rafale.getTransducerEmission());
		// Counts every shot of every sequence; for example, 8 shots in 3 sequences give 24
		// positions.
		final int shotCount = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
		// Reads the recorded motion trajectory, unlike the other builders here, which use the
		// analysis trajectory.
		return ImpactTools.buildCartoIncrementPositionAccessor(impact.getReglage().getMotion().getTrajectory(),
				transducerReference.getOrientation(), rafale, shotCount);
	}

	/** Offset of the shot under the probe, with the orientation of the probe in the analysis. */
	public static double[] computePseudoTransducerOffset(Impact impact, int salvoIndex, int shotIndex) {
		// Uses the same analysis orientation as buildSecondAxisPositionAccessor, so the offsets
		// and the increment positions agree.
		final TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, getTransducer(impact, salvoIndex));
		return ImpactTools.computePseudoTransducerOffset(getRafale(impact, salvoIndex), transducerReference.getOrientation(), shotIndex);
	}

	private static MotionTrajectory getAnalysisTrajectory(Impact impact) {
		// Same path as the analysis trajectory read in GekkoPosUtil; the two must stay in step.
		return impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset().getTrajectory();
	}
}
