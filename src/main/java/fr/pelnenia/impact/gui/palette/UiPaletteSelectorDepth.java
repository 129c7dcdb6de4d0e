package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for depth files (inspection).
 */
public class UiPaletteSelectorDepth extends UiPaletteSelectorBase {
	
	public UiPaletteSelectorDepth() {
		// Uses the depth title with 620, the same value the inspection tof and tofd selectors
		// pass.
		super(LocalizedResources.General.Palette.LBL_DEPTH_TITLE, 620);
	}
}
