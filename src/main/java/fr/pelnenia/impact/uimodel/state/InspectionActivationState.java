/*
 * Adds nothing to ModuleActivationState; the constructor only forwards the active flag.
 */
package fr.pelnenia.impact.uimodel.state;

public class InspectionActivationState extends ModuleActivationState {

    public InspectionActivationState(boolean active) {
        super(active);
    }

}
