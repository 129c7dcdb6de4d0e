/*
 * Holds a list of contributors and a model version string. Despite its constant-style name,
 * MODEL_VERSION is a per-instance final field set by the constructor, so two MergeState objects
 * can carry different values.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class MergeState implements IState {

	public final List<ContributorState> contributors;
	public final String MODEL_VERSION;

	public MergeState(List<ContributorState> contributors, String MODEL_VERSION) {
		this.contributors = contributors;
		this.MODEL_VERSION = MODEL_VERSION;
	}

	/** return attached field 'contributors */
	public final List<ContributorState> getContributors() {
		return this.contributors;
	}

	/** return attached field 'MODEL_VERSION */
	public final String getMODEL_VERSION() {
		return this.MODEL_VERSION;
	}

}
