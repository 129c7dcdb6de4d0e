/*
 * Adjusts the system parameters panel to the platform it runs on. It reuses the preferences
 * context of the presenter on the UiPrefSystem view, so it reads the same platform nodes as the
 * parent screen. On desktop platforms the screen and data-file-saving panels are hidden. The
 * separator's visibility then depends only on the platform property flags.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.UiPrefSystemParameters;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.m2m.hal.platform.EnumPlatform;

public class UiPrefSystemParametersPr extends AContextPresenter<UiPrefSystemParameters, PreferencesContext> {

	public UiPrefSystemParametersPr(UiPrefSystemParameters component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected PreferencesContext createContext() {
		// Looks up the parent settings presenter and takes its context, so this panel edits the
		// same preferences as the parent.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
	}

	@Override
	public void install() {
		super.install();

		EnumPlatform platform = getApplication().getHAL().getPlatform();
		if (platform.isDesktop()) {
			getComponent().getSeparator().setVisible(false);
			getComponent().getScreenPanel().setVisible(false);
			getComponent().getDataFileSavingPanel().setVisible(false);
		}
		// The separator is hidden here whatever the platform, and the checks below decide whether
		// it shows.
		getComponent().getSeparator().setVisible(false);
		// Shown when the screen brightness can be set or a touchscreen is present.
		if (getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode().getValue()
				|| getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode().getValue()) {
			getComponent().getSeparator().setVisible(true);
		}
		// Also shown whenever the target is not a PC, even if neither flag above is set.
		if ((!getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue())) {
			getComponent().getSeparator().setVisible(true);
		}
	}

}
