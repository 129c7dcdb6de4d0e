/*
 * Holds the TOFD tool settings for one salvo id and gate id pair. It combines a tool mode, nested
 * calibration and straightening states and a unit with further values: an activation flag, an
 * ascan index reference, start, width, threshold, detection type, lateral time and tool type. It
 * is the element type of the list in TofdToolsMapState. All fields are set once by the
 * constructor, which checks nothing.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdToolType;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;

public class TofdToolsState implements IState {
	
	public final int salvoId;
	public final int gateId;
	public final EnumTofdToolMode mode;
	/**
	 * The nested calibration and straightening states are shared by reference with whoever built
	 * this object.
	 */
	public final TofdCalibrationState calibration;	
	public final TofdStraighteningState straightening;	
	public final EnumTofdUnit tofdUnit;
	
	public final boolean activated;
	public final int ascanIndexRef;
	/**
	 * start and width are plain doubles with no unit of their own. tofdUnit is a separate field,
	 * and nothing in this class converts between them.
	 */
	public final double start;
	public final double width;
	public final ThresholdState threshold;
	public final EnumModeDetection detectionType;
	public final double lateralTime;
	public final EnumTofdToolType tofdToolType;
	
	/**
	 * The parameters tofdCalibrationState and tofdStraighteningState are stored in fields named
	 * calibration and straightening. Every other parameter keeps its field's name.
	 */
	public TofdToolsState(final int salvoId, final int gateId, final EnumTofdToolMode mode, final TofdCalibrationState tofdCalibrationState, final TofdStraighteningState tofdStraighteningState, final EnumTofdUnit tofdUnit, final boolean activated, final int ascanIndexRef, final double start, final double width, final ThresholdState threshold, final EnumModeDetection detectionType, final double lateralTime , final EnumTofdToolType tofdToolType) {
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.mode = mode;
		this.calibration = tofdCalibrationState;
		this.straightening = tofdStraighteningState;
		this.tofdUnit = tofdUnit;
		this.activated = activated;
		this.ascanIndexRef = ascanIndexRef;
		this.start = start;
		this.width = width;
		this.threshold = threshold;
		this.detectionType = detectionType;
		this.lateralTime = lateralTime;
		this.tofdToolType = tofdToolType;
	}

	public final int getSalvoId() {
		return salvoId;
	}

	public final int getGateId() {
		return gateId;
	}

	public final EnumTofdToolMode getMode() {
		return mode;
	}

	public final TofdCalibrationState getCalibration() {
		return calibration;
	}

	public final TofdStraighteningState getStraightening() {
		return straightening;
	}

	public final EnumTofdUnit getTofdUnit() {
		return tofdUnit;
	}
	
	public final boolean getActivated() {
		return activated;
	}

	public final int getAscanIndexRef() {
		return ascanIndexRef;
	}

	public final double getStart() {
		return start;
	}

	public final double getWidth() {
		return width;
	}

	public final ThresholdState getThreshold() {
		return threshold;
	}

	public final EnumModeDetection getDetectionType() {
		return detectionType;
	}

	public final double getLateralTime() {
		return lateralTime;
	}

	public final EnumTofdToolType getTofdToolType() {
		return tofdToolType;
	} 

}
