/*
 * A node in a tree of activation states. Besides its own active flag, which is forwarded to
 * ModuleActivationState, it holds an information sub-state that has its own children, and two leaf
 * ModuleActivationState entries for recording and for setting the logo. Each child carries its own
 * flag, and nothing here ties a child's flag to the parent's.
 */
package fr.pelnenia.impact.uimodel.state;

public class JobDetailsEditionActivationState extends ModuleActivationState {

    final public JobDetailsEditionInformationActivationState jobDetailsEditionInformationActivation;
    final public ModuleActivationState jobDetailsEditionRecordingActivation;
    final public ModuleActivationState jobDetailsEditionSetLogoActivation;

    public JobDetailsEditionActivationState(boolean active,
                                            JobDetailsEditionInformationActivationState jobDetailsEditionInformationActivation,
                                            ModuleActivationState jobDetailsEditionRecordingActivation,
                                            ModuleActivationState jobDetailsEditionSetLogoActivation) {
        // super(active) must come first, as Java requires; the three children are then stored by
        // reference without null checks.
        super(active);
        this.jobDetailsEditionInformationActivation = jobDetailsEditionInformationActivation;
        this.jobDetailsEditionRecordingActivation = jobDetailsEditionRecordingActivation;
        this.jobDetailsEditionSetLogoActivation = jobDetailsEditionSetLogoActivation;
    }

    final public JobDetailsEditionInformationActivationState getJobDetailsEditionInformationActivation() {
        return this.jobDetailsEditionInformationActivation;
    }

    final public ModuleActivationState getJobDetailsEditionRecordingActivation() {
        return this.jobDetailsEditionRecordingActivation;
    }

    final public ModuleActivationState getJobDetailsEditionSetLogoActivation() {
        return this.jobDetailsEditionSetLogoActivation;
    }

}
