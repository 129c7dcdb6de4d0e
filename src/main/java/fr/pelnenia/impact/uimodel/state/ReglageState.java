/*
 * Groups acquisition parameters, motion and job details under one EtapeState. The constructor
 * stores each reference as given after passing etat to the parent, and the getters return them
 * unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class ReglageState extends EtapeState {

	public final ParamAcquisitionState paramAcquisition;
	public final MotionState motion;
	public final JobDetailsState jobDetails;

	public ReglageState(EnumEtatEtape etat, ParamAcquisitionState paramAcquisition, MotionState motion, JobDetailsState jobDetails) {
		super(etat);
		this.paramAcquisition = paramAcquisition;
		this.motion = motion;
		this.jobDetails = jobDetails;
	}

	public final ParamAcquisitionState getParamAcquisition() {
		return paramAcquisition;
	}

	public final MotionState getMotion() {
		return motion;
	}

	public final JobDetailsState getJobDetails() {
		return jobDetails;
	}

}
