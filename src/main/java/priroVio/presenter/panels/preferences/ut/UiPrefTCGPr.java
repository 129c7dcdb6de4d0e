/*
 * Binds the TCG gain preferences to the panel's fields: the gain threshold node to the level field
 * and the gain precision node to the precision field, both through their value property. Both
 * bindings read the preferences node from the context shared with the UiPrefSystemPr presenter.
 */
package priroVio.presenter.panels.preferences.ut;

import priroVio.gui.panels.preferences.ut.UiPrefTCG;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.model.PreferencesNode;

public class UiPrefTCGPr
        extends ACVContextPresenter<UiPrefTCG, PreferencesContext> {

    public UiPrefTCGPr(UiPrefTCG component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        addSynchro(getPreferencesNode()
                .getSeuilGainNode()
                .createSynchro(getComponent().getLevelField(), "value"));        
        addSynchro(getPreferencesNode()
                .getPrecisionGainNode()
                .createSynchro(getComponent().getPrecField(), "value"));
    }

    @Override
    protected void preInitModel() {
    }

    private PreferencesNode getPreferencesNode() {
        return getContext().getPreferencesNode();
    }

    @Override
    public PreferencesContext createContext() {
        // Reuses the UiPrefSystemPr presenter's context instead of building a new one, so these
        // gain fields edit that presenter's preferences.
        return getPresenter(UiPrefSystemPr.class).getContext();
    }
}
