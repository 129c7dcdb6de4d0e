package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for depth files (app preferences).
 */
public class UiPrefPaletteSelectorDepth extends UiPaletteSelectorBase {

	public UiPrefPaletteSelectorDepth() {
		// Preference variant of the depth selector, passing 460 instead of 620.
		super(LocalizedResources.General.Palette.LBL_DEPTH_TITLE, 460);
	}

}
