/*
 * Presenter for the scanner import popup, inheriting all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportScannerBrowsePopup;

public class ImportScannerBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportScannerBrowsePopupPr(ImportScannerBrowsePopup component) {
		super(component);
	}
}
