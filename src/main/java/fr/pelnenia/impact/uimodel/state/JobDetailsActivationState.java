/*
 * Adds one nested JobDetailsEditionActivationState to ModuleActivationState's active flag, so this
 * activation state and its edition sub-state form a small tree.
 */
package fr.pelnenia.impact.uimodel.state;

public class JobDetailsActivationState extends ModuleActivationState {

    final public JobDetailsEditionActivationState jobDetailsEditionActivation;

    public JobDetailsActivationState(boolean active, JobDetailsEditionActivationState jobDetailsEditionActivation) {
        super(active);
        this.jobDetailsEditionActivation = jobDetailsEditionActivation;
    }

    final public JobDetailsEditionActivationState getJobDetailsEditionActivation() {
        return this.jobDetailsEditionActivation;
    }

}
