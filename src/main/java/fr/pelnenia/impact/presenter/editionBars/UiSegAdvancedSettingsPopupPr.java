/*
 * Presenter for the advanced segmentation settings popup that declares no bindings or actions of
 * its own. Its context is the shared CaptureAssistAnalysisContext instance, so it works on the
 * same state as other users of getInstance.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.CaptureAssistAnalysisContext;
import fr.pelnenia.impact.gui.editionBars.UiSegAdvancedSettingsPopup;

public class UiSegAdvancedSettingsPopupPr extends ACVContextPresenter<UiSegAdvancedSettingsPopup, CaptureAssistAnalysisContext> {

    public UiSegAdvancedSettingsPopupPr(final UiSegAdvancedSettingsPopup component) {
        super(component);
    }

    @Override
    public CaptureAssistAnalysisContext createContext() {
        // Returns the shared instance instead of a new one.
        return CaptureAssistAnalysisContext.getInstance();
    }

    @Override
    protected void preInitModel() {
        // NA
    }
    
}
