package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportRelIndicatorsBrowsePopup;

/**
 * Presenter of the popup to export the indicators
 *
 */
public class ExportRelIndicatorsBrowsePopupPr extends ExportIndicatorsBrowsePopupPr {
	
	/**
	 * This inherits indicator export unchanged.
	 */
	public ExportRelIndicatorsBrowsePopupPr(ExportRelIndicatorsBrowsePopup component) {
		super(component);
	}
}
