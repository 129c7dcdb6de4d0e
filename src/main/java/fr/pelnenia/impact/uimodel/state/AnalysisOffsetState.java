/*
 * Step state that passes etat to EtapeState and stores a list of time delays, a group reference, a
 * map of analysis transducer references and a motion trajectory.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class AnalysisOffsetState extends EtapeState {
    public final List<Double> timeDelay;
    public final GroupReferenceState groupReference;
    public final MapAnalysisTransducerReferenceState mapTransducerReference;
    public final MotionTrajectoryState trajectory;

    public AnalysisOffsetState(
        EnumEtatEtape etat,
        List<Double> timeDelay,
        GroupReferenceState groupReference,
        MapAnalysisTransducerReferenceState mapTransducerReference,
        MotionTrajectoryState trajectory
    ) {
        super(etat);
        // The caller's list is kept, not copied. The final field fixes only the reference, so
        // changes to the list stay visible through getTimeDelay.
        this.timeDelay = timeDelay;
        this.groupReference = groupReference;
        this.mapTransducerReference = mapTransducerReference;
        this.trajectory = trajectory;
    }

    public final List<Double> getTimeDelay() { return timeDelay; }
	
	public final GroupReferenceState getGroupReference() { return groupReference; }
	
	public final MapAnalysisTransducerReferenceState getMapTransducerReference() { return mapTransducerReference; }
	
	public final MotionTrajectoryState getTrajectory() { return trajectory; }
}
