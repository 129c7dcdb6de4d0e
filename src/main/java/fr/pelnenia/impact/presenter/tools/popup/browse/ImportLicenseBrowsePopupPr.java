/*
 * Presents the license-import browse popup through the generic data-file browse presenter with an
 * empty root label; once the base install has run, it switches browsing to the license data-file
 * controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.LicenseImpactDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLicenseBrowsePopup;

public class ImportLicenseBrowsePopupPr extends
		AImportDataFileBrowsePopupPr<ImportLicenseBrowsePopup> {

	public ImportLicenseBrowsePopupPr(ImportLicenseBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

    @Override
    public void install() {
        super.install();
        setBrowseFileController(LicenseImpactDataFileController.getSingleton());
    }


}
