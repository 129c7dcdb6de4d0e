/*
 * Presents the logo-import browse popup; it behaves like the generic data-file browse presenter
 * with an empty root label but, after the base install, browses with the image file controller.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import priroVio.gui.lang.localized.LocalizedStringEmpty;

import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLogoBrowsePopup;

public class ImportLogoBrowsePopupPr extends
		AImportDataFileBrowsePopupPr<ImportLogoBrowsePopup> {

	public ImportLogoBrowsePopupPr(ImportLogoBrowsePopup component) {
		super(component, LocalizedStringEmpty.INSTANCE, true);
	}

    @Override
    public void install() {
        super.install();
        setBrowseFileController(ImageImpactFileController.getSingleton());
    }

}
