/*
 * Presenter for the ultrasonic preferences page, which adds no behaviour of its own and reuses the
 * context of the UiPrefSystemPr presenter, so it edits the same preferences.
 */
package priroVio.presenter.panels.preferences;

import priroVio.gui.panels.preferences.UiPrefUTParameters;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.PreferencesContext;

public class UiPrefUTParametersPr extends ACVContextPresenter<UiPrefUTParameters, PreferencesContext> {

	public UiPrefUTParametersPr(UiPrefUTParameters ui) {
		super(ui);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public PreferencesContext createContext() {
		return getPresenter(UiPrefSystemPr.class).getContext();
	}

}
