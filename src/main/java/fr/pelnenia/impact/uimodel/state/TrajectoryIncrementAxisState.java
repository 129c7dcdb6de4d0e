/*
 * Trajectory axis variant with the same inverted, distance, start, end, step, unit and preset
 * fields as the encoded axis, but with a resetScan flag in place of the integer input.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumUnit;

public class TrajectoryIncrementAxisState extends TrajectoryAxisState {

	public final boolean resetScan;
	public final boolean inverted;
	public final double distance;
	public final double start;
	public final double end;
	public final double step;
	public final EnumUnit unit;
	public final double preset;
	
	/**
	 * Parameters are stored as given. The class enforces no order between start and end and
	 * accepts any step, including zero or a negative value.
	 */
	public TrajectoryIncrementAxisState( final boolean resetScan, final boolean inverted, final double distance, final double start, final double end, final double step, final EnumUnit unit, final double preset) {
		this.resetScan = resetScan;
		this.inverted = inverted;
		this.distance = distance;
		this.start = start;
		this.end = end;
		this.step = step;
		this.unit = unit;
		this.preset = preset;
	}
	public final boolean getResetScan() {
		return resetScan;
	}
	public final boolean getInverted() {
		return inverted;
	}
	public final double getDistance() {
		return distance;
	}
	public final double getStart() {
		return start;
	}
	public final double getEnd() {
		return end;
	}
	public final double getStep() {
		return step;
	}
	public final EnumUnit getUnit() {
		return unit;
	}
	public final double getPreset() {
		return preset;
	}

}
