/*
 * Binds the distance and amplitude unit preferences to their selector groups and repaints the
 * palette panel of the system preferences UI when the amplitude unit changes. install creates the
 * bindings, gives the cached palette trigger its dependency on the amplitude unit node and
 * registers it as an activity update. The preferences node comes from the context shared with
 * UiPrefSystemPr.
 */
package priroVio.presenter.panels.preferences.ut;

import priroVio.gui.panels.preferences.ut.UiPrefUnits;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.PreferencesNode;

public class UiPrefUnitsPr
        extends ACVContextPresenter<UiPrefUnits, PreferencesContext> {

    private AMultiInvalidationTrigger paletteTrigger;

    public UiPrefUnitsPr(UiPrefUnits component) {
        super(component);
    }

    private AMultiInvalidationTrigger getPaletteTrigger() {
        // Built lazily with no dependencies of its own; install attaches the amplitude unit
        // dependency before registering it.
        if(paletteTrigger == null) {
            paletteTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // Repaints the palette panel reached through the frame's UI tree; no
                    // preference value is changed here.
                    getFrameImpact().getUiImpact().getUiPrefSystem().getUTParametersPanel().getPalettePanel().repaint();
                }
            };
        }
        return paletteTrigger;
    }

    @Override
    public void install() {
        super.install();

        addSynchro(getPreferencesNode()
                .getDistanceUnitNode()
                .createSynchro(getComponent().getDistanceSelectorGroup(), "selectedItem"));
        addSynchro(getPreferencesNode()
                .getAmpUnitNode()
                .createSynchro(getComponent().getAmplitudeSelectorGroup(), "selectedItem"));

        // Update de la palette
        getPaletteTrigger().addDependencies(new INodeBinding[]{getPreferencesNode()
                .getAmpUnitNode()});
        // Registered only after its dependency is set, so the trigger is already watching the
        // amplitude unit node when it is added.
        addActivityUpdate(getPaletteTrigger());
    }

    @Override
    protected void preInitModel() {
    }

    public PreferencesNode getPreferencesNode() {
        return getContext().getPreferencesNode();
    }

    @Override
    public PreferencesContext createContext() {
        return getPresenter(UiPrefSystemPr.class).getContext();
    }
}
