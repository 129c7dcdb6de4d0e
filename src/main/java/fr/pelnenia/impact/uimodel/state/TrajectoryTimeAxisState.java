/*
 * Time-based trajectory axis reduced to a duration and a step, both stored unchecked as doubles.
 */
package fr.pelnenia.impact.uimodel.state;

public class TrajectoryTimeAxisState extends TrajectoryAxisState {

	public final double duration;
	public final double step;
	
	public TrajectoryTimeAxisState(final double duration, final double step) {
		this.duration = duration;
		this.step = step;
	}
	public final double getDuration() {
		return duration;
	}
	public final double getStep() {
		return step;
	}


}
