package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportAABrowsePopup;

/**
 * Presenter of the popup to import AA file
 *
 */
public class ImportAABrowsePopupPr extends ImportChoixBaseBrowsePopupPr {

	/**
	 * AA import reuses the choice base import behaviour.
	 */
	public ImportAABrowsePopupPr(ImportAABrowsePopup component) {
		super(component);
	}
	
}
