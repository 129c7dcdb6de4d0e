/*
 * Holds trajectory settings fixed at construction: two flags, an orientation, a list of axes, two
 * separately named axes and a trigger.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumOrientation;

import java.util.List;

public class MotionTrajectoryState implements IState {

	public final boolean auto;
	public final EnumOrientation orientation;
	public final boolean autoStop;
	/**
	 * The axis list and the firstAxis and secondAxis fields are stored independently. Nothing here
	 * requires the two named axes to be elements of the list, or the list to hold at least two
	 * entries.
	 */
	public final List<TrajectoryAxisState> axis;
	public final TrajectoryAxisState firstAxis;
	public final TrajectoryAxisState secondAxis;
	public final MotionTriggerState trigger;

	/**
	 * firstAxis and secondAxis share a type and sit next to each other, so swapping them at a call
	 * site compiles and silently exchanges them.
	 */
	public MotionTrajectoryState(boolean auto, EnumOrientation orientation, boolean autoStop, List<TrajectoryAxisState> axis, TrajectoryAxisState firstAxis, TrajectoryAxisState secondAxis, MotionTriggerState trigger) {
		this.auto = auto;
		this.orientation = orientation;
		this.autoStop = autoStop;
		this.axis = axis;
		this.firstAxis = firstAxis;
		this.secondAxis = secondAxis;
		this.trigger = trigger;
	}

	/** return attached field 'auto */
	public final boolean getAuto() {
		return this.auto;
	}

	/** return attached field 'orientation */
	public final EnumOrientation getOrientation() {
		return this.orientation;
	}

	/** return attached field 'autoStop */
	public final boolean getAutoStop() {
		return this.autoStop;
	}

	/** return attached field 'axis */
	public final List<TrajectoryAxisState> getAxis() {
		return this.axis;
	}

	/** return attached field 'firstAxis */
	public final TrajectoryAxisState getFirstAxis() {
		return this.firstAxis;
	}

	/** return attached field 'secondAxis */
	public final TrajectoryAxisState getSecondAxis() {
		return this.secondAxis;
	}

	/** return attached field 'trigger */
	public final MotionTriggerState getTrigger() {
		return this.trigger;
	}

}
