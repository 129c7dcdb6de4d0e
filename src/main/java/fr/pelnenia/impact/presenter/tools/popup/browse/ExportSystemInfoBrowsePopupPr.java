/*
 * Export popup presenter for system info; it passes the empty localized string instance as root
 * folder name and otherwise inherits all folder browsing and deletion behavior unchanged.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.gui.tools.popup.browse.ExportSystemInfoBrowsePopup;

/**
 * Presenter of the popup to export the system info
 *
 */
public class ExportSystemInfoBrowsePopupPr extends ExportDataFileBrowsePopupPr<ExportSystemInfoBrowsePopup> {
	
	public ExportSystemInfoBrowsePopupPr(ExportSystemInfoBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE);
	}
}
