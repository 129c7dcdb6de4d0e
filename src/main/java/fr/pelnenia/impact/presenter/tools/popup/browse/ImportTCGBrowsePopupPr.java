/*
 * Presenter for ImportTCGBrowsePopup, taking all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportTCGBrowsePopup;

public class ImportTCGBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportTCGBrowsePopupPr(ImportTCGBrowsePopup component) {
		super(component);
	}
}
