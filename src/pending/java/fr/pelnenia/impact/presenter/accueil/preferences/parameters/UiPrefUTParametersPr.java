/*
 * Presenter for the UT parameters preferences panel; it adds no bindings itself and only supplies
 * its context, which it takes from the presenter of the system preferences screen, so the panel
 * shares that screen's preferences state.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.UiPrefUTParameters;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiPrefUTParametersPr extends AContextPresenter<UiPrefUTParameters, PreferencesContext> {

    public UiPrefUTParametersPr(UiPrefUTParameters component) {
        super(component);
    }

    /**
     * There is nothing to prepare, as the model comes from the shared context.
     */
    @Override
    protected void preInitModel() {
    }

    @Override
    protected PreferencesContext createContext() {
        // Uses the parent preferences presenter's context so these fields follow its validate and
        // cancel cycle.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
    }


}
