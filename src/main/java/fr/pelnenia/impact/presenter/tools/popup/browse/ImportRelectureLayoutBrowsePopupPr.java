/*
 * Presenter for ImportRelectureLayoutBrowsePopup, with no behaviour of its own beyond what
 * ImportChoixBaseBrowsePopupPr provides.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportRelectureLayoutBrowsePopup;

public class ImportRelectureLayoutBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportRelectureLayoutBrowsePopupPr(ImportRelectureLayoutBrowsePopup component) {
		super(component);
	}
}
