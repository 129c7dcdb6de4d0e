package fr.pelnenia.impact.gui.palette;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;

/**
 * Concrete palette selection panel for tofd files (inspection).
 */
public class UiPaletteSelectorTofd extends UiPaletteSelectorBase {

	public UiPaletteSelectorTofd() {
		// Passes the amp title rather than a tofd one, so this panel shows the same label as the
		// amp selector.
		super(LocalizedResources.General.Palette.LBL_AMP_TITLE, 620);
	}


	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase#searchAndPutNameAuto()
	 */
	@Override
	protected void searchAndPutNameAuto() {
		// Delegates unchanged, so automatic naming behaves exactly as in the base selector.
		super.searchAndPutNameAuto();
    }

}
