package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportRelectureLayoutBrowsePopup;

/**
 * Presenter of the popup to export the relecture layouts
 *
 */
public class ExportRelectureLayoutBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {
	
	/**
	 * Relecture layout export reuses the choice base export behaviour.
	 */
	public ExportRelectureLayoutBrowsePopupPr(ExportRelectureLayoutBrowsePopup component) {
		super(component);
	}
}
