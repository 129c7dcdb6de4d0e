/*
 * Layout settings screen that lazily supplies its left and right frames and its layout chooser
 * popup, and hands out the application-wide save popup after switching it to layout mode.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;

@SuppressWarnings("serial")
public class UiLayouts extends ALayouts {

	private UiLayoutsFrameLeft uiLayoutsFrameLeft;
	private UiLayoutsFrameRight uiLayoutsFrameRight;
	protected UiChoixLayouts choixLayoutsPopUp;

	/**
	 * Create the panel.
	 */
	public UiLayouts() {
		super(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY_TITLE));
	}

	@Override
	public final ALayoutsFrameLeft getALayoutsFrameLeft() {
		// Final overrides with lazy creation keep one frame instance per screen, whichever caller
		// asks first.
		if (uiLayoutsFrameLeft == null) {
			uiLayoutsFrameLeft = new UiLayoutsFrameLeft();
		}
		return uiLayoutsFrameLeft;
	}

	@Override
	public final ALayoutsFrameRight getALayoutsFrameRight() {
		if (uiLayoutsFrameRight == null) {
			uiLayoutsFrameRight = new UiLayoutsFrameRight();
		}
		return uiLayoutsFrameRight;
	}

	public SaveFileFolderPopup getLayoutSaveFileFolderPopup() {
		// The save popup is shared through the application, so its mode is set to LAYOUT on each
		// call; the mode stays set for later users until one of them changes it.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	public UiChoixLayouts getUiChoixLayoutsPopUp() {
		if (choixLayoutsPopUp == null) {
			choixLayoutsPopUp = new UiChoixLayouts();
		}
		return choixLayoutsPopUp;
	}
}
