/*
 * Sets the PRF configuration popup's title to the PRF edition text and its height to 500.
 */
package priroVio.gui.popups.prf;

import priroVio.gui.lang.LocalizedResources;

public class UiPrfPopup extends UiPrfConfigBasePopup {

	public UiPrfPopup() {
		super(LocalizedResources.Specific.Configuration.LBL_PRF_EDITION, 500);
	}

}
