package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportProbeBrowsePopup;

/**
 * Presenter of the popup to export the probes
 *
 */
public class ExportProbeBrowsePopupPr extends ExportChoixBaseBrowsePopupPr {

	/**
	 * Probe export reuses the choice base export behaviour.
	 */
	public ExportProbeBrowsePopupPr(ExportProbeBrowsePopup component) {
		super(component);
	}
}
