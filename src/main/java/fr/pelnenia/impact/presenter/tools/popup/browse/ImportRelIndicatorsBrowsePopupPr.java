/*
 * Presenter for ImportRelIndicatorsBrowsePopup; it reuses ImportIndicatorsBrowsePopupPr unchanged,
 * so any change there applies here too.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportRelIndicatorsBrowsePopup;

public class ImportRelIndicatorsBrowsePopupPr extends
		ImportIndicatorsBrowsePopupPr {

	public ImportRelIndicatorsBrowsePopupPr(ImportRelIndicatorsBrowsePopup component) {
		super(component);
	}
}
