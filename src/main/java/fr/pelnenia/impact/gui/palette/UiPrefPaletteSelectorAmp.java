package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for amp files (app preferences).
 */
public class UiPrefPaletteSelectorAmp extends UiPaletteSelectorBase {

	public UiPrefPaletteSelectorAmp() {
		// Preference variant of the amp selector, passing 500 instead of the 650 used for
		// inspection.
		super(LocalizedResources.General.Palette.LBL_AMP_TITLE, 500);
	}
	
}
