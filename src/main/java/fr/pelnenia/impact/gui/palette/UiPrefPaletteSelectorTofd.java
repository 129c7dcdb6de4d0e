package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for tofd files (app preferences).
 */
public class UiPrefPaletteSelectorTofd extends UiPaletteSelectorBase {

	public UiPrefPaletteSelectorTofd() {
		// Passes the amp title with 500, identical to the amp preference selector.
		super(LocalizedResources.General.Palette.LBL_AMP_TITLE, 500);
	}

}
