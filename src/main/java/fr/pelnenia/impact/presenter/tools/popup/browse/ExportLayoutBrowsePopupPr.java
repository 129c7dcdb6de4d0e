package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportLayoutBrowsePopup;

/**
 * Presenter of the popup to export the layouts
 *
 */
public class ExportLayoutBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {
	
	/**
	 * Layout export reuses the choice base export behaviour.
	 */
	public ExportLayoutBrowsePopupPr(ExportLayoutBrowsePopup component) {
		super(component);
	}
}
