/*
 * Presenter for the table import popup, inheriting all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportTableBrowsePopup;

public class ImportTableBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportTableBrowsePopupPr(ImportTableBrowsePopup component) {
		super(component);
	}
}
