package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for tof files (app preferences).
 */
public class UiPrefPaletteSelectorTof extends UiPaletteSelectorBase {

	public UiPrefPaletteSelectorTof() {
		// Preference variant of the tof selector, passing 460 instead of 620.
		super(LocalizedResources.General.Palette.LBL_TOF_TITLE, 460);
	}
	
}
