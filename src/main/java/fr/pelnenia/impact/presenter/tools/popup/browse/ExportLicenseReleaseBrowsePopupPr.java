/*
 * Export popup presenter for license release files; it passes the license release label, built by
 * createLS, as root folder name and inherits all folder browsing and deletion handling.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportLicenseReleaseBrowsePopup;

/**
 * Presenter of the popup to export the license release
 *
 */
public class ExportLicenseReleaseBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportLicenseReleaseBrowsePopup> {
	
	public ExportLicenseReleaseBrowsePopupPr(ExportLicenseReleaseBrowsePopup component) {
		super(component, createLS(LocalizedResources.General.PopUp.Browse.LBL_LICENSE_RELEASE));
	}
	
}
