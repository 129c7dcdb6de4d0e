package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportWedgeBrowsePopup;

/**
 * Presenter of the popup to export the wedges
 *
 */
public class ExportWedgeBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {
	
	/**
	 * Wedge export reuses the choice base export behaviour.
	 */
	public ExportWedgeBrowsePopupPr(ExportWedgeBrowsePopup component) {
		super(component);
	}
}
