package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for amp files (inspection).
 */
public class UiPaletteSelectorAmp extends UiPaletteSelectorBase { 
	
	public UiPaletteSelectorAmp() {
		// Passes the amp title and 650 to the base constructor; the inspection variants use larger
		// values than the preference variants.
		super(LocalizedResources.General.Palette.LBL_AMP_TITLE, 650);
	}
}
