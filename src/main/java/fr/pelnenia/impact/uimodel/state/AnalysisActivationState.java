/*
 * Activation node whose own enabled flag goes to ModuleActivationState and which holds two
 * children, an edition node and a management node. Each child carries its own flag, and nothing
 * here ties the child flags to the parent's enabled value.
 */
package fr.pelnenia.impact.uimodel.state;

public class AnalysisActivationState extends ModuleActivationState {
    public final AnalysisEditionActivationState analysisEditionActivation;
    public final ModuleActivationState analysisManagementActivation;

    public AnalysisActivationState(boolean enabled, AnalysisEditionActivationState analysisEditionActivation, ModuleActivationState analysisManagementActivation) {
        super(enabled);
        this.analysisEditionActivation = analysisEditionActivation;
        this.analysisManagementActivation = analysisManagementActivation;
    }

    public final AnalysisEditionActivationState getAnalysisEditionActivation() { return analysisEditionActivation; }
	
	public final ModuleActivationState getAnalysisManagementActivation() { return analysisManagementActivation; }

}
