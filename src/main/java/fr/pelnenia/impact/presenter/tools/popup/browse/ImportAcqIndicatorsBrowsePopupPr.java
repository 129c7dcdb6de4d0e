package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportAcqIndicatorsBrowsePopup;

/**
 * Presenter of the popup to import the acquisition indicators
 *
 */
public class ImportAcqIndicatorsBrowsePopupPr extends ImportIndicatorsBrowsePopupPr {

	/**
	 * This inherits indicator import unchanged.
	 */
	public ImportAcqIndicatorsBrowsePopupPr(ImportAcqIndicatorsBrowsePopup component) {
		super(component);
	}
}
