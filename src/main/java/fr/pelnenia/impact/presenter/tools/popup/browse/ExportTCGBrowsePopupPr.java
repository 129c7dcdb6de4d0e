package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportTCGBrowsePopup;

/**
 * Presenter of the popup to export the TCG
 *
 */
public class ExportTCGBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {

	/**
	 * TCG export reuses the choice base export behaviour.
	 */
	public ExportTCGBrowsePopupPr(ExportTCGBrowsePopup component) {
		super(component);
	}
}
