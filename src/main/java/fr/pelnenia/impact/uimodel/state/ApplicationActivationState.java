/*
 * Activation node whose enabled flag goes to ModuleActivationState. It owns an edition child,
 * which in turn holds equipment, settings, configuration and inspection nodes, plus a plain
 * management child. The flags at each level are stored independently, and nothing here passes a
 * value from parent to child.
 */
package fr.pelnenia.impact.uimodel.state;

public class ApplicationActivationState extends ModuleActivationState {
    public final ApplicationEditionActivationState applicationEditionActivation;
    public final ModuleActivationState applicationManagementActivation;

    public ApplicationActivationState(boolean enabled, ApplicationEditionActivationState applicationEditionActivation, ModuleActivationState applicationManagementActivation) {
        super(enabled);
        this.applicationEditionActivation = applicationEditionActivation;
        this.applicationManagementActivation = applicationManagementActivation;
    }

    public final ApplicationEditionActivationState getApplicationEditionActivation() { return applicationEditionActivation; }
	
	public final ModuleActivationState getApplicationManagementActivation() { return applicationManagementActivation; }
}
