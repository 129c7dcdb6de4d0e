/*
 * Export popup presenter for screenshots, using the screenshot label as root folder name. On top
 * of the inherited browse bindings, it pairs the OK and Cancel buttons with screenshot-management
 * topics. This class subscribes to neither of those topics.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;

/**
 * Presenter of the popup to export the screen shots
 *
 */
public class ExportScreenshotBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportScreenshotBrowsePopup> {

	public ExportScreenshotBrowsePopupPr(ExportScreenshotBrowsePopup component) {
		super(component, new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_SCREEN_SHOT));
	}
	
	@Override
	public void install() {
		super.install();
		this.addAction("Home_ManageScreenshotPopup_ExportScreenshotPopup_Validate", getComponent().getBtnOk());
		this.addAction("Home_ManageScreenshotPopup_ExportScreenshotPopup_Cancel", getComponent().getBtnCancel());
	}
}
