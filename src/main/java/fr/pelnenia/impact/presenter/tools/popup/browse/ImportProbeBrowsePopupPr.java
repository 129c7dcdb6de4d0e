/*
 * Presenter for the probe import popup, inheriting all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportProbeBrowsePopup;

public class ImportProbeBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportProbeBrowsePopupPr(ImportProbeBrowsePopup component) {
		super(component);
	}
}
