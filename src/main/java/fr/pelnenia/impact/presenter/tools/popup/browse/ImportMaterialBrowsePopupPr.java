/*
 * Presenter for the material import popup, inheriting all of its behaviour from
 * ImportChoixBaseBrowsePopupPr.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ImportMaterialBrowsePopup;

public class ImportMaterialBrowsePopupPr extends
		ImportChoixBaseBrowsePopupPr {

	public ImportMaterialBrowsePopupPr(ImportMaterialBrowsePopup component) {
		super(component);
	}
}
