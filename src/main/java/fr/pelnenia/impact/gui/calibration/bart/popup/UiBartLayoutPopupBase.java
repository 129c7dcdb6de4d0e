/*
 * Shared base for the layout popups. It passes a localized title and 300 to the parent popup, then
 * prepares the central panel before a subclass adds its rows.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;

public abstract class UiBartLayoutPopupBase extends ACVPopup {

	/**
	 * Create the panel.
	 */
	public UiBartLayoutPopupBase() {
		super(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_LAYOUT), 300);
		initComponents();
	}

	/**
	 * Private, so a subclass method of the same name does not override it; both run, this one
	 * first.
	 */
	private void initComponents() {
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setTopView(true);
	}

}
