/*
 * Trajectory axis variant that pairs an integer input with inverted, distance, start, end, step,
 * unit and preset values. These have the same shape as the increment axis fields, and all are
 * fixed at construction.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumUnit;

public class TrajectoryEncodedAxisState extends TrajectoryAxisState {

	public final int input;
	public final boolean inverted;
	public final double distance;
	public final double start;
	public final double end;
	/**
	 * No relation between start, end, distance and step is enforced. For example, start 0, end
	 * 100, distance 50 and step 0 are all stored without complaint.
	 */
	public final double step;
	public final EnumUnit unit;
	public final double preset;
	
	public TrajectoryEncodedAxisState(final int input, final boolean inverted, final double distance, final double start, final double end, final double step, final EnumUnit unit, final double preset) {
		this.input = input;
		this.inverted = inverted;
		this.distance = distance;
		this.start = start;
		this.end = end;
		this.step = step;
		this.unit = unit;
		this.preset = preset;
	}
	public final int getInput() {
		return input;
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
