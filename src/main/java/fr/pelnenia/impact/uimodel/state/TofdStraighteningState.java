/*
 * Describes a TOFD straightening setting: an activated flag, its type and detection mode, one
 * soundpath range, one threshold and an integer scan index reference, all fixed at construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

public class TofdStraighteningState implements IState {
	
	public final boolean activated;
	public final EnumTofdStraighteningType type;
	public final EnumModeDetection detectionMode;
	public final SoundpathRangeState range;
	public final ThresholdState threshold;
	/**
	 * A plain int with no range check; nothing here ties it to a valid scan index.
	 */
	public final int scanIndexRef;
	
	public TofdStraighteningState(final boolean activated, final EnumTofdStraighteningType type, final EnumModeDetection detectionMode, final SoundpathRangeState range, final ThresholdState threshold, final int scanIndexRef) {
		this.activated = activated;
		this.type = type;
		this.detectionMode = detectionMode;
		this.range = range;
		this.threshold = threshold;
		this.scanIndexRef = scanIndexRef;
	}

	/**
	 * Returns the flag as stored; a false value does not clear or ignore the other fields.
	 */
	public final boolean getActivated() {
		return activated;
	}

	public final EnumTofdStraighteningType getType() {
		return type;
	}

	public final EnumModeDetection getDetectionMode() {
		return detectionMode;
	}

	public final SoundpathRangeState getRange() {
		return range;
	}

	public final ThresholdState getThreshold() {
		return threshold;
	}

	public final int getScanIndexRef() {
		return scanIndexRef;
	}

}
