/*
 * Presenter for the indicators import popup; it adds no behaviour of its own and relies wholly on
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportIndicatorsBrowsePopup;

public class ImportIndicatorsBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportIndicatorsBrowsePopupPr(ImportIndicatorsBrowsePopup component) {
		super(component);
	}
}
