package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportMaterialBaseBrowsePopup;

/**
 * Presenter of the popup to export the material base
 *
 */
public class ExportMaterialBaseBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {

	/**
	 * Material base export reuses the choice base export behaviour.
	 */
	public ExportMaterialBaseBrowsePopupPr(ExportMaterialBaseBrowsePopup component) {
		super(component);
	}
}
