/*
 * Adjusts the system-parameters preference page to the platform. On desktop platforms it hides the
 * screen panel and the clean-up controls. The separator is then hidden, and it is shown again only
 * if the platform can set screen brightness, has a touchscreen, or is not a PC target. The context
 * is shared with UiPrefSystemPr.
 */
package priroVio.presenter.panels.preferences;

import priroVio.gui.panels.preferences.UiPrefSystemParameters;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.m2m.hal.platform.EnumPlatform;

public class UiPrefSystemParametersPr extends ACVContextPresenter<UiPrefSystemParameters, PreferencesContext> {

	public UiPrefSystemParametersPr(UiPrefSystemParameters ui) {
		super(ui);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public PreferencesContext createContext() {
		return getPresenter(UiPrefSystemPr.class).getContext();
	}


	@Override
	public void install() {
		super.install();
		EnumPlatform platform = getApplication().getHAL().getPlatform();
		// Only controls hidden here stay hidden; nothing below makes them visible again.
		if (platform.isDesktop()) {
			getComponent().getSeparator().setVisible(false);
			getComponent().getLeftPanel().getScreenPanel().setVisible(false);
			getComponent().getRightPanel().getCleanUpLabel().setVisible(false);
			getComponent().getRightPanel().getCleanUpSelector().setVisible(false);
		}
		// Because of this reset, the separator ends up visible exactly when brightness ||
		// touchscreen || !PCTarget holds, whatever the desktop branch did.
		getComponent().getSeparator().setVisible(false);
		if (getContext().getPlatformPropertyNodesProvider().getCanSetScreenBritnessNode().getValue()
				|| getContext().getPlatformPropertyNodesProvider().getHasTouchscreenNode().getValue()) {
			getComponent().getSeparator().setVisible(true);
		}
		if (!getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
			getComponent().getSeparator().setVisible(true);
		}
	}
}
