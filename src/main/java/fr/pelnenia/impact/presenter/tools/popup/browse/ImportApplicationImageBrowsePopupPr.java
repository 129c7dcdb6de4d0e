/*
 * Import popup presenter for application images, built with the empty localized string as root
 * name and true as third base argument. install sets the image file controller after the base
 * install.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportApplicationImageBrowsePopup;

/**
 * Presenter of the popup to import an image application
 * 
 */
public class ImportApplicationImageBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportApplicationImageBrowsePopup> {

	public ImportApplicationImageBrowsePopupPr(ImportApplicationImageBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

	@Override
	public void install() {
		super.install();
		this.setBrowseFileController(ImageImpactFileController.getSingleton());
	}
}
