/*
 * Export popup presenter for the error report; it supplies only a root folder name, built from the
 * bundle's error report label, and inherits all browsing and deletion handling.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportErrorLogBrowsePopup;

/**
 * Presenter of the popup to export the error report
 *
 */
public class ExportErrorLogBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportErrorLogBrowsePopup> {

	public ExportErrorLogBrowsePopupPr(ExportErrorLogBrowsePopup component) {
		super(component,  new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_ERROR_REPORT));
	}
}
