/*
 * Carries a TOFD calibration setup as one value: a calibrated flag, the calibration type and
 * detection mode, two sets of soundpath range, threshold and depth, and pcs and td values. Every
 * field is final and assigned once in the constructor. No argument is checked, so nulls and any
 * numbers are stored as given.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;

public class TofdCalibrationState implements IState {

	public final boolean calibrated;
	public final EnumTofdCalibrationType type;
	public final EnumModeDetection detectionMode;
	/**
	 * The suffixed fields come in two parallel sets, with range, threshold and depth each having a
	 * 1 and a 2 variant. The constructor takes them in that paired order, so swapping two
	 * same-typed arguments compiles silently.
	 */
	public final SoundpathRangeState range1;
	public final SoundpathRangeState range2;
	public final ThresholdState threshold1;
	public final ThresholdState threshold2;
	public final double depth1;
	public final double depth2;
	public final double pcs; 
	public final double td;
	
	
	public TofdCalibrationState(final boolean calibrated, final EnumTofdCalibrationType type, final EnumModeDetection detectionMode, final SoundpathRangeState range1, final SoundpathRangeState range2, final ThresholdState threshold1, final ThresholdState threshold2, final double depth1, final double depth2, final double pcs, final double td) {
		this.calibrated = calibrated;
		this.type = type;
		this.detectionMode = detectionMode;
		this.range1 = range1;
		this.range2 = range2;
		this.threshold1 = threshold1;
		this.threshold2 = threshold2;
		this.depth1 = depth1;
		this.depth2 = depth2;
		this.pcs = pcs;
		this.td = td;
	}


	public final boolean getCalibrated() {
		return calibrated;
	}


	public final EnumTofdCalibrationType getType() {
		return type;
	}


	public final EnumModeDetection getDetectionMode() {
		return detectionMode;
	}


	public final SoundpathRangeState getRange1() {
		return range1;
	}


	public final SoundpathRangeState getRange2() {
		return range2;
	}


	public final ThresholdState getThreshold1() {
		return threshold1;
	}


	public final ThresholdState getThreshold2() {
		return threshold2;
	}


	public final double getDepth1() {
		return depth1;
	}


	public final double getDepth2() {
		return depth2;
	}


	public final double getPcs() {
		return pcs;
	}


	public final double getTd() {
		return td;
	}

}
