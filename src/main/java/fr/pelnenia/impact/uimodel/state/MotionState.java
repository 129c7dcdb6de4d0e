/*
 * Step state combining a list of timeDelay values with a MotionReferencesState and a
 * MotionTrajectoryState. etat goes to EtapeState first.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class MotionState extends EtapeState {

	/**
	 * The boxed Double list is kept without copying, so elements may be null and this class sets
	 * no length for the list.
	 */
	public final List<Double> timeDelay;
	public final MotionReferencesState references;
	public final MotionTrajectoryState trajectory;

	public MotionState(EnumEtatEtape etat, List<Double> timeDelay, MotionReferencesState references, MotionTrajectoryState trajectory) {
		super(etat);
		this.timeDelay = timeDelay;
		this.references = references;
		this.trajectory = trajectory;
	}

	/** return attached field 'timeDelay */
	public final List<Double> getTimeDelay() {
		return this.timeDelay;
	}

	/** return attached field 'references */
	public final MotionReferencesState getReferences() {
		return this.references;
	}

	/** return attached field 'trajectory */
	public final MotionTrajectoryState getTrajectory() {
		return this.trajectory;
	}

}
