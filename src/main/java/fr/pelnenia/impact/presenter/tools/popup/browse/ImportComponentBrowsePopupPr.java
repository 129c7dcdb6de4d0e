package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportComponentBrowsePopup;

/**
 * Presenter of the popup to import component file
 *
 */
public class ImportComponentBrowsePopupPr extends ImportChoixBaseBrowsePopupPr {

	/**
	 * Component import reuses the choice base import behaviour.
	 */
	public ImportComponentBrowsePopupPr(ImportComponentBrowsePopup component) {
		super(component);
	}

}
