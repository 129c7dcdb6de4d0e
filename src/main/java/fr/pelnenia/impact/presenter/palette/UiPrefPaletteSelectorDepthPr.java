/*
 * Presents the depth color map in the preferences panel. It hides the threshold controls, builds
 * its context from the UiPrefSystemPr presenter's depth color map, and reads the stored preference
 * from the global context.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorDepth;

public class UiPrefPaletteSelectorDepthPr extends UiPrefPaletteSelectorPr<UiPrefPaletteSelectorDepth> {

    public UiPrefPaletteSelectorDepthPr(UiPrefPaletteSelectorDepth component) {
        super(component);

        // This runs after the base constructor, which has already set preference mode and hidden
        // the apply-to control.
        getComponent().setVisibleThreshold(false);
    }

    @Override
    public ColorMapContext createContext() {
        // The edited map is the depth color map of the UiPrefSystemPr presenter's preferences
        // node.
        return new ColorMapContext(
                ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext().getPreferencesNode()
                        .getDepthColorMapNode());
    }

    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getDepthColorMapNode();
    }

}
