package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportIndicatorsBrowsePopup;

/**
 * Presenter of the popup to export the indicators
 *
 */
public class ExportIndicatorsBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {
	
	/**
	 * Indicator export uses the shared choice base export presenter, with no extra behaviour.
	 */
	public ExportIndicatorsBrowsePopupPr(ExportIndicatorsBrowsePopup component) {
		super(component);
	}
}
