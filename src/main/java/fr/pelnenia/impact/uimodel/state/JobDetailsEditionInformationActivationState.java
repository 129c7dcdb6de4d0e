/*
 * An activation node under JobDetailsEditionActivationState that holds, beside its own active
 * flag, two child ModuleActivationState entries for setting fields and for editing fields. The
 * children are separate objects, and their flags are neither derived from nor checked against this
 * node's flag.
 */
package fr.pelnenia.impact.uimodel.state;

public class JobDetailsEditionInformationActivationState extends ModuleActivationState {

    final public ModuleActivationState jobDetailsEditionInformationSetFieldsActivation;
    final public ModuleActivationState jobDetailsEditionInformationEditFieldsActivation;

    public JobDetailsEditionInformationActivationState(boolean active,
                                                       ModuleActivationState jobDetailsEditionInformationSetFieldsActivation,
                                                       ModuleActivationState jobDetailsEditionInformationEditFieldsActivation) {
        // The active flag goes to ModuleActivationState first; both children are then stored as
        // given, possibly null.
        super(active);
        this.jobDetailsEditionInformationSetFieldsActivation = jobDetailsEditionInformationSetFieldsActivation;
        this.jobDetailsEditionInformationEditFieldsActivation = jobDetailsEditionInformationEditFieldsActivation;
    }

    final public ModuleActivationState getJobDetailsEditionInformationSetFieldsActivation() {
        return this.jobDetailsEditionInformationSetFieldsActivation;
    }

    final public ModuleActivationState getJobDetailsEditionInformationEditFieldsActivation() {
        return this.jobDetailsEditionInformationEditFieldsActivation;
    }

}
