/*
 * Holds a time-based trajectory axis with only a duration and a step, mapped to XML by field
 * access in that element order. Both setters pass the change through the inherited before and
 * after hooks and write the field only when the before-hook returns true. buildState copies the
 * two values into a TrajectoryTimeAxisState, and deepEquals adds them to the base comparison.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="trajectoryTimeAxis", propOrder= {"duration", "step"})
public class TrajectoryTimeAxis extends TrajectoryAxis {

	protected double duration;
	protected double step;

	public static final String PN_DURATION = "duration";
	public static final String PN_STEP = "step";

	/**
	 * Get duration.
	 * @return duration
	 */
	public double getDuration() {
		return this.duration;
	}

	/**
	 * Set value of duration.
	 * @param value value to be set.
	 */
	public void setDuration(double value) {
		Object objectBeforeUpdate = this.duration;
		Object objectToUpdate = value;
		// Duration is written, and the after-hook fired, only when doBeforeModelDataChange returns
		// true; otherwise it keeps its old value.
		boolean isChanged = doBeforeModelDataChange(PN_DURATION, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.duration = value;
			doAfterModelDataChange(PN_DURATION, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	/**
	 * Get step.
	 * @return step
	 */
	public double getStep() {
		return this.step;
	}

	/**
	 * Set value of step.
	 * @param value value to be set.
	 */
	public void setStep(double value) {
		Object objectBeforeUpdate = this.step;
		Object objectToUpdate = value;
		boolean isChanged = doBeforeModelDataChange(PN_STEP, objectBeforeUpdate, objectToUpdate, null);
		if (isChanged == true) {
			this.step = value;
			doAfterModelDataChange(PN_STEP, objectBeforeUpdate, objectToUpdate, null);
		}
	}

	@Override
	protected fr.pelnenia.impact.uimodel.state.TrajectoryTimeAxisState buildState() {
		// Duration comes first and step second; both are doubles, so swapping them in the call
		// would compile but store each value in the other's slot.
		double durationState = this.duration;
		double stepState = this.step;
		return new fr.pelnenia.impact.uimodel.state.TrajectoryTimeAxisState(
				durationState, stepState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.TrajectoryTimeAxisState getState() {
		return (fr.pelnenia.impact.uimodel.state.TrajectoryTimeAxisState) super.getState();
	}

	@Override
	public fr.pelnenia.impact.uimodel.TrajectoryTimeAxis deepClone() {
		// No field here holds a reference, so the clone needs nothing beyond the base copy and the
		// cast.
		return (fr.pelnenia.impact.uimodel.TrajectoryTimeAxis) super.deepClone();
	}

	@Override
	public boolean deepEquals(Object obj) {
		boolean result = false;
		// Identity is true at once; null or another runtime class leaves result false.
		if (obj == this) {
			result = true;
		}
		else if (obj == null || getClass() != obj.getClass()) {
		}
		else {
			result = super.deepEquals(obj);
			if (result == true) {
				fr.pelnenia.impact.uimodel.TrajectoryTimeAxis objAsTrajectoryTimeAxis = (fr.pelnenia.impact.uimodel.TrajectoryTimeAxis) obj;
				// Compared with == only after the base check passes, so 0.0 equals -0.0 but a NaN
				// duration never matches across two copies.
				result = this.duration == objAsTrajectoryTimeAxis.duration;
				result = result && this.step == objAsTrajectoryTimeAxis.step;
			}
		}
		return result;
	}

	@Override
	protected String getClassName() {
		// A fixed literal, unaffected by renaming the class.
		return "TrajectoryTimeAxis";
	}

}
