/*
 * Presents the time-of-flight color map in the preferences panel. The threshold is hidden. The
 * context wraps the UiPrefSystemPr presenter's TOF color map, the stored preference comes from the
 * global context, and both unit labels follow the amplitude unit node of the UiPrefUnitsPr
 * presenter.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import priroVio.presenter.panels.preferences.ut.UiPrefUnitsPr;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTof;

public class UiPrefPaletteSelectorTofPr extends UiPrefPaletteSelectorPr<UiPrefPaletteSelectorTof> {

    public UiPrefPaletteSelectorTofPr(UiPrefPaletteSelectorTof component) {
        super(component);

        // Runs after the base constructor has set preference mode and hidden the apply-to control.
        getComponent().setVisibleThreshold(false);
    }

    @Override
    public void install() {
        super.install();

        // The unit labels are bound to the amplitude unit preference of the UiPrefUnitsPr
        // presenter, not to a TOF-specific unit node, and this happens after the base min and max
        // bindings.
        addSynchro(ACVPresenter.getPresenter(UiPrefUnitsPr.class).getContext().getPreferencesNode()
                .getAmpUnitNode().createSynchro(getComponent().getLblMaxUnit(), "value"));
        addSynchro(ACVPresenter.getPresenter(UiPrefUnitsPr.class).getContext().getPreferencesNode()
                .getAmpUnitNode().createSynchro(getComponent().getLblMinUnit(), "value"));

    }

    @Override
    public ColorMapContext createContext() {
        // The edited map is the TOF color map of the UiPrefSystemPr presenter's preferences node.
        return new ColorMapContext(
                ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode()
                        .getTofColorMapNode());
    }

    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTofColorMapNode();
    }
}
