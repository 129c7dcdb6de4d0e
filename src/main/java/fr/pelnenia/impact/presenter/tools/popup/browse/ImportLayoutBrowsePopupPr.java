/*
 * Presenter for the layout import popup, adding nothing beyond the behaviour of
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportLayoutBrowsePopup;

public class ImportLayoutBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportLayoutBrowsePopupPr(ImportLayoutBrowsePopup component) {
		super(component);
	}
}
