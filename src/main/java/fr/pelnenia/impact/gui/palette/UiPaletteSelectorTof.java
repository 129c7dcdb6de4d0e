package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for tof files (inspection).
 */
public class UiPaletteSelectorTof extends UiPaletteSelectorBase{

	public UiPaletteSelectorTof() {
		// Uses the tof title with 620, matching the inspection depth selector.
		super(LocalizedResources.General.Palette.LBL_TOF_TITLE, 620);
	}
}
