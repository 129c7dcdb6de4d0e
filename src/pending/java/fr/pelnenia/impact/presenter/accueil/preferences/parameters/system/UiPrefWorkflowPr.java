/*
 * Ties the workflow selector to the workflow value of the preferences node, reached through a
 * context borrowed from the system preferences presenter rather than built here.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.model.EnumWorkflowNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefWorkflow;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter for the workflow preference. It shares the system preferences context.
 */
public class UiPrefWorkflowPr  extends AContextPresenter<UiPrefWorkflow, PreferencesContext> {
    public UiPrefWorkflowPr(UiPrefWorkflow component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        // Two-way binding between the workflow selector's selected item and the stored workflow
        // enum.
        addSynchro(getEnumWorkflowNode().createSynchro(getComponent().getWorkflowSelector(), "selectedItem"));

    }

    /**
     * Looks the node up through the context on each call instead of keeping it in a field.
     */
    private EnumWorkflowNode getEnumWorkflowNode() {
        return getContext().getPreferencesNode().getEnumWorkflowNode();
    }

    @Override
    protected PreferencesContext createContext() {
        // Reuses the system preferences presenter's context, so edits made here land in the same
        // preferences node as the other system panels.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }

    /**
     * Empty, so no model preparation is done here.
     */
    @Override
    protected void preInitModel() {
    }
}
