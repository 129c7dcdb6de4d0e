/*
 * Edition activation node that only forwards enabled to ModuleActivationState and adds nothing
 * else.
 */
package fr.pelnenia.impact.uimodel.state;

public class AnalysisEditionActivationState extends ModuleActivationState {
    public AnalysisEditionActivationState(boolean enabled) {
        super(enabled);
    }
}
