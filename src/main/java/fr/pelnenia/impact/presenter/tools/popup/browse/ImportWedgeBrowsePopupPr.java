/*
 * Presenter for the wedge import popup, inheriting all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportWedgeBrowsePopup;

public class ImportWedgeBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportWedgeBrowsePopupPr(ImportWedgeBrowsePopup component) {
		super(component);
	}
}
