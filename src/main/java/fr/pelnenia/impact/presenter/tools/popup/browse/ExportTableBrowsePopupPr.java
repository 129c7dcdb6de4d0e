package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportTableBrowsePopup;

/**
 * Presenter of the popup to export the tables
 *
 */
public class ExportTableBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {

	/**
	 * Table export reuses the choice base export behaviour.
	 */
	public ExportTableBrowsePopupPr(ExportTableBrowsePopup component) {
		super(component);
	}
}
