package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportScannerBrowsePopup;

/**
 * Presenter of the popup to export the scanners
 *
 */
public class ExportScannerBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {
	
	/**
	 * Scanner export reuses the choice base export behaviour.
	 */
	public ExportScannerBrowsePopupPr(ExportScannerBrowsePopup component) {
		super(component);
	}
}
